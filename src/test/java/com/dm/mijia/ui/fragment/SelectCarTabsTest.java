/*
 * Drives SelectCarPeriodActivity under Robolectric against the backend that Net starts, signed in
 * as user 1, and checks what the course, brand, test-ride and question tabs show and which screen
 * each tap starts. setUp builds the activity. tab() switches tabs by clicking and then draining
 * the main looper. clicked() and started() read the intent the last tap queued. Loaded data
 * arrives asynchronously, so every check that depends on it first waits with Net.idleUntil for a
 * visible text or adapter count. buyService stores is_pay "1" and cycles the same activity through
 * pause and resume, so later taps see the bought service.
 */
package com.dm.mijia.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.Users;
import com.dm.mijia.ui.activity.DesignActivity;
import com.dm.mijia.ui.activity.DiverActivity;
import com.dm.mijia.ui.activity.FiveClassActivity;
import com.dm.mijia.ui.activity.HedgeActivity;
import com.dm.mijia.ui.activity.OneClassActivity;
import com.dm.mijia.ui.activity.ProofActivity;
import com.dm.mijia.ui.activity.QuestionDetailActivity;
import com.dm.mijia.ui.activity.SelectCarPeriodActivity;
import com.dm.mijia.ui.activity.ServicePayActivity;
import com.dm.mijia.ui.activity.SoothActivity;
import com.dm.mijia.ui.activity.SuvActivity;
import com.dm.mijia.ui.activity.ToAskActivity;
import com.dm.mijia.ui.activity.TwoClassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.Files;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's "select car" tabs of SelectCarPeriodActivity, signed in as the seeded user 1 (service not bought). */
@RunWith(RobolectricTestRunner.class)
public class SelectCarTabsTest {
    /**
     * Kept as a field so buyService can pause and resume the very activity the test is clicking
     * in.
     */
    private ActivityController<SelectCarPeriodActivity> controller;
    private SelectCarPeriodActivity activity;

