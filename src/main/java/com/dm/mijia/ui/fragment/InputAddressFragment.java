/*
 * Collects a province or area choice and a typed address and hands them to the publishing flow
 * over EventBus. On start it sizes its views from the screen size, then wires two clicks: the
 * selector opens SelectProviceActivity with request code 50, and onActivityResult puts the
 * returned name in tv_input_address and keeps province_id. The next button posts the joined string
 * with tag "release", unless both text fields are empty.
 */
package com.dm.mijia.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.mijia.R;
import com.dm.mijia.ui.activity.SelectProviceActivity;
import com.dm.mijia.ui.base.BaseActivity;

import org.simple.eventbus.EventBus;

public class InputAddressFragment extends Fragment {
    private LinearLayout ll_input_address;
    private LinearLayout ll_select;
    private TextView tv_input_address;
    private TextView tv_address;
    private Button bt_next;

    private String car_name;
    private String area_name;
    /**
     * Set only from the picker result, so null until an area has been chosen.
     */
    private String province_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_address, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        car_name = getActivity().getSharedPreferences("TRADES_INFO", Context.MODE_PRIVATE).getString("car_name", "");
        initView();
        initParams();
        // Listeners go on the views found in initView, so this must run after it.
        initEvent();
    }

    private void initView() {
        ll_input_address = (LinearLayout) getView().findViewById(R.id.ll_input_address);
        ll_select = (LinearLayout) getView().findViewById(R.id.ll_select);
        tv_input_address = (TextView) getView().findViewById(R.id.tv_input_address);
        tv_address = (TextView) getView().findViewById(R.id.tv_address);
        bt_next = (Button) getView().findViewById(R.id.bt_next);
    }

    private void initParams() {
        ll_input_address.setPadding(BaseActivity.mScreenWidth * 42 / 750, BaseActivity.mScreenHeight * 42 / 1334, BaseActivity.mScreenWidth * 42 / 750, 0);
        // e.g. a 1920-high screen gives 1920*90/750 = 230 px.
        tv_input_address.setHeight(BaseActivity.mScreenHeight * 90 / 750);
        tv_input_address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_input_address.setTypeface(BaseActivity.typeface);
        tv_address.setHeight(BaseActivity.mScreenHeight * 90 / 750);
        tv_address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_address.setTypeface(BaseActivity.typeface);
        // Width is 666/750 of the screen and height 80/1334, e.g. 1080 x 1920 gives 959 x 115 px
        // after integer division.
        bt_next.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 80 / 1334));
        bt_next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bt_next.setTypeface(BaseActivity.typeface);
    }

    private void initEvent() {
        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectProviceActivity.class);
                // Request code 50 is the one onActivityResult matches below.
                startActivityForResult(intent, 50);
            }
        });

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting is blocked only when both fields are empty; one filled field is enough.
                if (TextUtils.isEmpty(tv_input_address.getText().toString().trim()) && TextUtils.isEmpty(tv_address.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "您还没有选择地址", Toast.LENGTH_SHORT).show();
                } else {
                    // The three parts are joined with no separator. The receiver cuts the first six
                    // characters off as the province code; if no area was chosen, province_id is
                    // null and six blanks stand in for it.
                    EventBus.getDefault().post((province_id == null ? "      " : province_id) + tv_input_address.getText().toString().trim() + tv_address.getText().toString().trim(), "release");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any return carrying an intent is used, while a return without
        // one leaves the fields unchanged.
        switch (requestCode) {
            case 50:
                if (data != null) {
                    // Only tv_input_address shows the returned name; tv_address is left as the
                    // user typed it.
                    area_name = data.getStringExtra("name");
                    province_id = data.getStringExtra("province_id");
                    tv_input_address.setText(area_name);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
