/*
 * Shows one car entry's owner profile, vehicle parameters, design-info rows and a paged comment
 * list, and lets the user share, praise or open the comment writer. onCreate reads the entry id
 * from the Intent and the user id from the "USER" preferences, then starts the first getInfo
 * request. getInfo's response handler fills every view and the two lists behind DesignInfoAdapter
 * and CommentAdapter. The page field is shared by the pull-up loader, the "comment" subscriber and
 * restorePage. praise() and shareNumDesign() send their own requests and raise the praise and
 * share counts, which are kept as strings.
 */
package com.dm.mijia.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.adapter.CommentAdapter;
import com.dm.mijia.adapter.DesignInfoAdapter;
import com.dm.mijia.model.CommentBean;
import com.dm.mijia.model.DesignInfoBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 驾驶与操控界面
 */
public class DiverCommentActivity extends BaseActivity {


    private ImageView iv_car_icon;              // 车头像
    private TextView tv_prise;
    private ImageView iv_go_back;               // 左上角返回键
    private ImageView iv_share;                       // 分享
    private ImageView iv_praise;                      // 点赞
    private RelativeLayout rl_one_class;               // 一级页面布局
    private TextView tv_select_car_read;               // 一级页面的'看车'

    private TextView tv_more;                          // 更多
    /**
     * Pull-to-refresh wrapper around the whole page; initView sets it to pull from the end only,
     * so it drives paging rather than reloading.
     */
    private PullToRefreshScrollView scrollView;
    private TextView tv_share;
    private TextView tv_car_intro;
    private TextView tv_car_para;
    private TextView tv_project_overall;
    private LinearLayout ll_line;
    private View view_share;
    private LinearLayout ll_share;
    private LinearLayout ll_content;
    private LinearLayout ll_car_intro;
    private LinearLayout ll_car_para;
    private LinearLayout ll_user;
    private LinearLayout ll_car_user;
    private LinearLayout ll_car_parameter;
    private LinearLayout ll_parameter;
    private LinearLayout ll_project_overall;
    private LinearLayout ll_overall;
    private LinearLayout ll_car_engine;
    private RatingBar rating;
    private TextView tv_car_user;
    private TextView tv_car_name;
    private TextView tv_driving;
    private TextView tv_year;
    private TextView tv_user_height;
    private TextView tv_height;
    private TextView tv_user_weight;
    private TextView tv_weight;
    private TextView tv_pay_time;
    private TextView tv_time;
    private TextView tv_car_length;
    private TextView tv_length;
    private TextView tv_wheel_base;
    private TextView tv_wheel;
    private TextView tv_curb_weight;
    private TextView tv_curb;
    private TextView tv_front_load;
    private TextView tv_load;
    private TextView tv_rear_load;
    private TextView tv_rear;
    private TextView tv_max_speed;
    private TextView tv_speed;
    private TextView tv_front_suspension;
    private TextView tv_suspension;
    private TextView tv_rear_suspension;
    private TextView tv_rear_susp;
    private TextView tv_front_brake;
    private TextView tv_brake;
    private TextView tv_rear_brake;
    private TextView tv_rear_bra;
    private TextView tv_engine_fuel_form;
    private TextView tv_fuel;
    private TextView tv_engine_spec_form;
    private TextView tv_spec;
    private TextView tv_engine_power;
    private TextView tv_power;
    private TextView tv_engine_torque;
    private TextView tv_torque;
    private TextView tv_shift_gear_type;
    private TextView tv_shift_gear;
    private TextView tv_vehicle_drive_form;
    private TextView tv_vehicle_drive;
    private TextView tv_front_tire_specifications;
    private TextView tv_front_tire_spec;
    private TextView tv_rear_tire_specifications;
    private TextView tv_rear_tire_spec;
    private NoScrollListView lv_design_info;
    private TextView tv_minimum_gap;
    private TextView tv_gap;
    private TextView tv_actual_acceleration_scores;
    private TextView tv_actual_acceleration;
    private TextView tv_actual_braking_scores;
    private TextView tv_actual_braking;
    private TextView tv_crash_test_scores;
    private TextView tv_crash_test;
    private TextView tv_comment;
    private RelativeLayout rl_comment;
    private Button bt_write_comment;
    private NoScrollListView lv_comment;
    /**
     * Built in initView around designInfoBeanList itself, so getInfo changes that list in place
     * and then calls notifyDataSetChanged instead of swapping adapters.
     */
    private DesignInfoAdapter designInfoAdapter;
    /**
     * Entry id from the Intent extra "id"; it is sent as "Id" in every request and passed on to
     * WriteCommentActivity.
     */
    private String id;
    private ArrayList<DesignInfoBean> designInfoBeanList;
    /**
     * Scratch holder reassigned for each parsed design row; the list keeps every instance, and
     * this field only points at the last one.
     */
    private DesignInfoBean designInfoBean;
    /**
     * Backing list shared with commentAdapter; getInfo appends to it across pages and clears it
     * only for tag 1.
     */
    private ArrayList<CommentBean> commentBeanList;
    private CommentBean commentBean;
    private CommentAdapter commentAdapter;
    /**
     * Current comment page as a decimal string starting at "0"; the pull listener and restorePage
     * parse it with Integer.parseInt, so it must always hold an integer string.
     */
    private String page = "0";
    /**
     * Logged-in user id read from preferences; it is "" when the "USER" file has no "id" key and
     * is sent as-is in that case.
     */
    private String user_id;
    /**
     * Praise and share counts are kept as the server's strings; praise() and shareNumDesign()
     * parse and increment them locally, for example "5" becomes "6".
     */
    private String praise;
    private String share;
    /**
     * 0 or 1 as reported by the server; it picks the praise icon and is forwarded to the comment
     * writer.
     */
    private int praise_status;
    /**
     * Holds the dialog from the latest showProgressDialog call, so the praise callbacks dismiss
     * the one currently shown.
     */
    private ProgressDialog progressDialog;

