/*
 * Runs once per review category, checking the five-slot list screen in reader ("user") and owner
 * mode. ReviewScreens signs in, picks a car and starts the screen. The backend answers
 * asynchronously, so each test waits for a slot's author text before asserting. Slot views are
 * found by building an id name from a prefix plus a SLOT word, and clicks go to the matching
 * SLOT_VIEW layout. Screens started through ReviewScreens are destroyed after each test so none
 * stays registered on the event bus.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dm.mijia.Net;
import com.dm.mijia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.simple.eventbus.EventBus;

import java.util.Collection;
import java.util.List;

import static com.dm.mijia.ui.activity.ReviewScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list screen of each category, for readers and for owners. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ReviewListTest {
    /**
     * SLOT and SLOT_VIEW share one index: k = 2 gives id names ending in "three" and the layout
     * ll_three_comment.
     */
    private static final String[] SLOT = {"one", "two", "three", "four", "five"};
    private static final int[] SLOT_VIEW = {R.id.ll_one_comment, R.id.ll_two_comment, R.id.ll_three_comment,
            R.id.ll_four_comment, R.id.ll_five_comment};

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> data() {
        return ReviewScreens.all();
    }

    private final ReviewScreens.Cat cat;
    private final ReviewScreens screens = new ReviewScreens();

    public ReviewListTest(ReviewScreens.Cat cat) {
        this.cat = cat;
    }

    @Before
    public void setUp() {
        Net.startBackend();
    }

    @After
    public void tearDown() {
        screens.destroyAll();
    }

    /**
     * Resolves the id by name at run time. For example, prefix "tv_prise_" with k = 0 resolves
     * R.id.tv_prise_one.
     */
    private static String slot(Activity a, String prefix, int k) {
        return text(a, a.getResources().getIdentifier(prefix + SLOT[k], "id", a.getPackageName()));
    }

    @Test
    public void showsCommittedReviewsWithAuthorAndLikesEmptySlotsPendingAndOpensAReview() {
        screens.signIn("1");
        screens.pickCar("1", "1");
        final Activity a = screens.startList(cat, "user");
        List<String> approved = ReviewScreens.reviewIds(cat.type, "1", "1");
        final int n = approved.size() + 1; // and the one awaiting review; the draft stays out
        // Waiting on slot n - 1 means the last filled slot, and so the whole answer, has been
        // bound before the asserts below run.
        Net.idleUntil(() -> slot(a, "tv_comment_user_", n - 1).equals("作者：大刘"));
        assertEquals("速腾", slot(a, "tv_", 0));
        assertEquals("作者：小王", slot(a, "tv_comment_user_", 0));
        assertEquals("获赞：12", slot(a, "tv_prise_", 0));
        assertEquals("获赞：3", slot(a, "tv_prise_", n - 1));
        // Every slot past the filled ones shows the pending placeholder, with empty author and
        // like values after their labels.
        for (int k = n; k < 5; k++) {
            assertEquals("待发布", slot(a, "tv_", k));
            assertEquals("作者：", slot(a, "tv_comment_user_", k));
            assertEquals("获赞：", slot(a, "tv_prise_", k));
        }
        assertEquals(View.GONE, a.findViewById(R.id.tv_more_car).getVisibility());

        // Tapping the first empty slot starts nothing. Tapping slot 0 opens the category's page on
        // the first approved id, with no type for Diver, as in startPage.
        a.findViewById(SLOT_VIEW[n]).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(SLOT_VIEW[0]).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(cat.page.getName(), page.getComponent().getClassName());
        assertEquals(approved.get(0), page.getStringExtra("id"));
        assertEquals(cat == ReviewScreens.DIVER ? null : cat.type, page.getStringExtra("type"));
    }

    @Test
    public void aSlotTappedWhileACommentReloadsTheListDoesNotCrash() {
        screens.signIn("1");
        screens.pickCar("1", "1");
        final Activity a = screens.startList(cat, "user");
        Net.idleUntil(() -> slot(a, "tv_comment_user_", 0).equals("作者：小王"));
        // The "comment" event makes the list reload. The tap right after lands while that reload
        // is in flight, and its intent is thrown away. The loop then taps until a tap again opens
        // the first approved review, which shows the list recovered.
        EventBus.getDefault().post("comment", "comment");
        a.findViewById(SLOT_VIEW[0]).performClick();
        shadowOf(a).getNextStartedActivity();
        final String first = ReviewScreens.reviewIds(cat.type, "1", "1").get(0);
        Net.idleUntil(() -> {
            a.findViewById(SLOT_VIEW[0]).performClick();
            Intent page = shadowOf(a).getNextStartedActivity();
            return page != null && first.equals(page.getStringExtra("id"));
        });
    }

    @Test
    public void ownerModeOpensTheEditorAndShowsItsSubmittedAndSavedDialogs() {
        // User 2 is the seeded owner. In owner mode the more-car entry is visible and the title
        // banner shows.
        screens.signIn("2");
        final Activity a = screens.startList(cat, "owner");
        Net.idleUntil(() -> slot(a, "tv_comment_user_", 0).equals("作者：小王"));
        View more = a.findViewById(R.id.tv_more_car);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertTrue(text(a, R.id.tv_one_class_title).startsWith("参与评车获取百万报酬"));
        more.performClick();
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(cat.editor.getName(), editor.getComponent().getClassName());
        assertNull(editor.getExtras());

        // Posting the category tag raises the submitted dialog, and tag plus "Save" raises the
        // saved dialog. Each dialog is read right after its post.
        EventBus.getDefault().post("event", cat.tag);
        AlertDialog submitted = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(submitted.isShowing());
        assertEquals("提交成功，等待审核", shadowOf(submitted).getTitle().toString());
        submitted.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so the work queued by the click runs before the dialog's state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(submitted.isShowing());

        EventBus.getDefault().post("event", cat.tag + "Save");
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(saved.isShowing());
        assertEquals("保存成功", shadowOf(saved).getTitle().toString());
    }
}
