// Test helper for the car-review screens: the six categories, sign-in, starting screens, reading lists.
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dm.mijia.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import backend.Store;

final class ReviewScreens {
    /** One category: its list, review page and editor, type, title and editor events. */
    static final class Cat {
        final Class<? extends Activity> list;
        final Class<? extends Activity> page;
        final Class<? extends Activity> editor;
        final String type;
        final String title;
        final String tag;

        Cat(Class<? extends Activity> list, Class<? extends Activity> page, Class<? extends Activity> editor,
            String type, String title, String tag) {
            this.list = list;
            this.page = page;
            this.editor = editor;
            this.type = type;
            this.title = title;
            this.tag = tag;
        }

        @Override
        public String toString() {
            return tag;
        }
    }

    static final Cat DESIGN = new Cat(DesignActivity.class, DesignCommentActivity.class,
            DesignToCommentActivity.class, "1", "颜值与设计", "design");
    static final Cat DIVER = new Cat(DiverActivity.class, DiverCommentActivity.class,
            DiverToCommentActivity.class, "2", "驾驶与操控", "diver");
    static final Cat SOOTH = new Cat(SoothActivity.class, SoothCommentActivity.class,
            SoothToCommentActivity.class, "3", "舒适便利性", "sooth");
    static final Cat HEDGE = new Cat(HedgeActivity.class, HedgeCommentActivity.class,
            HedgeToCommentActivity.class, "4", "避险能力", "hedge");
    static final Cat PROOF = new Cat(ProofActivity.class, ProofCommentActivity.class,
            ProofToCommentActivity.class, "5", "抗损耐用性", "proof");
    static final Cat SUV = new Cat(SuvActivity.class, SuvCommentActivity.class,
            SuvToCommentActivity.class, "6", "通透性（越野）", "suv");

    static Collection<Object[]> all() {
        List<Object[]> out = new ArrayList<Object[]>();
        for (Cat c : Arrays.asList(DESIGN, DIVER, SOOTH, HEDGE, PROOF, SUV)) {
            out.add(new Object[]{c});
        }
        return out;
    }

    private final List<ActivityController<? extends Activity>> started =
            new ArrayList<ActivityController<? extends Activity>>();

    /** Signs in as user 1 (a reader) or 2 (the seeded owner), with the keys LoginActivity writes. */
    void signIn(String userId) {
        JSONObject u = Store.loginData(Store.user(userId));
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("USER", Context.MODE_PRIVATE).edit();
        for (String k : Store.LOGIN_KEYS) {
            e.putString(k, u.optString(k));
        }
        e.commit();
    }

    /** The car a reader picked (CAR_INFO). */
    void pickCar(String brandId, String seriesId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("CAR_INFO", Context.MODE_PRIVATE).edit()
                .putString("car_brands_id", brandId).putString("car_demio_id", seriesId).commit();
    }

    /** Starts a screen with an intent and keeps it to destroy later (it is registered on the event bus). */
    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The list screen as CarDetailFragment starts it. */
    Activity startList(Cat cat, String user) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cat.list);
        i.putExtra("user", user);
        i.putExtra("type", cat.type);
        i.putExtra("car_brand_name", "速腾");
        return start(cat.list, i);
    }

    /** The review page as its list starts it (the Diver list passes no type). */
    Activity startPage(Cat cat, String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cat.page);
        i.putExtra("id", id);
        if (cat != DIVER) {
            i.putExtra("type", cat.type);
        }
        return start(cat.page, i);
    }

    void destroyAll() {
        for (ActivityController<? extends Activity> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                c.destroy();
            }
        }
        started.clear();
    }

    /** Seeded reviews of brand 1 / series 1 in a category with a status, in id order. */
    static List<String> reviewIds(String type, String seriesId, String status) {
        List<String> ids = new ArrayList<String>();
        for (JSONObject r : Store.REVIEWS) {
            if (type.equals(r.optString("type")) && seriesId.equals(r.optString("demio_id"))
                    && status.equals(r.optString("status"))) {
                ids.add(r.optString("id"));
            }
        }
        return ids;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a view in row `position` of a list, as its adapter draws it. */
    static String rowText(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int count(Activity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    /** Scrolls the page to its end and drags up from there, as a finger pulling for more. */
    static void pullUp(Activity a) {
        PullToRefreshScrollView p = (PullToRefreshScrollView) a.findViewById(R.id.scrollView);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        ScrollView inner = (ScrollView) p.getChildAt(0);
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        float x = p.getWidth() / 2f;
        float y = p.getHeight() / 2f;
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y - 30, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y - 200, 0));
    }
}
