/*
 * Tests the owner home's ride-request tab, signed in as user 2, where the listed requests depend
 * on the province of the device's position. A Robolectric shadow replaces Geocoder so that any
 * position resolves to an address whose admin area is the static province field. at() sets that
 * field, grants the location permissions, enables GPS and simulates a fix. Tests add orders
 * through TradeApi, open the home and its tab, then wait on the unwrapped adapter and the latest
 * dialog closing; they drive pull-to-refresh with touch drags and check taking a request, the
 * empty state and the case with no position.
 */
package com.dm.mijia.ui.fragment;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.Users;
import com.dm.mijia.ui.activity.CreateIncomActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Store;
import backend.TradeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Ride requests: the owner home's fourth tab, for the province the device is in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelpDriverFragmentTest.PlaceGeocoder.class)
public class HelpDriverFragmentTest {
    /**
     * Kept so tearDown can destroy the home after each test.
     */
    private ActivityController<CreateIncomActivity> controller;
    private CreateIncomActivity home;
    private ViewGroup pull;
    private ListView list;

    /** The device's geocoder: the address of any position lies in {@link #province}. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static so at() can set it without an instance; it keeps its last value until set again.
         */
        static String province;

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder present lets the screen go on to ask for an address.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea(province);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() {
        Net.startBackend();
        Users.signIn("2");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy(); // its fragments leave the event bus
        }
    }

    /** Puts the device at a position whose address is in province. */
    private static void at(String province) {
        PlaceGeocoder.province = province;
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted on the application, so the screen's location
        // requests are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
        // GPS is enabled and a fix is simulated; its coordinates do not matter, because the shadow
        // geocoder ignores them.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** Opens the owner home and its ride-request tab. */
    private void open() {
        controller = Robolectric.buildActivity(CreateIncomActivity.class).setup();
        home = controller.get();
        // Short idles after setup and after the tab click let the home and then the tab finish
        // their first layout before views are looked up.
        Net.idleFor(50);
        home.findViewById(R.id.rb_test_field).performClick();
        Net.idleFor(50);
        // The tab's list only exists once the tab is shown, so it is looked up after the click.
        pull = (ViewGroup) home.findViewById(R.id.lv_trades);
        list = (ListView) pull.getChildAt(0);
    }

    private BaseAdapter adapter() {
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private void waitRows(final int n) {
        // Rows alone are not enough: the wait also needs the latest dialog, the one shown while
        // loading, to be closed.
        Net.idleUntil(() -> adapter().getCount() == n && !ShadowDialog.getLatestDialog().isShowing());
    }

    private String text(int position, int id) {
        // Draws the row at position fresh from the adapter, with a null convertView.
        return ((TextView) adapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** A finger drag on the pull-to-refresh list, dy pixels down (negative: up, from the list's end; else from its top). */
    private void drag(float dy) {
        // For an upward drag, edge +1 scrolls toward the list's end; for a downward drag, -1
        // scrolls toward its top.
        int edge = dy < 0 ? 1 : -1; // scroll to the edge the finger pulls from
        // Scrolls in 200-pixel steps, at most 50 times or 10000 pixels, until the list can scroll
        // no further that way.
        for (int i = 0; i < 50 && list.canScrollVertically(edge); i++) {
            list.scrollListBy(edge * 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays the list out
        }
        long t = SystemClock.uptimeMillis();
        float y = 400;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void listsTheOpenRequestsOfItsProvinceAndPullsDownAndUp() {
        // Six Beijing requests with areas ending 0号 to 5号, plus one Shanghai request that the
        // Beijing tab must not list.
        for (int i = 0; i < 6; i++) {
            TradeApi.addOrder("1", "4", "1", "2030-01-0" + (i + 1) + " 10:00", "0", "北京市海淀区中关村" + i + "号",
                    "110000", "25.00");
        }
        TradeApi.addOrder("1", "4", "1", "2030-01-01 10:00", "0", "上海市浦东新区", "310000", "25.00");
        at("北京市");
        open();
        waitRows(TradeApi.PAGE_SIZE);
        assertEquals("乘客姓名：user1", text(0, R.id.tv_user_name));
        assertEquals("预约车系：丰田卡罗拉", text(0, R.id.tv_driving_car));
        // Row 0 is the last one added, 5号, so the newest comes first.
        assertEquals("驾乘地点：北京市海淀区中关村5号", text(0, R.id.tv_driver_address));
        assertEquals("所选服务：试乘服务", text(0, R.id.tv_service));

        drag(-1000);
        waitRows(7); // six added and the seeded one; not Shanghai's
        ShadowToast.reset();
        drag(-1000);
        // A third load finds nothing more: a toast appears, while the 7 rows and the list stay.
        Net.idleUntil(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, adapter().getCount());
        assertEquals(View.VISIBLE, pull.getVisibility());

        drag(1000);
        // Pulling down reloads only the first page.
        waitRows(TradeApi.PAGE_SIZE);
    }

    @Test
    public void takingARequestRemovesItsRowAndAnOrderTakenMeanwhileFails() {
        // addOrder returns the stored order itself, so later reads of mine see the backend's
        // changes.
        JSONObject mine = TradeApi.addOrder("1", "4", "2", "2030-01-01 10:00", "0", "北京市海淀区", "110000", "45.00");
        at("北京市");
        open();
        waitRows(2);
        TextView take = (TextView) adapter().getView(0, null, list).findViewById(R.id.bt_release);
        assertEquals("抢单", take.getText().toString());
        take.performClick(); // the newest: mine
        Net.idleUntil(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, adapter().getCount());
        assertEquals("2", mine.optString("motorman_id"));
        // Taking the request sets the owner to the signed-in user 2 and the status to "3", and its
        // row leaves the list.
        assertEquals("3", mine.optString("status"));

        // another owner takes the seeded one first
        JSONObject other = null;
        // The loop keeps the last open Beijing order that is not mine.
        for (JSONObject o : TradeApi.ORDERS) {
            if (o != mine && "1".equals(o.optString("status")) && o.optString("area").startsWith("北京市")) {
                other = o;
            }
        }
        // The store marks it taken by owner 9 without a reload, so its row still offers taking;
        // the attempt then fails and the row and owner stay.
        Store.put(other, "motorman_id", "9");
        Store.put(other, "status", "3");
        adapter().getView(0, null, list).findViewById(R.id.bt_release).performClick();
        Net.idleUntil(() -> "抢单失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, adapter().getCount());
        assertEquals("9", other.optString("motorman_id"));
    }

    @Test
    public void aProvinceWithoutRequestsShowsTheEmptyState() {
        // Shanghai has no open requests here, so the list is hidden and iv_no and tv_no show.
        at("上海市");
        open();
        Net.idleUntil(() -> home.findViewById(R.id.iv_no).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pull.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no).getVisibility());
        assertEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPositionShowsNoList() {
        open(); // no provider has a position
        Net.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With no position, the wait is for the dialog to close and a further 300 ms; no rows, no
        // toast and no empty-state image may follow.
        Net.idleFor(300);
        assertEquals(0, adapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.iv_no).getVisibility() == View.VISIBLE);
    }
}
