package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open cooperation → plan → plan page / plan checkout → PayActivity, and the service checkout. */
@RunWith(RobolectricTestRunner.class)
public class CooperationAndPayTest {

    @Before
    public void setUp() {
        Net.startBackend();
        RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
                .putString("id", "1").putString("service_price", "99.00").putString("collaborate", "199.00")
                .commit();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void openCooperationLeadsToThePlanAndItsPage() {
        final OpenCooperationActivity open = Robolectric.buildActivity(OpenCooperationActivity.class).setup().get();
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(open, R.id.tv_ts).length() > 0;
            }
        });
        assertEquals("开放合作，成为认证车主\n点评车型、回答提问、带人试乘试驾都有收入", text(open, R.id.tv_ts));
        open.findViewById(R.id.bt_open).performClick();
        Intent planIntent = next(open, CooperationPlanActivity.class);
        assertTrue(open.isFinishing());

        final CooperationPlanActivity plan = Robolectric.buildActivity(CooperationPlanActivity.class, planIntent)
                .setup().get();
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(plan, R.id.tv_help_driver).startsWith("试乘试驾");
            }
        });
        assertEquals("加入车主合作计划，开通以下收入方式：", text(plan, R.id.tv_is_open));
        assertTrue(text(plan, R.id.tv_comment_car).startsWith("车主点评"));
        assertTrue(text(plan, R.id.tv_answer_question).startsWith("精细答疑"));

        plan.findViewById(R.id.tv_plan).performClick();
        Intent webIntent = next(plan, WebActivity.class);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, webIntent).setup().get();
        String url = webIntent.getStringExtra("url");
        assertEquals("http://app.service.example/index.php/home/index/z_plan", url);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
        assertEquals(webIntent.getStringExtra("title"), text(web, R.id.tv_select_car_read));

        plan.findViewById(R.id.bt_ok).performClick();
        next(plan, CooperationPlanPayActivity.class);
        assertTrue(plan.isFinishing());
    }

    @Test
    public void planCheckoutSendsThePayRequestToWeChat() {
        CooperationPlanPayActivity checkout = Robolectric.buildActivity(CooperationPlanPayActivity.class).setup().get();
        assertEquals("¥ 199.00", text(checkout, R.id.tv_price));
        checkout.findViewById(R.id.bt_pay).performClick();
        Intent payIntent = next(checkout, PayActivity.class);
        assertTrue(checkout.isFinishing());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        assertEquals("合作计划", text(pay, R.id.tv_pay_body));
        assertEquals("¥ 199.00", text(pay, R.id.tv_pay_money));
        assertEquals("合作计划", PayActivity.body);
        assertEquals("4", PayActivity.service);
        assertEquals("199.00", PayActivity.totalMoney);
        assertEquals("2", PayActivity.orderid);
        assertEquals(0, PayActivity.position);

        pay.findViewById(R.id.bt_pay).performClick();
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.dm.mijia.wxapi.WXPayEntryActivity", result.getComponent().getClassName());
    }

    @Test
    public void serviceCheckoutOpensPayActivity() {
        ServicePayActivity checkout = Robolectric.buildActivity(ServicePayActivity.class).setup().get();
        assertEquals("¥ 99.00", text(checkout, R.id.tv_select_car_money));
        checkout.findViewById(R.id.bt_pay).performClick();
        Intent payIntent = next(checkout, PayActivity.class);
        assertEquals("0", payIntent.getStringExtra("position"));
        assertEquals("1", payIntent.getStringExtra("id"));
        assertEquals("服务购买", payIntent.getStringExtra("body"));
        assertEquals("99.00", payIntent.getStringExtra("price"));
        assertEquals("3", payIntent.getStringExtra("service"));
        assertTrue(checkout.isFinishing());
    }
}
