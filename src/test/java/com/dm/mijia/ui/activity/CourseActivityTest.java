/*
 * Exercises the lesson screen under Robolectric: title, share and like counts, the HTML body, the
 * first page of remarks, paging by a pull-up gesture, like toggling, sharing and the network-error
 * toast. The static helpers signIn, openLesson, text, icon, row and pullUp are imported by other
 * tests, so changes to them reach those tests too. openLesson returns only after the remark header
 * has loaded. The counts a test expects depend on the steps that same test already ran against the
 * backend started in setUp.
 */
package com.dm.mijia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Before;
import org.simple.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One lesson (CourseActivity): body, counts, remarks page by page, like toggle, share. */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    @Before
    public void setUp() {
        Net.startBackend();
    }

    /** Signs in as the seeded user with this id, with the keys LoginActivity writes. */
    static void signIn(String id) {
        // Uses commit rather than apply so the values are written before the activity reads them;
        // is_pay is always 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
                .putString("id", id).putString("name", "user" + id).putString("is_pay", "1").commit();
    }

    /** Lesson 1 of unit 1, with the extras OneClassActivity gives. */
    static CourseActivity openLesson() {
        // The lesson is fixed at unit 1, lesson 1, type 1, so every count asserted in these tests
        // refers to this one lesson.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class)
                .putExtra("QId", "1").putExtra("Id", "1").putExtra("title", "明确用车需求").putExtra("type", "1");
        final CourseActivity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        // The remark header's prefix is the sign that the lesson's data has arrived.
        Net.idleUntil(() -> text(course, R.id.tv_remark).startsWith("留言区"));
        return course;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(android.app.Activity a, int id) {
        // Gives the resource id the ImageView's drawable was created from, for comparison with
        // R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String row(android.app.Activity a, int position, int id) {
        ListView list = (ListView) a.findViewById(R.id.lv_remark);
        // Builds a new row view through the adapter, so rows not laid out on screen can be read
        // too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTitleCleanBodyCountsAndNewestRemarks() {
        signIn("1");
        CourseActivity course = openLesson();
        assertEquals("明确用车需求", text(course, R.id.tv_select_car_read));
        assertEquals("1", text(course, R.id.tv_share));
        assertEquals("1", text(course, R.id.tv_prise));
        assertEquals(R.mipmap.praise_unselected, icon(course, R.id.iv_praise));
        // The header counts all 7 remarks, while the list first holds only 5, the first page.
        assertEquals("留言区/7条", text(course, R.id.tv_remark));

        // The body goes through loadDataWithBaseURL; images must be stretched to full width and
        // the page grey, with no white left in the HTML.
        String html = shadowOf((WebView) course.findViewById(R.id.tv_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src=\"http://app.course-host.example/img/course_lesson1.png\""
                + " width=\"100%\" height=\"auto\">"));
        assertTrue(html, html.contains("background-color:#E6E6E6"));
        assertFalse(html, html.contains("#FFFFFF"));

        ListAdapter remarks = ((ListView) course.findViewById(R.id.lv_remark)).getAdapter();
        assertEquals(5, remarks.getCount());
        assertEquals("终于明白了", row(course, 0, R.id.tv_remark_content));
        assertEquals("owner1", row(course, 0, R.id.tv_remark_name));
    }

    @Test
    public void pullingUpAppendsTheNextPageOfRemarks() {
        final CourseActivity course = openLesson();
        final ListView list = (ListView) course.findViewById(R.id.lv_remark);
        PullToRefreshScrollView scrollView = (PullToRefreshScrollView) course.findViewById(R.id.scrollView);
        pullUp(scrollView);
        // Page two adds 2 rows to the first 5, so the last one is at position 6.
        Net.idleUntil(() -> list.getAdapter().getCount() == 7);
        assertEquals("很实用", row(course, 6, R.id.tv_remark_content));
        // a "remark" event starts the pages over: the next pull brings page 1 again
        EventBus.getDefault().post("remark", "remark");
        // After the event the list is back to the 5 rows of the first page.
        Net.idleUntil(() -> list.getAdapter().getCount() == 5);
        pullUp(scrollView);
        Net.idleUntil(() -> list.getAdapter().getCount() == 7);
    }

    /** Scrolls to the bottom, then drags up from there far enough to refresh. */
    static void pullUp(PullToRefreshScrollView view) {
        ScrollView inner = (ScrollView) view.getChildAt(0);
        // Moves the inner ScrollView to its bottom first, so the drag below starts from the end of
        // the content.
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 400 to y 100, 300 pixels up, in 10 ms steps, then lifts at 100
        // after 60 ms.
        int[] ys = {400, 380, 300, 200, 100};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 50, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    @Test
    public void likeTogglesAndIsRemembered() {
        signIn("1");
        final CourseActivity course = openLesson();
        course.findViewById(R.id.iv_praise).performClick();
        // One like raises the count from 1 to 2, and the dialog shown while sending must be closed
        // afterwards.
        Net.idleUntil(() -> "2".equals(text(course, R.id.tv_prise)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.praise_selected, icon(course, R.id.iv_praise));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second, newly built screen for the same lesson must show the liked icon and a count of
        // 2, so the state is not held only in the first screen.
        CourseActivity again = openLesson();
        assertEquals(R.mipmap.praise_selected, icon(again, R.id.iv_praise));
        assertEquals("2", text(again, R.id.tv_prise));

        // A second click on the first screen undoes the like and brings the count back to 1.
        course.findViewById(R.id.iv_praise).performClick();
        Net.idleUntil(() -> "1".equals(text(course, R.id.tv_prise)));
        assertEquals("取消赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.praise_unselected, icon(course, R.id.iv_praise));
    }

    @Test
    public void likeWithoutSignInFails() {
        final CourseActivity course = openLesson();
        course.findViewById(R.id.iv_praise).performClick();
        // This test skips signIn. The like must end with the failure toast and leave the count at
        // 1.
        Net.idleUntil(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(course, R.id.tv_prise));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void completedShareAddsOneAndIsCounted() {
        final CourseActivity course = openLesson();
        course.findViewById(R.id.iv_share).performClick();
        Net.idleUntil(() -> "2".equals(text(course, R.id.tv_share)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A newly opened lesson shows 2 shares, so the count was saved and not only displayed.
        assertEquals("2", text(openLesson(), R.id.tv_share));
    }

    @Test
    public void unreachableServerSaysNetworkError() {
        // Sets the HTTP proxy port to 1 so the app's requests go to a port where no server
        // answers; the finally block calls Backend.start so later tests have a server again.
        System.setProperty("http.proxyPort", "1");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class)
                    .putExtra("QId", "1").putExtra("Id", "1").putExtra("title", "明确用车需求").putExtra("type", "1");
            Robolectric.buildActivity(CourseActivity.class, intent).setup();
            Net.idleUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Backend.start();
        }
    }
}
