/*
 * Drives the trip list screen through Robolectric with the backend running, once as a passenger
 * and once as an owner. A test signs in either by writing the USER preferences in open() or
 * through Users.signIn. It then builds the activity from an intent whose "user" extra picks the
 * mode and waits, via Net.idleUntil, until the adapter inside the list's header wrapper holds the
 * expected number of rows. Rows are found by drawing each position through that adapter and
 * matching the bt_release label. Pull-to-refresh is driven by synthetic touch drags on the
 * container around the ListView. tearDown destroys the trips activity and unregisters any home
 * activity a test built from the default EventBus.
 */
package com.dm.mijia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.Users;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.concurrent.Callable;

import backend.Store;
import backend.TradeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My trips, passenger and owner: TradesActivity with TradesAdapter / TradesOwnersAdapter. */
@RunWith(RobolectricTestRunner.class)
public class TradesActivityTest {
    /**
     * Set by show(); tearDown only tears it down when a test actually built the trips activity.
     */
    private ActivityController<TradesActivity> controller;
    /**
     * Only booksAnUntakenTripAgain builds this home activity; tearDown needs it to take the home
     * off the event bus.
     */
    private ActivityController<SelectCarPeriodActivity> home;
    private TradesActivity activity;
    /**
     * The lv_trades view is a pull-to-refresh container rather than the list itself: drags are
     * sent to it, and its visibility tells the list apart from the empty state.
     */
    private ViewGroup pull;
    private ListView list;

