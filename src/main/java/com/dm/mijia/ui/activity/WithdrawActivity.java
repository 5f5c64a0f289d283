/*
 * Shows a withdrawal form that checks the typed amount against the balance passed in the starting
 * intent and sends a withdrawal request. onCreate reads the stored user id, then binds the views
 * and attaches the input watcher, sets sizes, and registers click handlers, in that order. The
 * watcher keeps the amount to at most two decimals and blocks extra leading zeros. It also
 * recolours the finish button, and onClick later reads that colour to decide whether to submit.
 * doCash posts the user id and amount and, on success, closes the screen and posts an event tagged
 * "back".
 */
package com.dm.mijia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class WithdrawActivity extends BaseActivity {

    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private TextView tv_credit_available;
    private TextView tv_alipay;
    private TextView tv_account;
    private EditText et_credit_money;
    private TextView tv_finish;
    /**
     * Filled from the "USER" preferences in onCreate and sent as userId by doCash; it is an empty
     * string when no id was stored.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        user_id = getSharedPreferences("USER",Context.MODE_PRIVATE).getString("id","");
        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);

        tv_credit_available = (TextView) findViewById(R.id.tv_credit_available);
        // The "withdraw" extra is the balance string; the watcher rebuilds this same text whenever
        // the amount goes back within range.
        tv_credit_available.setText("可用余额" + getIntent().getStringExtra("withdraw") + "元");
        tv_alipay = (TextView) findViewById(R.id.tv_alipay);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_alipay.setText(getIntent().getStringExtra("name"));
        tv_account.setText(getIntent().getStringExtra("account"));
        et_credit_money = (EditText) findViewById(R.id.et_credit_money);
        et_credit_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty input, even one over the balance, lights the finish button; only
                // an empty field greys it out.
                if(et_credit_money.length() > 0){
                    double amount;
                    try {
                        amount = Double.parseDouble(et_credit_money.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // a lone "." is completed to "0." below
                        amount = 0;
                    }
                    // Only the message changes when the limit is passed, for example 150 against a
                    // "withdraw" extra of 100; the button stays lit, so the limit is not enforced
                    // here.
                    if(amount > Double.parseDouble(getIntent().getStringExtra("withdraw"))){
                        tv_credit_available.setText("金额已超过可提现金额");
                        tv_credit_available.setTextColor(getResources().getColor(R.color.actionsheet_red));
                    } else{
                        tv_credit_available.setText("可用余额" + getIntent().getStringExtra("withdraw") + "元");
                        tv_credit_available.setTextColor(getResources().getColor(R.color.tv_color88));
                    }
                    // The money colour set here is the state that onClick tests before calling
                    // doCash, so this colour and the one checked there must stay the same.
                    tv_finish.setTextColor(getResources().getColor(R.color.money));
                    tv_finish.setBackground(getResources().getDrawable(R.drawable.shape_exit));
                } else{
                    tv_credit_available.setText("可用余额" + getIntent().getStringExtra("withdraw") + "元");
                    tv_credit_available.setTextColor(getResources().getColor(R.color.tv_color88));
                    tv_finish.setTextColor(getResources().getColor(R.color.tv_color88));
                    tv_finish.setBackground(getResources().getDrawable(R.drawable.shape_exit1));
                }
                if (s.toString().contains(".")) {
                    // Counts digits after the point; for "12.345" that is 6 - 1 - 2 = 3, so the
                    // text is cut to index 2 + 3 and becomes "12.34". Calling setText runs this
                    // watcher again on the shorter text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_credit_money.setText(s);
                        et_credit_money.setSelection(s.length());
                    }
                }

                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_credit_money.setText(s);
                    et_credit_money.setSelection(2);
                }

                // A leading zero is allowed only when a point follows it, so "0.5" is kept while
                // "05" is cut back to "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_credit_money.setText(s.subSequence(0, 1));
                        et_credit_money.setSelection(1);
                        // Returns because setText has already run the watcher again on the
                        // shortened text.
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initParams() {
        // Header height is 106/1334 of the screen height; on a 1920-pixel screen that is 1920 *
        // 106 / 1334 = 152 pixels after integer division.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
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
                // Submits only when the watcher has set the money colour, which happens exactly
                // when the amount field is non-empty.
                if(tv_finish.getCurrentTextColor() == getResources().getColor(R.color.money)){
                    doCash();
                } else{
                    showToast("请输入金额");
                }
                break;
        }

    }

    private void doCash() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user_id);
            // Sends the trimmed field text as it is, so the amount is whatever string the watcher
            // left in place.
            json.put("money", et_credit_money.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> mParams = new HashMap<String, String>();
        // The server endpoint is chosen by the "code" form field, and the request body travels as
        // a JSON string in the "json" field.
        mParams.put("code", "1067");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    // A resCode of 1 shows the server message, closes this screen and posts the
                    // "back"-tagged event. Any other code only shows the message and leaves the
                    // form open.
                    if (resCode == 1) {
                        showToast(jsonObject.getString("resMsg"));
                        finish();
                        EventBus.getDefault().post("event", "back");
                    } else {
                        showToast(jsonObject.getString("resMsg"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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
