/*
 * Tests the owner's vehicle update screen, SettingActivity, and the settings page that opens it,
 * with owner 2 signed in before each test. pick() runs a picker the way the screen starts it: it
 * clicks the field and builds the picker from the recorded intent. It then clicks the row by its
 * shown name and hands the picker's result back with receiveResult. The tests check what is saved
 * to the USER preferences and to the backend Store, or that nothing changes when the input is
 * refused.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Owner settings: the vehicle update with the brand and series pickers, and the plan page. */
@RunWith(RobolectricTestRunner.class)
public class OwnerVehicleTest {
    private SettingActivity setting;

    @Before
    public void setUp() {
        Net.startBackend();
        OwnerAccountTest.signIn("2");
        // Built after signIn, so its fields start from owner 2's saved brand and VIN.
        setting = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
    }

    private static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the field that opens a picker, runs the picker as started, taps the row named name, hands its result back. */
    private Intent pick(int field, Class<? extends Activity> picker, final String name) {
        setting.findViewById(field).performClick();
        Intent request = shadowOf(setting).getNextStartedActivity();
        assertEquals(picker.getName(), request.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(picker, request).setup().get();
        final ListView list = (ListView) p.findViewById(R.id.lv_search_car);
        // The picker fills its rows from the backend, and waiting for at least one row avoids
        // searching an empty list.
        Net.idleUntil(() -> list.getCount() > 0);
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_car_name);
            // If several rows carry the name, the last of them is used.
            if (t.getText().toString().equals(name)) {
                row = i;
            }
        }
        // A null view is passed; only the position and the id reach the item listener.
        list.performItemClick(null, row, row);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        Intent result = shadowOf(p).getResultIntent();
        // receiveResult hands the picker's result intent to the setting screen, paired with the
        // request that screen started.
        shadowOf(setting).receiveResult(request, Activity.RESULT_OK, result);
        return request;
    }

    private void pickToyotaCamry() {
        pick(R.id.et_real_name, SelectBrandActivity.class, "丰田");
        Intent series = pick(R.id.et_username, SelectDemioActivity.class, "凯美瑞");
        // The series picker is started with the picked brand's id as pid, which is 2 for the brand
        // picked just before.
        assertEquals("2", series.getStringExtra("pid"));
    }

    @Test
    public void settingsOpenTheVehicleUpdateOrThePlanPage() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class, new Intent()).setup().get();
        set.findViewById(R.id.tv_update).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        set.findViewById(R.id.tv_see_plan).performClick();
        Intent web = shadowOf(set).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/index.php/home/index/z_plan", web.getStringExtra("url"));
    }

    @Test
    public void pickedBrandAndSeriesWithAGoodVinAreStoredAndTheUserPreferencesChange() {
        assertEquals("大众", text(setting, R.id.et_real_name));
        // Before any pick, the fields show owner 2's saved brand and VIN.
        assertEquals("LFV2A21K8G4000001", text(setting, R.id.et_pass));
        pickToyotaCamry();
        assertEquals("丰田", text(setting, R.id.et_real_name));
        assertEquals("凯美瑞", text(setting, R.id.et_username));
        ((EditText) setting.findViewById(R.id.et_input_verification)).setText("2017款 2.0G 豪华版");
        ((EditText) setting.findViewById(R.id.et_pass)).setText("LVGBE40K7HG000123");
        ((EditText) setting.findViewById(R.id.et_icon)).setText("沪B54321");
        setting.findViewById(R.id.tv_finish).performClick();
        Net.idleUntil(() -> setting.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        SharedPreferences prefs = user();
        assertEquals("丰田", prefs.getString("brands_name", null));
        assertEquals("2", prefs.getString("BId", null));
        assertEquals("凯美瑞", prefs.getString("demio", null));
        // The picked series' id is saved twice, as DId and as cart_id, both 5.
        assertEquals("5", prefs.getString("DId", null));
        assertEquals("5", prefs.getString("cart_id", null));
        assertEquals("2017款 2.0G 豪华版", prefs.getString("model", null));
        assertEquals("LVGBE40K7HG000123", prefs.getString("vin", null));
        assertEquals("沪B54321", prefs.getString("cart_num", null));
        // The backend's record for owner 2 changes as well as the local preferences.
        JSONObject owner = Store.user("2");
        assertEquals("凯美瑞", owner.optString("demio"));
        assertEquals("沪B54321", owner.optString("cart_num"));
    }

    @Test
    public void withoutANewPickOrWithAVinNotOf17CharactersNothingIsSent() {
        setting.findViewById(R.id.tv_finish).performClick();
        // Finishing without a new pick is refused with a toast.
        assertEquals("您没有更换车辆", ShadowToast.getTextOfLatestToast());

        pickToyotaCamry();
        ((EditText) setting.findViewById(R.id.et_pass)).setText("LVGBE40K7HG00012");
        setting.findViewById(R.id.tv_finish).performClick();
        assertEquals("请检查车辆VIN代码是否正确", ShadowToast.getTextOfLatestToast());
        // Idling 300 ms gives any request that was sent time to land before the test checks that
        // nothing was saved.
        Net.idleFor(300);
        assertFalse(setting.isFinishing());
        assertEquals("大众", user().getString("brands_name", null));
        assertEquals("速腾", Store.user("2").optString("demio"));
    }

    @Test
    public void anotherBrandDropsTheSeriesPickedForTheOneBefore() {
        pickToyotaCamry();
        // Picking a brand again clears the series field, and the screen then treats the update as
        // no change.
        pick(R.id.et_real_name, SelectBrandActivity.class, "大众");
        assertEquals("", text(setting, R.id.et_username));
        setting.findViewById(R.id.tv_finish).performClick();
        assertEquals("您没有更换车辆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSeriesPickerOpenedBeforeABrandIsPickedShowsNoData() {
        // The series picker is opened straight from its field, with no brand picked on this screen
        // yet.
        setting.findViewById(R.id.et_username).performClick();
        Intent request = shadowOf(setting).getNextStartedActivity();
        SelectDemioActivity p = Robolectric.buildActivity(SelectDemioActivity.class, request).setup().get();
        Net.idleUntil(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) p.findViewById(R.id.lv_search_car)).getCount());
        // No result is set, so the setting screen would receive nothing back from this picker.
        assertNull(shadowOf(p).getResultIntent());
    }
}
