/*
 * Collects a real name, phone and password, and registers the user with the server in one form
 * POST. onClick requires all three fields to be non-blank before register runs. register shows a
 * progress dialog and sends the name, the phone, the MD5 of the password and the push registration
 * id. On success it stores the returned profile in the "USER" preferences, which
 * UpdatePhoneActivity reads for "id" and overwrites for "phone", then opens
 * SelectCarPeriodActivity and closes itself.
 */
package com.dm.mijia.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
public class RegisterUserActivity extends BaseActivity {
    private TextView tv_select_car_read, tv_real_name, tv_username, tv_pass, tv_finish;
    private EditText et_real_name, et_username, et_pass;
    /**
     * A new dialog is created by each showProgressDialog call, and the request callbacks dismiss
     * it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);

        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_username = (EditText) findViewById(R.id.et_username);
        et_pass = (EditText) findViewById(R.id.et_pass);
    }

    private void initParams() {
        // Heights scale from a 1334-pixel design height: on a 1920-pixel screen this is 1920 * 106
        // / 1334 = 152 px.
        tv_select_car_read.setHeight(mScreenHeight * 106 / 1334);
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_real_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_real_name.setTypeface(typeface);
        tv_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_username.setTypeface(typeface);
        tv_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_pass.setTypeface(typeface);
        et_real_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_real_name.setTypeface(typeface);
        et_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_username.setTypeface(typeface);
        et_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_pass.setTypeface(typeface);
        tv_finish.setHeight(mScreenHeight * 80 / 1334);
        tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_finish.setTypeface(typeface);
    }

    private void initEvent() {
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                // Each field is trimmed before the check, so input of only spaces counts as empty
                // and register is not reached.
                if (TextUtils.isEmpty(et_real_name.getText().toString().trim())
                        || TextUtils.isEmpty(et_username.getText().toString().trim())
                        || TextUtils.isEmpty(et_pass.getText().toString().trim())) {
                    showToast("请完善信息");
                    return;
                }
                register();
                break;
        }
    }

    /**
     * 用户注册，成功后即为登录状态
     */
    private void register() {
        showProgressDialog();
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        JSONObject json = new JSONObject();
        try {
            json.put("name", et_real_name.getText().toString().trim());
            json.put("phone", et_username.getText().toString().trim());
            // Only the 32-character hex MD5 of the trimmed password goes into the request, not the
            // typed text.
            json.put("password", md5(et_pass.getText().toString().trim()));
            json.put("device_num", registrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        // The screens in this group all post to the same URL and differ in "code"; the JSON
        // payload travels as a string form field.
        mParams.put("code", "1042");
        mParams.put("json", json.toString());

        String url = "http://api.example/index.php/Api/Index/Index";

        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only resCode 1 counts as success; any other value shows the server's resMsg
                    // text.
                    if (jsonObject.getInt("resCode") == 1) {
                        showToast("注册成功");
                        // resData is read as a string and parsed again into an object.
                        JSONObject object = new JSONObject(jsonObject.getString("resData"));
                        SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Every listed key must be present. getString throws on the first missing
                        // one, the catch below only logs it, and apply is never reached. The user
                        // then stays on this screen, even though the success toast has already
                        // shown.
                        editor.putString("id", object.getString("id"));
                        editor.putString("name", object.getString("name"));
                        editor.putString("icon", object.getString("icon"));
                        editor.putString("phone", object.getString("phone"));
                        editor.putString("role", object.getString("role"));
                        editor.putString("is_pay", object.getString("is_pay"));
                        editor.putString("plan_pay", object.getString("plan_pay"));
                        editor.putString("cart_id", object.getString("cart_id"));
                        editor.putString("BId", object.getString("BId"));
                        editor.putString("brands_name", object.getString("brands_name"));
                        editor.putString("DId", object.getString("DId"));
                        editor.putString("demio", object.getString("demio"));
                        editor.putString("model", object.getString("model"));
                        editor.putString("vin", object.getString("vin"));
                        editor.putString("cart_num", object.getString("cart_num"));
                        editor.putString("service_price", object.getString("service_price"));
                        editor.putString("collaborate", object.getString("collaborate"));
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the next screen already sees the stored id.
                        editor.apply();
                        Log.i("damai", "id:::" + object.getString("id"));

                        startActivity(new Intent(RegisterUserActivity.this, SelectCarPeriodActivity.class));
                        // Finishing after startActivity keeps the registration screen out of the
                        // back stack.
                        finish();
                    } else {
                        showToast(jsonObject.getString("resMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits after the try, so the dialog closes whether parsing succeeded or
                // threw.
                progressDialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
                progressDialog.dismiss();
            }
        });
        getRequestQueue().add(request);
    }

    /**
     * 密码加密：md5，32位小写
     */
    public static String md5(String string) {
        // Hashes the UTF-8 bytes of the input; a null input throws NullPointerException from
        // getBytes.
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff stops negative bytes from sign-extending, so each prints as
                // two lowercase hex digits: -1 becomes "ff" and 10 becomes "0a". The 16-byte
                // digest therefore yields 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both checked exceptions are rethrown unchecked. Java platforms are required to
            // provide MD5 and UTF-8, so this path is not expected to run.
            throw new RuntimeException(e);
        }
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The user can cancel with back but not by tapping outside. Cancelling only hides the
        // dialog; the request's callback still runs.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在注册......");
        progressDialog.show();
    }
}
