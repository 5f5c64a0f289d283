/*
 * Checks the five unit screens and the lessons they open. unitIntents signs in a paying user,
 * opens the home screen, waits for its tiles and collects the Intent each of the five tiles
 * starts. The main test builds each unit from its Intent, checks the banner and six distinct
 * indented titles, then taps one title and builds the lesson it starts. The other two tests start
 * units with id 99: a title tap there must start nothing, and the first unit must show the no-data
 * toast.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five unit pages (code 1003) and the lesson a title opens. */
@RunWith(RobolectricTestRunner.class)
public class CourseUnitsTest {
    /**
     * The six title views of a unit page, in order; the entry at index u is the title tapped on
     * unit u.
     */
    private static final int[] TITLES = {R.id.tv_title_one, R.id.tv_title_two, R.id.tv_title_three,
            R.id.tv_title_four, R.id.tv_title_five, R.id.tv_title_six};

    @Before
    public void setUp() {
        Net.startBackend();
    }

    /** The five unit pages as the 选车必读 tab starts them, for a user who bought the service. */
    private static Intent[] unitIntents() {
        Users.signIn("1");
        Users.prefs().edit().putString("is_pay", "1").commit();
        SelectCarPeriodActivity home = Robolectric.buildActivity(SelectCarPeriodActivity.class).setup().get();
        final TextView five = (TextView) home.findViewById(R.id.tv_five_class);
        // The fifth tile is the last one read, and its nonempty text is taken as the sign that the
        // tiles have loaded.
        Net.idleUntil(() -> five.getText().length() > 0);
        int[] tiles = {R.id.tv_one_class, R.id.tv_two_class, R.id.tv_three_class, R.id.tv_four_class,
                R.id.tv_five_class};
        Intent[] out = new Intent[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Each click is followed at once by reading its started Intent, so out[i] belongs to
            // tile i.
            out[i] = shadowOf(home).getNextStartedActivity();
        }
        return out;
    }

    @Test
    public void eachUnitShowsBannerAndSixTitlesAndATitleOpensItsLesson() {
        @SuppressWarnings("unchecked")
        Class<? extends Activity>[] screens = new Class[] {OneClassActivity.class, TwoClassActivity.class,
                ThreeClassActivity.class, FourClassActivity.class, FiveClassActivity.class};
        int[] banners = {R.id.iv_one_class, R.id.iv_two_class, R.id.iv_three_class, R.id.iv_four_class,
                R.id.iv_five_class};
        Intent[] units = unitIntents();
        for (int u = 0; u < 5; u++) {
            Intent start = units[u];
            assertEquals(screens[u].getName(), start.getComponent().getClassName());
            final Activity page = Robolectric.buildActivity(screens[u], start).setup().get();
            final TextView last = (TextView) page.findViewById(R.id.tv_title_six);
            final ImageView banner = (ImageView) page.findViewById(banners[u]);
            // Waits until the sixth title holds more than its four-space indent and the banner has
            // an image.
            Net.idleUntil(() -> last.getText().length() > 4 && banner.getDrawable() != null);

            Set<String> titles = new HashSet<>();
            for (int id : TITLES) {
                String text = ((TextView) page.findViewById(id)).getText().toString();
                // Each title begins with four spaces and has text after them; the trimmed form is
                // what the lesson receives as its title.
                assertTrue(text, text.startsWith("    ") && text.trim().length() > 0);
                titles.add(text.trim());
            }
            // Six distinct trimmed titles show that no row repeats another.
            assertEquals(6, titles.size());

            // unit u taps its title u (a different row for each unit)
            TextView tapped = (TextView) page.findViewById(TITLES[u]);
            tapped.performClick();
            Intent lesson = shadowOf(page).getNextStartedActivity();
            assertEquals(CourseActivity.class.getName(), lesson.getComponent().getClassName());
            // The unit's id extra becomes the lesson's QId, and type passes through unchanged.
            assertEquals(start.getStringExtra("id"), lesson.getStringExtra("QId"));
            assertEquals(start.getStringExtra("type"), lesson.getStringExtra("type"));
            assertEquals(tapped.getText().toString().trim(), lesson.getStringExtra("title"));
            assertNotNull(lesson.getStringExtra("Id"));

            final CourseActivity course = Robolectric.buildActivity(CourseActivity.class, lesson).setup().get();
            final WebView body = (WebView) course.findViewById(R.id.tv_content);
            Net.idleUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
            // The lesson body must contain its title as an h3 heading.
            assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data
                    .contains("<h3>" + lesson.getStringExtra("title") + "</h3>"));
        }
    }

    @Test
    public void aBlankTitleOpensNothing() {
        for (Class<? extends Activity> screen : new Class[] {OneClassActivity.class, TwoClassActivity.class,
                ThreeClassActivity.class, FourClassActivity.class, FiveClassActivity.class}) {
            // With id 99 title one stays blank, and clicking it must start no activity.
            Intent start = new Intent().putExtra("id", "99").putExtra("type", "1");
            Activity page = Robolectric.buildActivity(screen, start).setup().get();
            page.findViewById(R.id.tv_title_one).performClick();
            assertNull(shadowOf(page).getNextStartedActivity());
        }
    }

    @Test
    public void unknownUnitSaysNoData() {
        Intent start = new Intent().putExtra("id", "99").putExtra("type", "1");
        Robolectric.buildActivity(OneClassActivity.class, start).setup();
        // Unit 99 must end with the no-data toast.
        Net.idleUntil(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
