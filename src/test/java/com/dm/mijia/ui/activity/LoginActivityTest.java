/*
 * Robolectric tests of LoginActivity for both roles, chosen by the "who" extra. signIn builds the
 * screen, types name and password, and clicks login. It waits for a new toast, then returns the
 * next started intent, or null. The tests cover empty input, a wrong password, the preference keys
 * and device number written on success, an owner's routing by account and plan_pay, and the
 * register link for each role.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.Users;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // A fresh backend for each test, so a change such as plan_pay made in one test does not
        // carry into others.
        Net.startBackend();
    }

    private LoginActivity open(String who) {
        // The "who" extra sets the role, which changes both where login leads and which sign-up
        // screen opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("who", who);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Signs in with these texts and returns the screen started next (null if none after the answer). */
    private Intent signIn(String who, String name, String password) {
        final LoginActivity activity = open(who);
        ((EditText) activity.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) activity.findViewById(R.id.et_login_pass)).setText(password);
        // Toasts are counted before the click, so the wait ends only on a toast from this attempt.
        final int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.tv_login).performClick();
        Net.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void emptyFieldsAskForNameAndPassword() {
        // A password of a single space is reported as missing, so the screen treats blank input as
        // empty.
        assertNull(signIn("user", "13800000001", " "));
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheStandInsMessage() {
        assertNull(signIn("user", "13800000001", "654321"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused sign-in writes no id into the user preferences.
        assertEquals("", Users.prefs().getString("id", ""));
    }

    @Test
    public void userLandsOnTheUserHomeWithEveryKeyStored() throws Exception {
        Intent next = signIn("user", "13800000001", "123456");
        assertEquals(SelectCarPeriodActivity.class.getName(), next.getComponent().getClassName());
        JSONObject record = Store.loginData(Store.user("1"));
        // Every login key the backend returns must be copied into the preferences; the message
        // names the key that differs.
        for (String key : Store.LOGIN_KEYS) {
            assertEquals(key, record.getString(key), Users.prefs().getString(key, null));
        }
        // The push registration id held in the "jpush" preferences must be what the backend now
        // stores as user 1's device number.
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0)
                .getString("registration_id", null), Store.user("1").getString("device_num"));
    }

    @Test
    public void ownerLandsWhereRoleAndPlanSay() {
        // Account 1 signing in as owner is sent to owner registration with login "login". Account
        // 2 reaches the owner home, and after plan_pay is set to "2" the same account goes to
        // OpenCooperationActivity.
        Intent next = signIn("owner", "13800000001", "123456");
        assertEquals(RegisterOwnerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("login"));
        next = signIn("owner", "13800000002", "123456");
        assertEquals(CreateIncomActivity.class.getName(), next.getComponent().getClassName());
        Store.put(Store.user("2"), "plan_pay", "2");
        next = signIn("owner", "13800000002", "123456");
        assertEquals(OpenCooperationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registerOpensTheSignUpOfUserOrOwner() {
        // In user mode, register opens the user sign-up and finishes the login screen; in owner
        // mode it opens OwnerUserActivity.
        LoginActivity activity = open("user");
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterUserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        activity = open("owner");
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals(OwnerUserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