    /**
     * Reads the entry and user ids before any request because getInfo puts both into its JSON
     * body. getInfo runs before initView; with tag 0 it touches neither list nor adapter up front,
     * and only the later response handler uses the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_comment);
        // Returns null when the caller set no "id" extra.
        id = getIntent().getStringExtra("id");
        SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
        user_id = sp.getString("id", "");
        getInfo(page, 0);
        // Registration pairs with the unregister in onDestroy; from here on, posts tagged
        // "comment" reach the comment method below.
        EventBus.getDefault().register(this);
        initView();
        initParams();
        initEvent();
    }

    /**
     * Reacts to any EventBus post tagged "comment", including the one praise() sends after each
     * reply. It ignores the payload, resets paging to "0" and reloads with tag 1, so getInfo
     * empties both lists before refilling them from page 0.
     */
    @Subscriber(tag = "comment")
    public void comment(String comment) {
        page = "0";
        getInfo("0", 1);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The lists must exist before the adapters are built, because both adapters are handed
        // these exact instances and later see getInfo's in-place changes.
        designInfoBeanList = new ArrayList<>();
        commentBeanList = new ArrayList<>();
        lv_design_info = (NoScrollListView) findViewById(R.id.lv_design_info);
        designInfoAdapter = new DesignInfoAdapter(this, designInfoBeanList);
        lv_design_info.setAdapter(designInfoAdapter);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_prise = (TextView) findViewById(R.id.tv_prise);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);
        iv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_car_intro = (TextView) findViewById(R.id.tv_car_intro);
        tv_car_para = (TextView) findViewById(R.id.tv_car_para);
        tv_project_overall = (TextView) findViewById(R.id.tv_project_overall);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        view_share = (View) findViewById(R.id.view_share);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_car_intro = (LinearLayout) findViewById(R.id.ll_car_intro);
        ll_car_para = (LinearLayout) findViewById(R.id.ll_car_para);
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        ll_car_user = (LinearLayout) findViewById(R.id.ll_car_user);
        ll_car_parameter = (LinearLayout) findViewById(R.id.ll_car_parameter);
        ll_parameter = (LinearLayout) findViewById(R.id.ll_parameter);
        ll_project_overall = (LinearLayout) findViewById(R.id.ll_project_overall);
        ll_overall = (LinearLayout) findViewById(R.id.ll_overall);
        ll_car_engine = (LinearLayout) findViewById(R.id.ll_car_engine);
        rating = (RatingBar) findViewById(R.id.rating);
        tv_car_user = (TextView) findViewById(R.id.tv_car_user);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_driving = (TextView) findViewById(R.id.tv_driving);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_user_height = (TextView) findViewById(R.id.tv_user_height);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_user_weight = (TextView) findViewById(R.id.tv_user_weight);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_car_length = (TextView) findViewById(R.id.tv_car_length);
        tv_length = (TextView) findViewById(R.id.tv_length);
        tv_wheel_base = (TextView) findViewById(R.id.tv_wheel_base);
        tv_wheel = (TextView) findViewById(R.id.tv_wheel);
        tv_curb_weight = (TextView) findViewById(R.id.tv_curb_weight);
        tv_curb = (TextView) findViewById(R.id.tv_curb);
        tv_front_load = (TextView) findViewById(R.id.tv_front_load);
        tv_load = (TextView) findViewById(R.id.tv_load);
        tv_rear_load = (TextView) findViewById(R.id.tv_rear_load);
        tv_rear = (TextView) findViewById(R.id.tv_rear);
        tv_max_speed = (TextView) findViewById(R.id.tv_max_speed);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_front_suspension = (TextView) findViewById(R.id.tv_front_suspension);
        tv_suspension = (TextView) findViewById(R.id.tv_suspension);
        tv_rear_suspension = (TextView) findViewById(R.id.tv_rear_suspension);
        tv_rear_susp = (TextView) findViewById(R.id.tv_rear_susp);
        tv_front_brake = (TextView) findViewById(R.id.tv_front_brake);
        tv_brake = (TextView) findViewById(R.id.tv_brake);
        tv_rear_brake = (TextView) findViewById(R.id.tv_rear_brake);
        tv_rear_bra = (TextView) findViewById(R.id.tv_rear_bra);
        tv_engine_fuel_form = (TextView) findViewById(R.id.tv_engine_fuel_form);
        tv_fuel = (TextView) findViewById(R.id.tv_fuel);
        tv_engine_spec_form = (TextView) findViewById(R.id.tv_engine_spec_form);
        tv_spec = (TextView) findViewById(R.id.tv_spec);
        tv_engine_power = (TextView) findViewById(R.id.tv_engine_power);
        tv_power = (TextView) findViewById(R.id.tv_power);
        tv_engine_torque = (TextView) findViewById(R.id.tv_engine_torque);
        tv_torque = (TextView) findViewById(R.id.tv_torque);
        tv_shift_gear_type = (TextView) findViewById(R.id.tv_shift_gear_type);
        tv_shift_gear = (TextView) findViewById(R.id.tv_shift_gear);
        tv_vehicle_drive_form = (TextView) findViewById(R.id.tv_vehicle_drive_form);
        tv_vehicle_drive = (TextView) findViewById(R.id.tv_vehicle_drive);
        tv_front_tire_specifications = (TextView) findViewById(R.id.tv_front_tire_specifications);
        tv_front_tire_spec = (TextView) findViewById(R.id.tv_front_tire_spec);
        tv_rear_tire_specifications = (TextView) findViewById(R.id.tv_rear_tire_specifications);
        tv_rear_tire_spec = (TextView) findViewById(R.id.tv_rear_tire_spec);
        tv_minimum_gap = (TextView) findViewById(R.id.tv_minimum_gap);
        tv_gap = (TextView) findViewById(R.id.tv_gap);
        tv_actual_acceleration_scores = (TextView) findViewById(R.id.tv_actual_acceleration_scores);
        tv_actual_acceleration = (TextView) findViewById(R.id.tv_actual_acceleration);
        tv_actual_braking_scores = (TextView) findViewById(R.id.tv_actual_braking_scores);
        tv_actual_braking = (TextView) findViewById(R.id.tv_actual_braking);
        tv_crash_test_scores = (TextView) findViewById(R.id.tv_crash_test_scores);
        tv_crash_test = (TextView) findViewById(R.id.tv_crash_test);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        bt_write_comment = (Button) findViewById(R.id.bt_write_comment);
        lv_comment = (NoScrollListView) findViewById(R.id.lv_comment);
        commentAdapter = new CommentAdapter(this, commentBeanList);
        lv_comment.setAdapter(commentAdapter);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // PULL_FROM_END means only pulling up past the bottom fires onRefresh, so each pull asks
        // for the next comment page.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request, for example "0" becomes "1". If that
                // request fails, restorePage(2) steps it back to "0" so the next pull asks for the
                // same page again.
                page = String.valueOf(Integer.parseInt(page) + 1);
                getInfo(page, 2);
            }
        });
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the design adapter to update, then hides the "more" link. Nothing here
                // makes it visible again, so it works once per activity instance.
                designInfoAdapter.update();
                tv_more.setVisibility(View.GONE);
            }
        });
        tv_more.setTypeface(BaseActivity.typeface);


    }

    /**
     * 初始化参数
     */
    private void initParams() {
        tv_share.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_share.setTypeface(BaseActivity.typeface);
        tv_prise.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_prise.setTypeface(BaseActivity.typeface);
        // Sizes are scaled from mScreenWidth and mScreenHeight against a 750 by 1334 reference
        // layout, using integer division. For example, a 1920-pixel height gives 1920 * 106 / 1334
        // = 152 pixels for this bar, and a 1080-pixel width gives 1080 * 616 / 750 = 887 for the
        // content blocks below.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 80 / 1334));
        // A one-pixel-tall full-width strip; view_share below is the matching one-pixel-wide
        // vertical strip, with the share bar's height.
        ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 1));
        view_share.setLayoutParams(new LinearLayout.LayoutParams(1, mScreenHeight * 80 / 1334));
        ll_user.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 320 / 1334));
        ll_parameter.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 1025 / 1334));
        ll_car_intro.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 240 / 1334));
        ll_car_para.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 290 / 1334));
        ll_car_engine.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 655 / 1334));
        tv_car_intro.setHeight(mScreenHeight * 80 / 1334);
        tv_car_para.setHeight(mScreenHeight * 80 / 1334);
        ll_overall.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        // The side and top padding all use the width ratio, 67/750 of mScreenWidth, so the top
        // inset follows the screen width, not the height; the bottom padding is 0.
        ll_content.setPadding(mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, 0);
        // Each of the three grouped containers gets a one-pixel inset on all sides.
        ll_car_user.setPadding(1, 1, 1, 1);
        ll_car_parameter.setPadding(1, 1, 1, 1);
        ll_project_overall.setPadding(1, 1, 1, 1);
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(BaseActivity.typeface);
        tv_car_intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_car_intro.setTypeface(BaseActivity.typeface);
        tv_car_para.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_car_para.setTypeface(BaseActivity.typeface);
        tv_project_overall.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_project_overall.setTypeface(BaseActivity.typeface);
        // Every label and value cell in the user and parameter tables is set to 11sp with the
        // shared BaseActivity typeface. The headers are 14sp and the share, praise and comment
        // texts are 12sp.
        tv_car_user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_car_user.setTypeface(BaseActivity.typeface);
        tv_car_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_car_name.setTypeface(BaseActivity.typeface);
        tv_driving.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_driving.setTypeface(BaseActivity.typeface);
        tv_year.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_year.setTypeface(BaseActivity.typeface);
        tv_user_height.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_user_height.setTypeface(BaseActivity.typeface);
        tv_height.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_height.setTypeface(BaseActivity.typeface);
        tv_user_weight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_user_weight.setTypeface(BaseActivity.typeface);
        tv_weight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_weight.setTypeface(BaseActivity.typeface);
        tv_pay_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_pay_time.setTypeface(BaseActivity.typeface);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_time.setTypeface(BaseActivity.typeface);
        tv_car_length.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_car_length.setTypeface(BaseActivity.typeface);
        tv_length.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_length.setTypeface(BaseActivity.typeface);
        tv_wheel_base.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_wheel_base.setTypeface(BaseActivity.typeface);
        tv_wheel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_wheel.setTypeface(BaseActivity.typeface);
        tv_curb_weight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_curb_weight.setTypeface(BaseActivity.typeface);
        tv_curb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_curb.setTypeface(BaseActivity.typeface);
        tv_front_load.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_front_load.setTypeface(BaseActivity.typeface);
        tv_load.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_load.setTypeface(BaseActivity.typeface);
        tv_rear_load.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_load.setTypeface(BaseActivity.typeface);
        tv_rear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear.setTypeface(BaseActivity.typeface);
        tv_max_speed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_max_speed.setTypeface(BaseActivity.typeface);
        tv_speed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_speed.setTypeface(BaseActivity.typeface);
        tv_front_suspension.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_front_suspension.setTypeface(BaseActivity.typeface);
        tv_suspension.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_suspension.setTypeface(BaseActivity.typeface);
        tv_rear_suspension.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_suspension.setTypeface(BaseActivity.typeface);
        tv_rear_susp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_susp.setTypeface(BaseActivity.typeface);
        tv_front_brake.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_front_brake.setTypeface(BaseActivity.typeface);
        tv_brake.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_brake.setTypeface(BaseActivity.typeface);
        tv_rear_brake.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_brake.setTypeface(BaseActivity.typeface);
        tv_rear_bra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_bra.setTypeface(BaseActivity.typeface);
        tv_engine_fuel_form.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_engine_fuel_form.setTypeface(BaseActivity.typeface);
        tv_fuel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_fuel.setTypeface(BaseActivity.typeface);
        tv_engine_spec_form.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_engine_spec_form.setTypeface(BaseActivity.typeface);
        tv_spec.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_spec.setTypeface(BaseActivity.typeface);
        tv_engine_power.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_engine_power.setTypeface(BaseActivity.typeface);
        tv_power.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_power.setTypeface(BaseActivity.typeface);
        tv_engine_torque.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_engine_torque.setTypeface(BaseActivity.typeface);
        tv_torque.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_torque.setTypeface(BaseActivity.typeface);
        tv_shift_gear_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_shift_gear_type.setTypeface(BaseActivity.typeface);
        tv_shift_gear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_shift_gear.setTypeface(BaseActivity.typeface);
        tv_vehicle_drive_form.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_vehicle_drive_form.setTypeface(BaseActivity.typeface);
        tv_vehicle_drive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_vehicle_drive.setTypeface(BaseActivity.typeface);
        tv_front_tire_specifications.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_front_tire_specifications.setTypeface(BaseActivity.typeface);
        tv_front_tire_spec.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_front_tire_spec.setTypeface(BaseActivity.typeface);
        tv_rear_tire_specifications.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_tire_specifications.setTypeface(BaseActivity.typeface);
        tv_rear_tire_spec.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_tire_spec.setTypeface(BaseActivity.typeface);
        tv_minimum_gap.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_minimum_gap.setTypeface(BaseActivity.typeface);
        tv_gap.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_gap.setTypeface(BaseActivity.typeface);
        tv_actual_acceleration_scores.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_actual_acceleration_scores.setTypeface(BaseActivity.typeface);
        tv_actual_acceleration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_actual_acceleration.setTypeface(BaseActivity.typeface);
        tv_actual_braking_scores.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_actual_braking_scores.setTypeface(BaseActivity.typeface);
        tv_actual_braking.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_actual_braking.setTypeface(BaseActivity.typeface);
        tv_crash_test_scores.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_crash_test_scores.setTypeface(BaseActivity.typeface);
        tv_crash_test.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_crash_test.setTypeface(BaseActivity.typeface);
        tv_comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_comment.setTypeface(BaseActivity.typeface);
        bt_write_comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bt_write_comment.setTypeface(BaseActivity.typeface);
        // Vertical padding of 48/1334 and 24/1334 of the height above and below the comment
        // header; it has no horizontal padding.
        rl_comment.setPadding(0, mScreenHeight * 48 / 1334, 0, mScreenHeight * 24 / 1334);
    }


    /**
     * 初始化事件
     */
    private void initEvent() {
        // The activity itself is the click listener for these four views; onClick below tells them
        // apart by view id.
        iv_go_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
        bt_write_comment.setOnClickListener(this);
    }

    /**
     * 按钮的监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the four ids registered in initEvent reach this switch; any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.iv_go_back:
                this.finish();
                break;
            case R.id.iv_share:
                showShare();
                break;
            case R.id.iv_praise:
                praise();
                break;
            case R.id.bt_write_comment:
                // Opens the comment writer with this entry's id, a fixed title and type "2", plus
                // the current share, praise and praise_status. Until getInfo has succeeded, share
                // and praise are still null and praise_status is 0.
                Intent writeIntent = new Intent(this, WriteCommentActivity.class);
                writeIntent.putExtra("id", id);
                writeIntent.putExtra("title", "驾驶与操控");
                writeIntent.putExtra("type", "2");
                writeIntent.putExtra("share", share);
                writeIntent.putExtra("praise", praise);
                writeIntent.putExtra("praise_status", praise_status);
                startActivity(writeIntent);
                break;

        }
    }

    /*
    分享
     */
    private void showShare() {
        // 初始化sdk
        try {
            // A NoClassDefFoundError from SDK init is only logged, and the share panel is still
            // built and shown afterwards.
            ShareSDK.initSDK(this);
        } catch (NoClassDefFoundError e) {
            Log.d("showShare", "NoClassDefFoundError");
        }

        // The share content is fixed text and links, the same for every entry; nothing from the
        // loaded data is put in.
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl("http://app.carshowcase.example/./Public/upload/20160909/57d27924518bc.jpg");
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("分享内容");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://app.carshowcase.example/down/index.html");
        // text是分享文本
        oks.setText("我是分享文本");
        // url是分享链接
        oks.setUrl("http://app.carshowcase.example/down/index.html");
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://app.carshowcase.example/down/index.html");

        // Each outcome sends an empty message to handler with what set to 1 for success, 2 for
        // error or 3 for cancel. handler is created while the activity is constructed, so its
        // toasts run on that thread's looper whichever thread calls these methods.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = plat;
                handler.sendEmptyMessage(1);
                // Only a completed share reports to the server; errors and cancels just show their
                // toast.
                shareNumDesign();
                // 成功向接口传递分享次数
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = plat;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onCancel(Platform plat, int action) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = plat;
                handler.sendEmptyMessage(3);
            }
        });
        // 启动分享GUI
        oks.show(this);

    }

    /**
     * 分享成功 向接口传送数据
     */
    private void shareNumDesign() {
        // Sends a form with "code" and "json" fields, where json is {"Id": id}, and raises the
        // visible share count by one only when the reply's resCode is 1.
        RequestQueue mRequestQueue = getRequestQueue();
        // 向出入的json对象添加数据
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 将json封装到map里面
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1024");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.carshowcase.example/index.php/Api/Index/Index";
        PostFormRequest mJsonArrayRequest = new PostFormRequest(url, mParams,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resCode = jsonObject.getInt("resCode");
                            if (resCode == 1) {
                                // The count is raised locally rather than reloaded, for example
                                // "12" becomes "13". A later getInfo replaces it with the server's
                                // "share" value.
                                share = String.valueOf(Integer.parseInt(share) + 1);
                                tv_share.setText(share);
                            } else {
                                showToast("分享失败");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Transport failures only show the network-error toast; the share count is
                        // left alone.
                        showToast("网络异常");

                    }
                });
        /* 　　* 将请求添加进requestQueue队列 */
        mRequestQueue.add(mJsonArrayRequest);

    }

    /**
     * 向接口传递参数
     *
     * @param page 页码
     */
    private void getInfo(String page, final int tag) {
        // tag tells the caller apart: 0 for the first load from onCreate, 1 for a full reload from
        // the "comment" event, and 2 for the next page from a pull. For tag 1, both lists are
        // emptied and their adapters notified right away, so the old rows disappear while the
        // request is in flight.
        if (tag == 1) {
            commentBeanList.clear();
            commentAdapter.notifyDataSetChanged();
            designInfoBeanList.clear();
            designInfoAdapter.notifyDataSetChanged();
        }
        RequestQueue mRequestQueue = getRequestQueue();
        // 向出入的json对象添加数据
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            // page is the parameter, not the field; the callers pass either the field's current
            // value or "0".
            json.put("userId", user_id);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 将json封装到map里面
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1012");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.carshowcase.example/index.php/Api/Index/Index";
        PostFormRequest mJsonArrayRequest = new PostFormRequest(url, mParams,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resCode = jsonObject.getInt("resCode");
                            if (resCode == 1) {
                                // resData and each section are read with getString and parsed
                                // again. This works whether the server sends a section as a nested
                                // JSON value or as a JSON-encoded string, since getString turns
                                // either into text.
                                String resData = jsonObject.getString("resData");
                                JSONObject object = new JSONObject(resData);
                                JSONObject banner = new JSONObject(object.getString("Owner_profile"));
                                praise = banner.getString("praise");
                                share = banner.getString("share");
                                tv_share.setText(share);
                                tv_prise.setText(praise);
                                // getInt throws if praise_status is missing or not numeric, and
                                // the outer catch then skips every view update after this point.
                                praise_status = banner.getInt("praise_status");
                                // Only 0 and 1 change the icon; any other value leaves whatever
                                // icon was last set.
                                switch (praise_status) {
                                    case 0:
                                        iv_praise.setImageResource(R.mipmap.praise_unselected);
                                        break;
                                    case 1:
                                        iv_praise.setImageResource(R.mipmap.praise_selected);
                                        break;
                                }
                                // Glide loads the avatar URL from the profile and shows the
                                // default head image if the load fails.
                                Glide.with(DiverCommentActivity.this)
                                        .load(banner.getString("icon"))
                                        .error(R.mipmap.defalult_head)
                                        .crossFade()
                                        .into(iv_car_icon);
                                tv_car_name.setText(banner.getString("name"));
                                // Years, height and weight get unit suffixes added after the raw
                                // value; for example a stature of "175" shows as "175厘米" (cm).
                                tv_year.setText(banner.getString("years") + "年");
                                tv_height.setText(banner.getString("stature") + "厘米");
                                tv_weight.setText(banner.getString("weight") + "千克");
                                tv_time.setText(banner.getString("buy_time"));
                                // grade must parse as a float, for example "4.5". A non-numeric
                                // value throws NumberFormatException, which the outer catch takes,
                                // so the parameters and both lists are not filled for this reply.
                                rating.setRating(Float.parseFloat(banner.getString("grade")));
                                // The comment header shows the server's message count, for example
                                // "12" becomes "评论区/12条".
                                tv_comment.setText("评论区/" + banner.getString("message") + "条");

                                // Each vehicle parameter is copied verbatim into its value cell;
                                // getString throws if a key is missing, and the outer catch then
                                // skips the design rows and comments.
                                JSONObject object1 = new JSONObject(object.getString("vehicle_parameters"));
                                tv_length.setText(object1.getString("cart_length"));
                                tv_wheel.setText(object1.getString("wheel_base"));
                                tv_curb.setText(object1.getString("quality"));
                                tv_load.setText(object1.getString("front_load"));
                                tv_rear.setText(object1.getString("back_load"));
                                tv_speed.setText(object1.getString("speed"));
                                tv_suspension.setText(object1.getString("front_bracket"));
                                tv_rear_susp.setText(object1.getString("back_bracket"));
                                tv_brake.setText(object1.getString("front_detent"));
                                tv_rear_bra.setText(object1.getString("back_detent"));
                                tv_fuel.setText(object1.getString("fuel"));
                                tv_spec.setText(object1.getString("norms"));
                                tv_power.setText(object1.getString("power"));
                                tv_torque.setText(object1.getString("torque"));
                                tv_shift_gear.setText(object1.getString("change_speed"));
                                tv_vehicle_drive.setText(object1.getString("actuate"));
                                tv_front_tire_spec.setText(object1.getString("front_tyre"));
                                tv_rear_tire_spec.setText(object1.getString("back_tyre"));
                                tv_gap.setText(object1.getString("interval"));
                                tv_actual_acceleration.setText(object1.getString("speed_up"));
                                tv_actual_braking.setText(object1.getString("braking"));
                                tv_crash_test.setText(object1.getString("crash"));

                                // On a pull (tag 2) the design rows are replaced, because every
                                // page reply carries the full design list again. Comments below
                                // are appended, so page 0 with 10 rows plus page 1 with 10 rows
                                // shows 20. Tag 1 already cleared both lists at the start, and tag
                                // 0 starts with them empty.
                                if (tag == 2) {
                                    designInfoBeanList.clear();
                                }
                                JSONArray designInfo = new JSONArray(object.getString("Design_info"));
                                // An empty "Design_info" array adds nothing, but the adapter is
                                // still notified, so after a tag 2 clear the design list shows
                                // empty.
                                if (designInfo.length() > 0) {
                                    for (int j = 0; j < designInfo.length(); j++) {
                                        JSONObject object2 = designInfo.getJSONObject(j);
                                        designInfoBean = new DesignInfoBean();
                                        designInfoBean.setId(object2.getString("id"));
                                        designInfoBean.setOption(object2.getString("option"));
                                        designInfoBean.setOption_name(object2.getString("option_name"));
                                        designInfoBean.setImg(object2.getString("img"));
                                        designInfoBean.setContent(object2.getString("content"));
                                        designInfoBean.setGrand(object2.getString("grand"));
                                        designInfoBean.setSize(object2.getString("size"));
                                        designInfoBean.setAdd_time(object2.getString("add_time"));
                                        designInfoBeanList.add(designInfoBean);
                                    }
                                }
                                designInfoAdapter.notifyDataSetChanged();

                                // Comments are appended in server order onto what earlier pages
                                // loaded; nothing here removes duplicates if the same page is
                                // fetched twice.
                                JSONArray commentInfo = new JSONArray(object.getString("Evaluate_msg"));
                                if (commentInfo.length() > 0) {
                                    for (int j = 0; j < commentInfo.length(); j++) {
                                        JSONObject object2 = commentInfo.getJSONObject(j);
                                        commentBean = new CommentBean();
                                        commentBean.setId(object2.getString("id"));
                                        commentBean.setUser_id(object2.getString("user_id"));
                                        commentBean.setContent(object2.getString("content"));
                                        commentBean.setTime(object2.getString("time"));
                                        commentBean.setName(object2.getString("name"));
                                        commentBean.setIcon(object2.getString("icon"));
                                        commentBeanList.add(commentBean);
                                    }
                                }
                                commentAdapter.notifyDataSetChanged();
                                // Every completion path calls onRefreshComplete, so the pull
                                // indicator always stops whether the reply is used, rejected or
                                // fails to parse.
                                scrollView.onRefreshComplete();
                            } else {
                                // A non-1 resCode is treated as "no data for now". Only a pull
                                // (tag 2) gives back its page step, so pulling past the last page
                                // leaves the counter on the last page that loaded.
                                restorePage(tag);
                                scrollView.onRefreshComplete();
                                Toast.makeText(DiverCommentActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A parse failure partway through keeps the views already updated from
                            // this reply, adds no further rows, and shows no toast.
                            e.printStackTrace();
                            scrollView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A transport failure rolls back the pull's page step the same way as a
                        // rejected reply, then ends the refresh and shows the network-error toast.
                        restorePage(tag);
                        scrollView.onRefreshComplete();
                        Toast.makeText(DiverCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
        /* 　　* 将请求添加进requestQueue队列 */
        mRequestQueue.add(mJsonArrayRequest);
    }

    /*
    点赞
     */
    private void praise() {
        // The spinner is shown before the request is queued, and each of the three reply paths
        // dismisses it.
        showProgressDialog();
        RequestQueue mRequestQueue = getRequestQueue();
        // 向出入的json对象添加数据
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            // type "2" matches the type passed to WriteCommentActivity from onClick.
            json.put("type", "2");
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 将json封装到map里面
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1021");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.carshowcase.example/index.php/Api/Index/Index";
        PostFormRequest mJsonArrayRequest = new PostFormRequest(url, mParams,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resCode = jsonObject.getInt("resCode");
                            // On resCode 1 the count rises locally, for example "5" becomes "6",
                            // and the icon and praise_status switch to the praised state. Any
                            // other code is shown as "already praised" and changes nothing.
                            if (resCode == 1) {
                                praise = String.valueOf(Integer.parseInt(praise) + 1);
                                tv_prise.setText(praise);
                                iv_praise.setImageResource(R.mipmap.praise_selected);
                                praise_status = 1;
                                showToast("点赞成功");
                            } else {
                                showToast("您已经点过赞了");
                            }
                            // Posted after either result branch, so the comment subscriber above
                            // reloads everything with tag 1 and the page resets to "0". The
                            // server's praise and share values then replace the local ones.
                            EventBus.getDefault().post("comment", "comment");
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures still dismiss the spinner but post no "comment"
                            // event, so no reload follows.
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        Toast.makeText(DiverCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                    }
                });
        /* 　　* 将请求添加进requestQueue队列 */
        mRequestQueue.add(mJsonArrayRequest);
    }


    /**
     * 上拉加载未成功时恢复页码
     */
    private void restorePage(int tag) {
        // Steps the page back by one only for a failed pull, and never below "0". For example, a
        // pull moves "2" to "3"; if it fails, this returns it to "2". Tags 0 and 1 leave the page
        // as it is.
        int current = Integer.parseInt(page);
        if (tag == 2 && current > 0) {
            page = String.valueOf(current - 1);
        }
    }

    /**
     * 显示加载对话框
     */
    private void showProgressDialog() {
        // A new dialog is made on every call and replaces the field's reference. The Back key can
        // cancel it, but touching outside cannot.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载......");
        progressDialog.show();

    }

    /**
     * 分享结果提示
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Maps the what codes sent by the share callback: 1 shows "share succeeded", 2 "share
            // failed" and 3 "you cancelled the share". Any other value shows nothing.
            switch (msg.what) {
                case 1:
                    BaseActivity.showToast("分享成功");
                    break;
                case 2:
                    BaseActivity.showToast("分享失败");
                    break;
                case 3:
                    BaseActivity.showToast("您取消了分享");
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so posts tagged "comment" made after this no
        // longer call into a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
