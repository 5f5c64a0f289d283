/*
 * Exercises signed-in owner 2's money screens: the account summary, the withdrawal account list,
 * adding an account, the withdraw form, and the cash records with their detail. Before each test
 * the backend is started and owner 2's login data is written to the USER preferences. start()
 * builds each activity and records it so tearDown() can unregister it from the default EventBus.
 * accounts() and withdraw() open the list and the form with the 500.00 balance passed as the
 * withdraw extra. The tests wait through Net.idleUntil on visible state, and read Store directly
 * to check the balance the backend keeps.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.model.CashDetialBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner's account summary, withdrawal accounts, withdrawals and cash records (owner "2", balance 500.00). */
@RunWith(RobolectricTestRunner.class)
public class OwnerAccountTest {
    /**
     * Every activity built by start(), in build order; tearDown walks this list so that no
     * activity stays on the bus into the next test.
     */
    private final List<Activity> started = new ArrayList<Activity>();

    @Before
    public void setUp() {
        Net.startBackend();
        signIn("2");
    }

    @After
    public void tearDown() {
        // CashAccountActivity never unregisters from the bus
        for (Activity a : started) {
            // Unregistering here keeps an activity from an earlier test from receiving events that
            // a later test posts.
            EventBus.getDefault().unregister(a);
        }
    }

    /** Writes the USER preferences as LoginActivity does after login. */
    static void signIn(String userId) {
        // Store.loginData turns the seeded user record into the fields a login returns, so the
        // screens read owner data as they would after a real sign-in.
        JSONObject data = Store.loginData(Store.user(userId));
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("USER", Context.MODE_PRIVATE).edit();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Each value is stored as a string through optString, so numeric JSON fields are saved
            // as their text.
            editor.putString(key, data.optString(key));
        }
        // commit() writes synchronously, so any activity built after this call reads the new user.
        editor.commit();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        started.add(activity);
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean checked(ListView list, int position) {
        // Binds a fresh row without a recycled view, so the check mark shows the adapter's current
        // selection rather than a stale row.
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE;
    }

