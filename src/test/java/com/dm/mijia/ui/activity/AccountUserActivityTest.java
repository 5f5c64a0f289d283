package com.dm.mijia.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Store;
import backend.TradeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's bill (AccountUserActivity, opened from the mine tab's ll_account). */
@RunWith(RobolectricTestRunner.class)
public class AccountUserActivityTest {

    @Before
    public void setUp() {
        Net.startBackend();
    }

    private AccountUserActivity open(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
                .putString("id", userId).commit();
        return Robolectric.buildActivity(AccountUserActivity.class).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTotalLastPaymentAndHistory() {
        JSONObject second = TradeApi.order("5");
        Store.put(second, "status", "5");
        Store.put(second, "pay_time", "2099-01-01 10:00:00");
        final AccountUserActivity activity = open("1");
        final ListView list = (ListView) activity.findViewById(R.id.lv_user_list);
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        View d = activity.getWindow().getDecorView();
        assertEquals("90.00", text(d, R.id.tv_number));
        assertEquals("60.00", text(d, R.id.tv_course_price));
        assertEquals("2099-01-01 10:00:00", text(d, R.id.tv_choose_date));
        View date = d.findViewById(R.id.tv_choose_date);
        int[] at = new int[2];
        date.getLocationInWindow(at);
        assertTrue(date.getWidth() > 0 && at[0] + date.getWidth() <= d.getWidth()); // on screen, whole
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("试乘", text(row, R.id.tv_driver));
        assertEquals("大众速腾", text(row, R.id.tv_brand));
        assertEquals("30.00", text(row, R.id.tv_price));
    }

    @Test
    public void nothingPaidYetShowsZero() {
        final AccountUserActivity activity = open("2");
        final TextView total = (TextView) activity.findViewById(R.id.tv_number);
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return total.getText().length() > 0;
            }
        });
        assertEquals("0.00", total.getText().toString());
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.tv_choose_date));
        assertEquals("0.00", text(activity.getWindow().getDecorView(), R.id.tv_course_price));
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_user_list)).getAdapter().getCount());
    }

    @Test
    public void unknownUserSaysNoData() {
        open("99");
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂时没有数据".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