    @Before
    public void setUp() {
        // The backend must run and user 1 must be signed in before setup(), because the checks
        // expect the activity's first loads to be answered for that user.
        Net.startBackend();
        Users.signIn("1");
        controller = Robolectric.buildActivity(SelectCarPeriodActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Package-visible and static so other tests can reuse it; the id must name a TextView or a
     * subclass, otherwise the cast throws ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next intent from the shadow's queue, so each started intent is seen once; returns
     * null when nothing was started, which aCourseTappedBeforeTheCoursesArriveOpensNothing relies
     * on.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent clicked(int id) {
        activity.findViewById(id).performClick();
        return started();
    }

    /**
     * Idling runs the tasks the click posted to the main looper, such as fragment changes, so the
     * next findViewById sees the new tab.
     */
    private void tab(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user buys the service: is_pay "1", then the screen comes back to the front. */
    private void buyService() {
        // commit() writes synchronously, so the value is stored before resume runs.
        Users.prefs().edit().putString("is_pay", "1").commit();
        controller.pause().resume();
    }

    @Test
    public void coursesOpenUnitOneFreelyAndUnitsTwoToFiveOnlyWithTheService() {
        // Waits for the fifth and last course title, so every title is loaded before any click;
        // the titles keep their four leading spaces.
        Net.idleUntil(() -> text(activity, R.id.tv_five_class).equals("    第五单元 提车与上牌"));
        assertEquals("    第二单元 如何挑选车型", text(activity, R.id.tv_two_class));
        // Unit one is open before purchase and passes id "1", while units two and five still lead
        // to ServicePayActivity.
        Intent one = clicked(R.id.tv_one_class);
        assertEquals(OneClassActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("1", one.getStringExtra("id"));
        assertEquals(ServicePayActivity.class.getName(), clicked(R.id.tv_two_class).getComponent().getClassName());
        assertEquals(ServicePayActivity.class.getName(), clicked(R.id.tv_five_class).getComponent().getClassName());

        buyService();
        Intent two = clicked(R.id.tv_two_class);
        assertEquals(TwoClassActivity.class.getName(), two.getComponent().getClassName());
        assertEquals("2", two.getStringExtra("id"));
        // Unit two passes both id and type as "2".
        assertEquals("2", two.getStringExtra("type"));
        assertEquals(FiveClassActivity.class.getName(), clicked(R.id.tv_five_class).getComponent().getClassName());
    }

    @Test
    public void aCourseTappedBeforeTheCoursesArriveOpensNothing() {
        // While the lock is held the course data cannot arrive, so the round trip through another
        // tab leaves the course view without data, and a tap on unit one must start nothing.
        synchronized (Backend.LOCK) { // the courses' answer waits
            tab(R.id.rb_comment_car_course);
            tab(R.id.rb_select_car_course);
            assertNull(clicked(R.id.tv_one_class));
        }
        // Once the block exits the answer is let through, and the same tap then opens
        // OneClassActivity.
        Net.idleUntil(() -> text(activity, R.id.tv_one_class).equals("    第一单元 购车前的准备"));
        assertEquals(OneClassActivity.class.getName(), clicked(R.id.tv_one_class).getComponent().getClassName());
    }

    /** Adds n brands (no series) to the stand-in, as if the catalogue were bigger. */
    private static void addBrands(int n) {
        for (int i = 0; i < n; i++) {
            // Store.nextId gives fresh ids, so the added brands do not clash with the seeded ones,
            // and each name is built from its id.
            String id = Store.nextId("brand");
            Store.BRANDS.add(Store.obj("id", id, "name", "品牌" + id, "pid", "0",
                    "image", Files.image("brand" + id, 0x404040 + i)));
        }
    }

    /** Adds n series to brand 1 (大众). */
    private static void addSeries(int n) {
        for (int i = 0; i < n; i++) {
            String id = Store.nextId("series");
            // pid "1" and brands_name 大众 attach every added series to brand 1, next to its seeded
            // series.
            Store.SERIES.add(Store.obj("id", id, "name", "车系" + id, "pid", "1", "brands_name", "大众",
                    "image", Files.image("series" + id, 0x606060 + i), "price", "9.99", "ride_price", "20.00",
                    "drive_price", "40.00", "manufacturer", "上汽大众"));
        }
    }

    private static void layout(View v) {
        // Without an exact measure and layout the lists create no child views, and
        // findViewHolderForAdapterPosition would return null.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** A drag up from the bottom of the view, far enough to refresh. */
    private static void pullUp(View v) {
        // All three events share one down time, so the view treats them as a single gesture.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Starts 10 px above the bottom and moves up 300 and then 600 px. For a 1280 px view the y
        // values are 1270, 970 and 670.
        float y = v.getHeight() - 10;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_UP, 600}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], x, y - step[1], 0);
            v.dispatchTouchEvent(e);
            // Each event goes back to the pool once it has been dispatched.
            e.recycle();
        }
    }

    @Test
    public void brandsGridLeadsToASeriesListAndTheSeriesPageWithItsSixReviewCategories() {
        addBrands(15);
        addSeries(5);
        tab(R.id.rb_comment_car_course);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_car_type);
        Net.idleUntil(() -> grid.getAdapter() != null);
        // With the 15 added brands on top of the seeded ones, the grid first shows 16 items, and
        // the "more" tap raises it to 20.
        assertEquals(16, grid.getAdapter().getItemCount());
        activity.findViewById(R.id.tv_more_car).performClick();
        assertEquals(20, grid.getAdapter().getItemCount());

        // a brand needs the service bought
        layout(grid);
        View volkswagen = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("大众", ((TextView) volkswagen.findViewById(R.id.tv_car_type_name)).getText().toString());
        // Before purchase a tap on the brand icon opens ServicePayActivity. After buyService the
        // same view opens the series list in place, titled 大众系列.
        volkswagen.findViewById(R.id.iv_car_icon).performClick();
        assertEquals(ServicePayActivity.class.getName(), started().getComponent().getClassName());
        buyService();
        volkswagen.findViewById(R.id.iv_car_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("大众系列", text(activity, R.id.tv_select_car_read));

        // the brand's series, a page of six, and the rest after a pull up
        View series = activity.findViewById(R.id.lv_car_series);
        // lv_car_series wraps the ListView as its first child.
        ListView list = (ListView) ((ViewGroup) series).getChildAt(0);
        Net.idleUntil(() -> text(activity, R.id.tv_car_name).equals("速腾/13.18万"));
        // The adapter counts one entry more than the series rows, so a first page of six series
        // gives a count of 7.
        assertEquals(6, list.getAdapter().getCount() - 1);
        layout(series);
        // pullUp reads the view's size, so the layout must give it a nonzero width first.
        assertTrue(activity.findViewById(R.id.tv_car_name).getWidth() > 0);
        pullUp(series);
        // After the pull up the remaining series load, for 8 series in all.
        Net.idleUntil(() -> list.getAdapter().getCount() - 1 == 8);

        // a series' page: its six images and the six review categories
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("速腾", text(activity, R.id.tv_select_car_read));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The series page is ready once its pager adapter holds six images.
        Net.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        Class<?>[] lists = {DesignActivity.class, DiverActivity.class, SoothActivity.class, HedgeActivity.class,
                ProofActivity.class, SuvActivity.class};
        int[] entries = {R.id.tv_design, R.id.tv_drive, R.id.tv_sooth, R.id.tv_hedge, R.id.tv_proof, R.id.tv_suv};
        // entries[i] and lists[i] are paired by index, and type is i + 1. For example, tv_design
        // gives DesignActivity with "1" and tv_suv gives SuvActivity with "6".
        for (int i = 0; i < 6; i++) {
            Intent intent = clicked(entries[i]);
            assertEquals(lists[i].getName(), intent.getComponent().getClassName());
            assertEquals("user", intent.getStringExtra("user"));
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("type"));
            assertEquals("速腾", intent.getStringExtra("car_brand_name"));
        }
        // Choosing the series also stores its id under car_demio_id in the CAR_INFO preferences.
        assertEquals("1", activity.getSharedPreferences("CAR_INFO", Context.MODE_PRIVATE).getString("car_demio_id", ""));

        // back: the series list, then the brands
        activity.findViewById(R.id.iv_go_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("大众系列", text(activity, R.id.tv_select_car_read));
        activity.findViewById(R.id.iv_go_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("品牌选择", text(activity, R.id.tv_select_car_read));
        // At the brand level the back button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_go_back).getVisibility());
    }

    @Test
    public void testRideTabShowsItsTextsAndQuestionsTabListsAsksAndOpens() {
        tab(R.id.rb_test_field);
        Net.idleUntil(() -> text(activity, R.id.tv_drive).startsWith("试乘服务："));
        assertEquals("试驾服务：", text(activity, R.id.tv_run).substring(0, 5));
        // A global visible rect as wide as the view means neither text is cut off on the right.
        for (int id : new int[]{R.id.tv_drive, R.id.tv_run}) { // shown to the right edge
            Rect shown = new Rect();
            activity.findViewById(id).getGlobalVisibleRect(shown);
            assertEquals(activity.findViewById(id).getWidth(), shown.width());
        }

        tab(R.id.rb_ask_car_pavilion);
        ListView list = (ListView) activity.findViewById(R.id.lv_ask_car);
        // Three seeded questions fill the list.
        Net.idleUntil(() -> list.getAdapter().getCount() == 3);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("雅阁和凯美瑞的后排哪个更舒服？", ((TextView) first.findViewById(R.id.tv_ask_question)).getText().toString());
        assertEquals("提问人：owner1", ((TextView) first.findViewById(R.id.tv_ask_user)).getText().toString());

        // The view comes from position 0 but the position passed is 2. The intent therefore
        // carries question 1, 速腾和朗逸怎么选？, which shows the listener reads the adapter data by
        // position and not from the view.
        list.performItemClick(first, 2, 2);
        Intent open = started();
        assertEquals(QuestionDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("速腾和朗逸怎么选？", open.getStringExtra("title"));

        Intent ask = clicked(R.id.tv_ask);
        assertEquals(ToAskActivity.class.getName(), ask.getComponent().getClassName());
        // a question asked there: ToAskActivity posts "refersh" and the list reloads with it on top
        ToAskActivity toAsk = Robolectric.buildActivity(ToAskActivity.class, ask).setup().get();
        ((EditText) toAsk.findViewById(R.id.et_ask_title)).setText("朗逸的油耗怎么样？");
        ((EditText) toAsk.findViewById(R.id.et_ask_content)).setText(new String(new char[101]).replace('\0', '油'));
        toAsk.findViewById(R.id.bt_ok).performClick();
        // The reload happens with no call from the test, so the submit alone must bring the list
        // to four with the new question first.
        Net.idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("朗逸的油耗怎么样？",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_ask_question)).getText().toString());
    }
}
