/*
 * Drives MainActivity under Robolectric, checking the banner pager and where the two home tiles
 * lead for signed-out and signed-in users. start() builds the activity through setup() and waits
 * until the banner pager has an adapter, so each test begins with banners loaded. clickTile()
 * clicks a view and returns the intent the shadow recorded as started next. The signed-in test
 * changes the user and the plan_pay preference between clicks on one activity, so it expects each
 * tile's target to be chosen at click time.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Runs before any activity is built, because start() waits on the banner load.
        Net.startBackend();
    }

    private MainActivity start() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // Waiting on the adapter, not on a fixed time, keeps the getCount() call in the first test
        // from running on a null adapter.
        Net.idleUntil(() -> pager.getAdapter() != null);
        return activity;
    }

    private Intent clickTile(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the recorded intent it returns, so one call per click
        // pairs each click with its own intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheBannersOfTheStandIn() {
        MainActivity activity = start();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        // init() now runs: JPush gave this install its registration id
        assertNotNull(activity.getSharedPreferences("jpush", 0).getString("registration_id", null));
    }

    @Test
    public void tilesWhileSignedOutOpenSignInForUserOrOwner() {
        MainActivity activity = start();
        Intent intent = clickTile(activity, R.id.ll_select_car);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The who extra tells the sign-in screen which role asked: the select-car tile sends user,
        // the car-user tile sends owner.
        assertEquals("user", intent.getStringExtra("who"));
        intent = clickTile(activity, R.id.ll_car_user);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("owner", intent.getStringExtra("who"));
    }

    @Test
    public void tilesWhileSignedInFollowRoleAndPlan() {
        // User 1 is signed in before start(), so the activity is built already signed in.
        Users.signIn("1");
        MainActivity activity = start();
        assertEquals(SelectCarPeriodActivity.class.getName(),
                clickTile(activity, R.id.ll_select_car).getComponent().getClassName());
        Intent intent = clickTile(activity, R.id.ll_car_user);
        assertEquals(RegisterOwnerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("login", intent.getStringExtra("login"));

        // Signing in user 2 without rebuilding the activity changes the car-user tile's target.
        Users.signIn("2");
        assertEquals(CreateIncomActivity.class.getName(),
                clickTile(activity, R.id.ll_car_user).getComponent().getClassName());
        // With plan_pay set to 2 in the same preferences, the same tile leads to
        // OpenCooperationActivity instead of CreateIncomActivity.
        Users.prefs().edit().putString("plan_pay", "2").commit();
        assertEquals(OpenCooperationActivity.class.getName(),
                clickTile(activity, R.id.ll_car_user).getComponent().getClassName());
    }
}
