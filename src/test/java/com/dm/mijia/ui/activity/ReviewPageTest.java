/*
 * Checks each category's review page, opened on the first approved review of series 1, and the
 * comment writer it launches. Comments load ten at a time: openPage waits for ten rows, and
 * pullToAll pulls up for the second page, which brings the total to twelve. The tests cover
 * profile fields, the design-items list that grows from five rows on a tap, one like per user,
 * sharing, and a written comment that reloads the page.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;

import static com.dm.mijia.ui.activity.ReviewScreens.count;
import static com.dm.mijia.ui.activity.ReviewScreens.rowText;
import static com.dm.mijia.ui.activity.ReviewScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The review page of each category, and writing a comment from it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ReviewPageTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> data() {
        return ReviewScreens.all();
    }

    private final ReviewScreens.Cat cat;
    private final ReviewScreens screens = new ReviewScreens();
    /**
     * The id is chosen in setUp after the backend has started, so the seeded reviews are already
     * in the store.
     */
    private String id;

    public ReviewPageTest(ReviewScreens.Cat cat) {
        this.cat = cat;
    }

    @Before
    public void setUp() {
        Net.startBackend();
        screens.signIn("1");
        // the first approved review: by 小王, 12 comments, praise 12, share 4
        id = ReviewScreens.reviewIds(cat.type, "1", "1").get(0);
    }

    @After
    public void tearDown() {
        screens.destroyAll();
    }

    private Activity openPage() {
        final Activity a = screens.startPage(cat, id);
        // The first answer fills ten comment rows, so a count of ten marks the first page as
        // loaded.
        Net.idleUntil(() -> count(a, R.id.lv_comment) == 10);
        return a;
    }

    /** Pulls up for the next page, which brings all 12 comments. */
    private static void pullToAll(Activity a) {
        ReviewScreens.pullUp(a);
        Net.idleUntil(() -> count(a, R.id.lv_comment) == 12);
    }

    @Test
    public void showsProfileRatingItemsCommentsAndCountsAndPullLoadsNextPage() {
        Activity a = openPage();
        assertEquals("小王", text(a, R.id.tv_car_name));
        assertEquals("2年", text(a, R.id.tv_year));
        assertEquals("168厘米", text(a, R.id.tv_height));
        assertEquals("60千克", text(a, R.id.tv_weight));
        assertEquals("2015-03-15", text(a, R.id.tv_time));
        assertEquals(5.0f, ((RatingBar) a.findViewById(R.id.rating)).getRating(), 0.01f);
        assertEquals("评论区/12条", text(a, R.id.tv_comment));
        assertEquals("4", text(a, R.id.tv_share));
        assertEquals("12", text(a, R.id.tv_prise));
        if (cat == ReviewScreens.DIVER) {
            assertEquals("225牛·米", text(a, R.id.tv_torque));
            assertEquals("7挡双离合", text(a, R.id.tv_shift_gear));
            assertEquals("4644", text(a, R.id.tv_length));
        }

        ListView items = (ListView) a.findViewById(R.id.lv_design_info);
        // The item count differs per category. The list first shows five items, and the more link
        // reveals the rest and then hides itself.
        int all = itemsOf(cat);
        assertEquals(5, items.getAdapter().getCount());
        assertTrue(rowText(items, 0, R.id.tv_front_appearance).startsWith("第1项："));
        a.findViewById(R.id.tv_more).performClick();
        assertEquals(all, items.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.tv_more).getVisibility());

        ListView comments = (ListView) a.findViewById(R.id.lv_comment);
        // The top row is remembered, so after the next page arrives the test can check that the
        // page was appended rather than replacing the first. The items list must also stay
        // expanded.
        String newest = rowText(comments, 0, R.id.tv_remark_content);
        pullToAll(a);
        assertEquals(newest, rowText(comments, 0, R.id.tv_remark_content));
        assertEquals(all, items.getAdapter().getCount());
    }

    private static int itemsOf(ReviewScreens.Cat cat) {
        // Indexed by type minus one, so type "3" reads the third entry, 7.
        return new int[]{10, 11, 7, 11, 7, 6}[Integer.parseInt(cat.type) - 1];
    }

    @Test
    public void likesOnceThenSaysAlreadyLikedAndTheReloadStartsPagingAgain() {
        Activity a = openPage();
        pullToAll(a);
        a.findViewById(R.id.iv_praise).performClick();
        Net.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful like reloads the page: the count rises to 13 and the comments drop back to
        // the first ten rows, so paging starts over.
        Net.idleUntil(() -> "13".equals(text(a, R.id.tv_prise)) && count(a, R.id.lv_comment) == 10);
        pullToAll(a);
        // Clearing the toast record means the wait below can only match a toast raised by the
        // second tap.
        ShadowToast.reset();
        a.findViewById(R.id.iv_praise).performClick();
        Net.idleUntil(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
        // Idling 300 ms after the toast gives any late reload time to land, so an unchanged 13
        // shows the second like was not counted.
        Net.idleFor(300);
        assertEquals("13", text(a, R.id.tv_prise));
    }

    @Test
    public void shareRaisesShareCountByOne() {
        Activity a = openPage();
        a.findViewById(R.id.iv_share).performClick();
        Net.idleUntil(() -> "5".equals(text(a, R.id.tv_share)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void writtenCommentIsStoredAndShownAfterTheCommentEvent() {
        Activity a = openPage();
        a.findViewById(R.id.bt_write_comment).performClick();
        Intent write = shadowOf(a).getNextStartedActivity();
        assertEquals(WriteCommentActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(cat.title, write.getStringExtra("title"));
        assertEquals(cat.type, write.getStringExtra("type"));

        WriteCommentActivity w = screens.start(WriteCommentActivity.class, write);
        assertEquals(cat.title, text(w, R.id.tv_select_car_read));
        assertEquals("12", text(w, R.id.tv_prise));
        TextView ok = (TextView) w.findViewById(R.id.bt_ok); // 发表评论 shows whole
        // The text layout must fit within the button's height minus its vertical padding, or the
        // label would be clipped.
        assertTrue(ok.getLayout().getHeight() <= ok.getHeight() - ok.getExtendedPaddingTop() - ok.getExtendedPaddingBottom());
        ((EditText) w.findViewById(R.id.et_comment)).setText("  后排很宽敞  ");
        w.findViewById(R.id.bt_ok).performClick();
        assertFalse(w.isFinishing()); // it closes once the answer is in
        // The count label reading 13 with the comments back to one page of ten is the sign that
        // the page reloaded after the comment.
        Net.idleUntil(() -> "评论区/13条".equals(text(a, R.id.tv_comment)) && count(a, R.id.lv_comment) == 10);
        assertTrue(w.isFinishing());
        assertEquals("后排很宽敞", rowText((ListView) a.findViewById(R.id.lv_comment), 0, R.id.tv_remark_content));
        assertEquals("user1", rowText((ListView) a.findViewById(R.id.lv_comment), 0, R.id.tv_remark_name));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }
}
