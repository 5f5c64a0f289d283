/*
 * Lets a signed-in user change the stored phone number. onCreate reads the user id once from the
 * "USER" preferences. Tapping finish sends that id and the trimmed new number to the server. On
 * success the number is saved under "phone" in the same preferences and posted on the EventBus tag
 * "updatePhone" before the screen closes. A server refusal shows the server's message; a parse
 * error or a network error shows the same network-error toast.
 */
package com.dm.mijia.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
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

/**
 * 修改手机号
 */
public class UpdatePhoneActivity extends BaseActivity {
    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read, tv_phone, tv_finish;
    private EditText et_phone;

    /**
     * Empty string when no "id" is stored; it is sent as is.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);

        user_id = getSharedPreferences("USER", MODE_PRIVATE).getString("id", "");

        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        et_phone = (EditText) findViewById(R.id.et_phone);
    }

    private void initParams() {
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_phone.setTypeface(typeface);
        et_phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_phone.setTypeface(typeface);
        tv_finish.setHeight(mScreenHeight * 80 / 1334);
        tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_finish.setTypeface(typeface);
    }

    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.tv_finish:
                // Trimming is the only processing here; any content, including an empty string,
                // goes to the server, whose resCode decides the outcome.
                updatePhone(et_phone.getText().toString().trim());
                break;
        }
    }

    /**
     * phone is final so the response callback can store and post the exact value that was sent.
     */
    private void updatePhone(final String phone) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user_id);
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        // Same URL as the other screens; only the "code" value differs.
        mParams.put("code", "1043");
        mParams.put("json", json.toString());

        String url = "http://api.example/index.php/Api/Index/Index";

        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("resCode") == 1) {
                        showToast("修改成功");
                        SharedPreferences.Editor editor = getSharedPreferences("USER", MODE_PRIVATE).edit();
                        // Saved before the event is posted; apply updates memory immediately, so a
                        // subscriber that reads the preferences on receiving the event sees the
                        // new number.
                        editor.putString("phone", phone);
                        editor.apply();
                        // The payload is the new number, delivered to subscribers of the tag
                        // "updatePhone".
                        EventBus.getDefault().post(phone, "updatePhone");
                        finish();
                    } else {
                        showToast(jsonObject.getString("resMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed reply shows the same toast as a network failure, and the screen
                    // stays open.
                    showToast("网络异常");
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
