/*
 * Checks rules shared by the review screens in the design category, with user 1 signed in and
 * series 1 of brand 1 picked. Some tests change Store directly while holding Backend.LOCK, so the
 * change does not interleave with a request the backend may be serving, and then watch how the
 * screens react. The tests cover which reviews a list shows, a like counted once across the list,
 * page and writer, and a pull past the last comment page.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dm.mijia.Net;
import com.dm.mijia.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

import static com.dm.mijia.ui.activity.ReviewScreens.DESIGN;
import static com.dm.mijia.ui.activity.ReviewScreens.count;
import static com.dm.mijia.ui.activity.ReviewScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules the review screens rest on: which reviews a list holds, likes across screens, comments, paging. */
@RunWith(RobolectricTestRunner.class)
public class ReviewRulesTest {
    private final ReviewScreens screens = new ReviewScreens();

    @Before
    public void setUp() {
        Net.startBackend();
        screens.signIn("1");
        screens.pickCar("1", "1");
    }

    @After
    public void tearDown() {
        screens.destroyAll();
    }

    private Activity openPage() {
        final Activity a = screens.startPage(DESIGN, ReviewScreens.reviewIds("1", "1", "1").get(0));
        Net.idleUntil(() -> count(a, R.id.lv_comment) == 10);
        return a;
    }

    @Test
    public void listHoldsAtMostFiveAndOnlyThePickedSeries() {
        synchronized (Backend.LOCK) {
            // Adds two approved design reviews for series 1, so more than five qualify, to check
            // that the list still fills only its five slots.
            for (String author : new String[]{"103", "104"}) {
                Store.REVIEWS.add(Store.obj("id", Store.nextId("review"), "type", "1", "user_id", author,
                        "brands_id", "1", "demio_id", "1", "status", "1", "info", new JSONArray(),
                        "praise", "0", "share", "0"));
            }
        }
        final Activity six = screens.startList(DESIGN, "user");
        Net.idleUntil(() -> "作者：阿杰".equals(text(six, R.id.tv_comment_user_five)));
        assertEquals("作者：大刘", text(six, R.id.tv_comment_user_four));

        // Series 2 has only one approved review, so the second slot shows the pending placeholder.
        screens.pickCar("1", "2");
        final Activity other = screens.startList(DESIGN, "user");
        Net.idleUntil(() -> "作者：小王".equals(text(other, R.id.tv_comment_user_one)));
        assertEquals("待发布", text(other, R.id.tv_two));

        // With no car picked, the list gets nothing back and shows the no-data toast.
        screens.pickCar("", "");
        ShadowToast.reset();
        screens.startList(DESIGN, "user");
        Net.idleUntil(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void likeReloadsTheListAndCountsOncePerUserAcrossScreens() {
        final Activity list = screens.startList(DESIGN, "user");
        Net.idleUntil(() -> "获赞：12".equals(text(list, R.id.tv_prise_one)));
        list.findViewById(R.id.ll_one_comment).performClick();
        // The page is built from the intent the list's first slot actually started, as the app
        // would build it.
        final Activity page = screens.start(DesignCommentActivity.class, shadowOf(list).getNextStartedActivity());
        Net.idleUntil(() -> count(page, R.id.lv_comment) == 10);
        page.findViewById(R.id.iv_praise).performClick();
        // The like on the page must reach the list, which reloads and shows 13.
        Net.idleUntil(() -> "获赞：13".equals(text(list, R.id.tv_prise_one)));

        page.findViewById(R.id.bt_write_comment).performClick();
        Intent write = shadowOf(page).getNextStartedActivity();
        // praise_status tells the writer that this user has already liked. A like there only
        // raises the already-liked toast and leaves the count at 13.
        assertEquals(1, write.getIntExtra("praise_status", 0));
        final Activity w = screens.start(WriteCommentActivity.class, write);
        ShadowToast.reset();
        w.findViewById(R.id.iv_praise).performClick();
        Net.idleUntil(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13", text(w, R.id.tv_prise));
    }

    @Test
    public void pullingPastTheLastPageKeepsItemsAndComments() {
        final Activity page = openPage();
        ReviewScreens.pullUp(page);
        Net.idleUntil(() -> count(page, R.id.lv_comment) == 12);
        ShadowToast.reset();
        synchronized (Backend.LOCK) {
            // someone else's likes: the next page's answer brings the new count
            Store.put(Store.find(Store.REVIEWS, "id", ReviewScreens.reviewIds("1", "1", "1").get(0)), "praise", "20");
        }
        // A pull past the last page still brings the fresh like count. It keeps the twelve
        // comments and the five collapsed items, and raises no no-data toast.
        ReviewScreens.pullUp(page);
        Net.idleUntil(() -> "20".equals(text(page, R.id.tv_prise)));
        assertEquals(12, count(page, R.id.lv_comment));
        assertEquals(5, count(page, R.id.lv_design_info));
        assertNotEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());
    }
}
