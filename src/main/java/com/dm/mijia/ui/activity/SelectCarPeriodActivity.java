/*
 * Hosts a fragment container with two radio tabs and swaps in a SelectCarPeriodFragment or a
 * UserMineFragment as the checked tab changes. The activity registers with the default EventBus in
 * onCreate and unregisters in onDestroy, so NewTrade events reach it only in between. That event
 * switches back to the first tab and signals the fragment through its static handler.
 */
package com.dm.mijia.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.ui.fragment.SelectCarPeriodFragment;
import com.dm.mijia.ui.fragment.UserMineFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SelectCarPeriodActivity extends BaseActivity {

    private RadioGroup rg_main;

    private RadioButton rb_main_select,
            rb_main_mine;

    private TextView tv_main;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_period);

        EventBus.getDefault().register(this);
        initView();
        initParams();
        initEvent();
    }

    @Subscriber(tag = "NewTrade")
    public void NewTrade(String data) {
        Log.i("damai", "fragmentType = 1;");
        rb_main_select.setChecked(true);

        SelectCarPeriodFragment.handler.sendEmptyMessage(1);
    }

    private void initView() {

        rg_main = (RadioGroup) findViewById(R.id.rg_main);

        rb_main_select = (RadioButton) findViewById(R.id.rb_main_select);
        rb_main_mine = (RadioButton) findViewById(R.id.rb_main_mine);

        tv_main = (TextView) findViewById(R.id.tv_main);

        // The first fragment is added here directly, before initEvent sets the group listener.
        // This load therefore skips onCheckedChanged and does not change any tab colors.
        getFragmentManager().beginTransaction().replace(R.id.select_car_fragment, new SelectCarPeriodFragment()).commit();
    }

    private void initParams() {
        // Bar height scales with the screen: a 1920-px-tall screen gives 1920*105/1334 = 151 px.
        rg_main.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 105 / 1334));

        rb_main_select.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb_main_mine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_main.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        rb_main_select.setTypeface(typeface);
        rb_main_mine.setTypeface(typeface);
        tv_main.setTypeface(typeface);
    }

    private void initEvent(){
        tv_main.setOnClickListener(this);
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_main_select:
                        // Each switch builds a new fragment instance, so nothing from the previous
                        // tab's fragment carries over. The checked tab's text turns black and the
                        // other turns white.
                        getFragmentManager().beginTransaction().replace(R.id.select_car_fragment, new SelectCarPeriodFragment()).commitAllowingStateLoss();
                        rb_main_select.setTextColor(getResources().getColor(R.color.black));
                        rb_main_mine.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case R.id.rb_main_mine:
                        getFragmentManager().beginTransaction().replace(R.id.select_car_fragment, new UserMineFragment()).commit();
                        rb_main_select.setTextColor(getResources().getColor(R.color.white));
                        rb_main_mine.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus stops delivering NewTrade to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_main:
                finish();
                break;
        }
    }
}
