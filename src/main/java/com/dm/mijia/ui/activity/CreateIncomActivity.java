/*
 * Shows a two-tab screen in which a radio group swaps one fragment container between
 * CreateIncomFragment and OwnersMineFragment. onCreate binds the views, then sizes and styles
 * them, then wires the listeners. This order matters because initParams and initEvent use the
 * fields that initView assigns. Tapping tv_main closes the screen through onClick.
 */
package com.dm.mijia.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.ui.fragment.CreateIncomFragment;
import com.dm.mijia.ui.fragment.OwnersMineFragment;

public class CreateIncomActivity extends BaseActivity {
    private RadioGroup rg_main;
    private RadioButton rb_main_select, rb_main_mine;
    private TextView tv_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_incom);

        initView();
        initParams();
        initEvent();
    }

    //初始化视图
    private void initView() {
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        rb_main_select = (RadioButton) findViewById(R.id.rb_main_select);
        rb_main_mine = (RadioButton) findViewById(R.id.rb_main_mine);
        tv_main = (TextView) findViewById(R.id.tv_main);

        // The first tab's fragment is loaded here directly, because the checked-change listener is
        // only attached later in initEvent.
        getFragmentManager().beginTransaction().replace(R.id.select_car_fragment, new CreateIncomFragment()).commit();
    }

    //初始化参数
    private void initParams() {
        // The bar height scales the inherited screen height by 105/1334. For example, a 1334-pixel
        // screen gives 105 pixels, and a 1920-pixel screen gives 201600 / 1334 = 151 after integer
        // division.
        rg_main.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 105 / 1334));
        rb_main_select.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb_main_mine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_main.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        // typeface is inherited, not declared in this class.
        rb_main_select.setTypeface(typeface);
        rb_main_mine.setTypeface(typeface);
        tv_main.setTypeface(typeface);
    }

    //初始化事件
    private void initEvent() {
        // The activity itself is the listener, so these clicks arrive in onClick below.
        tv_main.setOnClickListener(this);

        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab builds a new fragment instance to replace the container. It then turns
                // the checked tab's text black and the other tab's text white.
                switch (checkedId) {
                    case R.id.rb_main_select:
                        getFragmentManager().beginTransaction().replace(R.id.select_car_fragment, new CreateIncomFragment()).commit();
                        rb_main_select.setTextColor(getResources().getColor(R.color.black));
                        rb_main_mine.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case R.id.rb_main_mine:
                        getFragmentManager().beginTransaction().replace(R.id.select_car_fragment, new OwnersMineFragment()).commit();
                        rb_main_select.setTextColor(getResources().getColor(R.color.white));
                        rb_main_mine.setTextColor(getResources().getColor(R.color.black));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only tv_main is registered here, and it finishes the activity. Any other id falls
        // through and is ignored.
        switch (v.getId()) {
            case R.id.tv_main:
                finish();
                break;
            default:
                break;
        }
    }
}
