/*
 * Robolectric tests of the owner home screen. Each test starts the in-process backend, signs in
 * user "2" and sets up CreateIncomActivity, then clicks its tabs and rows. It then checks which
 * fragment fills a container, what the title text shows and which activity is started next. Clicks
 * that load data are followed by Net.idleFor or Net.idleUntil so the backend's answers arrive
 * before the assertions. tearDown takes the activity through pause, stop and destroy so its
 * fragments leave the event bus before the next test.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.Users;
import com.dm.mijia.ui.fragment.AskCarPavilionsFragment;
import com.dm.mijia.ui.fragment.CarDetailFragment;
import com.dm.mijia.ui.fragment.CreateIncomFragment;
import com.dm.mijia.ui.fragment.HelpDriverFragment;
import com.dm.mijia.ui.fragment.OwnersMineFragment;
import com.dm.mijia.ui.fragment.SelectCarClassFragment;
import com.dm.mijia.ui.fragment.TrainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner home: its four tabs and the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class CreateIncomActivityTest {
    /**
     * Built fresh in setUp for every test; home is the activity it holds.
     */
    private ActivityController<CreateIncomActivity> controller;
    private CreateIncomActivity home;

    @Before
    public void setUp() {
        // The backend is started and the user signed in before the activity is built, because
        // setup() runs onCreate and onResume, and the screen's first requests go out then; idleFor
        // afterwards lets those first answers land.
        Net.startBackend();
        Users.signIn("2");
        controller = Robolectric.buildActivity(CreateIncomActivity.class).setup();
        home = controller.get();
        Net.idleFor(50);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // its fragments leave the event bus
    }

    /**
     * Asks the activity's framework FragmentManager (not the support one) which fragment is
     * attached to the container, so tests check what was placed there rather than what happens to
     * be drawn.
     */
    private Fragment shown(int container) {
        return home.getFragmentManager().findFragmentById(container);
    }

    /**
     * Clicks the tab and idles 50 so the fragment swap and any load it starts have settled before
     * the caller asserts.
     */
    private void tab(int id) {
        home.findViewById(id).performClick();
        Net.idleFor(50);
    }

    /**
     * Pops the next intent from the shadow's queue of started activities, so calls must follow the
     * clicks in the same order; if nothing was started the null intent fails the test at
     * getComponent.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The title is read through a static field of CreateIncomFragment, not through the activity's
     * view tree.
     */
    private static String title() {
        return CreateIncomFragment.tv_select_car_read.getText().toString();
    }

    @Test
    public void trainingShowsTheBannerTwoPagesAndTheBasicCourse() {
        final ImageView banner = (ImageView) home.findViewById(R.id.iv_train);
        // The banner being set shows the training page has loaded, so its links are clicked only
        // after that.
        Net.idleUntil(() -> banner.getDrawable() != null);
        home.findViewById(R.id.tv_down).performClick();
        assertEquals("http://app.api-host.example/index.php/home/index/question",
                next(home, WebActivity.class).getStringExtra("url"));
        home.findViewById(R.id.tv_download).performClick();
        assertEquals("http://app.api-host.example/index.php/home/index/evaluation",
                next(home, WebActivity.class).getStringExtra("url"));

        home.findViewById(R.id.ll_basic_course).performClick();
        Net.idleFor(50);
        assertTrue(shown(R.id.list_fragment) instanceof SelectCarClassFragment);
        assertEquals(View.VISIBLE, CreateIncomFragment.iv_go_back.getVisibility());
        final TextView unitTwo = (TextView) home.findViewById(R.id.tv_two_class);
        Net.idleUntil(() -> unitTwo.getText().length() > 0);
        unitTwo.performClick(); // the owner has the service: no checkout
        next(home, TwoClassActivity.class);

        // The back arrow restores TrainFragment and hides itself again, undoing both effects of
        // opening the basic course.
        CreateIncomFragment.iv_go_back.performClick();
        Net.idleFor(50);
        assertTrue(shown(R.id.list_fragment) instanceof TrainFragment);
        assertEquals(View.GONE, CreateIncomFragment.iv_go_back.getVisibility());
    }

    @Test
    public void theTabsSwapTheirPagesAndTitles() {
        // Each tab both swaps the fragment in list_fragment and changes the shared title, so both
        // are checked after every click.
        tab(R.id.rb_ask_car_pavilion);
        assertTrue(shown(R.id.list_fragment) instanceof AskCarPavilionsFragment);
        assertEquals("精细答疑", title());
        tab(R.id.rb_test_field);
        assertTrue(shown(R.id.list_fragment) instanceof HelpDriverFragment);
        assertEquals("速腾", title());
        tab(R.id.rb_select_car_course);
        assertTrue(shown(R.id.list_fragment) instanceof TrainFragment);
        assertEquals("车主培训课", title());
    }

    @Test
    public void theOwnersSeriesOpensItsSixCategoriesInOwnerMode() {
        tab(R.id.rb_comment_car_course);
        assertTrue(shown(R.id.list_fragment) instanceof CarDetailFragment);
        assertEquals("速腾", title());
        final ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // A filled pager adapter shows the car detail data has arrived; the category rows are only
        // clicked after that.
        Net.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);

        int[] categories = {R.id.tv_design, R.id.tv_drive, R.id.tv_sooth, R.id.tv_hedge, R.id.tv_proof, R.id.tv_suv};
        Class<?>[] lists = {DesignActivity.class, DiverActivity.class, SoothActivity.class, HedgeActivity.class,
                ProofActivity.class, SuvActivity.class};
        // Rows and activities are index-aligned; for example i = 0 clicks tv_design, expects
        // DesignActivity and type "1", while i = 5 clicks tv_suv, expects SuvActivity and type
        // "6".
        for (int i = 0; i < categories.length; i++) {
            home.findViewById(categories[i]).performClick();
            Intent open = next(home, lists[i]);
            assertEquals("owner", open.getStringExtra("user"));
            assertEquals(String.valueOf(i + 1), open.getStringExtra("type"));
            assertEquals("速腾", open.getStringExtra("car_brand_name"));
        }
    }

    @Test
    public void mineOpensAccountTripsMessagesSettingsAndSignsOut() {
        tab(R.id.rb_main_mine);
        // The mine page goes into a different container, select_car_fragment, rather than
        // list_fragment.
        assertTrue(shown(R.id.select_car_fragment) instanceof OwnersMineFragment);
        assertEquals("owner1", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        home.findViewById(R.id.ll_account).performClick();
        next(home, AccountActivity.class);
        home.findViewById(R.id.ll_message).performClick();
        next(home, MessageActivity.class);
        home.findViewById(R.id.ll_set).performClick();
        next(home, SetActivity.class);

        home.findViewById(R.id.ll_trades).performClick();
        Intent trips = next(home, TradesActivity.class);
        assertEquals("owner", trips.getStringExtra("user"));

        // A device number is seeded first so the last assertion can show that signing out blanks
        // it in the stored user.
        Store.put(Store.user("2"), "device_num", "device-2");
        home.findViewById(R.id.tv_exit).performClick();
        // Exit asks for confirmation first; the positive button signs out, and the test waits
        // until the activity is finishing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.idleUntil(home::isFinishing);
        // Sign-out reopens the login screen in owner mode, empties the user preferences and clears
        // the stored device number.
        assertEquals("owner", next(home, LoginActivity.class).getStringExtra("who"));
        assertTrue(Users.prefs().getAll().isEmpty());
        assertEquals("", Store.user("2").optString("device_num"));
    }
}
