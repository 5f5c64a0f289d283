/*
 * Shows the user's account page: the balance, amounts already withdrawn and planned, and a count
 * and earnings for each service. onCreate reads the user id from the USER preferences, sends a
 * form POST with code 1052, then binds and sizes the views. The response handler fills the
 * TextViews and keeps balance, which a withdraw click passes to CashAccountActivity. onResume
 * sends the same request again, so the figures reload each time the screen comes back to the
 * foreground.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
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

public class AccountActivity extends BaseActivity {
    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private RelativeLayout rl_account;
    /**
     * view and view_one are blank spacer Views that initParams sets to 50 and 30 units of a
     * 1334-unit screen height.
     */
    private View view;
    private View view_one;
    private TextView tv_balance;
    private TextView tv_number;
    private LinearLayout ll_get_money;
    private TextView tv_pay_detail;
    private TextView tv_blance;
    private TextView tv_blance_money;
    private TextView tv_other;
    private TextView tv_other_money;
    private TextView tv_service_status;
    private TextView tv_income;
    private LinearLayout ll_service_status;
    private LinearLayout ll_income;
    private TextView tv_speak_car;
    private TextView tv_speak_car_num;
    private TextView tv_speak_problem;
    private TextView tv_speak_problem_num;
    private TextView tv_help_ride;
    private TextView tv_help_ride_num;
    private TextView tv_help_drive;
    private TextView tv_help_drive_num;
    private TextView tv_speak_car2;
    private TextView tv_speak_car2_money;
    private TextView tv_speak_problem2;
    private TextView tv_speak_problem2_money;
    private TextView tv_help_ride2;
    private TextView tv_help_ride2_money;
    private TextView tv_help_drive2;
    private TextView tv_help_drive2_money;
    private LinearLayout ll_account;
    /**
     * Holds an empty string when the USER preferences have no id, and the request is still sent
     * with it.
     */
    private String user_id;
    /**
     * Stays null until a response with resCode 1 arrives, so a withdraw click before then passes a
     * null extra.
     */
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Reads the value saved under key id in the private USER preferences file.
        SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
        user_id = preferences.getString("id", "");
        // This call comes before initView. That works because the response arrives later on the
        // main thread, after onCreate has bound the views. onResume then sends the request once
        // more, so the first launch fetches twice.
        getAccount();
        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        rl_account = (RelativeLayout) findViewById(R.id.rl_account);
        view = findViewById(R.id.view);
        view_one = findViewById(R.id.view_one);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_number = (TextView) findViewById(R.id.tv_number);
        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        ll_get_money = (LinearLayout) findViewById(R.id.ll_get_money);
        tv_pay_detail = (TextView) findViewById(R.id.tv_pay_detail);
        tv_blance = (TextView) findViewById(R.id.tv_blance);
        tv_blance_money = (TextView) findViewById(R.id.tv_blance_money);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other_money = (TextView) findViewById(R.id.tv_other_money);
        tv_service_status = (TextView) findViewById(R.id.tv_service_status);
        tv_income = (TextView) findViewById(R.id.tv_income);
        ll_service_status = (LinearLayout) findViewById(R.id.ll_service_status);
        ll_income = (LinearLayout) findViewById(R.id.ll_income);
        tv_speak_car = (TextView) findViewById(R.id.tv_speak_car);
        tv_speak_car_num = (TextView) findViewById(R.id.tv_speak_car_num);
        tv_speak_problem = (TextView) findViewById(R.id.tv_speak_problem);
        tv_speak_problem_num = (TextView) findViewById(R.id.tv_speak_problem_num);
        tv_help_ride = (TextView) findViewById(R.id.tv_help_ride);
        tv_help_ride_num = (TextView) findViewById(R.id.tv_help_ride_num);
        tv_help_drive = (TextView) findViewById(R.id.tv_help_drive);
        tv_help_drive_num = (TextView) findViewById(R.id.tv_help_drive_num);
        tv_speak_car2 = (TextView) findViewById(R.id.tv_speak_car2);
        tv_speak_car2_money = (TextView) findViewById(R.id.tv_speak_car2_money);
        tv_speak_problem2 = (TextView) findViewById(R.id.tv_speak_problem2);
        tv_speak_problem2_money = (TextView) findViewById(R.id.tv_speak_problem2_money);
        tv_help_ride2 = (TextView) findViewById(R.id.tv_help_ride2);
        tv_help_ride2_money = (TextView) findViewById(R.id.tv_help_ride2_money);
        tv_help_drive2 = (TextView) findViewById(R.id.tv_help_drive2);
        tv_help_drive2_money = (TextView) findViewById(R.id.tv_help_drive2_money);
    }

    /**
     * Sizes views as fractions of a 750 x 1334 design. On a 1080 x 1920 screen the header row is
     * 1920*106/1334 = 152 px tall (integer division drops the .56), and ll_account's side padding
     * is 1080*42/750 = 60 px. mScreenWidth, mScreenHeight and typeface are inherited, not declared
     * here.
     */
    private void initParams() {
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                mScreenHeight * 106 / 1334));
        ll_account.setPadding(mScreenWidth * 42 / 750, 0, mScreenWidth * 42 / 750, 0);
        // Text sizes are in SP, so they follow the user's font scale, while heights follow screen
        // pixels.
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        rl_account.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                mScreenHeight * 246 / 1334));
        view.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 50 / 1334));
        view_one.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 30 / 1334));
        // Both summary blocks get the same height, 202/1334 of the screen height, for example 290
        // px on a 1920 px tall screen.
        ll_service_status.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 202 / 1334));
        ll_income.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 202 / 1334));
        tv_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_balance.setTypeface(typeface);
        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        tv_number.setTypeface(typeface);
        // setHeight takes pixels, so this header row scales with the screen: 1920*74/1334 = 106
        // px.
        tv_pay_detail.setHeight(mScreenHeight * 74 / 1334);
        tv_pay_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_pay_detail.setTypeface(typeface);
        tv_blance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_blance.setTypeface(typeface);
        tv_blance_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_blance_money.setTypeface(typeface);
        tv_other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_other.setTypeface(typeface);
        tv_other_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_other_money.setTypeface(typeface);
        tv_service_status.setHeight(mScreenHeight * 90 / 1334);
        tv_service_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_service_status.setTypeface(typeface);
        tv_income.setHeight(mScreenHeight * 90 / 1334);
        tv_income.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_income.setTypeface(typeface);
        tv_speak_car.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_speak_car.setTypeface(typeface);
        tv_speak_car_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_speak_car_num.setTypeface(typeface);
        tv_speak_problem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_speak_problem.setTypeface(typeface);
        tv_speak_problem_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_speak_problem_num.setTypeface(typeface);
        tv_help_ride.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_help_ride.setTypeface(typeface);
        tv_help_ride_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_help_ride_num.setTypeface(typeface);
        tv_help_drive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_help_drive.setTypeface(typeface);
        tv_help_drive_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_help_drive_num.setTypeface(typeface);
        tv_speak_car2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_speak_car2.setTypeface(typeface);
        tv_speak_car2_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_speak_car2_money.setTypeface(typeface);
        tv_speak_problem2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_speak_problem2.setTypeface(typeface);
        tv_speak_problem2_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_speak_problem2_money.setTypeface(typeface);
        tv_help_ride2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_help_ride2.setTypeface(typeface);
        tv_help_ride2_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_help_ride2_money.setTypeface(typeface);
        tv_help_drive2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_help_drive2.setTypeface(typeface);
        tv_help_drive2_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_help_drive2_money.setTypeface(typeface);
    }

    private void initEvent() {
        // Passing this works because BaseActivity implements View.OnClickListener, so every click
        // arrives in onClick below. Only the back arrow and the withdraw row are registered here.
        iv_go_back.setOnClickListener(this);
        ll_get_money.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The action is chosen by the clicked view's id. Both withdraw cases open
        // CashAccountActivity with the current balance string under the extra withdraw.
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.tv_number:
                startActivity(new Intent(AccountActivity.this, CashAccountActivity.class)
                        .putExtra("withdraw", balance));
                break;
            case R.id.ll_get_money:
                startActivity(new Intent(AccountActivity.this, CashAccountActivity.class)
                        .putExtra("withdraw", balance));
                break;
        }
    }

    private void getAccount() {
        // Builds the form body: code picks the server operation, and json carries the user id, so
        // for id 42 the json parameter is {"userId":"42"}.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1052");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.carapp.example/index.php/Api/Index/Index";

        // The listener runs later. onResponse parses the body, and onErrorResponse handles network
        // or HTTP failures.
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only resCode 1 fills the views. Any other code, a malformed body, or a key
                    // missing partway through ends in the same no-data toast. In that last case
                    // the catch runs after earlier views have already been updated.
                    if (jsonObject.getInt("resCode") == 1) {
                        // resData is read as a string and parsed again. This works whether the
                        // server sends a nested object or a string holding JSON, because getString
                        // turns an object into its text.
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);
                        tv_select_car_read.setText("车主车型：" + object.getString("Vehicle"));
                        tv_other_money.setText(object.getString("plan_pay_price"));
                        tv_speak_car2_money.setText(object.getString("comment_price"));
                        tv_speak_problem2_money.setText(object.getString("Ask_price"));
                        // Kept as the raw string, not parsed, because it is passed on unchanged to
                        // the withdraw screen.
                        balance = object.getString("balance");
                        tv_number.setText(balance);
                        // Adds a prefix to the raw count, so a comment_car of 12 shows as 获赞12.
                        tv_speak_car_num.setText("获赞" + object.getString("comment_car"));
                        tv_speak_problem_num.setText("获赞" + object.getString("com_praise"));
                        // Adds a suffix to the raw count, so a test_num of 3 shows as 3次.
                        tv_help_ride_num.setText(object.getString("test_num") + "次");
                        tv_help_drive_num.setText(object.getString("trial_num") + "次");
                        // Appends .00 to the raw text, so a test_drive of 15 shows as 15.00.
                        tv_help_ride2_money.setText(object.getString("test_drive") + ".00");
                        tv_help_drive2_money.setText(object.getString("trial_run") + ".00");
                        tv_blance_money.setText(object.getString("yet_withdraw"));
                    } else {
                        showToast("暂时没有数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("暂时没有数据");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
            }
        });

        // Queued on the request queue that BaseActivity provides. The call returns at once, and
        // the listener runs when the response arrives.
        getRequestQueue().add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again whenever the activity returns to the foreground, for example after
        // CashAccountActivity closes, so a changed balance is shown.
        getAccount();
    }
}
