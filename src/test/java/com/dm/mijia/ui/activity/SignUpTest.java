/*
 * Exercises the user and owner sign-up screens against the in-process backend, reading results
 * back from Store and from the saved preferences through Users.prefs. Owner sign-up runs in two
 * steps. The first screen collects photo, name, phone and password and passes them to the second
 * in an intent; the second collects brand, series and VIN and submits. The second screen also
 * upgrades a signed-in user. Picker, gallery and crop screens never run; their answers are fed
 * back with receiveResult.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up as a user; as an owner in two steps; a signed-in user becomes an owner. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() {
        Net.startBackend();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the next toast; returns its text. */
    private static String clickForToast(Activity activity, int id) {
        // The count is taken before the click, so the wait ends on a new toast even when it
        // repeats the previous text.
        final int toasts = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        Net.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private RegisterUserActivity userForm(String name, String phone, String password) {
        RegisterUserActivity activity = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        type(activity, R.id.et_real_name, name);
        type(activity, R.id.et_username, phone);
        type(activity, R.id.et_pass, password);
        return activity;
    }

    @Test
    public void userSignsUpAndIsSignedIn() {
        // The phone is unused. The stored password must equal Store.md5 of the typed one, and the
        // saved id with role 1 shows the new user signed in.
        RegisterUserActivity activity = userForm("user9", "13900000009", "abc123");
        assertEquals("注册成功", clickForToast(activity, R.id.tv_finish));
        assertEquals(SelectCarPeriodActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JSONObject user = Store.userByPhone("13900000009");
        assertEquals(Store.md5("abc123"), user.optString("password"));
        assertEquals(user.optString("id"), Users.prefs().getString("id", ""));
        assertEquals("1", Users.prefs().getString("role", ""));
    }

    @Test
    public void userSignUpNeedsEveryFieldAndAFreePhone() {
        // An empty phone gets the incomplete-info toast. 13800000001 already belongs to a user, so
        // the second form gets the taken-phone toast and starts nothing.
        assertEquals("请完善信息", clickForToast(userForm("user9", "", "abc123"), R.id.tv_finish));
        RegisterUserActivity activity = userForm("user9", "13800000001", "abc123");
        assertEquals("该手机号已注册", clickForToast(activity, R.id.tv_finish));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Picks brand 2 and its series 4 the way the pickers answer. */
    private static void pickCar(RegisterOwnerActivity activity) {
        // Tapping the name field opens the brand picker, and tapping the phone field opens the
        // series picker, which receives the picked brand id as pid.
        activity.findViewById(R.id.et_real_name).performClick();
        Intent brand = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectBrandActivity.class.getName(), brand.getComponent().getClassName());
        shadowOf(activity).receiveResult(brand, Activity.RESULT_OK,
                new Intent().putExtra("id", "2").putExtra("name", "丰田"));
        activity.findViewById(R.id.et_username).performClick();
        Intent series = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", series.getStringExtra("pid"));
        shadowOf(activity).receiveResult(series, Activity.RESULT_OK,
                new Intent().putExtra("demio_id", "4").putExtra("demio_name", "卡罗拉"));
    }

    @Test
    public void ownerSignsUpInTwoSteps() {
        OwnerUserActivity first = Robolectric.buildActivity(OwnerUserActivity.class).setup().get();
        // photo: the sheet, the gallery, the crop
        first.findViewById(R.id.iv_head).performClick();
        // The photo sheet is the latest dialog, and its gallery entry is found and tapped by its
        // label.
        Users.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择");
        Intent pick = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery answers with a content URI. The screen then asks for a crop, whose answer
        // carries a 30x30 bitmap under data.
        shadowOf(first).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(first).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(first).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        type(first, R.id.et_real_name, "owner9");
        type(first, R.id.et_username, "13900000009");
        type(first, R.id.et_pass, "abc123");
        first.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals("register", next.getStringExtra("login"));
        // The password reaches the second step already hashed, and the cropped photo has been
        // written to a file whose path travels as img.
        assertEquals(Store.md5("abc123"), next.getStringExtra("password"));
        assertTrue(new File(next.getStringExtra("img")).isFile());

        RegisterOwnerActivity second = Robolectric.buildActivity(RegisterOwnerActivity.class, next).setup().get();
        // Finishing before a car is chosen gives the incomplete-info toast.
        second.findViewById(R.id.tv_finish).performClick();
        assertEquals("信息不完善", ShadowToast.getTextOfLatestToast());
        pickCar(second);
        // This value, one character shorter than the one accepted below, is rejected with the VIN
        // toast.
        type(second, R.id.et_pass, "LSVAB2180E200000");
        second.findViewById(R.id.tv_finish).performClick();
        assertEquals("请检查车辆VIN代码是否正确", ShadowToast.getTextOfLatestToast());
        type(second, R.id.et_pass, "LSVAB2180E2000009");
        second.findViewById(R.id.tv_finish).performClick();
        // The submit is asynchronous, so the test waits for any started activity, peeking so the
        // intent stays queued for the check below.
        Net.idleUntil(() -> shadowOf(second).peekNextStartedActivity() != null);

        // a new owner is not in the plan yet: the open-cooperation page; step one closed on "destroy"
        assertEquals(OpenCooperationActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        JSONObject owner = Store.userByPhone("13900000009");
        assertEquals("2", owner.optString("role"));
        assertEquals("卡罗拉", owner.optString("demio"));
        assertEquals("LSVAB2180E2000009", owner.optString("vin"));
        // The stored record has role 2, the picked series name and VIN, and an icon under the
        // upload path. The preferences show the new owner signed in.
        assertTrue(owner.optString("icon").startsWith("http://img.example/Uploads/"));
        assertEquals(owner.optString("id"), Users.prefs().getString("id", ""));
        assertEquals("2", Users.prefs().getString("role", ""));
    }

    @Test
    public void ownerSignUpWithATakenPhoneSaysSoAndClosesTheDialog() {
        // The second step is started directly with the extras the first step puts, using a phone
        // that is already taken.
        Intent next = new Intent().putExtra("login", "register").putExtra("name", "owner9")
                .putExtra("phone", "13800000001").putExtra("password", Store.md5("abc123"));
        RegisterOwnerActivity activity = Robolectric.buildActivity(RegisterOwnerActivity.class, next).setup().get();
        pickCar(activity);
        type(activity, R.id.et_pass, "LSVAB2180E2000009");
        assertEquals("该手机号已注册", clickForToast(activity, R.id.tv_finish));
        // After the error toast, the dialog opened by the submit must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signedInUserBecomesAnOwner() {
        // The home screen's owner entry starts the same owner screen. Finishing upgrades user 1 in
        // place to role 2 and updates the saved role and series.
        Users.signIn("1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ll_car_user).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        RegisterOwnerActivity activity = Robolectric.buildActivity(RegisterOwnerActivity.class, intent).setup().get();
        pickCar(activity);
        type(activity, R.id.et_pass, "LSVAB2180E2000001");
        assertEquals("升级车主成功", clickForToast(activity, R.id.tv_finish));
        assertEquals(OpenCooperationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", Store.user("1").optString("role"));
        assertEquals("2", Users.prefs().getString("role", ""));
        assertEquals("卡罗拉", Users.prefs().getString("demio", ""));
    }
}
