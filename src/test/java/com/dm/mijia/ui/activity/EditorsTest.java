/*
 * Parameterized Robolectric tests that run once for each of the six owner review editors. Each
 * parameter row gives a ReviewScreens category and two space-separated id lists, split so that
 * images[i] and entries[i] are item i's picture view and text entry. Every test signs in owner "2"
 * and opens the editor from its list screen's tv_more_car. It then drives the editor and checks
 * its views or the reviews the backend keeps in Store.REVIEWS. storeReview seeds a review by
 * calling the backend handler directly, awaitHttp waits for xUtils request threads, and tearDown
 * destroys every screen the shared ReviewScreens started.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dm.mijia.Net;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Files;
import backend.Part;
import backend.Req;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The six owners' editors, each started as its list screen starts it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class EditorsTest {
    /**
     * "{0}" names each run after its category, so a failure shows which editor broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> editors() {
        // Each row's two lists must have the same length; the counts are 10 for DESIGN, 11 for
        // DIVER, 7 for SOOTH, 11 for HEDGE, 7 for PROOF and 6 for SUV. Tests use images.length as
        // the item count and the last index for the last item.
        return Arrays.asList(new Object[][]{
                {ReviewScreens.DESIGN,
                        "iv_front_appearance iv_side_appearance iv_rear_appearance iv_instrument_desk iv_central_dashboard "
                                + "iv_steering_wheel_gauges iv_door_upholstery iv_sheet_metal_process iv_paint_craft iv_color_option",
                        "tv_front_appear tv_side_appear tv_rear_appear tv_instrument tv_central tv_steering_wheel tv_door "
                                + "tv_sheet_metal tv_paint tv_color"},
                {ReviewScreens.DIVER,
                        "iv_comment_icon iv_steering_wheel iv_moteur iv_front_suspense iv_rear_suspense iv_wheel_tire "
                                + "iv_variable_speed iv_travel_filter iv_high_speed_cornering iv_steering_accuracy iv_brake_system",
                        "tv_qtrip tv_steering tv_mote tv_front_sus tv_rear_sus tv_tire tv_variable tv_filter tv_high_speed "
                                + "tv_accuracy tv_system"},
                {ReviewScreens.SOOTH,
                        "iv_front_seats iv_front_row_space iv_rear_row_space iv_rear_trunk_space iv_air_condition "
                                + "iv_skylight_window iv_noise_control",
                        "tv_front tv_front_row tv_rear_row tv_rear_trunk tv_air tv_skylight tv_noise"},
                {ReviewScreens.HEDGE,
                        "iv_seat_belt iv_structure_impact iv_bumper_beam iv_esp_functional_unit iv_blind_area "
                                + "iv_chassis_protective_measures iv_brake_failure_prevention iv_light_night "
                                + "iv_glass_accident_prevention iv_electrical_wiring iv_special_safety_equipment",
                        "tv_seat tv_structure tv_bumper tv_esp_functional tv_blind tv_chassis_protective tv_brake_failure "
                                + "tv_light tv_glass_accident tv_electrical tv_special_safety"},
                {ReviewScreens.PROOF,
                        "iv_power_system_loss iv_suspension_system_loss iv_travel_system_loss iv_brake_system_loss "
                                + "iv_bodywork_system_loss iv_everyday_system_loss iv_oil_wear",
                        "tv_power_system tv_suspension_system tv_travel_system tv_brake_system tv_bodywork_system "
                                + "tv_everyday_system tv_oil"},
                {ReviewScreens.SUV,
                        "iv_through_sexual_basis iv_drive_structure iv_ramp_ability iv_wade_ability iv_drive_special_mode "
                                + "iv_trailer_rescue",
                        "tv_through_sexual tv_drive tv_ramp tv_wade tv_drive_special tv_trailer"},
        });
    }

    private final ReviewScreens.Cat cat;
    private final String[] images;
    private final String[] entries;
    /**
     * The DIVER editor is sent differently: its form code is "1029" instead of "1028", its json
     * has no type, and it carries an extra "param" object with length and gearbox.
     */
    private final boolean diver;
    private final ReviewScreens screens = new ReviewScreens();
    /**
     * The signed-in owner's stored record; its id is what stored() matches reviews against.
     */
    private JSONObject owner;
    private Activity list;

    /**
     * Called once per parameter row, with the lists still as single strings.
     */
    public EditorsTest(ReviewScreens.Cat cat, String images, String entries) {
        this.cat = cat;
        this.images = images.split(" ");
        this.entries = entries.split(" ");
        this.diver = cat == ReviewScreens.DIVER;
    }

    @Before
    public void setUp() {
        Net.startBackend();
        screens.signIn("2");
        owner = Store.user("2");
    }

    @After
    public void tearDown() {
        screens.destroyAll();
    }

    // ---- helpers ----

    /** The editor, started from the owner's list screen of its category (tv_more_car). */
    private Activity open() {
        // The list screen is kept in a field so it stays alive while the editor runs; its dialogs
        // are what assertListShows later checks.
        list = screens.startList(cat, "owner");
        view(list, "tv_more_car").performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(cat.editor.getName(), intent.getComponent().getClassName());
        return screens.start(cat.editor, intent);
    }

    /** The list screen shows a dialog with this title (on the editor's event). */
    private void assertListShows(String title) {
        // alert() is the latest alert dialog shown by any activity, so this holds only if nothing
        // else showed one after the list screen reacted to the editor's event.
        AlertDialog shown = alert();
        assertTrue(shown.isShowing());
        assertEquals(title, title(shown));
    }

    /** Opens the editor and waits for the owner's stored review to fill it. */
    private Activity openLoaded() {
        final Activity a = open();
        // storeReview always stores Years "3", so the year field reading "3年" shows the stored
        // review has been loaded into the editor.
        Net.idleUntil(() -> text(a, "tv_year").equals("3年"));
        return a;
    }

    private static View view(Activity a, String id) {
        // Ids are resolved by name at run time, so one test body can reach the differing layouts
        // of all six editors through the strings in the parameter rows.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void type(Activity a, String id, String s) {
        ((TextView) view(a, id)).setText(s);
    }

    private static String title(Dialog d) {
        // String.valueOf turns a missing title into "null" instead of throwing, so a wrong dialog
        // fails the comparison rather than crashing.
        return String.valueOf(shadowOf(d).getTitle());
    }

    private static AlertDialog alert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks a button of the dialog; the dialog answers on the main looper. */
    private static void press(AlertDialog d, int which) {
        // The dialog posts its answer to the main looper, so the looper is idled before the caller
        // checks the result.
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row of the shown sheet (SelectHeadTools) whose text is label. */
    private static void sheet(String label) {
        // The latest dialog must be showing; its views are searched by text and the first match is
        // clicked, so a missing label fails with an index error at get(0).
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        List<View> found = new ArrayList<View>();
        find(d.getWindow().getDecorView(), label, found);
        found.get(0).performClick();
    }

    /**
     * A depth-first walk that collects every TextView whose text equals label, including those
     * nested at any depth.
     */
    private static void find(View v, String label, List<View> out) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), label, out);
            }
        }
    }

    /** Waits until the editor's uploads and saves (xUtils) have answered. */
    private static void awaitHttp() {
        // Polls until no live thread named "xutils-http" remains; idleFor(0) then runs whatever
        // those answers posted to the main looper.
        Net.idleUntil(() -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().equals("xutils-http") && t.isAlive()) {
                    return false;
                }
            }
            return true;
        });
        Net.idleFor(0);
    }

    /** Adds a photo to item i as Android gives it back: the sheet, camera or gallery, then the crop. */
    private void addPhoto(Activity a, int i, boolean camera) {
        // Item i's picture is clicked, then the camera or gallery row of the sheet, and the pick
        // and crop intents are answered in the order Android would send them.
        ShadowActivity sa = shadowOf(a);
        view(a, images[i]).performClick();
        sheet(camera ? "拍照" : "从手机相册选择");
        Intent pick = sa.getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/" + (i + 1));
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
            // The camera returns RESULT_OK without data, while the gallery returns a content uri
            // numbered i + 1; for the gallery, the crop intent must carry that same uri.
            sa.receiveResult(pick, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        }
        Intent crop = sa.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        if (!camera) {
            assertEquals(picked, crop.getData());
        }
        // Item 0 gets a bluish crop whose red is 0x33, while every other item gets a reddish one
        // whose red is 0xcc; red() tells the pictures apart by that channel.
        Bitmap bmp = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(i == 0 ? 0xff3366cc : 0xffcc3333);
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bmp));
        // Cropping starts the upload, so the helper returns only after it has answered.
        awaitHttp();
    }

    /** The red of the middle of item i's picture as Glide shows it. */
    private int red(Activity a, int i) {
        // The centre pixel of the bitmap Glide placed is read; a drawable of any other type fails
        // the cast.
        Bitmap b = ((GlideBitmapDrawable) ((ImageView) view(a, images[i])).getDrawable()).getBitmap();
        return Color.red(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    /** The owner's stored review of this category, or null. */
    private JSONObject stored() {
        // Returns the first review whose user_id is the owner's id and whose type is this
        // category's type.
        for (JSONObject o : Store.REVIEWS) {
            if (o.optString("user_id").equals(owner.optString("id")) && o.optString("type").equals(cat.type)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Stores a review of the owner as an earlier save (or commit) of this editor would have: profile, and
     * items 0..n-1 with text, rating and, for those in withImage, an uploaded picture.
     */
    private void storeReview(boolean commit, int n, int withImage) throws Exception {
        // A LinkedHashMap keeps the form fields in the order they are put.
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("code", diver ? "1029" : "1028");
        JSONObject json = Store.obj("userId", owner.optString("id"), "BId", owner.optString("BId"),
                "brands_name", owner.optString("brands_name"), "DId", owner.optString("DId"),
                "demio", owner.optString("demio"), "Years", "3", "Stature", "175", "Weight", "70", "Grade", 4.0,
                "B_time", "2016-05", "first", "1");
        if (!diver) {
            Store.put(json, "type", cat.type);
        }
        // A commit is marked by prev_id "0"; the locking test relies on this to get a review the
        // editor shows as awaiting review.
        if (commit) {
            Store.put(json, "prev_id", "0");
        }
        form.put("json", json.toString());
        if (diver) {
            form.put("param", Store.obj("cart_length", "4500", "change_speed", "6速手动").toString());
        }
        // For example n = 2 and withImage = 1 give img[0] a stored 8x8 file path and img[1] "".
        // Both items get Name "项目1"/"项目2", content "内容1"/"内容2" and Grand "4.0".
        for (int i = 0; i < n; i++) {
            form.put("img[" + i + "]", i < withImage ? Files.put("seed.png", Files.png(8, 8, 0x808080)) : "");
            form.put("Name[" + i + "]", "项目" + (i + 1));
            form.put("content[" + i + "]", "内容" + (i + 1));
            form.put("Grand[" + i + "]", "4.0");
        }
        // The handler for the form's code is called directly with no multipart parts, so the seed
        // does not pass through the app or the network.
        Backend.handler(form.get("code")).handle(new Req("api.example", Backend.API_PATH, form,
                new HashMap<String, Part>()));
    }

    // ---- jobs ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openFillsTheDraftAndLocksACommittedReview() throws Exception {
        // A draft with two items, only the first having a picture.
        storeReview(false, 2, 1);
        Activity a = openLoaded();
        assertEquals("175厘米", text(a, "tv_height"));
        // The weight text is expected with its trailing space exactly as the editor formats it.
        assertEquals("70千克 ", text(a, "tv_weight"));
        assertEquals("2016-05", text(a, "tv_time"));
        assertEquals(4f, ((RatingBar) view(a, "rating")).getRating(), 0f);
        assertEquals("内容1", text(a, entries[0]));
        assertEquals("内容2", text(a, entries[1]));
        assertEquals(4f, ((RatingBar) view(a, "rating_two")).getRating(), 0f);
        // rl_one is gone because item 0 has a picture, while rl_two still shows because item 1 has
        // none.
        assertEquals(View.GONE, view(a, "rl_one").getVisibility());
        assertEquals(View.VISIBLE, view(a, "rl_two").getVisibility());
        assertEquals("提交", text(a, "tv_submit"));
        assertTrue(view(a, "ll_send").isEnabled());
        if (diver) {
            assertEquals("4500毫米", text(a, "tv_length"));
            assertEquals("6速手动", text(a, "tv_shift_gear"));
            TextView length = (TextView) view(a, "tv_length"); // a parameter row has room for its line
            assertTrue(length.getLayout().getHeight()
                    <= length.getHeight() - length.getExtendedPaddingTop() - length.getExtendedPaddingBottom());
        }

        // The second seed is a full commit for every item, which the editor must now show as
        // read-only.
        storeReview(true, images.length, images.length);
        final Activity b = open();
        // The submit text changes once the committed status has loaded; the controls are checked
        // for being disabled only after that.
        Net.idleUntil(() -> text(b, "tv_submit").equals("等待审核"));
        assertFalse(view(b, "ll_send").isEnabled());
        assertFalse(view(b, "ll_text").isEnabled());
        assertFalse(view(b, "tv_year").isEnabled());
        assertFalse(view(b, entries[images.length - 1]).isEnabled());
        assertFalse(view(b, images[0]).isClickable());
        assertEquals("内容" + images.length, text(b, entries[images.length - 1]));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addsPhotosFromCameraAndGalleryAndKeepsTheUploadedPaths() throws Exception {
        Activity a = open();
        addPhoto(a, 0, true);
        // Each added picture hides its own placeholder and reveals the next item's, so after item
        // 1, rl_three shows.
        assertEquals(View.GONE, view(a, "rl_one").getVisibility());
        addPhoto(a, 1, false);
        assertEquals(View.GONE, view(a, "rl_two").getVisibility());
        assertEquals(View.VISIBLE, view(a, "rl_three").getVisibility());
        Net.idleUntil(() -> red(a, 0) < 0x80 && red(a, 1) > 0x80); // each item shows its own crop

        // ll_text saves; the stored items must hold two different image paths, each naming a file
        // the backend received.
        view(a, "ll_text").performClick();
        awaitHttp();
        JSONArray info = stored().getJSONArray("info");
        assertEquals(2, info.length());
        // Only the path of each image URI is used, as that is the key Files.get looks up.
        String first = new URI(info.getJSONObject(0).getString("img")).getPath();
        String second = new URI(info.getJSONObject(1).getString("img")).getPath();
        assertNotNull(Files.get(first));
        assertNotNull(Files.get(second));
        assertFalse(first.equals(second));
    }

    @Test
    public void anUploadKeepsItsItemWhenTheNextIsPickedMeanwhile() throws Exception {
        Activity a = open();
        type(a, entries[0], "第一项");
        view(a, images[0]).performClick();
        sheet("从手机相册选择");
        ShadowActivity sa = shadowOf(a);
        Intent pick = sa.getNextStartedActivity();
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        sa.receiveResult(sa.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        view(a, images[1]).performClick(); // while the first item's upload has not answered
        awaitHttp();
        view(a, "ll_text").performClick();
        awaitHttp();
        assertFalse(stored().getJSONArray("info").getJSONObject(0).getString("img").isEmpty());
    }

    @Test
    public void itemsGoInOrder() {
        Activity a = open();
        // Item 1's picture is clicked while item 0 is empty, so the order gate dialog shows
        // instead of the photo sheet.
        view(a, images[1]).performClick();
        AlertDialog gate = alert();
        assertEquals("请先完善上一项信息的填写", title(gate));
        press(gate, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(gate.isShowing());

        // Focusing a later entry re-shows the same gate and sends focus back to entry 0.
        view(a, entries[1]).requestFocus();
        assertTrue(gate.isShowing());
        assertTrue(view(a, entries[0]).isFocused());
        gate.dismiss();

        type(a, entries[0], "先写第一项");
        view(a, images[1]).performClick();
        // Once item 0 has text, the click opens a different dialog, the photo sheet, rather than
        // the gate.
        assertTrue(ShadowDialog.getLatestDialog() != gate && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savesADraft() throws Exception {
        Activity a = open();
        view(a, "ll_text").performClick(); // a blank form first: 保存 must still take the next tap
        type(a, "tv_year", "5");
        type(a, entries[0], "第一项的评价");
        ((RatingBar) view(a, "rating_one")).setRating(3.5f);
        if (diver) {
            type(a, "tv_length", "4600");
            type(a, "tv_shift_gear", "7速双离合");
        }
        // checkedPerformClick fails if the view is not shown and enabled, so the earlier blank
        // save must have left the button usable.
        shadowOf(view(a, "ll_text")).checkedPerformClick();
        awaitHttp();
        assertTrue(a.isFinishing());
        JSONObject r = stored();
        // A save gives status "2" (a draft) with only the filled item; a commit gives "0", as
        // commitsACompleteReviewOnly shows.
        assertEquals("2", r.getString("status"));
        assertEquals("5", r.getString("years"));
        JSONObject item = r.getJSONArray("info").getJSONObject(0);
        assertEquals("第一项的评价", item.getString("content"));
        assertEquals("3.5", item.getString("grand"));
        assertEquals(1, r.getJSONArray("info").length());
        if (diver) {
            assertEquals("4600", r.getJSONObject("param").getString("cart_length"));
            assertEquals("7速双离合", r.getJSONObject("param").getString("change_speed"));
        }
        assertListShows("保存成功");
    }

    @Test
    public void commitsACompleteReviewOnly() throws Exception {
        // A commit of an empty form is refused with the incompleteness dialog.
        Activity empty = open();
        view(empty, "ll_send").performClick();
        assertEquals("信息不完整,请完善信息", title(alert()));

        // A draft with every item's text and picture; its id is kept to show the commit updates
        // that same record.
        storeReview(false, images.length, images.length);
        String storedId = stored().getString("id");
        Activity a = openLoaded();
        view(a, "ll_send").performClick();
        AlertDialog confirm = alert();
        assertEquals("确定提交吗？提交之后将不能再修改！", title(confirm));
        // The negative button of this confirmation is the one that goes ahead with the commit; the
        // editor then finishes and the review's status turns "0".
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        awaitHttp();
        assertTrue(a.isFinishing());
        JSONObject r = stored();
        assertEquals("0", r.getString("status"));
        assertEquals(r.getString("id"), storedId);
        JSONArray info = r.getJSONArray("info");
        assertEquals(images.length, info.length());
        assertNotNull(Files.get(new URI(info.getJSONObject(images.length - 1).getString("img")).getPath()));
        assertListShows("提交成功，等待审核");

        // A fresh list screen must show exactly one row crediting the owner's name, so the
        // committed review is listed once.
        final Activity again = screens.startList(cat, "owner");
        Net.idleUntil(() -> {
            List<View> found = new ArrayList<View>();
            find(again.getWindow().getDecorView(), "作者：" + owner.optString("name"), found);
            return found.size() == 1;
        });
    }

    @Test
    public void leavingWithInputAsksToDiscard() throws Exception {
        Activity fresh = open(); // a new review has no stored status: leaving with input asks too
        // The screen's load is allowed to settle first, so the typed text is not replaced by
        // loaded data.
        Net.idleFor(200);
        type(fresh, entries[0], "还没保存的评价");
        view(fresh, "iv_go_back").performClick();
        assertEquals("是否放弃此次编辑", title(alert()));
        assertFalse(fresh.isFinishing());

        storeReview(false, 1, 1);
        Activity a = openLoaded();
        type(a, entries[1], "还没保存的评价");
        view(a, "iv_go_back").performClick();
        AlertDialog ask = alert();
        assertEquals("是否放弃此次编辑", title(ask));
        // The negative answer keeps the editor open; the back key then asks again, and the
        // positive answer leaves.
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ask = alert();
        assertEquals("是否放弃此次编辑", title(ask));
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    // ---- rules ----

    @Test
    public void blankOrGappedFormsAreNotSentAndASaveOverwritesTheDraft() throws Exception {
        // A blank save; nothing is asserted here, but the later assertNull(stored()) covers it
        // too.
        Activity blank = open();
        view(blank, "ll_text").performClick();

        // Items 0 and 2 are filled with item 1 empty, so the save is refused by the order gate and
        // nothing is stored even after 200 ms.
        Activity gap = open();
        type(gap, "tv_year", "3");
        type(gap, entries[0], "第一项");
        type(gap, entries[2], "第三项");
        view(gap, "ll_text").performClick();
        assertEquals("请先完善上一项信息的填写", title(alert()));
        Net.idleFor(200);
        assertNull(stored());
        view(gap, images[images.length - 1]).performClick(); // the refused save keeps every item
        // The gapped form is also refused for commit as incomplete.
        view(gap, "ll_send").performClick();
        assertEquals("信息不完整,请完善信息", title(alert()));

        // Every item has text, but the last has no picture, so a commit is refused as incomplete.
        storeReview(false, images.length, images.length - 1);
        String id = stored().getString("id");
        Activity missingPhoto = openLoaded();
        view(missingPhoto, "ll_send").performClick();
        assertEquals("信息不完整,请完善信息", title(alert()));

        // Saving the edited draft must close its progress dialog and update the same record,
        // keeping its id and draft status "2". User 2 is left with exactly one review.
        type(missingPhoto, entries[0], "改过的评价");
        view(missingPhoto, "ll_text").performClick();
        awaitHttp();
        for (Dialog d : ShadowDialog.getShownDialogs()) { // no spinner is left up after the save
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
        JSONObject r = stored();
        assertEquals(id, r.getString("id"));
        assertEquals("2", r.getString("status"));
        assertEquals("改过的评价", r.getJSONArray("info").getJSONObject(0).getString("content"));
        int mine = 0;
        for (JSONObject o : Store.REVIEWS) {
            mine += o.optString("user_id").equals("2") ? 1 : 0;
        }
        assertEquals(1, mine);
    }
}
