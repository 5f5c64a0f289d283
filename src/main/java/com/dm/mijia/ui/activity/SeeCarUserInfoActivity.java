/*
 * Shows one customer's name, phone, car brand, model, VIN and plate, fetched by the id passed in
 * the "motorman_id" extra, and dials the phone when it is tapped. onCreate reads the extra and
 * queues the request before finding the views. This works because the response callback runs
 * later, after initView has assigned the TextViews. A successful response fills the labels and
 * stores phone, which onClick uses to build a call intent. Until then phone stays null and tapping
 * the number does nothing. The back icon finishes the activity.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户信息类
 */
public class SeeCarUserInfoActivity extends BaseActivity {
    private ImageView iv_go_back;
    private TextView tv_select_car_read;
    private RelativeLayout rl_one_class;
    private TextView tv_car_user_name; // 客户信息的标题名称
    private TextView tv_user_name; // 用户名字
    private TextView tv_mobile_number; // 电话tag
    private TextView tv_number; // 电话号
    private TextView tv_car_brand; // 品牌tag
    private TextView tv_brand; // 品牌
    private TextView tv_car_name; // 车型tag
    private TextView tv_name; // 车型
    private TextView tv_vin_code; // VIN码tag
    private TextView tv_code; // VIN码
    private TextView tv_license_number; // 车牌号tag
    private TextView tv_license; // 车牌号
    /**
     * Customer id from the launching intent; null if the extra is absent, in which case the JSON
     * payload carries no userId.
     */
    private String motorman_id;
    /**
     * Null until a successful response stores it; onClick checks it before dialling.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_car_user_info);
        // Read before getCarUser, which puts it into the request payload.
        motorman_id = getIntent().getStringExtra("motorman_id");
        getCarUser();
        initView();
        initParams();
        initEvent();
    }

    /**
     * 初始化View
     */
    private void initView() {
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_car_user_name = (TextView) findViewById(R.id.tv_car_user_name);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_mobile_number = (TextView) findViewById(R.id.tv_mobile_number);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_car_brand = (TextView) findViewById(R.id.tv_car_brand);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_vin_code = (TextView) findViewById(R.id.tv_vin_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_license_number = (TextView) findViewById(R.id.tv_license_number);
        tv_license = (TextView) findViewById(R.id.tv_license);
    }

    /**
     * 初始化View参数
     */
    private void initParams() {
        // Height is scaled from a 1334-pixel-high design, e.g. a 1920-pixel screen gives
        // 1920*106/1334 = 152.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);

        // Tag labels and their values all use the same 12sp size and shared typeface.
        tv_car_user_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_car_user_name.setTypeface(typeface);
        tv_user_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_user_name.setTypeface(typeface);
        tv_mobile_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_mobile_number.setTypeface(typeface);
        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_number.setTypeface(typeface);

        tv_car_brand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_car_brand.setTypeface(typeface);
        tv_brand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_brand.setTypeface(typeface);
        tv_car_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_car_name.setTypeface(typeface);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_name.setTypeface(typeface);
        tv_vin_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_vin_code.setTypeface(typeface);
        tv_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_code.setTypeface(typeface);
        tv_license_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_license_number.setTypeface(typeface);
        tv_license.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_license.setTypeface(typeface);
    }

    /**
     * 所有事件
     */
    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        // Tapping the phone number starts a call through onClick.
        tv_number.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.tv_number:
                // 拨打电话
                if (phone == null) {
                    break;
                }
                // ACTION_CALL places the call directly rather than opening the dialer, which the
                // platform allows only with the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
                break;
        }
    }

    /* 查看客户信息 */
    private void getCarUser() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", motorman_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1038");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    // Only resCode 1 counts as success; any other value shows a "no data" toast.
                    if (resCode == 1) {
                        String resData = jsonObject.getString("resData");
                        // Here resData is a single JSON object, not an array.
                        JSONObject object = new JSONObject(resData);
                        tv_user_name.setText(object.getString("name"));
                        // getString throws if a key is missing, so phone and every later label
                        // keep their earlier values while fields set before the failure remain.
                        phone = object.getString("phone");
                        tv_number.setText(phone);

                        tv_brand.setText(object.getString("my_brand"));
                        tv_name.setText(object.getString("my_demio"));
                        tv_code.setText(object.getString("vin"));
                        tv_license.setText(object.getString("cart_num"));
                    } else {
                        Toast.makeText(SeeCarUserInfoActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SeeCarUserInfoActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SeeCarUserInfoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        // No tag is set, so this request is not among those a cancelAll(this) call would remove.
        getRequestQueue().add(request);
    }
}
