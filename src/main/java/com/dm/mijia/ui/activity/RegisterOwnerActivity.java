/*
 * Collects a car's brand, demio, model, VIN and plate, and submits them. When the "login" extra is
 * "login", the data is added to an existing account; when it is "register", a new owner account is
 * created. Brand and demio are picked in SelectBrandActivity and SelectDemioActivity, and their
 * results come back through onActivityResult to fill brand_id and demio_id. Tapping finish checks
 * that both are set and that the VIN field holds 17 characters, then calls reg or register. Those
 * post a multipart form through xUtils to callBackReg or callBack. After registration succeeds,
 * login signs in over Volley, stores the profile in the "USER" preferences and opens the next
 * screen according to plan_pay.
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

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 车主注册2
 */
public class RegisterOwnerActivity extends BaseActivity {
    private TextView tv_select_car_read;
    private TextView tv_real_name;
    private TextView tv_username;
    private TextView tv_input_verification;
    private TextView tv_pass;
    private TextView tv_icon;
    private TextView tv_;
    private TextView tv_finish;
    /**
     * Shows the chosen brand name and opens brand selection when tapped; it is not typed into.
     */
    private TextView et_real_name;
    /**
     * Shows the chosen demio name and opens SelectDemioActivity when tapped.
     */
    private TextView et_username;
    /**
     * Its trimmed text is sent as "model".
     */
    private EditText et_input_verification;
    /**
     * Its trimmed text is sent as "vin"; finish requires exactly 17 characters here.
     */
    private EditText et_pass;
    /**
     * Its trimmed text is sent as "cart_num".
     */
    private EditText et_icon;
    /**
     * Replaced on each showProgressDialog call, and dismissed by every callback outcome of the
     * submit that showed it.
     */
    private ProgressDialog progressDialog;

    /**
     * Read from the "USER" preferences and sent only by reg, since register creates a new account.
     */
    private String user_id;
    /**
     * Launch mode from the intent. "login" leads to reg and "register" leads to register; any
     * other value makes finish do nothing after validation.
     */
    private String login;
    /**
     * name and password are sent by register and then reused by login to sign the new account in.
     */
    private String name;
    private String phone;
    private String password;
    /**
     * Optional local file path; when it is non-empty, register attaches the file.
     */
    private String img;

