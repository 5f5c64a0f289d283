/*
 * Collects a real name and an account string, checks that both are filled in, and posts them
 * together with the user id stored in the "USER" preferences. onCreate binds, scales and wires the
 * views; tapping tv_finish validates the input and calls addAccount, whose callback on success
 * announces the change over EventBus and closes the screen. Every failure path leaves the form
 * open with a toast, so the user can retry.
 */
package com.dm.mijia.ui.activity;

import android.content.Context;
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

import com.android.volley.VolleyError;
import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class AddAccountActivity extends BaseActivity{

    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private TextView tv_real_name;
    private TextView tv_username;
    private EditText et_real_name;
    private EditText et_alipay_account;
    private TextView tv_finish;

    /**
     * Read from the "USER" preferences, or an empty string if none is stored, and sent as userId.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);

        SharedPreferences sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("id", "");

        initView();
        initParams();
        initEvent();
    }

    /**
     * 通过id来获取控件
     */
    private void initView() {

        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_username = (TextView) findViewById(R.id.tv_username);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_alipay_account = (EditText) findViewById(R.id.et_alipay_account);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
    }

    /**
     * 设置屏幕适配和字体
     */
    private void initParams() {
        //标题高度
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                mScreenHeight * 106 / 1334));

        // Text sizes are fixed in sp, while heights follow the 750 x 1334 design scale used for
        // the title bar.
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);

        tv_real_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_real_name.setTypeface(typeface);

        tv_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_username.setTypeface(typeface);

        et_real_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_real_name.setTypeface(typeface);

        et_alipay_account.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_alipay_account.setTypeface(typeface);

        // Button height scales with the screen: 80 px on a 1334-high screen, and 1920*80/1334 =
        // 115 px on a 1920-high one.
        tv_finish.setHeight(mScreenHeight * 80 / 1334);
        tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_finish.setTypeface(typeface);
    }

    /**
     * 设置事件监听
     */
    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        // Both the back button and the finish button are routed to onClick.
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_go_back://返回
                this.finish();
                break;
            case R.id.tv_finish://完成
                // Both inputs are trimmed before the check, so a field holding only spaces counts
                // as empty and blocks the request.
                if (TextUtils.isEmpty(et_real_name.getText().toString().trim()) || TextUtils.isEmpty(et_alipay_account.getText().toString().trim())){
                    showToast("请完善信息");
                }else{
                    addAccount();
                }
                break;
        }
    }

    /**
     * 完成添加账户
     */
    private void addAccount() {

        // The same trimmed values that passed the check are sent, keyed as name and account.
        JSONObject json = new JSONObject();
        try {
            json.put("userId",user_id);
            json.put("name",et_real_name.getText().toString().trim());
            json.put("account",et_alipay_account.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // post提交参数
        Map<String, String> mParams = new HashMap();
        // Same endpoint as the other requests, with a different fixed code.
        mParams.put("code", "1066");
        mParams.put("json", json.toString());

        Log.i("damai", "json: " + json.toString());

        String url = "http://api.server.example/index.php/Api/Index/Index";
        PostFormRequest postFormRequest = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    // Only resCode 1 counts as success; any other value, or a response that cannot
                    // be parsed, shows the failure toast.
                    if (resCode == 1) {
                        showToast("添加成功");
                        // Posts the string "event" under the tag "addAccount", so only subscribers
                        // registered for that tag are told, before this screen closes.
                        EventBus.getDefault().post("event", "addAccount");
                        finish();
                    }else{
                        showToast("添加失败");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showToast("添加失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the form stays open with its input intact.
                showToast("网络异常");
            }
        });
        // Uses the queue supplied by the base activity instead of one per call, so nothing is
        // stopped here.
        getRequestQueue().add(postFormRequest);
    }
}
