/*
 * Tests the remark screen that a lesson opens, using the lesson helpers from CourseActivityTest.
 * setUp starts the backend and signs in user 1. openRemark clicks the write button and builds
 * WriteRemarkActivity from the Intent the lesson started, so both activities stay alive within one
 * test. One test checks that blank input is refused and that a sent remark reloads the lesson's
 * list. The other checks that a like and a share made on the remark screen show up on the lesson
 * after going back.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dm.mijia.Net;
import com.dm.mijia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dm.mijia.ui.activity.CourseActivityTest.icon;
import static com.dm.mijia.ui.activity.CourseActivityTest.openLesson;
import static com.dm.mijia.ui.activity.CourseActivityTest.row;
import static com.dm.mijia.ui.activity.CourseActivityTest.signIn;
import static com.dm.mijia.ui.activity.CourseActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remark screen (WriteRemarkActivity) opened from a lesson. */
@RunWith(RobolectricTestRunner.class)
public class CourseRemarkTest {

    @Before
    public void setUp() {
        Net.startBackend();
        // Every test runs as user 1, so a sent remark appears under the name user1.
        signIn("1");
    }

    private static WriteRemarkActivity openRemark(CourseActivity course) {
        course.findViewById(R.id.bt_write_remark).performClick();
        // Uses the Intent the lesson actually started, so the remark screen gets the same extras
        // the app passes.
        Intent intent = shadowOf(course).getNextStartedActivity();
        assertEquals(WriteRemarkActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WriteRemarkActivity.class, intent).setup().get();
    }

    @Test
    public void emptyRemarkIsRefusedAndASentOneShowsFirstOnTheLesson() {
        final CourseActivity course = openLesson();
        WriteRemarkActivity remark = openRemark(course);
        assertEquals("明确用车需求", text(remark, R.id.tv_select_car_read));

        ((EditText) remark.findViewById(R.id.et_remark)).setText("   ");
        // A whitespace-only remark must be refused with a toast, and the screen stays open.
        remark.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        assertFalse(remark.isFinishing());

        ((EditText) remark.findViewById(R.id.et_remark)).setText("  预算定好再看车  ");
        // The surrounding spaces must not reach the list: row 0 later shows the text without them.
        remark.findViewById(R.id.bt_ok).performClick();
        assertFalse(remark.isFinishing()); // it closes once the answer is in
        // The header going from 7 to 8 remarks is the sign that the answer arrived and the lesson
        // was refreshed.
        Net.idleUntil(() -> "留言区/8条".equals(text(course, R.id.tv_remark)));
        assertTrue(remark.isFinishing());
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        // the list is reloaded from its first page, not appended to
        assertEquals(5, ((ListView) course.findViewById(R.id.lv_remark)).getAdapter().getCount());
        // The new remark is first, under the signed-in user's name.
        assertEquals("预算定好再看车", row(course, 0, R.id.tv_remark_content));
        assertEquals("user1", row(course, 0, R.id.tv_remark_name));
    }

    @Test
    public void likeAndShareFromTheRemarkScreenReachTheLesson() {
        final CourseActivity course = openLesson();
        final WriteRemarkActivity remark = openRemark(course);
        assertEquals("1", text(remark, R.id.tv_prise));
        assertEquals(R.mipmap.praise_unselected, icon(remark, R.id.iv_praise));

        remark.findViewById(R.id.iv_praise).performClick();
        // The like count starts at 1 here, as on the lesson, so 2 means this click was counted.
        Net.idleUntil(() -> "2".equals(text(remark, R.id.tv_prise)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.praise_selected, icon(remark, R.id.iv_praise));

        remark.findViewById(R.id.iv_share).performClick();
        Net.idleUntil(() -> "2".equals(text(remark, R.id.tv_share)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        remark.findViewById(R.id.iv_go_back).performClick();
        assertTrue(remark.isFinishing());
        // Both counts on the lesson screen must reach 2 once the remark screen is closed.
        Net.idleUntil(() -> "2".equals(text(course, R.id.tv_prise)) && "2".equals(text(course, R.id.tv_share)));
        assertEquals(R.mipmap.praise_selected, icon(course, R.id.iv_praise));
    }
}
