package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import backend.Backend;
import backend.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five unit pages (code 1003) and the lesson a title opens. */
@RunWith(RobolectricTestRunner.class)
public class CourseUnitsTest {
    private static final int[] TITLES = {R.id.tv_title_one, R.id.tv_title_two, R.id.tv_title_three,
            R.id.tv_title_four, R.id.tv_title_five, R.id.tv_title_six};

    @Before
    public void setUp() {
        Net.startBackend();
    }

    /** The units as the 选车必读 page receives them (code 1002). */
    private static JSONArray units() throws Exception {
        Req req = new Req("api.example", Backend.API_PATH, Collections.singletonMap("code", "1002"),
                Collections.emptyMap());
        return new JSONObject(Backend.handler("1002").handle(req).toString())
                .getJSONObject("resData").getJSONArray("Car_question");
    }

    @Test
    public void eachUnitShowsBannerAndSixTitlesAndATitleOpensItsLesson() throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity>[] screens = new Class[] {OneClassActivity.class, TwoClassActivity.class,
                ThreeClassActivity.class, FourClassActivity.class, FiveClassActivity.class};
        int[] banners = {R.id.iv_one_class, R.id.iv_two_class, R.id.iv_three_class, R.id.iv_four_class,
                R.id.iv_five_class};
        JSONArray units = units();
        assertEquals(5, units.length());
        for (int u = 0; u < 5; u++) {
            JSONObject unit = units.getJSONObject(u);
            Intent start = new Intent(RuntimeEnvironment.getApplication(), screens[u])
                    .putExtra("id", unit.getString("id")).putExtra("type", unit.getString("type"));
            final Activity page = Robolectric.buildActivity(screens[u], start).setup().get();
            final TextView last = (TextView) page.findViewById(R.id.tv_title_six);
            final ImageView banner = (ImageView) page.findViewById(banners[u]);
            Net.idleUntil(() -> last.getText().length() > 4 && banner.getDrawable() != null);

            Set<String> titles = new HashSet<>();
            for (int id : TITLES) {
                String text = ((TextView) page.findViewById(id)).getText().toString();
                assertTrue(text, text.startsWith("    ") && text.trim().length() > 0);
                titles.add(text.trim());
            }
            assertEquals(6, titles.size());

            // unit u taps its title u (a different row for each unit)
            TextView tapped = (TextView) page.findViewById(TITLES[u]);
            tapped.performClick();
            Intent lesson = shadowOf(page).getNextStartedActivity();
            assertEquals(CourseActivity.class.getName(), lesson.getComponent().getClassName());
            assertEquals(unit.getString("id"), lesson.getStringExtra("QId"));
            assertEquals(unit.getString("type"), lesson.getStringExtra("type"));
            assertEquals(tapped.getText().toString().trim(), lesson.getStringExtra("title"));
            assertNotNull(lesson.getStringExtra("Id"));

            final CourseActivity course = Robolectric.buildActivity(CourseActivity.class, lesson).setup().get();
            final WebView body = (WebView) course.findViewById(R.id.tv_content);
            Net.idleUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data
                    .contains("<h3>" + lesson.getStringExtra("title") + "</h3>"));
        }
    }

    @Test
    public void unknownUnitSaysNoData() {
        Intent start = new Intent().putExtra("id", "99").putExtra("type", "1");
        Robolectric.buildActivity(OneClassActivity.class, start).setup();
        Net.idleUntil(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