    /**
     * Set from the request-20 result; finish refuses to submit while it is empty.
     */
    private String brand_id;
    private String brand_name;
    /**
     * Set from the request-30 result; finish refuses to submit while it is empty.
     */
    private String demio_id;
    private String demio_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_owner);

        login = getIntent().getStringExtra("login");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        img = getIntent().getStringExtra("img");

        user_id = getSharedPreferences("USER",MODE_PRIVATE).getString("id","");

        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_input_verification = (TextView) findViewById(R.id.tv_input_verification);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        tv_icon = (TextView) findViewById(R.id.tv_icon);
        tv_ = (TextView) findViewById(R.id.tv_);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        et_real_name = (TextView) findViewById(R.id.et_real_name);
        et_username = (TextView) findViewById(R.id.et_username);
        et_input_verification = (EditText) findViewById(R.id.et_input_verification);
        et_pass = (EditText) findViewById(R.id.et_pass);
        et_icon = (EditText) findViewById(R.id.et_icon);
    }

    private void initParams() {
        // Header height scales from a 1334-high design: on a 1920-high screen, 1920*106/1334 = 152
        // px.
        tv_select_car_read.setHeight(mScreenHeight * 106 / 1334);
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tv_select_car_read.setTypeface(typeface);

        tv_real_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tv_real_name.setTypeface(typeface);

        tv_username.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tv_username.setTypeface(typeface);

        tv_input_verification.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tv_input_verification.setTypeface(typeface);

        tv_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tv_pass.setTypeface(typeface);

        tv_icon.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tv_icon.setTypeface(typeface);

        tv_.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tv_.setTypeface(typeface);

        et_real_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        et_real_name.setTypeface(typeface);

        et_username.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        et_username.setTypeface(typeface);

        et_input_verification.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        et_input_verification.setTypeface(typeface);

        et_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        et_pass.setTypeface(typeface);

        et_icon.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        et_icon.setTypeface(typeface);

        // Button height: on a 1920-high screen, 1920*80/1334 = 115 px after integer division.
        tv_finish.setHeight(mScreenHeight * 80 / 1334);
        tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tv_finish.setTypeface(typeface);
    }

    private void initEvent() {
        tv_finish.setOnClickListener(this);
        // The brand and demio fields act as buttons that open pickers.
        et_real_name.setOnClickListener(this);
        et_username.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.et_real_name:
                Intent intent = new Intent(this,SelectBrandActivity.class);
                // Request code 20 is matched in onActivityResult to read the brand result.
                startActivityForResult(intent,20);
                break;
            case R.id.et_username:
                Intent intent2 = new Intent(this, SelectDemioActivity.class);
                // Passes the chosen brand_id as "pid"; it is null if no brand has been picked yet.
                intent2.putExtra("pid", brand_id);
                startActivityForResult(intent2, 30);
                break;
            case R.id.tv_finish:

                // TextUtils.isEmpty treats null as empty, so an unset or cancelled pick blocks
                // submission.
                if(TextUtils.isEmpty(brand_id) || TextUtils.isEmpty(demio_id)){
                    showToast("信息不完善");
                }else {
                    // Only the VIN length is checked, not which characters it contains.
                    if (et_pass.getText().length() == 17) {
                        if (login.equals("login")) {
                            reg();
                        } else if (login.equals("register")) {
                            register();
                        }
                    }else {
                        showToast("请检查车辆VIN代码是否正确");
                    }
                }
                break;
        }
    }

    /**
     * 完善车辆信息
     */
    private void reg() {
        // Sends the car details for the stored user id; the reply is handled by callBackReg.
        showProgressDialog();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", user_id);
            jsonObject.put("brand_id", brand_id);
            jsonObject.put("demio_id", demio_id);
            jsonObject.put("model", et_input_verification.getText().toString().trim());
            jsonObject.put("vin",et_pass.getText().toString().trim());
            jsonObject.put("cart_num", et_icon.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "code" selects the server action, and all car fields travel as one JSON string under
        // "json".
        params.addBodyParameter("code", "1048");
        params.addBodyParameter("json", jsonObject.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/index.php/Api/Index/Index", params, callBackReg);
    }
    /**
     * 车主注册
     */
    private void register() {
        // Creates a new account together with its car; the reply is handled by callBack.
        showProgressDialog();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        // When an image path is present, the file is sent as the multipart part "img"; otherwise
        // no image part is added.
        if(img != null && !TextUtils.isEmpty(img)) {
            File file = new File(img);
            params.addBodyParameter("img", file);
        }
        try {
            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("password", password);
            jsonObject.put("brand_id", brand_id);
            jsonObject.put("demio_id", demio_id);
            jsonObject.put("model", et_input_verification.getText().toString().trim());
            jsonObject.put("vin",et_pass.getText().toString().trim());
            jsonObject.put("cart_num", et_icon.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("code", "1041");
        params.addBodyParameter("json", jsonObject.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/index.php/Api/Index/Index", params, callBack);
    }
    /**
     * Handles the reply to reg. On success it stores the car fields in "USER", marks the role as
     * "2" and moves on to OpenCooperationActivity. On a server error or any exception it dismisses
     * the dialog and shows a toast.
     */
    RequestCallBack callBackReg = new RequestCallBack<Object>() {
        @Override
        public void onFailure(HttpException exception, String msg) {
            progressDialog.dismiss();
            showToast("网络异常");
        }

        @Override
        public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
            // The result is turned into a String and parsed; a body that is not JSON lands in the
            // catch.
            String json = new String(objectResponseInfo.result.toString());
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.getInt("resCode") == 1) {
                    // resData is a JSON object encoded as a string, so it is parsed again; any
                    // missing key read below throws into the catch.
                    JSONObject object = new JSONObject(obj.getString("resData"));
                    Log.i("damai","resData:" + obj.getString("resData"));
                    showToast("升级车主成功");
                    //将个人信息保存在xml里
                    SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString("cart_id", object.getString("cart_id"));
                    editor.putString("BId", object.getString("BId"));
                    editor.putString("brands_name", object.getString("brands_name"));
                    editor.putString("DId", object.getString("DId"));
                    editor.putString("demio", object.getString("demio"));
                    editor.putString("model", object.getString("model"));
                    editor.putString("vin", object.getString("vin"));
                    editor.putString("cart_num", object.getString("cart_num"));
                    // The role is written locally as "2" and is not read from the reply.
                    editor.putString("role","2");
                    editor.apply();

                    startActivity(new Intent(RegisterOwnerActivity.this,OpenCooperationActivity.class));
                    // The dialog is dismissed after finish, which works because finish only
                    // schedules the activity's destruction.
                    finish();
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    // optString returns an empty string when resMsg is missing, so the toast can
                    // be blank.
                    showToast(obj.optString("resMsg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                showToast("网络异常");
            }
        }
    };
    /**
     * Handles the reply to register. On success it keeps the dialog open and calls login, which
     * dismisses it; other outcomes dismiss it here.
     */
    RequestCallBack callBack = new RequestCallBack<Object>() {
        @Override
        public void onFailure(HttpException exception, String msg) {
            progressDialog.dismiss();
            showToast("网络异常");
        }

        @Override
        public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
            String json = new String(objectResponseInfo.result.toString());
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.getInt("resCode") == 1) {
                    showToast("注册成功");
                    login();
                } else {
                    progressDialog.dismiss();
                    showToast(obj.optString("resMsg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                showToast("网络异常");
            }
        }
    };
    /**
     * Signs the newly registered account in. It uses its own Volley queue, stores the full profile
     * from the reply, and opens the next screen according to plan_pay.
     */
    private void login() {
        // 获取RegistrationID
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());

        // 1. 创建一个RequestQueue对象。
        final RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("password", password);
            // The JPush registration id is sent as device_num.
            json.put("device_num",registrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1040");
        mParams.put("json", json.toString());
        String url = "http://app.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // Stopping the queue first means no further requests are processed on it, whatever
                // the parse outcome.
                queue.stop();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);
                        //将个人信息保存在xml里
                        SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // The whole stored profile is overwritten with the reply, including the
                        // new account id.
                        editor.putString("id", object.getString("id"));
                        editor.putString("name", object.getString("name"));
                        editor.putString("icon",object.getString("icon"));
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
                        //能否创建收入计划
                        Log.i("damai","id:::"+object.getString("id"));
                        // When plan_pay is "1", CreateIncomActivity opens, and when it is "2",
                        // OpenCooperationActivity opens. Any other value opens nothing, but this
                        // screen still finishes.
                        if(object.getString("plan_pay").equals("1")) {
                            startActivity(new Intent(RegisterOwnerActivity.this, CreateIncomActivity.class));
                        } else if(object.getString("plan_pay").equals("2")) {
                            startActivity(new Intent(RegisterOwnerActivity.this, OpenCooperationActivity.class));
                        }

                        // Posts 1 under the tag "destroy" on the simple EventBus, for any
                        // subscriber registered with that tag.
                        EventBus.getDefault().post(1,"destroy");
                        finish();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        // getString is used here, so a missing resMsg throws and the catch shows
                        // the network-error toast instead.
                        showToast(jsonObject.getString("resMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    showToast("网络异常");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                showToast("网络异常");
                progressDialog.dismiss();
            }
        });
        // 4.将Request添加到RequestQueue中
        queue.add(request);
    }
    //网络动画
    private void showProgressDialog() {
        // A new dialog is built on each call, and the field keeps only the newest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        // Back cancels the dialog but not the request; the callbacks still run and call dismiss.
        progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        progressDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        progressDialog.setMessage("正在提交");
        progressDialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are applied whenever data is non-null, without checking resultCode.
        switch (requestCode){
            case 20:
                if(data != null){
                    // The brand result carries "id" and "name", while the demio result below uses
                    // "demio_id" and "demio_name".
                    brand_id = data.getStringExtra("id");
                    brand_name = data.getStringExtra("name");
                    et_real_name.setText(brand_name);
                }
                break;
            case 30:
                if(data != null){
                    demio_id = data.getStringExtra("demio_id");
                    demio_name = data.getStringExtra("demio_name");
                    et_username.setText(demio_name);
                }
                break;
        }
        // The superclass is called after the ids are stored, so the fields are already updated
        // when it runs.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
