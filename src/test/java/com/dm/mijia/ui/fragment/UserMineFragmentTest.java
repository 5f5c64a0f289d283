/*
 * Checks the "mine" tab of SelectCarPeriodActivity for user 1. setUp builds the activity, clicks
 * rb_main_mine and drains the looper, so the tab is showing before each test. Tests read the
 * masked phone and follow each entry row through the queue of started intents. They feed the photo
 * picker, camera and crop results back with receiveResult, change the phone in
 * UpdatePhoneActivity, and sign out through a confirmation dialog. Effects are checked both on the
 * server side in Store and locally in Users.prefs().
 */
package com.dm.mijia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.Users;
import com.dm.mijia.ui.activity.AccountUserActivity;
import com.dm.mijia.ui.activity.LoginActivity;
import com.dm.mijia.ui.activity.MessageActivity;
import com.dm.mijia.ui.activity.SelectCarPeriodActivity;
import com.dm.mijia.ui.activity.TradesActivity;
import com.dm.mijia.ui.activity.UpdatePhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's "mine" tab of SelectCarPeriodActivity, signed in as the seeded user 1. */
@RunWith(RobolectricTestRunner.class)
public class UserMineFragmentTest {
    private SelectCarPeriodActivity activity;

    @Before
    public void setUp() {
        Net.startBackend();
        Users.signIn("1");
        activity = Robolectric.buildActivity(SelectCarPeriodActivity.class).setup().get();
        activity.findViewById(R.id.rb_main_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the queued intent and keeps only its class name; it throws if the tap started
     * nothing.
     */
    private String started(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheMaskedPhoneAndOpensMessagesTripsBillAndPhone() {
        // The masked phone keeps the first three and the last four digits, so 13800000001 shows as
        // 138****0001.
        assertEquals("138****0001", ((TextView) activity.findViewById(R.id.tv_tou)).getText().toString());
        assertEquals(MessageActivity.class.getName(), started(R.id.ll_message));
        activity.findViewById(R.id.ll_trades).performClick();
        Intent trips = shadowOf(activity).getNextStartedActivity();
        assertEquals(TradesActivity.class.getName(), trips.getComponent().getClassName());
        assertEquals("user", trips.getStringExtra("user"));
        assertEquals(AccountUserActivity.class.getName(), started(R.id.ll_account));
        // The phone text itself is the entry to UpdatePhoneActivity.
        assertEquals(UpdatePhoneActivity.class.getName(), started(R.id.tv_tou));
    }

    @Test
    public void changesThePhoto() {
        activity.findViewById(R.id.iv_head).performClick();
        // clickText looks for the option text inside the dialog's decor view and taps it.
        Users.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the picked image makes the activity start a crop on that uri, and the crop's
        // "data" bitmap then triggers the upload.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        // The toast marks the end of the upload. The new icon URL must then be stored the same way
        // on the server and in prefs.
        Net.idleUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String icon = Store.user("1").optString("icon");
        assertTrue(icon.startsWith("http://img.example/Uploads/"));
        assertEquals(icon, Users.prefs().getString("icon", ""));
    }

    @Test
    public void cancellingTheCameraOpensNoCrop() {
        activity.findViewById(R.id.iv_head).performClick();
        Users.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // A cancelled camera result with null data must not lead to a crop, so nothing more is
        // queued.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void changesThePhone() {
        // Although it is built directly and not from the tab, a successful change still updates
        // the tab's tv_tou.
        final UpdatePhoneActivity update = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        EditText phone = (EditText) update.findViewById(R.id.et_phone);
        // An empty field gives a toast and leaves the screen open.
        update.findViewById(R.id.tv_finish).performClick(); // no phone typed
        Net.idleUntil(() -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(activity, LoginActivity.class).putExtra("who", "user")).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_pass)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Net.idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        phone.setText("13800000002");
        update.findViewById(R.id.tv_finish).performClick();
        // 13800000002 already belongs to an account, so this attempt is refused and the screen
        // stays open.
        Net.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        phone.setText("13911112222");
        update.findViewById(R.id.tv_finish).performClick();
        // A free number closes the screen and is then masked as 139****2222 on the tab.
        Net.idleUntil(update::isFinishing);
        assertEquals("139****2222", ((TextView) activity.findViewById(R.id.tv_tou)).getText().toString());
        assertEquals("13911112222", Users.prefs().getString("phone", ""));
        assertEquals("13911112222", Store.user("1").optString("phone"));
    }

    @Test
    public void signsOutBackToSignIn() {
        // device_num is seeded so the test can see that signing out clears it on the server.
        Store.put(Store.user("1"), "device_num", "device-1");
        activity.findViewById(R.id.tv_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming finishes the activity, opens LoginActivity with who "user" and empties every
        // local preference.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.idleUntil(activity::isFinishing);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("user", login.getStringExtra("who"));
        assertTrue(Users.prefs().getAll().isEmpty());
        assertEquals("", Store.user("1").optString("device_num"));
    }
}
