/*
 * Shows a service purchase page whose price comes from the "service_price" entry in the "USER"
 * preferences, and passes that price to PayActivity when the pay button is tapped. onCreate reads
 * the price first. initView then finds the views and writes the price into two labels, initParams
 * sizes them against the inherited screen dimensions and typeface, and initEvent wires the back
 * and pay buttons to onClick. Back simply finishes; pay starts PayActivity with the order extras
 * and then finishes this screen.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;

public class ServicePayActivity extends BaseActivity{

    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private LinearLayout ll_service,ll_service_pay;
    private TextView tv_select_car_service,tv_select_car_money;
    private TextView tv_service_content;
    private LinearLayout ll_service_content;
    private TextView tv_total,tv_price;
    private TextView tv_service_point,tv_service_select;
    private TextView tv_comment_point,tv_service_comment;
    private TextView tv_ask_point,tv_service_ask;
    private Button bt_pay;

    /**
     * Price text exactly as stored, or empty when the key is absent; it is shown with a "¥ "
     * prefix and later read back from tv_price.
     */
    private String service_price;

    private LinearLayout ll_select_car_service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_pay);
        // Must run before initView, which writes service_price into both price labels.
        SharedPreferences sp = getSharedPreferences("USER",MODE_PRIVATE);
        service_price = sp.getString("service_price","");
        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        ll_service_pay = (LinearLayout) findViewById(R.id.ll_service_pay);
        tv_select_car_service = (TextView) findViewById(R.id.tv_select_car_service);
        tv_select_car_money = (TextView) findViewById(R.id.tv_select_car_money);
        tv_select_car_money.setText("¥ " + service_price);
        tv_service_content = (TextView) findViewById(R.id.tv_service_content);
        ll_service_content = (LinearLayout) findViewById(R.id.ll_service_content);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price.setText("¥ " + service_price);
        tv_service_point = (TextView) findViewById(R.id.tv_service_point);
        tv_service_select = (TextView) findViewById(R.id.tv_service_select);
        tv_comment_point = (TextView) findViewById(R.id.tv_comment_point);
        tv_service_comment = (TextView) findViewById(R.id.tv_service_comment);
        tv_ask_point = (TextView) findViewById(R.id.tv_ask_point);
        tv_service_ask = (TextView) findViewById(R.id.tv_service_ask);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        ll_select_car_service = (LinearLayout) findViewById(R.id.ll_select_car_service);

    }

    /**
     * Sizes are scaled from a 750 by 1334 design grid: each value is multiplied by the real screen
     * size and then divided, so integer division truncates. For a 1080 by 1920 screen, the top bar
     * height is 1920*106/1334 = 152 and the card width is 1080*616/750 = 887.
     */
    private void initParams() {
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,mScreenHeight*106/1334));
        ll_service_pay.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*616/750,mScreenHeight*890/1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // Horizontal padding of 67/750 of the screen width on each side; for example, 1080*67/750
        // = 96 pixels.
        ll_service.setPadding(BaseActivity.mScreenWidth * 67 / 750, 0, BaseActivity.mScreenWidth * 67 / 750, 0);
        ll_service_pay.setPadding(1,0,1,1);
        ll_select_car_service.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*616/750,mScreenHeight*136/1334));
        ll_service_content.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*616/750,mScreenHeight*755/1334));
        tv_select_car_read.setTypeface(typeface);
        tv_select_car_service.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tv_select_car_service.setTypeface(typeface);
        tv_select_car_money.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tv_select_car_money.setTypeface(typeface);
        tv_service_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tv_service_content.setTypeface(typeface);
        tv_service_point.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
        tv_service_point.setTypeface(typeface);
        tv_comment_point.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
        tv_comment_point.setTypeface(typeface);
        tv_ask_point.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
        tv_ask_point.setTypeface(typeface);
        tv_service_select.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tv_service_select.setTypeface(typeface);
        tv_service_comment.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tv_service_comment.setTypeface(typeface);
        tv_service_ask.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tv_service_ask.setTypeface(typeface);
        tv_total.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tv_total.setTypeface(typeface);
        tv_price.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tv_price.setTypeface(typeface);
        bt_pay.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*616/750,mScreenHeight*80/1334));
        bt_pay.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        bt_pay.setTypeface(typeface);
    }

    /**
     * Only these two views are wired, and both use this activity as the listener, so their taps
     * arrive in onClick below.
     */
    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        bt_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_go_back:
                finish();
                break;
            // Every extra is passed as a string, including the numeric-looking position, id and
            // service values.
            case R.id.bt_pay:
                Intent intent = new Intent(ServicePayActivity.this,PayActivity.class);
                intent.putExtra("position", "0");
                intent.putExtra("id","1");
                intent.putExtra("body","服务购买");
                // substring(2) strips the "¥ " prefix that initView added, leaving just the stored
                // price. For example, "¥ 99" becomes "99". If no price was stored, trimming leaves
                // "¥", which has length 1, so an empty price is passed instead.
                String priceLabel = tv_price.getText().toString().trim();
                intent.putExtra("price",priceLabel.length() >= 2 ? priceLabel.substring(2) : "");
                intent.putExtra("service","3");
                startActivity(intent);
                // Because this screen finishes, backing out of PayActivity does not return here.
                finish();
                break;
        }
    }

}
