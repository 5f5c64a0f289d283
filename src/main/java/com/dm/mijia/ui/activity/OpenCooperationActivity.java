/*
 * Shows an introduction page: it fetches a banner image and two lines of text from the API with a
 * request carrying only a fixed code, and displays them in iv_banner and tv_ts. getInfo is queued
 * before the views are bound, which relies on the reply being handled after onCreate has finished.
 * Tapping tv_main closes the page. Tapping bt_open moves on to CooperationPlanActivity and closes
 * this page.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @desc 开放合作
 */
public class OpenCooperationActivity extends BaseActivity {

    private ImageView iv_banner;
    private RadioGroup rg_main;
    private RadioButton rb_main_select, rb_main_mine;
    private TextView tv_main, tv_ts;
    private Button bt_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_cooperation);
        getInfo();
        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        rb_main_select = (RadioButton) findViewById(R.id.rb_main_select);
        rb_main_mine = (RadioButton) findViewById(R.id.rb_main_mine);
        tv_main = (TextView) findViewById(R.id.tv_main);
        tv_ts = (TextView) findViewById(R.id.tv_ts);
        bt_open = (Button) findViewById(R.id.bt_open);
    }

    private void initParams() {
        // Height is 105/1334 of the screen; on a 1920-high screen that is 1920*105/1334 = 151 px
        // after integer truncation.
        rg_main.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight*105/1334));
        rb_main_select.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb_main_mine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_main.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb_main_select.setTypeface(typeface);
        rb_main_mine.setTypeface(typeface);
        tv_main.setTypeface(typeface);
        tv_ts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_ts.setTypeface(typeface);
        bt_open.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        bt_open.setTypeface(typeface);
    }

    private void initEvent() {
        // Passing this works because BaseActivity handles clicks; the radio buttons get no
        // listener here.
        tv_main.setOnClickListener(this);
        bt_open.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main:
                finish();
                break;
            case R.id.bt_open:
                startActivity(new Intent(OpenCooperationActivity.this, CooperationPlanActivity.class));
                // Finishing after starting the plan page removes this one from the back stack, so
                // going back from the plan page does not return here.
                finish();
                break;
        }
    }

    private void getInfo() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1059");
        String url = "http://app.service.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    // Only resCode 1 fills the page; any other code shows the no-data toast and
                    // leaves the banner and text empty.
                    if (resCode == 1) {
                        String resData = jsonObject.getString("resData");
                        JSONObject resDataJaon = new JSONObject(resData);
                        Glide.with(OpenCooperationActivity.this).load(resDataJaon.getString("img")).into(iv_banner);
                        // The two title strings are joined with a newline, so tv_ts shows them on
                        // two lines. A missing key throws, and the catch below drops the text
                        // update, though the banner load above has already started.
                        tv_ts.setText(resDataJaon.getString("home_title_one")+"\n"+resDataJaon.getString("home_title_two"));
                    } else {
                        showToast("暂时没有数据");
                    }
                } catch (Exception e) {
                    // A parse error is only printed, with no toast, unlike the branch for a
                    // resCode other than 1.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
            }
        });
        getRequestQueue().add(request);
    }
}
