/*
 * Shows what is being paid for and the amount, then sends a WeChat pay request when the pay button
 * is tapped. onCreate first copies the intent extras into the public static fields, so initView
 * can display them and any class reading those fields sees the current order. Each new instance
 * overwrites those fields. The WeChat API object is created and registered before any tap can
 * reach onClick. Between onCreate and onDestroy the activity listens on the EventBus tag "des", so
 * another screen can close it.
 */
package com.dm.mijia.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 支付：显示所付的内容和金额，用微信支付。结果由 wxapi.WXPayEntryActivity 处理，它读这里的静态字段。
 */
public class PayActivity extends BaseActivity {
    /** 所付的内容："订单"、"服务购买" 或 "合作计划" */
    public static String body;
    /** 服务类型："1" 试乘、"2" 试驾、"3" 服务、"4" 合作计划 */
    public static String service;
    /**
     * Amount as passed in the "price" extra, kept as text; it is shown after a "¥ " prefix and
     * never parsed here.
     */
    public static String totalMoney;
    /**
     * Order id from the "id" extra; the pay request carries it as extData.
     */
    public static String orderid;
    /** 订单在行程列表中的位置 */
    public static int position;

    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private LinearLayout ll_pay;
    private TextView tv_pay_body;
    private TextView tv_pay_money;
    private Button bt_pay;
    /**
     * Created and registered in onCreate; only the pay button uses it.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        orderid = getIntent().getStringExtra("id");
        body = getIntent().getStringExtra("body");
        totalMoney = getIntent().getStringExtra("price");
        service = getIntent().getStringExtra("service");
        // 行程列表传 int，服务和合作计划传 String "0"
        Object p = getIntent().getExtras() == null ? null : getIntent().getExtras().get("position");
        // String.valueOf turns either form into text before parsing: an Integer 3 becomes "3" and
        // then 3, the String "0" becomes 0, and a missing extra gives 0. A non-numeric string
        // would make parseInt throw NumberFormatException.
        position = p == null ? 0 : Integer.parseInt(String.valueOf(p));
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // This is paired with unregister in onDestroy, which drops the bus's reference to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        initView();
        initParams();
        initEvent();
    }

    /**
     * Any int posted under the tag "des" closes this screen; the value itself is ignored.
     */
    @Subscriber(tag = "des")
    public void des(int i) {
        finish();
    }

    private void initView() {
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        tv_pay_body = (TextView) findViewById(R.id.tv_pay_body);
        tv_pay_body.setText(body);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_pay_money.setText("¥ " + totalMoney);
        bt_pay = (Button) findViewById(R.id.bt_pay);
    }

    private void initParams() {
        // Sizes are fractions of a 750 x 1334 design. On a 1080 x 1920 screen the bar is 1920 *
        // 106 / 1334 = 152 px. Multiplying before dividing matters, since 106 / 1334 alone is 0 in
        // integer arithmetic.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        ll_pay.setPadding(mScreenWidth * 67 / 750, mScreenHeight * 67 / 1334, mScreenWidth * 67 / 750, 0);
        tv_pay_body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_pay_body.setTypeface(typeface);
        tv_pay_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_pay_money.setTypeface(typeface);
        bt_pay.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        bt_pay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bt_pay.setTypeface(typeface);
    }

    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        bt_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.bt_pay:
                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                // The nonce comes from the nanosecond clock, and the timestamp is whole seconds: a
                // millisecond clock of 12345678 gives "12345".
                req.nonceStr = String.valueOf(System.nanoTime());
                req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                req.packageValue = "Sign=WXPay";
                req.extData = orderid;
                Log.i("damai", "pay: " + body + " " + totalMoney);
                // sendReq only hands the request to WeChat; no result comes back through this
                // method.
                api.sendReq(req);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
