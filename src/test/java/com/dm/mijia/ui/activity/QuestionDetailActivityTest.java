/*
 * Tests the question detail screen with user 1 signed in: the question header, answer paging by
 * pulling the scroll view, likes, shares, follow-ups and an unknown question id. open() builds the
 * screen with the extras the question list sends and waits until both the answer count and the
 * header's user name are in. Each controller it builds is recorded in OPENED, so closeAll() can
 * take every screen down after the test. pull() simulates a drag that loads more answers or
 * refreshes them. QuestionApi is read directly to check the backend's state after each action.
 */
package com.dm.mijia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import backend.QuestionApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {

    /** Detail screens opened by a test, destroyed after it so they leave the EventBus. */
    static final List<ActivityController<QuestionDetailActivity>> OPENED = new ArrayList<>();

    @Before
    public void setUp() {
        Net.startBackend();
        signIn("1");
    }

    @After
    public void tearDown() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<QuestionDetailActivity> c : OPENED) {
            // Each screen goes down in lifecycle order, pause before stop before destroy.
            c.pause().stop().destroy();
        }
        // Clearing the list lets closeAll() run mid-test, as the like test does, without
        // destroying a screen twice.
        OPENED.clear();
    }

    /** Writes USER as LoginActivity does, for the seeded user with this id. */
    static void signIn(String userId) {
        // The same steps as OwnerAccountTest.signIn: every login field is stored as a string in
        // USER.
        JSONObject user = Store.loginData(Store.user(userId));
        android.content.SharedPreferences.Editor editor = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("USER", Context.MODE_PRIVATE).edit();
        for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, user.optString(key));
        }
        editor.commit();
    }

    /** Opens a question as the question list does (extras id, title) and waits for its answers. */
    static QuestionDetailActivity open(String id, final int answers) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QuestionDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", "问题详情");
        ActivityController<QuestionDetailActivity> controller =
                Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup();
        OPENED.add(controller);
        final QuestionDetailActivity activity = controller.get();
        // Waiting on the header as well keeps the header checks from running before it is filled.
        Net.idleUntil(() -> list(activity).getAdapter().getCount() == answers
                && text(activity.findViewById(R.id.ll_question), R.id.tv_username).length() > 0);
        return activity;
    }

    static ListView list(QuestionDetailActivity activity) {
        return (ListView) activity.findViewById(R.id.lv_question);
    }

    /** The answer row at position, as the list shows it. */
    static View row(QuestionDetailActivity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensQuestionAndPagesItsAnswers() {
        // The first page holds 10 of the question's 12 answers.
        QuestionDetailActivity activity = open("1", 10);
        assertEquals("问题详情", text(activity.getWindow().getDecorView(), R.id.tv_select_car_read));
        View head = activity.findViewById(R.id.ll_question);
        assertEquals("user1", text(head, R.id.tv_username));
        assertEquals("2016-09-08", text(head, R.id.tv_date));
        assertTrue(text(head, R.id.tv_question_content).startsWith("预算十五万左右"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_question_img).getVisibility());
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_share));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tv_prise));
        // newest answer first: the 12th, by user1, liked once
        View first = row(activity, 0);
        assertTrue(text(first, R.id.tv_question_content).startsWith("第12条回答"));
        assertEquals("user1", text(first, R.id.tv_username));
        assertEquals("1", text(first, R.id.tv_num));

        final PullToRefreshScrollView scroll = (PullToRefreshScrollView) activity.findViewById(R.id.scrollView);
        // Pulling up from the bottom loads the next page, so all 12 answers are listed and the
        // oldest comes last.
        pull(scroll, false);
        Net.idleUntil(() -> list(activity).getAdapter().getCount() == 12);
        assertTrue(text(row(activity, 11), R.id.tv_question_content).startsWith("第1条回答"));

        // Pulling down from the top reloads the first page of 10, which ends at the 3rd answer.
        pull(scroll, true);
        Net.idleUntil(() -> list(activity).getAdapter().getCount() == 10);
        assertTrue(text(row(activity, 9), R.id.tv_question_content).startsWith("第3条回答"));
    }

    @Test
    public void likesQuestionOnceAndTogglesAnAnswersLike() {
        final QuestionDetailActivity activity = open("1", 10);
        // the rows hold views of the same ids as the header, so header views are looked up in their parents
        activity.findViewById(R.id.ll_share).findViewById(R.id.iv_praise).performClick();
        Net.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The like count rises from 1 to 2; a second tap is refused, the count stays at 2, and the
        // backend holds two liking users.
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tv_prise));
        activity.findViewById(R.id.ll_share).findViewById(R.id.iv_praise).performClick();
        Net.idleUntil(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tv_prise));
        assertEquals(2, QuestionApi.question("1").optJSONArray("praise_users").length());
        // a new visit shows the like as the user's own
        closeAll();
        // The fresh screen has to learn from the backend that user 1 already liked the question,
        // and it shows the selected icon.
        QuestionDetailActivity again = open("1", 10);
        assertEquals(R.mipmap.praise_selected,
                shadowOf(((android.widget.ImageView) again.findViewById(R.id.ll_share).findViewById(R.id.iv_praise)).getDrawable()).getCreatedFromResId());

        // Liking the newest answer raises its count from 1 to 2 and turns its icon red; a second
        // tap on the same row removes the like again.
        row(again, 0).findViewById(R.id.iv_praise).performClick();
        Net.idleUntil(() -> "2".equals(text(row(again, 0), R.id.tv_num)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.praise_red, shadowOf(((android.widget.ImageView) row(again, 0)
                .findViewById(R.id.iv_praise)).getDrawable()).getCreatedFromResId());
        row(again, 0).findViewById(R.id.iv_praise).performClick();
        Net.idleUntil(() -> "1".equals(text(row(again, 0), R.id.tv_num)));
        assertEquals("取消赞成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAddsOneToTheShareCount() {
        final QuestionDetailActivity activity = open("1", 10);
        activity.findViewById(R.id.iv_share).performClick();
        // The share count goes from 3 to 4, both on the screen and in the backend.
        Net.idleUntil(() -> "4".equals(text(activity.getWindow().getDecorView(), R.id.tv_share)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", QuestionApi.question("1").optString("share"));
    }

    @Test
    public void followsUpAnAnswerFromItsRow() {
        // Question 2 has two answers and no image, so the image view is gone.
        final QuestionDetailActivity activity = open("2", 2);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_question_img).getVisibility());
        // rows are newest first: the follow-up by user2, then user1's answer
        row(activity, 1).findViewById(R.id.iv_zw).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TraceAnswerActivity.class.getName(), intent.getComponent().getClassName());
        String answerId = intent.getStringExtra("PId");
        assertEquals("1", intent.getStringExtra("RId"));

        ActivityController<TraceAnswerActivity> trace = Robolectric.buildActivity(TraceAnswerActivity.class, intent).setup();
        EditText content = (EditText) trace.get().findViewById(R.id.et_ask_content);
        // Exactly 200 characters is refused, because the content must be longer than 200.
        content.setText(repeat("追", 200));
        trace.get().findViewById(R.id.bt_ok).performClick();
        assertEquals("回答必须大于200字", ShadowToast.getTextOfLatestToast());

        // 201 characters pass, and the form closes after the follow-up is stored.
        content.setText(repeat("追", 201));
        trace.get().findViewById(R.id.bt_ok).performClick();
        Net.idleUntil(() -> trace.get().isFinishing());
        assertEquals("追问成功", ShadowToast.getTextOfLatestToast());
        JSONArray answers = QuestionApi.question("2").optJSONArray("answers");
        // The follow-up is appended last to the backend's answers, with the pid and reply_id from
        // the intent, signed-in user 1 and an empty image.
        JSONObject stored = answers.optJSONObject(answers.length() - 1);
        assertEquals(answerId, stored.optString("pid"));
        assertEquals("1", stored.optString("reply_id"));
        assertEquals("1", stored.optString("user_id"));
        assertEquals("", stored.optString("img"));
        // the "refersh" event reloads the question with the follow-up on top
        Net.idleUntil(() -> list(activity).getAdapter().getCount() == 3);
        assertEquals(repeat("追", 201), text(row(activity, 0), R.id.tv_question_content));
    }

    @Test
    public void unknownQuestionSaysNoData() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QuestionDetailActivity.class);
        intent.putExtra("id", "99");
        intent.putExtra("title", "问题详情");
        // The controller is recorded so that tearDown still destroys this screen.
        OPENED.add(Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup());
        Net.idleUntil(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds test input of an exact length, such as 200 or 201 characters.
     */
    static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(s);
        }
        return b.toString();
    }

    /** Drags from the top (down) or, scrolled to the end, from the bottom (up) far enough to refresh. */
    static void pull(PullToRefreshScrollView view, boolean down) {
        // The pull view wraps a ScrollView as its first child, and scrolling that child to one end
        // decides which pull the drag makes.
        ScrollView inner = (ScrollView) view.getChildAt(0);
        if (!down) {
            // Scrolling by the content's height reaches the bottom, where an upward drag pulls up.
            inner.scrollTo(0, inner.getChildAt(0).getHeight());
        } else {
            inner.scrollTo(0, 0);
        }
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Each step is 40 dp converted to pixels, positive for down and negative for up, so four
        // steps cover 160 dp, which is 160 px at density 1.0.
        float step = (down ? 1 : -1) * 40 * view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // One down event, four moves 10 ms apart and an up event at 60 ms make one continuous drag
        // that starts at the middle of the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + 4 * step, 0));
    }
}
