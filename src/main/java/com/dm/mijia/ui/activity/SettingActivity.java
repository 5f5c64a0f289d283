/*
 * Lets the user edit the vehicle saved in the "USER" preferences and submit it to the server. The
 * stored brand, series, model, VIN and plate text prefill the form. Brand and series are picked in
 * SelectBrandActivity and SelectDemioActivity, and their results come back through
 * onActivityResult into brand_id and demio_id. Tapping finish validates the form, then reg posts
 * it asynchronously. callBackReg writes the server's echoed values back into the same preferences
 * and closes the screen. The progressDialog field is shared: reg creates it before sending, and
 * every callback path dismisses it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    private RelativeLayout rl_one_class;//标题栏
    private ImageView iv_go_back;//返回
    private TextView tv_select_car_read;//页面标题
    private TextView tv_finish;//完成
    private TextView tv_real_name;//品牌
    private TextView et_real_name;
    private TextView tv_username;//车系
    private TextView et_username;
    private TextView tv_input_verification;//排量
    private EditText et_input_verification;
    private TextView tv_pass;//VIN码
    private EditText et_pass;
    private TextView tv_icon;//车牌
    private EditText et_icon;

    /**
     * Loaded from preferences in onCreate; missing keys become empty strings rather than null.
     */
    private String user_id;
    private String brand_name;
    private String demio_name;
    private String model_name;
    private String vin;
    private String cart_num;
    /**
     * Not read from preferences, so both stay null until the user picks a brand and series on this
     * screen. tv_finish refuses to submit until both are set.
     */
    private String brand_id;
    private String demio_id;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Preferences must be read before initView, which copies these fields into the form.
        SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
        user_id = preferences.getString("id", "");
        brand_name = preferences.getString("brands_name", "");
        demio_name = preferences.getString("demio", "");
        model_name = preferences.getString("model", "");
        vin = preferences.getString("vin", "");
        cart_num = preferences.getString("cart_num", "");
        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_input_verification = (TextView) findViewById(R.id.tv_input_verification);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        tv_icon = (TextView) findViewById(R.id.tv_icon);
        et_real_name = (TextView) findViewById(R.id.et_real_name);
        et_username = (TextView) findViewById(R.id.et_username);
        et_input_verification = (EditText) findViewById(R.id.et_input_verification);
        et_pass = (EditText) findViewById(R.id.et_pass);
        et_icon = (EditText) findViewById(R.id.et_icon);
        et_real_name.setText(brand_name);
        et_username.setText(demio_name);
        et_input_verification.setText(model_name);
        et_pass.setText(vin);
        et_icon.setText(cart_num);
    }

    private void initParams() {
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 106 * mScreenHeight / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_finish.setHeight(80 * mScreenHeight / 1334);
        tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_finish.setTypeface(typeface);
        tv_real_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_real_name.setTypeface(typeface);
        tv_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_username.setTypeface(typeface);
        tv_input_verification.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_input_verification.setTypeface(typeface);
        tv_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_pass.setTypeface(typeface);
        tv_icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_icon.setTypeface(typeface);
        et_real_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_real_name.setTypeface(typeface);
        et_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_username.setTypeface(typeface);
        et_input_verification.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_input_verification.setTypeface(typeface);
        et_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_pass.setTypeface(typeface);
        et_icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_icon.setTypeface(typeface);
    }

    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        // Brand and series are chosen by tapping their text, not typed. Model, VIN and plate keep
        // normal EditText input and need no listener.
        et_real_name.setOnClickListener(this);
        et_username.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.et_real_name:
                //品牌
                Intent intent = new Intent(this, SelectBrandActivity.class);
                // Request code 20 must match the case in onActivityResult that stores the chosen
                // brand.
                startActivityForResult(intent, 20);
                break;
            case R.id.tv_finish:
                //完成
                if (TextUtils.isEmpty(brand_id) || TextUtils.isEmpty(demio_id)) {
                    showToast("您没有更换车辆");
                } else {
                    // The check counts the untrimmed text, so leading or trailing spaces count
                    // toward the 17 characters even though reg trims before sending.
                    if (et_pass.getText().length() == 17) {
                        reg();
                    } else {
                        showToast("请检查车辆VIN代码是否正确");
                    }

                }
                break;
            case R.id.et_username:
                //车系
                Intent intent1 = new Intent(this, SelectDemioActivity.class);
                // Passes the current brand_id as "pid"; it is null if no brand has been picked yet
                // on this screen.
                intent1.putExtra("pid", brand_id);
                startActivityForResult(intent1, 30);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so a returned Intent alone decides whether the selection is
        // applied. Backing out with no data leaves the previous choice untouched.
        switch (requestCode) {
            case 20:
                if (data != null) {
                    brand_id = data.getStringExtra("id");
                    brand_name = data.getStringExtra("name");
                    et_real_name.setText(brand_name);
                    demio_id = null;
                    et_username.setText("");
                }
                break;
            case 30:
                if (data != null) {
                    demio_id = data.getStringExtra("demio_id");
                    demio_name = data.getStringExtra("demio_name");
                    et_username.setText(demio_name);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the form as a JSON string in the "json" body field, alongside a fixed "code" field.
     * Brand and series come from the picked ids, and the rest from the trimmed text fields.
     */
    private void reg() {
        showProgressDialog();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", user_id);
            jsonObject.put("brand_id", brand_id);
            jsonObject.put("demio_id", demio_id);
            jsonObject.put("model", et_input_verification.getText().toString().trim());
            jsonObject.put("vin", et_pass.getText().toString().trim());
            jsonObject.put("cart_num", et_icon.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("code", "1056");
        params.addBodyParameter("json", jsonObject.toString());
        Log.i("AppLog", "register: " + jsonObject.toString());
        // The call returns immediately and the result arrives on callBackReg, which is why the
        // dialog is shown first and dismissed only there.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/index.php/Api/Index/Index", params, callBackReg);
    }

    /**
     * A raw RequestCallBack typed as Object, so onSuccess reads the response through
     * result.toString().
     */
    RequestCallBack callBackReg = new RequestCallBack<Object>() {
        @Override
        public void onFailure(HttpException e, String s) {
            // reg creates the dialog before sending, so it is non-null whenever this runs.
            progressDialog.dismiss();
            showToast("网络异常");
        }

        @Override
        public void onSuccess(ResponseInfo<Object> o) {
            String json = new String(o.result.toString());
            try {
                JSONObject obj = new JSONObject(json);
                // Only resCode 1 counts as success. Any other code closes the dialog with no
                // message and keeps the screen open.
                if (obj.getInt("resCode") == 1) {
                    showToast("提交成功");
                    // resData arrives as a string holding JSON, so it is parsed a second time.
                    JSONObject object = new JSONObject(obj.getString("resData"));
                    Log.i("AppLog", "resData:" + obj.getString("resData"));
                    SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("cart_id", object.getString("cart_id"));
                    editor.putString("BId", object.getString("brand_id"));
                    // These keys are the ones onCreate reads, so reopening the screen shows the
                    // values the server returned rather than what was typed. BId, DId and cart_id
                    // are stored too but not read here.
                    editor.putString("brands_name", object.getString("my_brand"));
                    editor.putString("DId", object.getString("demio_id"));
                    editor.putString("demio", object.getString("my_demio"));
                    editor.putString("model", object.getString("my_model"));
                    editor.putString("vin", object.getString("vin"));
                    editor.putString("cart_num", object.getString("cart_num"));
                    // apply writes asynchronously and does not hold up finish.
                    editor.apply();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on every path that returns normally, including after finish on success.
            progressDialog.dismiss();
        }
    };

    private void showProgressDialog() {
        // A fresh dialog replaces the field on each call. The back key can cancel it but touching
        // outside cannot, and cancelling only hides it while the request keeps running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交");
        progressDialog.show();
    }
}
