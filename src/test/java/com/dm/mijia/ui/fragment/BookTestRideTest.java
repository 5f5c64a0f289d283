/*
 * Walks the multi-step test-ride booking in the home activity's booking tab, signed in as user 1
 * with the backend running. setUp opens the tab and presses bt_next to reach the booking step. The
 * helpers play the car search, the calendar and the time wheel: each captures the intent started
 * for a result and hands a result back through receiveResult, and every click is followed by
 * draining the main looper. The tests check the order added to TradeApi.ORDERS, the timestamp kept
 * in the TRADES_INFO preferences, and the toasts and back navigation each step uses to refuse
 * missing or past input.
 */
package com.dm.mijia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.Users;
import com.dm.mijia.ui.activity.SearchCarActivity;
import com.dm.mijia.ui.activity.SearchDateActivity;
import com.dm.mijia.ui.activity.SelectCarPeriodActivity;
import com.dm.mijia.ui.activity.SelectProviceActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.TradeApi;

import static com.dm.mijia.ui.fragment.SelectCarTabsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a test ride or drive from the "试乘试驾" tab, signed in as the seeded user 1. */
@RunWith(RobolectricTestRunner.class)
public class BookTestRideTest {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86400000, used to pick tomorrow and yesterday
     * relative to now.
     */
    private static final long DAY = 86400000L;
    private SelectCarPeriodActivity activity;

