/*
 * Signs a person in as an owner or a user, chosen by the "who" extra, and then routes them on.
 * onCreate reads who and then runs initView, initParams and initEvent in that order, because the
 * last two use the views the first one finds. Tapping login checks both fields. login() then posts
 * the phone, the MD5-hashed password and the push registration ID as a form request. On success it
 * stores the profile in the "USER" preferences and opens the next screen based on who, role and
 * plan_pay. The register button opens the sign-up screen that matches who.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//登录
public class LoginActivity extends BaseActivity {

    private TextView tv_user_login, tv_remember_pass, tv_forget_pass,
            tv_login, tv_register;
    private EditText et_login_username, et_login_pass;
    private ProgressDialog progressDialog;
    private ImageView iv_remember_pass;
    /**
     * Toggle state of the remember-password icon: true means it is currently unselected, so the
     * next tap selects it.
     */
    Boolean isClick = true;
    /**
     * 1 while the remember-password icon is selected and 0 after it is deselected; it keeps the
     * int default 0 until the first tap.
     */
    int tag;
    private String who;// 车主为owner，用户为user

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // MainActivity passes "owner" from its owner tile and "user" from its select-car tile. The
        // register button and the post-login routing both switch on this value.
        who = getIntent().getStringExtra("who");
        Log.i("damai", "who: " + who);

        initView();
        initParams();
        initEvent();
    }

    // 初始化view
    private void initView() {
        tv_user_login = (TextView) findViewById(R.id.tv_user_login);
        tv_remember_pass = (TextView) findViewById(R.id.tv_remember_pass);
        tv_forget_pass = (TextView) findViewById(R.id.tv_forget_pass);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        et_login_username = (EditText) findViewById(R.id.et_login_username);
        et_login_pass = (EditText) findViewById(R.id.et_login_pass);
        iv_remember_pass = (ImageView) findViewById(R.id.iv_remember_pass);
    }

    // 初始化参数
    private void initParams() {
        tv_user_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_user_login.setTypeface(typeface);

        et_login_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        et_login_username.setTypeface(typeface);

        et_login_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        et_login_pass.setTypeface(typeface);

        // Scales the button to 80 px of a 1334 px-tall design. On a 1920 px screen that gives
        // 80*1920/1334 = 115 after integer division.
        tv_login.setHeight(80 * mScreenHeight / 1334);
        tv_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_login.setTypeface(typeface);

        tv_register.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_register.setTypeface(typeface);

        tv_remember_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_remember_pass.setTypeface(typeface);

        tv_forget_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_forget_pass.setTypeface(typeface);
    }

    private void initEvent() {
        // The activity itself is the listener; onClick below tells the two buttons apart by view
        // id.
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        //记住密码判断
        iv_remember_pass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap flips between the two states and swaps both icon and tag. The first tap
                // gives tag 1 and the selected image; the second gives tag 0.
                if (isClick) {
                    tag = 1;
                    iv_remember_pass.setImageResource(R.mipmap.remember_selected);
                    isClick = false;
                } else {
                    tag = 0;
                    iv_remember_pass.setImageResource(R.mipmap.remember_unselected);
                    isClick = true;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //登录
            case R.id.tv_login:
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // no request is sent.
                if (TextUtils.isEmpty(et_login_pass.getText().toString().trim()) ||
                        TextUtils.isEmpty(et_login_username.getText().toString().trim())) {
                    showToast("请输入用户名和密码");
                    return;
                }
                login();
                break;
            case R.id.tv_register:
                // Any who other than "user", including "owner", goes to the owner sign-up.
                // finish() then takes the login screen off the back stack.
                if (who.equals("user")) {
                    intent = new Intent(LoginActivity.this, RegisterUserActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(LoginActivity.this, OwnerUserActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
        }
    }

    private void login() {
        // The dialog is created before the request is queued and is dismissed in both callbacks.
        showProgressDialog();

        //获取极光推送设备id
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());

        JSONObject json = new JSONObject();

        try {
            json.put("phone", et_login_username.getText().toString().trim());
            // The password is sent hashed with RegisterUserActivity.md5, not as typed. It is
            // trimmed before hashing, so leading and trailing spaces are not part of it.
            json.put("password", RegisterUserActivity.md5(et_login_pass.getText().toString().trim()));
            json.put("device_num", registrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server takes a form with an operation code plus the whole payload serialized as one
        // JSON string field.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1040");
        mParams.put("json", json.toString());

        String url = "http://api.example/index.php/Api/Index/Index";

        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    // Only resCode 1 counts as success; any other value shows the server's resMsg
                    // text instead.
                    if (resCode == 1) {
                        showToast("登录成功");
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);

                        // All 17 profile fields are read with getString, which throws if a key is
                        // missing. That throw reaches the catch below before apply(), so a partial
                        // profile is never written. MainActivity later reads id, role and plan_pay
                        // from this same "USER" file.
                        SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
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
                        editor.apply();
                        Log.i("damai", "id:::" + object.getString("id"));

                        Intent intent;
                        // For "owner", role "1" goes to owner registration with the login extra.
                        // Otherwise plan_pay "1" opens CreateIncomActivity, "2" opens
                        // OpenCooperationActivity, and other values start nothing. For "user" the
                        // next screen is always SelectCarPeriodActivity.
                        switch (who) {
                            case "owner":
                                if (object.getString("role").equals("1")){
                                    intent = new Intent(LoginActivity.this, RegisterOwnerActivity.class);
                                    intent.putExtra("login", "login");
                                    startActivity(intent);
                                }else {
                                    if (object.getString("plan_pay").equals("1")) {
                                        intent = new Intent(LoginActivity.this, CreateIncomActivity.class);
                                        startActivity(intent);
                                    } else if (object.getString("plan_pay").equals("2")) {
                                        intent = new Intent(LoginActivity.this, OpenCooperationActivity.class);
                                        startActivity(intent);
                                    }
                                }
                                break;
                            case "user":
                                intent = new Intent(LoginActivity.this, SelectCarPeriodActivity.class);
                                startActivity(intent);
                                break;
                        }
                        // Login finishes after any success, so Back from the next screen returns
                        // to whatever was below it.
                        finish();
                    } else {
                        showToast(jsonObject.getString("resMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("登录失败");
                }
                // Reached after success, a server refusal or an exception, so the spinner closes
                // after a response of any kind.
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

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back can cancel the dialog but a touch outside cannot. Cancelling only hides it; nothing
        // here stops the request.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在登录......");
        progressDialog.show();
    }
}
