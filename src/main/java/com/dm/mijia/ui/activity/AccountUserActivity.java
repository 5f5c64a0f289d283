/*
 * Shows the signed-in user's account: a total, the latest payment with its time, and a list of
 * entries, all loaded by a single form POST when the screen is created. onCreate reads the user id
 * from the "USER" preferences, starts the request, and then looks up, scales and wires the views.
 * The response callback fills the text views and appends UserAccount objects to userAccountList,
 * which the adapter holds by reference, so notifyDataSetChanged is enough to redraw the list.
 * Volley delivers the callback on the main thread after onCreate has returned, which is why the
 * request can be started before initView runs.
 */
package com.dm.mijia.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dm.mijia.R;
import com.dm.mijia.adapter.UserAccountAdapter;
import com.dm.mijia.model.UserAccount;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountUserActivity extends BaseActivity{

    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private RelativeLayout rl_account;
    private View view;
    private View view_one;
    private LinearLayout ll_detail;
    private TextView tv_balance;
    private TextView tv_number;
    private TextView tv_pay_detail;
    private LinearLayout rl_choose;
    private TextView tv_choose_course;
    private TextView tv_course_price;
    private TextView tv_choose_date;
    private ListView lv_user_list;
    private UserAccountAdapter userAccountAdapter;
    /**
     * Created in initView and handed to userAccountAdapter; rows reach the list only by being
     * added here, followed by notifyDataSetChanged.
     */
    private ArrayList<UserAccount> userAccountList;
    /**
     * Holds only the last entry built in the response loop; each entry is a fresh object that is
     * already stored in userAccountList.
     */
    private UserAccount userAccount;

    /**
     * Read from the "USER" preferences, or an empty string if none is stored, and sent as userId.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_user);

        SharedPreferences sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("id", "");
        getUserAccount();

        initView();
        initParams();
        initEvent();
    }

    /**
     * 通过id来获取控件
     */
    private void initView() {

        // Must exist before the adapter is built, because the adapter is given this same list
        // object.
        userAccountList = new ArrayList<>();

        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        rl_account = (RelativeLayout) findViewById(R.id.rl_account);
        view = findViewById(R.id.view);
        view_one = findViewById(R.id.view_one);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_pay_detail = (TextView) findViewById(R.id.tv_pay_detail);
        rl_choose = (LinearLayout) findViewById(R.id.rl_choose);
        tv_choose_course = (TextView) findViewById(R.id.tv_choose_course);
        tv_course_price = (TextView) findViewById(R.id.tv_course_price);
        tv_choose_date = (TextView) findViewById(R.id.tv_choose_date);
        lv_user_list= (ListView) findViewById(R.id.lv_user_list);

        userAccountAdapter = new UserAccountAdapter(this,userAccountList);
        lv_user_list.setAdapter(userAccountAdapter);
    }

    /**
     * 设置屏幕适配和字体
     */
    private void initParams() {
        //标题高度
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                mScreenHeight * 106 / 1334));

        // Sizes are given against a 750 x 1334 design and scaled to the real screen, multiplying
        // before dividing to keep integer precision: a 1080-wide screen gets 1080*42/750 = 60 px
        // side padding, and a 1920-high screen gets a 1920*106/1334 = 152 px title.
        ll_detail.setPadding(mScreenWidth * 42 / 750,0,mScreenWidth * 42 / 750,0);
        rl_account.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                mScreenHeight * 246 / 1334));
        view.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                mScreenHeight * 50 / 1334));
        view_one.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                mScreenHeight * 30 / 1334));

        rl_choose.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                mScreenHeight * 112 / 1334));

        // Text sizes are fixed in sp and are not scaled with the screen; typeface is supplied by
        // the base activity.
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);

        tv_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_balance.setTypeface(typeface);

        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        tv_number.setTypeface(typeface);

        tv_pay_detail.setHeight(mScreenHeight * 90 / 1334);
        tv_pay_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_pay_detail.setTypeface(typeface);

        tv_choose_course.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_choose_course.setTypeface(typeface);

        tv_course_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_course_price.setTypeface(typeface);

        tv_choose_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv_choose_date.setTypeface(typeface);

    }

    /**
     * 设置事件监听
     */
    private void initEvent() {
        // Only the back button has a listener; onClick handles no other id.
        iv_go_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_go_back://返回
                this.finish();
                break;
        }
    }

    /**
     * 获取用户账单信息
     */
    private void getUserAccount() {
        //创建一个请求队列
        final RequestQueue mQueue = Volley.newRequestQueue(getApplicationContext());

        // The request body carries only the user id.
        JSONObject json = new JSONObject();
        try {
            json.put("userId",user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // post提交参数
        Map<String, String> mParams = new HashMap();
        // The endpoint takes two form fields: a fixed code, which differs between the requests in
        // these files, and the JSON body as text.
        mParams.put("code", "1054");
        mParams.put("json", json.toString());

        Log.i("damai", "json: " + json.toString());

        String url = "http://api.server.example/index.php/Api/Index/Index";
        PostFormRequest postFormRequest = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue is created for this one request, so it is stopped on both success and
                // error to end its worker threads.
                mQueue.stop();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only resCode 1 fills the screen; any other value shows the "no data" toast
                    // and leaves the list untouched.
                    if (jsonObject.getInt("resCode") == 1) {
                        // resData, pay and info are read as strings and parsed again, so the
                        // server may send them either as nested JSON or as JSON text.
                        String resData = jsonObject.getString("resData");
                        JSONObject resDataJson = new JSONObject(resData);

                        tv_number.setText(resDataJson.getString("all_price"));
                        JSONObject payJson = new JSONObject(resDataJson.getString("pay"));

                        // An empty payment time means there is no payment to show: the price reads
                        // 0.00 and the date is blank; otherwise is_pay_price and time are shown.
                        if (TextUtils.isEmpty(payJson.getString("time"))){
                            tv_course_price.setText("0.00");
                            tv_choose_date.setText("");
                        }else {
                            tv_course_price.setText(payJson.getString("is_pay_price"));
                            tv_choose_date.setText(payJson.getString("time"));
                        }

                        // Each element of info becomes one UserAccount with type, price, cartInfo
                        // and time; a missing key throws and jumps to the catch below.
                        JSONArray arrayInfo = new JSONArray(resDataJson.getString("info"));
                        if (arrayInfo.length()>0){
                            for (int i = 0; i < arrayInfo.length(); i++) {
                                JSONObject remarkObject = arrayInfo.getJSONObject(i);
                                userAccount = new UserAccount();
                                userAccount.setType(remarkObject.getString("type"));
                                userAccount.setPrice(remarkObject.getString("price"));
                                userAccount.setCartInfo(remarkObject.getString("cartInfo"));
                                userAccount.setTime(remarkObject.getString("time"));
                                userAccountList.add(userAccount);
                            }
                        }

                        // One notification after the loop redraws all appended rows together.
                        userAccountAdapter.notifyDataSetChanged();
                    }else {
                        showToast("暂时没有数据");
                    }
                } catch (Exception ex) {
                    // Any missing key, wrong type or unparsable text ends up here; views already
                    // set before the failure keep their new values.
                    ex.printStackTrace();
                    showToast("数据异常");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure; the per-call queue is stopped here as well.
                mQueue.stop();
                showToast("网络异常");
            }
        });
        mQueue.add(postFormRequest);
    }

}