    @Before
    public void setUp() {
        Net.startBackend();
        Users.signIn("1");
        activity = Robolectric.buildActivity(SelectCarPeriodActivity.class).setup().get();
        // After choosing the tab and pressing bt_next, the looper is drained each time so the page
        // change has run before the tests look up views.
        activity.findViewById(R.id.rb_test_field).performClick();
        idle();
        activity.findViewById(R.id.bt_next).performClick();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so fragment changes and UI updates posted by
        // a click show before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The car picked in SearchCarActivity, found by key, comes back to the booking step. */
    private void pickCar(String key) {
        click(R.id.ll_text);
        // The click must start an activity for a result; its intent is kept and passed back to
        // receiveResult so the result matches that request.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchCarActivity.class.getName(), search.getComponent().getClassName());
        // The real search screen is built from that intent, searches the key and has its first row
        // clicked; its result intent is then returned to the booking as RESULT_OK.
        SearchCarActivity picker = Robolectric.buildActivity(SearchCarActivity.class, search).setup().get();
        ((EditText) picker.findViewById(R.id.et_key)).setText(key);
        picker.findViewById(R.id.tv_search).performClick();
        ListView rows = (ListView) picker.findViewById(R.id.lv_search_car);
        // Results come from the backend, so the test waits until at least one row is in.
        Net.idleUntil(() -> rows.getAdapter().getCount() > 0);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    /** A day as SearchDateActivity answers it: date "MM月dd日", date_time "yyyy-MM-dd". */
    private void pickDate(Date day) {
        click(R.id.et_appointment_date);
        Intent calendar = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchDateActivity.class.getName(), calendar.getComponent().getClassName());
        // The extras are built as the calendar would send them: for 2030-01-05, substring(5) gives
        // "01-05", the dash becomes "月" and "日" is appended, giving "01月05日", while date_time
        // stays "2030-01-05".
        String dateTime = new SimpleDateFormat("yyyy-MM-dd").format(day);
        shadowOf(activity).receiveResult(calendar, Activity.RESULT_OK, new Intent()
                .putExtra("date", dateTime.substring(5).replace("-", "月") + "日").putExtra("date_time", dateTime));
        idle();
    }

    /** Opens the time wheel and confirms its first slot, 9:00. */
    private AlertDialog confirmTime() {
        click(R.id.et_appointment_time);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择时间", shadowOf(dialog).getTitle().toString());
        // Pressing the positive button without turning the wheel confirms its first slot.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog is returned so callers can check whether it closed: a refused time leaves it
        // showing.
        return dialog;
    }

    @Test
    public void booksATestDriveAndReleasesTheOrder() throws Exception {
        pickCar("速腾");
        assertEquals("速腾", text(activity, R.id.tv_key));
        assertEquals("试驾服务： ¥ 50.00", text(activity, R.id.tv_test_run));
        click(R.id.rb_test_run);
        Date tomorrow = new Date(System.currentTimeMillis() + DAY);
        pickDate(tomorrow);
        // An accepted time closes the dialog and fills the time field.
        assertFalse(confirmTime().isShowing());
        assertEquals("9:00", text(activity, R.id.et_appointment_time));
        // This leads to the address step.
        click(R.id.bt_next);

        // the address step
        click(R.id.ll_select);
        Intent regions = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectProviceActivity.class.getName(), regions.getComponent().getClassName());
        // The region screen answers with a name and a province_id; the order later joins that name
        // with the typed street.
        shadowOf(activity).receiveResult(regions, Activity.RESULT_OK,
                new Intent().putExtra("name", "广东省广州市天河区").putExtra("province_id", "440000"));
        idle();
        ((EditText) activity.findViewById(R.id.tv_address)).setText("体育西路1号");
        click(R.id.bt_next);

        // the order, confirmed and released
        String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow);
        // The summary shows the same month-day form as the calendar, followed by " 9:00".
        String shown = day.substring(5).replace("-", "月") + "日 9:00";
        assertEquals("驾乘时间：" + shown, text(activity, R.id.tv_driver_time));
        assertEquals("所选服务：试驾服务", text(activity, R.id.tv_service));
        // The new order is expected at index before, so the size is read just before releasing.
        int before = TradeApi.ORDERS.size();
        click(R.id.bt_release);
        Net.idleUntil(() -> activity.findViewById(R.id.ll_trade_release).getVisibility() == View.GONE);
        assertEquals("订单发布成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(before + 1, TradeApi.ORDERS.size());
        JSONObject order = TradeApi.ORDERS.get(before);
        assertEquals("1", order.optString("user_id"));
        assertEquals("1", order.optString("demio_id"));
        assertEquals("2", order.optString("type"));
        assertEquals("50.00", order.optString("price"));
        assertEquals("广东省广州市天河区体育西路1号", order.optString("area"));
        assertEquals("440000", order.optString("province_id"));
        assertEquals(shown, order.optString("time"));
        // selected_time holds epoch seconds for 9:00 tomorrow in the default time zone: getTime()
        // in milliseconds divided by 1000.
        assertEquals(String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day + " 9:00:00").getTime() / 1000),
                order.optString("selected_time"));
        assertEquals("1", order.optString("status"));
    }

    @Test
    public void aTypedAddressWithoutAPickedAreaIsKeptWhole() {
        pickCar("卡罗拉");
        pickDate(new Date(System.currentTimeMillis() + DAY));
        confirmTime();
        click(R.id.bt_next);
        ((EditText) activity.findViewById(R.id.tv_address)).setText("体育西路1号");
        click(R.id.bt_next);
        assertEquals("驾乘地点：体育西路1号", text(activity, R.id.tv_driver_address));
    }

    @Test
    public void aRefusedTimeLeavesTheAcceptedOneToBeBooked() throws Exception {
        long now = System.currentTimeMillis();
        pickCar("卡罗拉");
        Date tomorrow = new Date(now + DAY);
        pickDate(tomorrow);
        confirmTime();
        // A refused confirm on yesterday, then tomorrow picked again without confirming a time,
        // still books tomorrow at the 9:00 accepted earlier.
        pickDate(new Date(now - DAY));
        confirmTime();
        pickDate(tomorrow);
        click(R.id.bt_next);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow);
        // The booking step keeps its choice in TRADES_INFO; "timestamp" is in epoch seconds.
        SharedPreferences booked = activity.getSharedPreferences("TRADES_INFO", Context.MODE_PRIVATE);
        assertEquals(String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day + " 9:00:00").getTime() / 1000),
                booked.getString("timestamp", ""));
    }

    @Test
    public void eachStepRefusesWhatIsMissingOrPast() {
        long now = System.currentTimeMillis();
        // Pressing next with nothing chosen is refused.
        click(R.id.bt_next);
        assertEquals("信息不完善", ShadowToast.getTextOfLatestToast());
        // Opening the time wheel before a date is chosen is refused.
        click(R.id.et_appointment_time);
        assertEquals("请先选择预约日期！", ShadowToast.getTextOfLatestToast());

        pickCar("卡罗拉");
        pickDate(new Date(now - DAY));
        // On a past date the confirm shows a toast, the dialog stays open, the time field stays
        // empty, and the step still cannot go on.
        Dialog past = confirmTime();
        assertEquals("您不能选择当前时间之前的时间！", ShadowToast.getTextOfLatestToast());
        assertTrue(past.isShowing());
        assertEquals("", text(activity, R.id.et_appointment_time));
        click(R.id.bt_next);
        assertEquals("信息不完善", ShadowToast.getTextOfLatestToast());

        pickDate(new Date(now + DAY));
        confirmTime();
        click(R.id.bt_next);
        // The first press moves to the address step; the second, with no address, is refused.
        click(R.id.bt_next);
        assertEquals("您还没有选择地址", ShadowToast.getTextOfLatestToast());

        // back: the booking step, then the test-ride page with the arrow hidden
        click(R.id.iv_go_back);
        // One step back shows the booking step's ll_text again, and the address step's
        // ll_input_address is no longer in the views.
        assertNotNull(activity.findViewById(R.id.ll_text));
        assertNull(activity.findViewById(R.id.ll_input_address));
        click(R.id.iv_go_back);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_go_back).getVisibility());
        assertEquals("立即预约", text(activity, R.id.bt_next));
    }
}