    private static void click(ListView list, int position) {
        // Fires the list's item-click listener with a freshly bound row, passing the position as
        // both the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private CashAccountActivity accounts() {
        final CashAccountActivity a = start(CashAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CashAccountActivity.class).putExtra("withdraw", "500.00"));
        // The wait ends once both of owner 2's accounts are in the list.
        Net.idleUntil(() -> ((ListView) a.findViewById(R.id.lv_account)).getCount() == 2);
        return a;
    }

    private WithdrawActivity withdraw() {
        // Passes the account, name and balance extras directly, as a tap in the account list does,
        // so the form can be tested without the list.
        return start(WithdrawActivity.class, new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class)
                .putExtra("account", "13800000002").putExtra("name", "车主一").putExtra("withdraw", "500.00"));
    }

    @Test
    public void summaryShowsTheFiguresAndOpensTheWithdrawalAccounts() {
        final AccountActivity a = start(AccountActivity.class, new Intent());
        // Only the balance field is waited on; the other figures are asserted right after it, so
        // they must be filled no later than it is.
        Net.idleUntil(() -> text(a, R.id.tv_number).equals("500.00"));
        assertEquals("车主车型：大众 速腾", text(a, R.id.tv_select_car_read));
        assertEquals("300.00", text(a, R.id.tv_blance_money));
        assertEquals("100.00", text(a, R.id.tv_other_money));
        assertEquals("获赞15", text(a, R.id.tv_speak_car_num));
        assertEquals("获赞5", text(a, R.id.tv_speak_problem_num));
        assertEquals("2次", text(a, R.id.tv_help_ride_num));
        assertEquals("1次", text(a, R.id.tv_help_drive_num));
        assertEquals("200.00", text(a, R.id.tv_speak_car2_money));
        assertEquals("40.00", text(a, R.id.tv_speak_problem2_money));
        assertEquals("60.00", text(a, R.id.tv_help_ride2_money));
        assertEquals("50.00", text(a, R.id.tv_help_drive2_money));

        a.findViewById(R.id.ll_get_money).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CashAccountActivity.class.getName(), next.getComponent().getClassName());
        // The summary forwards the balance it shows as the withdraw extra, the same value that
        // accounts() passes by hand.
        assertEquals("500.00", next.getStringExtra("withdraw"));
    }

    @Test
    public void accountListChecksTheFirstAndATapCarriesTheAccountToWithdraw() {
        CashAccountActivity a = accounts();
        ListView list = (ListView) a.findViewById(R.id.lv_account);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Before any tap, the first account is the one marked as selected.
        assertTrue(checked(list, 0));
        assertFalse(checked(list, 1));

        // Tapping row 1 moves the check mark and starts the withdraw form with that row's account
        // and name, while passing on the list's own withdraw extra.
        click(list, 1);
        assertTrue(checked(list, 1));
        assertFalse(checked(list, 0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("owner1@example.com", next.getStringExtra("account"));
        assertEquals("车主一", next.getStringExtra("name"));
        assertEquals("500.00", next.getStringExtra("withdraw"));

        a.findViewById(R.id.tv_cash_record).performClick();
        assertEquals(CashRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.rl_add_account).performClick();
        assertEquals(AddAccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownerWithoutAccountsOrRecordsSeesTheEmptyStates() {
        // Owner 1 replaces owner 2 in USER before the screen is built, and owner 1 has no accounts
        // or records.
        signIn("1");
        final CashAccountActivity a = start(CashAccountActivity.class, new Intent());
        Net.idleUntil(() -> a.findViewById(R.id.iv_no).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.lv_account).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no).getVisibility());
        // The empty list also raises a toast, which is checked by its exact text.
        assertEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());

        // For the same owner, the records screen shows the same empty image and hides its list.
        final CashRecordActivity r = start(CashRecordActivity.class, new Intent());
        Net.idleUntil(() -> r.findViewById(R.id.iv_no).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, r.findViewById(R.id.lv_cash_record).getVisibility());
    }

    @Test
    public void addingAnAccountNeedsNameAndAccountAndReloadsTheList() {
        final CashAccountActivity list = accounts();
        final AddAccountActivity add = start(AddAccountActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_real_name)).setText("  ");
        ((EditText) add.findViewById(R.id.et_alipay_account)).setText("acc@example.com");
        // A name made only of spaces is refused with the same prompt as a missing one.
        add.findViewById(R.id.tv_finish).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_real_name)).setText("张三");
        // Only the name changes here; the account typed earlier is kept.
        add.findViewById(R.id.tv_finish).performClick();
        // The test waits for two things together: the add form finishing and the already open
        // account list reloading to three rows. The new account reaches that list without it being
        // reopened.
        Net.idleUntil(() -> add.isFinishing()
                && ((ListView) list.findViewById(R.id.lv_account)).getCount() == 3);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        ListView rows = (ListView) list.findViewById(R.id.lv_account);
        // The new account is the last row, at position 2, after the two seeded accounts.
        View last = rows.getAdapter().getView(2, null, rows);
        assertEquals("张三", ((TextView) last.findViewById(R.id.tv_alipay)).getText().toString());
        assertEquals("acc@example.com", ((TextView) last.findViewById(R.id.tv_account)).getText().toString());
    }

    @Test
    public void amountFieldKeepsTwoDecimalsAndFlagsAnAmountOverTheBalance() {
        WithdrawActivity a = withdraw();
        EditText money = (EditText) a.findViewById(R.id.et_credit_money);
        TextView label = (TextView) a.findViewById(R.id.tv_credit_available);
        TextView finish = (TextView) a.findViewById(R.id.tv_finish);
        // The colour resource is read once and compared with the finish button's text colour after
        // an amount is typed.
        int moneyColour = a.getResources().getColor(R.color.money);
        assertEquals("可用余额500.00元", label.getText().toString());

        money.setText("12.345");
        // 12.345 is cut to 12.34: the third decimal is dropped, not rounded.
        assertEquals("12.34", money.getText().toString());
        assertEquals(moneyColour, finish.getCurrentTextColor());
        money.setText(".");
        // A lone point gets a leading zero, giving 0.
        assertEquals("0.", money.getText().toString());
        money.setText("05");
        // A zero followed by another digit, as in 05, is reduced to 0.
        assertEquals("0", money.getText().toString());

        money.setText("500.01");
        // 500.01 is one cent above the 500.00 balance, so the label switches to the red
        // over-balance warning. Exactly 500 restores the balance label.
        assertEquals("金额已超过可提现金额", label.getText().toString());
        assertEquals(a.getResources().getColor(R.color.actionsheet_red), label.getCurrentTextColor());
        money.setText("500");
        assertEquals("可用余额500.00元", label.getText().toString());

        money.setText("");
        // An empty field greys the finish button, but a click still runs the check and shows the
        // enter-amount prompt.
        assertEquals(a.getResources().getColor(R.color.tv_color88), finish.getCurrentTextColor());
        finish.performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawingShowsTheAnswerAndClosesTheAccountList() {
        CashAccountActivity list = accounts();
        final WithdrawActivity a = withdraw();
        ((EditText) a.findViewById(R.id.et_credit_money)).setText("120.5");
        a.findViewById(R.id.tv_finish).performClick();
        Net.idleUntil(() -> a.isFinishing());
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The account list opened earlier finishes too, so a successful withdrawal closes both
        // screens.
        assertTrue(list.isFinishing());
        // 500.00 minus 120.50 leaves 379.50 in the backend's record for owner 2.
        assertEquals("379.50", Store.user("2").optString("balance"));
    }

    @Test
    public void anAmountOverTheBalanceIsRefusedWithTheServersMessage() {
        final WithdrawActivity a = withdraw();
        ((EditText) a.findViewById(R.id.et_credit_money)).setText("600");
        a.findViewById(R.id.tv_finish).performClick();
        Net.idleUntil(() -> "提现金额超过可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the form stays open and the stored balance is unchanged.
        assertFalse(a.isFinishing());
        assertEquals("500.00", Store.user("2").optString("balance"));
    }

    @Test
    public void recordsListNewestFirstAndOpenOneRecordsDetail() {
        final WithdrawActivity w = withdraw();
        ((EditText) w.findViewById(R.id.et_credit_money)).setText("50");
        w.findViewById(R.id.tv_finish).performClick();
        Net.idleUntil(() -> w.isFinishing());

        final CashRecordActivity r = start(CashRecordActivity.class, new Intent());
        final ListView rows = (ListView) r.findViewById(R.id.lv_cash_record);
        // Three rows: the new pending record plus the two seeded ones.
        Net.idleUntil(() -> rows.getCount() == 3);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("正在申请", ((TextView) first.findViewById(R.id.tv_cash_status)).getText().toString());
        assertEquals("-50.00", ((TextView) first.findViewById(R.id.tv_cash_money)).getText().toString());
        // The new row's balance is 500.00 minus 50.00, which is 450.00.
        assertEquals("余额：450.00", ((TextView) first.findViewById(R.id.tv_blance)).getText().toString());
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("提现成功", ((TextView) second.findViewById(R.id.tv_cash_status)).getText().toString());
        // The date cell shows only the date part, followed by a space.
        assertEquals("2016-09-05 ", ((TextView) second.findViewById(R.id.tv_date)).getText().toString());

        click(rows, 1);
        Intent next = shadowOf(r).getNextStartedActivity();
        assertEquals(CashDetailAvtivity.class.getName(), next.getComponent().getClassName());
        // The tap passes the whole record as a serializable extra, and the detail screen is built
        // from that same intent.
        assertEquals("200.00", ((CashDetialBean) next.getSerializableExtra("cashDetialBean")).getMoney());
        CashDetailAvtivity d = start(CashDetailAvtivity.class, next);
        // The detail shows the record's id, its amount and its full timestamp, and the balance,
        // with the currency character appended to the amounts.
        assertEquals("2", text(d, R.id.tv_sno));
        assertEquals("200.00元", text(d, R.id.tv_expend));
        assertEquals("2016-09-05 15:30:00", text(d, R.id.tv_time));
        assertEquals("500.00元", text(d, R.id.tv_balance));
    }
}
