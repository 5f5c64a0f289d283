/*
 * Drives payments end to end. A checkout screen's bt_pay starts PayActivity, PayActivity's bt_pay
 * starts WXPayEntryActivity, and the test then builds that screen from the captured intent, so it
 * handles the answer set with WXApiImpl.answerPaidForTests. Tests cover service, plan and trip
 * payments, checking toasts, which screens finish, and the fields left in Store, TradeApi orders
 * and Users.prefs. One test covers the broadcast that registers the app. The TradesActivity and
 * PayActivity controllers are kept in fields so tearDown can destroy them, and the paid answer is
 * reset to false after every test.
 */
package com.dm.mijia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.Users;
import com.dm.mijia.ui.activity.AccountActivity;
import com.dm.mijia.ui.activity.CooperationPlanPayActivity;
import com.dm.mijia.ui.activity.CreateIncomActivity;
import com.dm.mijia.ui.activity.FiveClassActivity;
import com.dm.mijia.ui.activity.FourClassActivity;
import com.dm.mijia.ui.activity.PayActivity;
import com.dm.mijia.ui.activity.SelectCarPeriodActivity;
import com.dm.mijia.ui.activity.ServicePayActivity;
import com.dm.mijia.ui.activity.ThreeClassActivity;
import com.dm.mijia.ui.activity.TradesActivity;
import com.dm.mijia.ui.activity.TwoClassActivity;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.TradeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay results: WXPayEntryActivity after the WeChat stand-in's answer, and AppRegister. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Stays null unless a test opens the trips screen, which is why tearDown checks for null.
     */
    private ActivityController<TradesActivity> trips;
    private ActivityController<PayActivity> payPage;

    @Before
    public void setUp() {
        Net.startBackend();
    }

    @After
    public void tearDown() {
        // Resetting here means each test starts with the unpaid answer unless it asks otherwise.
        WXApiImpl.answerPaidForTests(false);
        if (trips != null) {
            trips.pause().stop().destroy(); // its "pay" subscription ends with it
        }
        if (payPage != null) {
            payPage.pause().stop().destroy(); // and PayActivity's "des" one
        }
    }

    private static Intent next(Activity a, Class<?> expected) {
        // The intent is popped from the queue, and a missing intent fails with a
        // NullPointerException.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Pays what payIntent (as its caller built it) asks for; returns the pay result screen WeChat opens. */
    private WXPayEntryActivity pay(Intent payIntent) {
        // Stored in payPage so tests can check whether PayActivity finished, and so tearDown can
        // destroy it.
        payPage = Robolectric.buildActivity(PayActivity.class, payIntent).setup();
        PayActivity pay = payPage.get();
        pay.findViewById(R.id.bt_pay).performClick();
        Intent result = next(pay, WXPayEntryActivity.class);
        // Robolectric does not launch started activities, so the result screen is built from the
        // intent PayActivity queued.
        return Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
    }

    /** Opens a checkout screen as its caller does (no extras) and pays there. */
    private WXPayEntryActivity checkout(Class<? extends Activity> screen) {
        Activity checkout = Robolectric.buildActivity(screen).setup().get();
        checkout.findViewById(R.id.bt_pay).performClick();
        return pay(next(checkout, PayActivity.class));
    }

    private static void toast(final String text) {
        Net.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theUnpaidAnswerClosesTheScreenAndChangesNothing() {
        Users.signIn("1");
        WXPayEntryActivity result = checkout(ServicePayActivity.class);
        assertTrue(result.isFinishing());
        assertFalse(payPage.get().isFinishing());
        // Idling 300 ms gives a late toast time to appear. A null toast afterwards means none was
        // shown, and is_pay stays "2" on both sides.
        Net.idleFor(300);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("2", Store.user("1").optString("is_pay"));
        assertEquals("2", Users.prefs().getString("is_pay", ""));
    }

    @Test
    public void aBoughtServiceSetsIsPayAndUnlocksUnitsTwoToFive() {
        Users.signIn("1");
        WXApiImpl.answerPaidForTests(true);
        // The home screen is built before paying, paused during the checkout and resumed
        // afterwards, so it rereads is_pay as "1".
        ActivityController<SelectCarPeriodActivity> home = Robolectric.buildActivity(SelectCarPeriodActivity.class).setup();
        final TextView unitTwo = (TextView) home.get().findViewById(R.id.tv_two_class);
        // Waits for unit two's title, because a tap before the courses arrive opens nothing.
        Net.idleUntil(() -> unitTwo.getText().length() > 0);
        unitTwo.performClick();
        Intent checkout = next(home.get(), ServicePayActivity.class);
        home.pause();

        ServicePayActivity service = Robolectric.buildActivity(ServicePayActivity.class, checkout).setup().get();
        service.findViewById(R.id.bt_pay).performClick();
        WXPayEntryActivity result = pay(next(service, PayActivity.class));
        toast("服务购买成功");
        assertTrue(result.isFinishing());
        assertTrue(payPage.get().isFinishing()); // no second charge from a page left open
        assertEquals("1", Store.user("1").optString("is_pay"));
        assertEquals("1", Users.prefs().getString("is_pay", ""));

        home.resume();
        int[] units = {R.id.tv_two_class, R.id.tv_three_class, R.id.tv_four_class, R.id.tv_five_class};
        Class<?>[] pages = {TwoClassActivity.class, ThreeClassActivity.class, FourClassActivity.class,
                FiveClassActivity.class};
        // units[i] and pages[i] are paired by index, and next() asserts each tap opens its unit's
        // page.
        for (int i = 0; i < units.length; i++) {
            home.get().findViewById(units[i]).performClick();
            next(home.get(), pages[i]);
        }
    }

    @Test
    public void aServiceWhosePriceChangedIsNotBought() {
        Users.signIn("1");
        WXApiImpl.answerPaidForTests(true);
        // With the server price changed, a paid answer still ends in failure, the result screen
        // stays open and is_pay stays "2".
        Store.put(Store.user("1"), "service_price", "199.00"); // raised after this sign-in
        WXPayEntryActivity result = checkout(ServicePayActivity.class);
        toast("服务购买失败");
        assertFalse(result.isFinishing());
        assertEquals("2", Store.user("1").optString("is_pay"));
        assertEquals("2", Users.prefs().getString("is_pay", ""));
    }

    @Test
    public void aBoughtPlanSetsPlanPayAndOpensTheOwnerHome() {
        // Setting plan_pay "2" before sign-in makes the signed-in user start with the plan not
        // bought.
        Store.put(Store.user("2"), "plan_pay", "2");
        Users.signIn("2");
        WXApiImpl.answerPaidForTests(true);
        WXPayEntryActivity result = checkout(CooperationPlanPayActivity.class);
        toast("支付成功");
        // After the toast the result screen opens CreateIncomActivity and then finishes.
        next(result, CreateIncomActivity.class);
        assertTrue(result.isFinishing());
        assertTrue(payPage.get().isFinishing());
        assertEquals("1", Store.user("2").optString("plan_pay"));
        assertEquals("1", Users.prefs().getString("plan_pay", ""));
    }

    /** Opens the seeded passenger's trips as the user's "mine" tab does. */
    private TradesActivity trips() {
        Users.signIn("1");
        trips = Robolectric.buildActivity(TradesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradesActivity.class).putExtra("user", "user")).setup();
        // The screen is ready once a full first page of PAGE_SIZE rows has loaded.
        Net.idleUntil(() -> rows(trips.get()).getCount() == TradeApi.PAGE_SIZE);
        return trips.get();
    }

    private static ListAdapter rows(TradesActivity trips) {
        ListView list = (ListView) ((ViewGroup) trips.findViewById(R.id.lv_trades)).getChildAt(0);
        // Unwrapping the HeaderViewListAdapter lets positions count data rows without the header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The button of the row at position (the started trip is at 2). */
    private static TextView button(TradesActivity trips, int position) {
        // A null parent builds a fresh row from the current data, so each call reflects the trip's
        // latest state.
        return (TextView) rows(trips).getView(position, null, null).findViewById(R.id.bt_release);
    }

    private static Intent payTrip(TradesActivity trips) {
        TextView button = button(trips, 2);
        assertEquals("支付和评价", button.getText().toString());
        button.performClick();
        return next(trips, PayActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPaidTripShowsPaidInTheTripsAndItsRatingIsStored() {
        WXApiImpl.answerPaidForTests(true);
        TradesActivity trips = trips();
        final WXPayEntryActivity result = pay(payTrip(trips));
        toast("支付成功");
        assertEquals("订单已完成", button(trips, 2).getText().toString());
        // A successful payment sets order 5's status to "5" and fills its pay_time.
        assertEquals("5", TradeApi.order("5").optString("status"));
        assertFalse(TradeApi.order("5").optString("pay_time").isEmpty());

        ((RatingBar) result.findViewById(R.id.rating)).setRating(4);
        assertEquals("4分", ((TextView) result.findViewById(R.id.tv_grade)).getText().toString());
        TextView ok = (TextView) result.findViewById(R.id.bt_pay); // 提交评价 shows whole
        // The text layout fits within the view's height less its extended top and bottom padding,
        // so the label is not cut off.
        assertTrue(ok.getLayout().getHeight() <= ok.getHeight() - ok.getExtendedPaddingTop() - ok.getExtendedPaddingBottom());
        result.findViewById(R.id.bt_pay).performClick();
        // Submitting the rating closes the result screen at once, and the toast arrives later.
        assertTrue(result.isFinishing());
        toast("评分成功");
        assertTrue(payPage.get().isFinishing());
        assertEquals("4", TradeApi.order("5").optString("score"));

        // the trip's owner (500.00, 助驾 1次 / 50.00 before) is paid its 60.00
        Users.signIn("2");
        final AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The balance goes from 500.00 to 560.00 after the 60.00. The 助驾 count goes from 1 to 2,
        // and its money from 50.00 to 110.00.
        Net.idleUntil(() -> "560.00".equals(((TextView) account.findViewById(R.id.tv_number)).getText().toString()));
        assertEquals("2次", ((TextView) account.findViewById(R.id.tv_help_drive_num)).getText().toString());
        assertEquals("110.00", ((TextView) account.findViewById(R.id.tv_help_drive2_money)).getText().toString());
    }

    @Test
    public void aTripPaidElsewhereFailsAndNoStarsIsNoScore() {
        WXApiImpl.answerPaidForTests(true);
        TradesActivity trips = trips();
        Intent payIntent = payTrip(trips);
        // The order's status is changed after the pay intent was built but before paying, so the
        // payment fails and row 2 keeps its unpaid button.
        Store.put(TradeApi.order("5"), "status", "5"); // paid meanwhile from another phone
        WXPayEntryActivity result = pay(payIntent);
        toast("支付失败");
        assertEquals("支付和评价", button(trips, 2).getText().toString());

        // With no rating set the grade is "0分", so the submit fails and no score is stored.
        result.findViewById(R.id.bt_pay).performClick(); // no star given: "0分"
        toast("评分失败");
        assertEquals("", TradeApi.order("5").optString("score"));
    }

    @Test
    public void appRegisterRegistersTheAppWhenWeChatAsks() {
        // The count is taken first so the new entry can be found at index before, whatever the
        // earlier tests registered.
        int before = WXApiImpl.registeredAppIds().size();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Idling lets the broadcast receiver run before the count is checked.
        Net.idleFor(50);
        assertEquals(before + 1, WXApiImpl.registeredAppIds().size());
        assertEquals("YOUR_WECHAT_APP_ID", WXApiImpl.registeredAppIds().get(before));
    }
}
