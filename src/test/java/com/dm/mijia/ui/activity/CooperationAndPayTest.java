/*
 * Walks the cooperation flow under Robolectric. The open screen loads its prompt, and its button
 * starts the plan screen and finishes. The plan screen loads three income lines, links to a
 * WebActivity page and starts the plan checkout. Each next screen is built from the Intent the
 * previous one started, as read by next(), so extras pass along as they would in the app. A second
 * test clicks pay on two checkout screens that have nothing stored and checks the price extra sent
 * to PayActivity.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open cooperation → plan → plan page / plan checkout. */
@RunWith(RobolectricTestRunner.class)
public class CooperationAndPayTest {

    @Before
    public void setUp() {
        Net.startBackend();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Takes the next unread started Intent from the shadow, so each call consumes one. If none
        // was started, the null Intent fails with NullPointerException before the class check.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void openCooperationLeadsToThePlanAndItsPage() {
        final OpenCooperationActivity open = Robolectric.buildActivity(OpenCooperationActivity.class).setup().get();
        // The prompt is filled only after a request returns, so the test waits for nonempty text
        // before comparing it.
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
                // This line is the last of the three to be checked, and its prefix marks that the
                // plan's text has loaded.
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
        // The URL is checked both as the extra and as what the page's WebView last loaded, and the
        // page title must match the title extra.
        assertEquals("http://app.service.example/index.php/home/index/z_plan", url);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
        assertEquals(webIntent.getStringExtra("title"), text(web, R.id.tv_select_car_read));

        plan.findViewById(R.id.bt_ok).performClick();
        next(plan, CooperationPlanPayActivity.class);
        assertTrue(plan.isFinishing());
    }

    @Test
    public void aCheckoutWithNoStoredPriceStillOpensThePayPage() {
        // Both checkout screens are built with no extras; a pay click must still start
        // PayActivity, with an empty price string.
        for (Class<? extends Activity> screen : new Class[]{ServicePayActivity.class, CooperationPlanPayActivity.class}) {
            Activity checkout = Robolectric.buildActivity(screen).setup().get();
            checkout.findViewById(R.id.bt_pay).performClick();
            assertEquals("", next(checkout, PayActivity.class).getStringExtra("price"));
        }
    }
}