    @Before
    public void setUp() {
        // The backend must run before any activity is built, because the activities load their
        // data from it during setup.
        Net.startBackend();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity is taken through pause, stop and destroy in lifecycle order, as the
            // framework would end it.
            controller.pause().stop().destroy();
        }
        if (home != null) {
            EventBus.getDefault().unregister(home.get()); // it never unregisters itself
        }
    }

    /** Signs in as the seeded user and opens the trips as UserMineFragment ("user") or the owner's tab does. */
    private void open(String userId, String mode, final int rows) {
        JSONObject u = Store.user(userId);
        // commit() writes synchronously, so the id and name are in USER before the activity is
        // built on the next line; an unknown user gets an empty name instead of a null lookup.
        ctx().getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("id", userId)
                .putString("name", u == null ? "" : u.optString("name")).commit();
        // The mode goes in the "user" extra; the tests pass "user" for the passenger view and
        // "owner" for the owner view.
        show(new Intent(ctx(), TradesActivity.class).putExtra("user", mode), rows);
    }

    /** Opens the trips with intent and waits for rows rows (none when rows is negative). */
    private void show(Intent intent, final int rows) {
        // setup() runs create, start and resume, so the first page load has already started when
        // the wait begins.
        controller = Robolectric.buildActivity(TradesActivity.class, intent).setup();
        activity = controller.get();
        pull = (ViewGroup) activity.findViewById(R.id.lv_trades);
        // The ListView is the container's first child, and it is the view that holds the adapter.
        list = (ListView) pull.getChildAt(0);
        // A negative count skips the row wait, for tests that wait on the empty state instead.
        if (rows >= 0) {
            waitRows(rows);
        }
    }

    private static Context ctx() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private BaseAdapter adapter() {
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter;
        // unwrapping it gives counts of data rows only, without those extra views.
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private void waitRows(final int n) {
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of exactly n means the requested pages have reached the adapter; a count
                // that overshoots is not accepted either.
                return adapter().getCount() == n;
            }
        });
    }

    /** The row whose button reads label, as the adapter draws it. */
    private View row(String label) {
        // Each row is drawn fresh with a null convertView, so it shows current data and its click
        // listeners come from the adapter; the first matching row wins, and null is returned when
        // none matches.
        for (int i = 0; i < adapter().getCount(); i++) {
            View v = adapter().getView(i, null, list);
            if (label.equals(text(v, R.id.bt_release))) {
                return v;
            }
        }
        return null;
    }

    private static String text(View v, int id) {
        // The id must exist in v and be a TextView, or this throws.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A finger drag on the pull-to-refresh list, dy pixels down (negative: up, from the list's end). */
    private void drag(float dy) {
        // For an upward drag the list is first scrolled to its last row, so the container sees a
        // list at its end and treats the drag as a pull-up; the 50 ms idle lets that scroll
        // settle.
        if (dy < 0) {
            list.setSelection(list.getCount() - 1);
            Net.idleFor(50);
        }
        long t = SystemClock.uptimeMillis();
        // Every drag starts at x 100, y 400; only y changes.
        float y = 400;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Ten moves of a tenth each: with dy 1000, y goes 500, 600, up to 1400, and the UP event
        // lands at 1400.
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void listsTripsRefreshesAndLoadsMorePages() {
        // In passenger mode the first page fills PAGE_SIZE rows for user 1.
        open("1", "user", TradeApi.PAGE_SIZE);
        assertNotNull(row("订单已发布，等待回应"));
        assertNotNull(row("重新预约")); // released two days ago: nobody took it within 24 hours

        // a newly released order shows after a pull down, which reloads the first page
        TradeApi.addOrder("1", "7", "2", "2030-01-01 10:00", "1893463200", "上海市浦东新区", "310115", "50.00");
        drag(1000);
        // The wait is on the first row's car text, because the reloaded first page still holds
        // PAGE_SIZE rows and the count alone would not change.
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(adapter().getView(0, null, list), R.id.tv_driving_car).equals("驾驶车辆：本田思域");
            }
        });
        assertEquals(TradeApi.PAGE_SIZE, adapter().getCount());

        drag(-1000);
        // Pulling up from the end appends the next page, bringing user 1's trips to 8 in all.
        waitRows(8);
        assertNotNull(row("订单已完成"));

        // Clearing the toasts lets the wait below see only a toast raised by this drag.
        ShadowToast.reset();
        drag(-1000);
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂时没有数据".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A further pull-up that finds no data keeps the 8 rows and leaves the list shown, unlike
        // the empty state of a first load.
        assertEquals(8, adapter().getCount());
        assertEquals(View.VISIBLE, pull.getVisibility());
    }

    @Test
    public void noTripsShowsTheEmptyState() {
        // User 2 has no passenger trips, so the test waits on iv_no instead of a row count.
        open("2", "user", -1);
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.iv_no).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, pull.getVisibility());
        assertEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelsAWaitingTrip() {
        open("1", "user", TradeApi.PAGE_SIZE);
        View row = row("取消订单");
        // Before cancelling, the waiting trip's row reads as not yet in service.
        assertEquals("服务未开始", text(row, R.id.tv_sure_trade));
        final String driving = text(row, R.id.tv_driving_car);
        row.findViewById(R.id.bt_release).performClick();
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "取消成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        View cancelled = row("订单已取消");
        // The cancelled row keeps the same car text, which shows that the same trip was relabelled
        // in place.
        assertEquals(driving, text(cancelled, R.id.tv_driving_car));
        assertEquals("6", TradeApi.order("6").optString("status"));

        // the owner started the other one meanwhile: it can no longer be cancelled
        Store.put(TradeApi.order("3"), "status", "4");
        row("取消订单").findViewById(R.id.bt_release).performClick();
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "操作失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNotNull(row("取消订单"));
    }

    @Test
    public void booksAnUntakenTripAgain() {
        // the trips opened from the user's home, as its "mine" tab does; the home stays behind them
        Users.signIn("1");
        home = Robolectric.buildActivity(SelectCarPeriodActivity.class).setup();
        // The mine tab is opened first so ll_trades exists; its click only records the intent,
        // which show() then uses to build the trips exactly as the home asked.
        home.get().findViewById(R.id.rb_main_mine).performClick();
        Net.idleFor(50);
        home.get().findViewById(R.id.ll_trades).performClick();
        Intent trips = shadowOf(home.get()).getNextStartedActivity();
        // The home is paused and stopped, as it would be while the trips cover it.
        home.pause().stop();
        show(trips, TradeApi.PAGE_SIZE);

        row("重新预约").findViewById(R.id.bt_release).performClick();
        // Rebooking finishes the trips activity; the home is then restarted and resumed, and the
        // test waits until it shows the booking tab and order 4 is back at status "1".
        assertTrue(activity.isFinishing());
        home.restart().resume();
        final RadioButton booking = (RadioButton) home.get().findViewById(R.id.rb_test_field);
        Net.idleUntil(() -> booking.isChecked() && "1".equals(TradeApi.order("4").optString("status")));
        assertTrue(((RadioButton) home.get().findViewById(R.id.rb_main_select)).isChecked());
        assertNotNull(home.get().findViewById(R.id.bt_next)); // the booking tab's page
        // No toast at all may appear during the rebooking.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheOwnerOfATripAndCallsHim() {
        open("1", "user", TradeApi.PAGE_SIZE);
        View row = row("支付和评价");
        // A trip with an owner opens the owner's info screen, passing the owner's id in
        // "motorman_id".
        row.findViewById(R.id.iv_car_icon).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeeCarUserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("2", info.getStringExtra("motorman_id"));
        // a trip nobody took has no owner to show
        row("订单已发布，等待回应").findViewById(R.id.iv_car_icon).performClick();
        // getNextStartedActivity removes the intent it returns, so null here means the second
        // click started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The captured intent builds the info screen, which loads the owner's details; the wait
        // ends once the phone number is shown.
        final SeeCarUserInfoActivity see = Robolectric.buildActivity(SeeCarUserInfoActivity.class, info).setup().get();
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(see.getWindow().getDecorView(), R.id.tv_number).equals("13800000002");
            }
        });
        View d = see.getWindow().getDecorView();
        assertEquals("owner1", text(d, R.id.tv_user_name));
        assertEquals("大众", text(d, R.id.tv_brand));
        assertEquals("速腾", text(d, R.id.tv_name));
        assertEquals("LFV2A21K8G4000001", text(d, R.id.tv_code));
        assertEquals("京A12345", text(d, R.id.tv_license));
        // Tapping the number starts ACTION_CALL with a tel: URI made from that number.
        see.findViewById(R.id.tv_number).performClick();
        Intent call = shadowOf(see).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    @Test
    public void ownerNotifiesThePassengerBeforeTheTime() {
        // In owner mode user 2 sees 4 trips.
        open("2", "owner", 4);
        assertNotNull(row("订单过期，信用下降"));
        // An expired trip's button has no click listener at all.
        assertFalse(row("订单过期，信用下降").findViewById(R.id.bt_release).hasOnClickListeners());
        View row = row("通知乘客出发");
        assertEquals("乘客姓名：user1", text(row, R.id.tv_user_name));
        assertEquals("开始服务", text(row, R.id.tv_sure_trade));
        // One click both starts a call to the passenger and moves order 6 to status "4"; the row
        // then reads as in service and awaiting payment.
        row.findViewById(R.id.bt_release).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row("通知乘客出发") == null;
            }
        });
        assertEquals("服务已开始", text(row("待支付"), R.id.tv_sure_trade));
        assertEquals("4", TradeApi.order("6").optString("status"));
    }
}
