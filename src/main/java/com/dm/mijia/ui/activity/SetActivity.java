/*
 * Shows a settings menu with a back button and two entries. One opens SettingActivity to change
 * the saved vehicle. The other opens WebActivity with a fixed page address and title, passed as
 * the "url" and "title" extras. onCreate binds the views, then sizes them, then attaches the click
 * handler. That order matters because initParams and initEvent use fields that initView sets.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;

public class SetActivity extends BaseActivity {

    private RelativeLayout rl_one_class;//标题栏
    private ImageView iv_go_back;//返回
    private TextView tv_select_car_read;//页面标题
    private LinearLayout ll_padding;//内边距
    private TextView tv_update;//更新车型
    private TextView tv_see_plan;//查看计划

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        ll_padding = (LinearLayout) findViewById(R.id.ll_padding);
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_see_plan = (TextView) findViewById(R.id.tv_see_plan);

    }

    private void initParams() {
        // Sizes scale with the screen, multiplying before dividing to keep integer precision. For
        // example, a 1920-pixel-tall screen gives 106 * 1920 / 1334 = 152 pixels, whereas 106 /
        // 1334 alone would truncate to 0.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 106 * mScreenHeight / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        ll_padding.setPadding(42 * mScreenWidth / 750, 62 * mScreenHeight / 1334, 42 * mScreenWidth / 750, 0);
        tv_update.setHeight(80 * mScreenHeight / 1334);
        tv_update.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_update.setTypeface(typeface);
        tv_see_plan.setHeight(80 * mScreenHeight / 1334);
        tv_see_plan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_see_plan.setTypeface(typeface);

    }

    private void initEvent() {
        // All three views share this activity as their listener, and onClick tells them apart by
        // view id.
        iv_go_back.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_see_plan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_go_back:
                finish();
                break;
            //更新车型
            case R.id.tv_update:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.tv_see_plan:
                // WebActivity receives the page to load and its title as string extras; nothing is
                // expected back from it.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://app.example/index.php/home/index/z_plan");
                intent.putExtra("title", "摘车计车主合作计划");
                startActivity(intent);
                break;
        }
    }
}
