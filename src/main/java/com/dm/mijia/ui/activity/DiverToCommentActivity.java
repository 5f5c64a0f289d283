/*
 * Lets a signed-in user fill in, save as a draft and finally submit a car evaluation. The
 * evaluation has user fields, a block of car parameters, an overall rating, and eleven ordered
 * sections that each hold one uploaded image, one text and one rating. On creation, the stored
 * user and car ids drive a load request whose response fills the form and may lock it. Each picked
 * image is cropped, saved locally and uploaded at once, and the returned server path is kept per
 * section. The parallel lists pathList, contentList and grandList hold a section's data at the
 * same index, and both save and commit send them through submit().
 */
package com.dm.mijia.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.method.Pitcture.Configs;
import com.dm.mijia.method.Pitcture.FileUtil;
import com.dm.mijia.method.Pitcture.PhotoZoom;
import com.dm.mijia.method.Pitcture.SelectHeadTools;
import com.dm.mijia.model.DesignInfoBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;


/**
 * Section index i, from 0 to 10, ties together one image view, one text field, one rating bar, one
 * placeholder layout and one header text. The same i indexes pathList, contentList, grandList and
 * designInfoBeanList, and imageTag carries it through image picking and upload. onClick is the
 * listener for every clickable view registered in initEvent.
 */
public class DiverToCommentActivity extends BaseActivity {
    /**
     * The eleven section images are iv_comment_icon, iv_steering_wheel, iv_moteur,
     * iv_front_suspense, iv_rear_suspense, iv_wheel_tire, iv_variable_speed, iv_travel_filter,
     * iv_high_speed_cornering, iv_steering_accuracy and iv_brake_system, for sections 0 to 10 in
     * that order. iv_submit and iv_text only change icon to show the state of the submit and save
     * buttons.
     */
    private ImageView iv_go_back,
            iv_submit, iv_text, iv_comment_icon, iv_steering_wheel, iv_moteur,
            iv_front_suspense, iv_rear_suspense, iv_wheel_tire, iv_variable_speed,
            iv_travel_filter, iv_high_speed_cornering, iv_steering_accuracy, iv_brake_system;
    /**
     * The section texts are tv_qtrip, tv_steering, tv_mote, tv_front_sus, tv_rear_sus, tv_tire,
     * tv_variable, tv_filter, tv_high_speed, tv_accuracy and tv_system, for sections 0 to 10. The
     * longer names, such as tv_car_qtrip and tv_steering_wheel, are the matching section headers,
     * and submit cuts their text into section names. The tv_*_project views only receive a text
     * size and a typeface here.
     */
    private TextView tv_car_name, tv_submit, tv_text, tv_select_car_read, tv_car_intro, tv_car_para,
            tv_car_qtrip, tv_steering_wheel, tv_moteur, tv_front_suspense,
            tv_rear_suspense, tv_wheel_tire, tv_variable_speed, tv_travel_filter,
            tv_high_speed_cornering, tv_steering_accuracy, tv_brake_system, tv_qtrip, tv_steering, tv_mote,
            tv_front_sus, tv_rear_sus, tv_tire, tv_variable, tv_filter, tv_high_speed, tv_accuracy, tv_system,
            tv_car_user, tv_project_overall, tv_one_project, tv_two_project, tv_three_project, tv_four_project,
            tv_five_project, tv_six_project, tv_seven_project, tv_eight_project, tv_nine_project, tv_ten_project,
            tv_eleven_project;
    /**
     * ll_overall and the rows ll_one to ll_eleven are all resized to one common row size. The
     * ll_*_project and section containers get a one-pixel padding. ll_send and ll_text are the
     * submit and save click targets, and getData and the save branch change whether they are
     * enabled.
     */
    private LinearLayout ll_send, ll_text, ll_travel, ll_car_intro, ll_car_para, ll_car_engine, ll_overall, ll_one,
            ll_two, ll_three, ll_four, ll_five, ll_six, ll_seven, ll_eight, ll_nine, ll_ten, ll_eleven,
            ll_qtrip, ll_moteur, ll_steering_wheel, ll_front_suspense, ll_rear_suspense,
            ll_wheel_tire, ll_variable_speed, ll_travel_filter, ll_high_speed_cornering,
            ll_steering_accuracy, ll_brake_system, ll_project_overall, ll_one_project,
            ll_two_project, ll_three_project, ll_four_project, ll_five_project, ll_six_project,
            ll_seven_project, ll_eight_project, ll_nine_project, ll_ten_project, ll_eleven_project, ll_share, ll_content,
            ll_steering, ll_front_sus, ll_rear_sus, ll_wheel,
            ll_high_speed, ll_line, ll_user, ll_car_user, ll_car_parameter, ll_car_qtrip, ll_car_steering,
            ll_car_moteur, ll_parameter, ll_variable, ll_brake;
    /**
     * rl_one to rl_eleven belong to the section images and are visible only while their section
     * has no image. Picking an image or loading one from the server hides them.
     */
    private RelativeLayout rl_one_class, rl_one, rl_two, rl_three, rl_four, rl_five, rl_six, rl_seven, rl_eight, rl_nine, rl_ten,
            rl_eleven;
    private CircleImageView iv_car_icon;
    private View view_share;
    /**
     * rating is the overall grade, sent as Grade. rating_one to rating_eleven are the per-section
     * grades copied into grandList. A locked form keeps all of them read-only through a touch
     * listener that consumes every event.
     */
    private RatingBar rating, rating_one, rating_two, rating_three, rating_four, rating_five, rating_six,
            rating_seven, rating_eight, rating_nine, rating_ten, rating_eleven;
    /**
     * Each user or car value has two views. One is a label that is only styled, such as tv_driving
     * or tv_car_length. The other is a value view, such as tv_year or tv_length, which getData
     * fills, the back and save checks test for emptiness, and submit sends.
     */
    private TextView tv_driving, tv_year, tv_user_height, tv_height, tv_user_weight, tv_weight, tv_pay_time, tv_time,
            tv_car_length, tv_length, tv_wheel_base, tv_wheel, tv_curb_weight, tv_curb, tv_front_load, tv_load,
            tv_rear_load, tv_rear, tv_max_speed, tv_speed, tv_front_suspension, tv_suspension,
            tv_rear_suspension, tv_rear_susp, tv_front_brake, tv_brake, tv_rear_brake, tv_rear_bra,
            tv_engine_fuel_form, tv_fuel, tv_engine_spec_form, tv_spec, tv_engine_power, tv_power,
            tv_engine_torque, tv_torque, tv_shift_gear_type, tv_shift_gear, tv_vehicle_drive_form,
            tv_vehicle_drive, tv_front_tire_specifications, tv_front_tire_spec, tv_rear_tire_specifications,
            tv_rear_tire_spec, tv_minimum_gap, tv_gap, tv_actual_acceleration_scores,
            tv_actual_acceleration, tv_actual_braking_scores, tv_actual_braking, tv_crash_test_scores,
            tv_crash_test;
    /**
     * Index 0 to 10 of the section whose image is being picked. onClick sets it before the picker
     * opens. onActivityResult reads it to choose the target view, and the upload callback reads it
     * to choose the pathList slot.
     */
    private int imageTag;
    /**
     * Read from the USER preferences in onCreate. user_id, BId and DId key the load request, and
     * user_id, BId, brands_name, DId and demio go into every submit. icon is loaded as the avatar
     * image, and name becomes the text of tv_car_name.
     */
    private String user_id, BId, brands_name, DId, demio, icon, name;
    /**
     * Created by showProgressDialog or showProgressDialogSave and dismissed by submitCallBack. Each of
     * those calls replaces the reference with a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * "save" for a draft sent through ll_text, or "commit" for a final submit through ll_send.
     * submit chooses its request fields from this value, and submitCallBack chooses which event to
     * post.
     */
    private String type = "";
    /**
     * Id of the existing entry returned by the load request, and empty until then. A non-empty
     * value makes save send it as id and commit send it as prev_id, both with first set to "2".
     */
    private String infoId = "";
    /**
     * contentList holds each section's trimmed text. nameList is cleared and refilled with section
     * names in submit, one per kept section.
     */
    private ArrayList<String> contentList, nameList;
    /**
     * Server path of each section's uploaded image, or an empty string when there is none. It
     * starts with eleven empty entries. The load response and the upload callback fill it, and a
     * save may trim empty entries from its end.
     */
    private ArrayList<String> pathList;
    /**
     * Per-section rating read from rating_one to rating_eleven, where 0f means not rated.
     */
    private ArrayList<Float> grandList;
    /**
     * Beans built from the info array of the load response, one per section at the same index.
     * getData reads entries 0 to 10 to fill the section views.
     */
    private ArrayList<DesignInfoBean> designInfoBeanList;
    private DesignInfoBean designInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diver_to_comment);
        // The stored ids must be read before getData, because getData builds its request from
        // user_id, BId and DId straight away.
        SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
        user_id = preferences.getString("id", "");
        BId = preferences.getString("BId", "");
        brands_name = preferences.getString("brands_name", "");
        DId = preferences.getString("DId", "");
        demio = preferences.getString("demio", "");
        icon = preferences.getString("icon", "");
        name = preferences.getString("name", "");


        // getData runs before initView even though its handler writes to views and lists that
        // initView creates. This works because Volley delivers the response later on the main
        // thread, after onCreate has returned. initParams and initEvent need the views found in
        // initView, so those three calls keep their order.
        getData();
        initView();
        initParams();
        initEvent();
    }

    /**
     * Creates the section lists, finds every view, and shows the stored avatar and car name. The
     * lists must exist before any click, focus change or load response touches them, because each
     * of those indexes them directly.
     */
    private void initView() {
        pathList = new ArrayList<>();
        grandList = new ArrayList<>();
        nameList = new ArrayList<>();
        contentList = new ArrayList<>();

        designInfoBeanList = new ArrayList<>();

        // Seeds eleven empty slots so that set(i, …) and get(i) work for i from 0 to 10 before
        // anything is loaded. An empty string means no image or text, and 0f means no rating.
        for (int i = 0; i < 11; i++) {
            contentList.add("");
            pathList.add("");
            grandList.add(0f);
        }
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        iv_car_icon = (CircleImageView) findViewById(R.id.iv_car_icon);
        // Glide shows the default head image when the stored icon fails to load.
        Glide.with(this).load(icon).error(R.mipmap.defalult_head).crossFade().into(iv_car_icon);

        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        iv_submit = (ImageView) findViewById(R.id.iv_submit);
        iv_text = (ImageView) findViewById(R.id.iv_text);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        iv_comment_icon = (ImageView) findViewById(R.id.iv_comment_icon);
        iv_steering_wheel = (ImageView) findViewById(R.id.iv_steering_wheel);
        iv_moteur = (ImageView) findViewById(R.id.iv_moteur);
        iv_front_suspense = (ImageView) findViewById(R.id.iv_front_suspense);
        iv_rear_suspense = (ImageView) findViewById(R.id.iv_rear_suspense);

        iv_wheel_tire = (ImageView) findViewById(R.id.iv_wheel_tire);
        iv_variable_speed = (ImageView) findViewById(R.id.iv_variable_speed);
        iv_travel_filter = (ImageView) findViewById(R.id.iv_travel_filter);
        iv_high_speed_cornering = (ImageView) findViewById(R.id.iv_high_speed_cornering);
        iv_steering_accuracy = (ImageView) findViewById(R.id.iv_steering_accuracy);
        iv_brake_system = (ImageView) findViewById(R.id.iv_brake_system);

        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_car_intro = (TextView) findViewById(R.id.tv_car_intro);
        tv_car_para = (TextView) findViewById(R.id.tv_car_para);
        tv_car_qtrip = (TextView) findViewById(R.id.tv_car_qtrip);
        tv_steering_wheel = (TextView) findViewById(R.id.tv_steering_wheel);

        tv_moteur = (TextView) findViewById(R.id.tv_moteur);
        tv_front_suspense = (TextView) findViewById(R.id.tv_front_suspense);
        tv_front_sus = (TextView) findViewById(R.id.tv_front_sus);
        tv_rear_suspense = (TextView) findViewById(R.id.tv_rear_suspense);
        tv_rear_sus = (TextView) findViewById(R.id.tv_rear_sus);

        tv_wheel_tire = (TextView) findViewById(R.id.tv_wheel_tire);
        tv_tire = (TextView) findViewById(R.id.tv_tire);
        tv_variable_speed = (TextView) findViewById(R.id.tv_variable_speed);
        tv_variable = (TextView) findViewById(R.id.tv_variable);
        tv_travel_filter = (TextView) findViewById(R.id.tv_travel_filter);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        tv_high_speed_cornering = (TextView) findViewById(R.id.tv_high_speed_cornering);
        tv_high_speed = (TextView) findViewById(R.id.tv_high_speed);
        tv_steering_accuracy = (TextView) findViewById(R.id.tv_steering_accuracy);
        tv_accuracy = (TextView) findViewById(R.id.tv_accuracy);
        tv_brake_system = (TextView) findViewById(R.id.tv_brake_system);
        tv_system = (TextView) findViewById(R.id.tv_system);

        tv_mote = (TextView) findViewById(R.id.tv_mote);
        tv_qtrip = (TextView) findViewById(R.id.tv_qtrip);
        tv_steering = (TextView) findViewById(R.id.tv_steering);

        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        view_share = findViewById(R.id.view_share);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_car_intro = (LinearLayout) findViewById(R.id.ll_car_intro);
        ll_car_para = (LinearLayout) findViewById(R.id.ll_car_para);
        ll_car_engine = (LinearLayout) findViewById(R.id.ll_car_engine);
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        ll_car_user = (LinearLayout) findViewById(R.id.ll_car_user);
        ll_car_parameter = (LinearLayout) findViewById(R.id.ll_car_parameter);
        ll_parameter = (LinearLayout) findViewById(R.id.ll_parameter);
        ll_car_qtrip = (LinearLayout) findViewById(R.id.ll_car_qtrip);
        ll_car_steering = (LinearLayout) findViewById(R.id.ll_car_steering);
        ll_qtrip = (LinearLayout) findViewById(R.id.ll_qtrip);
        ll_steering_wheel = (LinearLayout) findViewById(R.id.ll_steering_wheel);

        ll_car_moteur = (LinearLayout) findViewById(R.id.ll_car_moteur);
        ll_moteur = (LinearLayout) findViewById(R.id.ll_moteur);
        ll_front_suspense = (LinearLayout) findViewById(R.id.ll_front_suspense);
        ll_front_sus = (LinearLayout) findViewById(R.id.ll_front_sus);
        ll_rear_suspense = (LinearLayout) findViewById(R.id.ll_rear_suspense);
        ll_rear_sus = (LinearLayout) findViewById(R.id.ll_rear_sus);

        ll_wheel_tire = (LinearLayout) findViewById(R.id.ll_wheel_tire);
        ll_wheel = (LinearLayout) findViewById(R.id.ll_wheel);
        ll_variable_speed = (LinearLayout) findViewById(R.id.ll_variable_speed);
        ll_variable = (LinearLayout) findViewById(R.id.ll_variable);
        ll_travel_filter = (LinearLayout) findViewById(R.id.ll_travel_filter);
        ll_travel = (LinearLayout) findViewById(R.id.ll_travel);
        ll_high_speed_cornering = (LinearLayout) findViewById(R.id.ll_high_speed_cornering);
        ll_high_speed = (LinearLayout) findViewById(R.id.ll_high_speed);
        ll_steering_accuracy = (LinearLayout) findViewById(R.id.ll_steering_accuracy);
        ll_steering = (LinearLayout) findViewById(R.id.ll_steering);
        ll_brake_system = (LinearLayout) findViewById(R.id.ll_brake_system);
        ll_brake = (LinearLayout) findViewById(R.id.ll_brake);

        ll_project_overall = (LinearLayout) findViewById(R.id.ll_project_overall);
        ll_overall = (LinearLayout) findViewById(R.id.ll_overall);
        rating = (RatingBar) findViewById(R.id.rating);
        tv_project_overall = (TextView) findViewById(R.id.tv_project_overall);

        ll_one_project = (LinearLayout) findViewById(R.id.ll_one_project);
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        rating_one = (RatingBar) findViewById(R.id.rating_one);
        tv_one_project = (TextView) findViewById(R.id.tv_one_project);
        ll_two_project = (LinearLayout) findViewById(R.id.ll_two_project);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        rating_two = (RatingBar) findViewById(R.id.rating_two);
        tv_two_project = (TextView) findViewById(R.id.tv_two_project);

        ll_three_project = (LinearLayout) findViewById(R.id.ll_three_project);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        rating_three = (RatingBar) findViewById(R.id.rating_three);
        tv_three_project = (TextView) findViewById(R.id.tv_three_project);
        ll_four_project = (LinearLayout) findViewById(R.id.ll_four_project);
        ll_four = (LinearLayout) findViewById(R.id.ll_four);
        rating_four = (RatingBar) findViewById(R.id.rating_four);
        tv_four_project = (TextView) findViewById(R.id.tv_four_project);

        ll_five_project = (LinearLayout) findViewById(R.id.ll_five_project);
        ll_five = (LinearLayout) findViewById(R.id.ll_five);
        rating_five = (RatingBar) findViewById(R.id.rating_five);
        tv_five_project = (TextView) findViewById(R.id.tv_five_project);
        ll_six_project = (LinearLayout) findViewById(R.id.ll_six_project);
        ll_six = (LinearLayout) findViewById(R.id.ll_six);
        rating_six = (RatingBar) findViewById(R.id.rating_six);
        tv_six_project = (TextView) findViewById(R.id.tv_six_project);

        ll_seven_project = (LinearLayout) findViewById(R.id.ll_seven_project);
        ll_seven = (LinearLayout) findViewById(R.id.ll_seven);
        rating_seven = (RatingBar) findViewById(R.id.rating_seven);
        tv_seven_project = (TextView) findViewById(R.id.tv_seven_project);
        ll_eight_project = (LinearLayout) findViewById(R.id.ll_eight_project);
        ll_eight = (LinearLayout) findViewById(R.id.ll_eight);
        rating_eight = (RatingBar) findViewById(R.id.rating_eight);
        tv_eight_project = (TextView) findViewById(R.id.tv_eight_project);

        ll_nine_project = (LinearLayout) findViewById(R.id.ll_nine_project);
        ll_nine = (LinearLayout) findViewById(R.id.ll_nine);
        rating_nine = (RatingBar) findViewById(R.id.rating_nine);
        tv_nine_project = (TextView) findViewById(R.id.tv_nine_project);
        ll_ten_project = (LinearLayout) findViewById(R.id.ll_ten_project);
        ll_ten = (LinearLayout) findViewById(R.id.ll_ten);
        rating_ten = (RatingBar) findViewById(R.id.rating_ten);
        tv_ten_project = (TextView) findViewById(R.id.tv_ten_project);

        ll_eleven_project = (LinearLayout) findViewById(R.id.ll_eleven_project);
        ll_eleven = (LinearLayout) findViewById(R.id.ll_eleven);
        rating_eleven = (RatingBar) findViewById(R.id.rating_eleven);
        tv_eleven_project = (TextView) findViewById(R.id.tv_eleven_project);

        tv_car_user = (TextView) findViewById(R.id.tv_car_user);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        // name comes from preferences, so the car name appears before the load response arrives.
        tv_car_name.setText(name);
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
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) findViewById(R.id.rl_three);
        rl_four = (RelativeLayout) findViewById(R.id.rl_four);
        rl_five = (RelativeLayout) findViewById(R.id.rl_five);
        rl_six = (RelativeLayout) findViewById(R.id.rl_six);
        rl_seven = (RelativeLayout) findViewById(R.id.rl_seven);
        rl_eight = (RelativeLayout) findViewById(R.id.rl_eight);
        rl_nine = (RelativeLayout) findViewById(R.id.rl_nine);
        rl_ten = (RelativeLayout) findViewById(R.id.rl_ten);
        rl_eleven = (RelativeLayout) findViewById(R.id.rl_eleven);
    }

    /**
     * Sizes views in proportion to a 750 by 1334 layout: width is screenWidth * w / 750 and height
     * is screenHeight * h / 1334. Multiplying before dividing means integer division loses less
     * than one pixel. On a 1080 by 1920 screen, the 616-wide column is 1080 * 616 / 750 = 887 px,
     * and a 430-high block is 1920 * 430 / 1334 = 618 px.
     */
    private void initParams() {
        // Top bar at 106/1334 of the screen height, which is 1920 * 106 / 1334 = 152 px on a 1920
        // px screen.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 80 / 1334));
        // A one-pixel-high, full-width line and a one-pixel-wide bar as tall as the share row work
        // as thin separators.
        ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 1));
        view_share.setLayoutParams(new LinearLayout.LayoutParams(1, mScreenHeight * 80 / 1334));
        // The user block, the parameter block and each section block share the 616/750 column
        // width and differ only in height.
        ll_user.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 320 / 1334));
        ll_parameter.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 1025 / 1334));
        ll_qtrip.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_steering_wheel.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_moteur.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_front_sus.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_rear_sus.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_wheel.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_variable.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_travel.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_high_speed.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_steering.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_brake.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));

        // The section images get FrameLayout parameters, so their parent must be a FrameLayout for
        // the size to apply. In the 1080 by 1920 example they measure 887 by 503 px.
        iv_comment_icon.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_steering_wheel.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_moteur.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_front_suspense.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_rear_suspense.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_wheel_tire.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_variable_speed.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_travel_filter.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_high_speed_cornering.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_steering_accuracy.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_brake_system.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));

        ll_car_intro.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 240 / 1334));
        ll_car_para.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 290 / 1334));
        ll_car_engine.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 655 / 1334));
        // Header texts get a fixed height of 80/1334 of the screen, which is 115 px on a 1920 px
        // screen, the same height as the rating rows below.
        tv_car_intro.setHeight(mScreenHeight * 80 / 1334);
        tv_car_para.setHeight(mScreenHeight * 80 / 1334);
        tv_car_qtrip.setHeight(mScreenHeight * 80 / 1334);
        tv_steering_wheel.setHeight(mScreenHeight * 80 / 1334);

        tv_moteur.setHeight(mScreenHeight * 80 / 1334);
        tv_front_suspense.setHeight(mScreenHeight * 80 / 1334);
        tv_rear_suspense.setHeight(mScreenHeight * 80 / 1334);
        tv_wheel_tire.setHeight(mScreenHeight * 80 / 1334);
        tv_variable_speed.setHeight(mScreenHeight * 80 / 1334);
        tv_travel_filter.setHeight(mScreenHeight * 80 / 1334);
        tv_high_speed_cornering.setHeight(mScreenHeight * 80 / 1334);
        tv_steering_accuracy.setHeight(mScreenHeight * 80 / 1334);
        tv_brake_system.setHeight(mScreenHeight * 80 / 1334);

        // The overall and per-section rating rows all get the same 616/750 by 80/1334 size.
        ll_overall.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_one.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_two.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_three.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_four.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_five.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_six.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_seven.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_eight.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_nine.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_ten.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_eleven.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));

        // The content padding is derived from the width on all four sides, so the top and bottom
        // insets equal the side insets: 1080 * 67 / 750 = 96 px.
        ll_content.setPadding(mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750);
        // The one-pixel padding leaves a one-pixel edge of each container around its children.
        ll_car_user.setPadding(1, 1, 1, 1);
        ll_car_parameter.setPadding(1, 1, 1, 1);
        ll_car_qtrip.setPadding(1, 1, 1, 1);
        ll_car_steering.setPadding(1, 1, 1, 1);
        ll_car_moteur.setPadding(1, 1, 1, 1);
        ll_front_suspense.setPadding(1, 1, 1, 1);
        ll_rear_suspense.setPadding(1, 1, 1, 1);
        ll_wheel_tire.setPadding(1, 1, 1, 1);
        ll_variable_speed.setPadding(1, 1, 1, 1);
        ll_travel_filter.setPadding(1, 1, 1, 1);
        ll_high_speed_cornering.setPadding(1, 1, 1, 1);
        ll_steering_accuracy.setPadding(1, 1, 1, 1);
        ll_brake_system.setPadding(1, 1, 1, 1);

        ll_project_overall.setPadding(1, 1, 1, 1);
        ll_one_project.setPadding(1, 1, 1, 1);
        ll_two_project.setPadding(1, 1, 1, 1);
        ll_three_project.setPadding(1, 1, 1, 1);
        ll_four_project.setPadding(1, 1, 1, 1);
        ll_five_project.setPadding(1, 1, 1, 1);

        ll_six_project.setPadding(1, 1, 1, 1);
        ll_seven_project.setPadding(1, 1, 1, 1);
        ll_eight_project.setPadding(1, 1, 1, 1);
        ll_nine_project.setPadding(1, 1, 1, 1);
        ll_ten_project.setPadding(1, 1, 1, 1);
        ll_eleven_project.setPadding(1, 1, 1, 1);

        // All text views share the typeface field and use fixed sp sizes: 14 for headers, 13 for
        // the save and submit labels, 12 for section texts and rating labels, and 11 for user and
        // car fields. Sizes in sp scale with the user's font setting.
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_car_intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_car_intro.setTypeface(typeface);
        tv_car_para.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_car_para.setTypeface(typeface);
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_text.setTypeface(typeface);
        tv_submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_submit.setTypeface(typeface);
        tv_car_qtrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_car_qtrip.setTypeface(typeface);
        tv_steering_wheel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_steering_wheel.setTypeface(typeface);
        tv_moteur.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_moteur.setTypeface(typeface);
        tv_front_suspense.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_front_suspense.setTypeface(typeface);
        tv_rear_suspense.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_rear_suspense.setTypeface(typeface);
        tv_wheel_tire.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_wheel_tire.setTypeface(typeface);
        tv_variable_speed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_variable_speed.setTypeface(typeface);
        tv_travel_filter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_travel_filter.setTypeface(typeface);
        tv_high_speed_cornering.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_high_speed_cornering.setTypeface(typeface);
        tv_steering_accuracy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_steering_accuracy.setTypeface(typeface);
        tv_brake_system.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_brake_system.setTypeface(typeface);
        tv_qtrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_qtrip.setTypeface(typeface);
        tv_steering.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_steering.setTypeface(typeface);
        tv_mote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_mote.setTypeface(typeface);
        tv_front_sus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_front_sus.setTypeface(typeface);
        tv_rear_sus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_rear_sus.setTypeface(typeface);
        tv_tire.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_tire.setTypeface(typeface);
        tv_variable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_variable.setTypeface(typeface);
        tv_filter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_filter.setTypeface(typeface);
        tv_high_speed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_high_speed.setTypeface(typeface);
        tv_accuracy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_accuracy.setTypeface(typeface);
        tv_system.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_system.setTypeface(typeface);

        tv_project_overall.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_project_overall.setTypeface(typeface);
        tv_one_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_one_project.setTypeface(typeface);
        tv_two_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_two_project.setTypeface(typeface);
        tv_three_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_three_project.setTypeface(typeface);
        tv_four_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_four_project.setTypeface(typeface);
        tv_five_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_five_project.setTypeface(typeface);
        tv_six_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_six_project.setTypeface(typeface);
        tv_seven_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_seven_project.setTypeface(typeface);
        tv_eight_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_eight_project.setTypeface(typeface);
        tv_nine_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_nine_project.setTypeface(typeface);
        tv_ten_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_ten_project.setTypeface(typeface);
        tv_eleven_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_eleven_project.setTypeface(typeface);
        tv_car_user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_car_user.setTypeface(typeface);
        tv_car_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_car_name.setTypeface(typeface);
        tv_driving.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_driving.setTypeface(typeface);
        tv_year.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_year.setTypeface(typeface);
        tv_user_height.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_user_height.setTypeface(typeface);
        tv_height.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_height.setTypeface(typeface);
        tv_user_weight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_user_weight.setTypeface(typeface);
        tv_weight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_weight.setTypeface(typeface);
        tv_pay_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_pay_time.setTypeface(typeface);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_time.setTypeface(typeface);
        tv_car_length.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_car_length.setTypeface(typeface);
        tv_length.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_length.setTypeface(typeface);
        tv_wheel_base.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_wheel_base.setTypeface(typeface);
        tv_wheel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_wheel.setTypeface(typeface);
        tv_curb_weight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_curb_weight.setTypeface(typeface);
        tv_curb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_curb.setTypeface(typeface);
        tv_front_load.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_front_load.setTypeface(typeface);
        tv_load.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_load.setTypeface(typeface);
        tv_rear_load.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_load.setTypeface(typeface);
        tv_rear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear.setTypeface(typeface);
        tv_max_speed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_max_speed.setTypeface(typeface);
        tv_speed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_speed.setTypeface(typeface);
        tv_front_suspension.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_front_suspension.setTypeface(typeface);
        tv_suspension.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_suspension.setTypeface(typeface);
        tv_rear_suspension.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_suspension.setTypeface(typeface);
        tv_rear_susp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_susp.setTypeface(typeface);
        tv_front_brake.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_front_brake.setTypeface(typeface);
        tv_brake.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_brake.setTypeface(typeface);
        tv_rear_brake.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_brake.setTypeface(typeface);
        tv_rear_bra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_bra.setTypeface(typeface);
        tv_engine_fuel_form.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_engine_fuel_form.setTypeface(typeface);
        tv_fuel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_fuel.setTypeface(typeface);
        tv_engine_spec_form.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_engine_spec_form.setTypeface(typeface);
        tv_spec.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_spec.setTypeface(typeface);
        tv_engine_power.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_engine_power.setTypeface(typeface);
        tv_power.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_power.setTypeface(typeface);
        tv_engine_torque.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_engine_torque.setTypeface(typeface);
        tv_torque.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_torque.setTypeface(typeface);
        tv_shift_gear_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_shift_gear_type.setTypeface(typeface);
        tv_shift_gear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_shift_gear.setTypeface(typeface);
        tv_vehicle_drive_form.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_vehicle_drive_form.setTypeface(typeface);
        tv_vehicle_drive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_vehicle_drive.setTypeface(typeface);
        tv_front_tire_specifications.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_front_tire_specifications.setTypeface(typeface);
        tv_front_tire_spec.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_front_tire_spec.setTypeface(typeface);
        tv_rear_tire_specifications.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_tire_specifications.setTypeface(typeface);
        tv_rear_tire_spec.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_rear_tire_spec.setTypeface(typeface);
        tv_minimum_gap.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_minimum_gap.setTypeface(typeface);
        tv_gap.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_gap.setTypeface(typeface);
        tv_actual_acceleration_scores.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_actual_acceleration_scores.setTypeface(typeface);
        tv_actual_acceleration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_actual_acceleration.setTypeface(typeface);
        tv_actual_braking_scores.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_actual_braking_scores.setTypeface(typeface);
        tv_actual_braking.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_actual_braking.setTypeface(typeface);
        tv_crash_test_scores.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_crash_test_scores.setTypeface(typeface);
        tv_crash_test.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_crash_test.setTypeface(typeface);


    }

    /**
     * Registers this activity as the click listener for the back, save and submit targets and for
     * the eleven section images. It then guards the section texts so they are filled in order.
     */
    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_send.setOnClickListener(this);
        iv_comment_icon.setOnClickListener(this);
        iv_steering_wheel.setOnClickListener(this);
        iv_moteur.setOnClickListener(this);
        iv_front_suspense.setOnClickListener(this);
        iv_rear_suspense.setOnClickListener(this);
        iv_wheel_tire.setOnClickListener(this);
        iv_variable_speed.setOnClickListener(this);
        iv_travel_filter.setOnClickListener(this);
        iv_high_speed_cornering.setOnClickListener(this);
        iv_steering_accuracy.setOnClickListener(this);
        iv_brake_system.setOnClickListener(this);

        // When section 1's text gains focus while section 0 has neither an image path nor text,
        // this shows the fill-previous-first dialog and sends focus back to section 0's text. The
        // listeners below repeat this for each section k against section k - 1, ending with
        // section 10 against section 9; section 0 has no guard. The previous field is made
        // focusable in touch mode so that requestFocus can take focus after a touch.
        tv_steering.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // The hasFocus test keeps the check from running when the field loses focus, so
                // only gaining focus is guarded.
                if (pathList.get(0).equals("") && TextUtils.isEmpty(tv_qtrip.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_qtrip.setFocusableInTouchMode(true);
                    tv_qtrip.requestFocus();
                }
            }
        });
        tv_mote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (pathList.get(1).equals("") && TextUtils.isEmpty(tv_steering.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_steering.setFocusableInTouchMode(true);
                    tv_steering.requestFocus();
                }
            }
        });
        tv_front_sus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (pathList.get(2).equals("") && TextUtils.isEmpty(tv_mote.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_mote.setFocusableInTouchMode(true);
                    tv_mote.requestFocus();
                }
            }
        });
        tv_rear_sus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (pathList.get(3).equals("") && TextUtils.isEmpty(tv_front_sus.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_front_sus.setFocusableInTouchMode(true);
                    tv_front_sus.requestFocus();
                }
            }
        });
        tv_tire.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (pathList.get(4).equals("") && TextUtils.isEmpty(tv_rear_sus.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_rear_sus.setFocusableInTouchMode(true);
                    tv_rear_sus.requestFocus();
                }
            }
        });
        tv_variable.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (pathList.get(5).equals("") && TextUtils.isEmpty(tv_tire.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_tire.setFocusableInTouchMode(true);
                    tv_tire.requestFocus();
                }
            }
        });
        tv_filter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (pathList.get(6).equals("") && TextUtils.isEmpty(tv_variable.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_variable.setFocusableInTouchMode(true);
                    tv_variable.requestFocus();
                }
            }
        });
        tv_high_speed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (pathList.get(7).equals("") && TextUtils.isEmpty(tv_filter.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_filter.setFocusableInTouchMode(true);
                    tv_filter.requestFocus();
                }
            }
        });
        tv_accuracy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (pathList.get(8).equals("") && TextUtils.isEmpty(tv_high_speed.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_high_speed.setFocusableInTouchMode(true);
                    tv_high_speed.requestFocus();
                }
            }
        });
        // Last guard: section 10's text against section 9's image and text.
        tv_system.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (pathList.get(9).equals("") && TextUtils.isEmpty(tv_accuracy.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_accuracy.setFocusableInTouchMode(true);
                    tv_accuracy.requestFocus();
                }
            }
        });
    }

    /**
     * Entry state from the load response, which stays -1 until that response arrives. The back
     * handling treats 0 and 1 as a locked form and leaves at once. getData locks the inputs for
     * status "1" or "0" only when all eleven sections are present.
     */
    int status = -1;

    /**
     * Dispatches clicks on back, save, submit and the section images by view id. Save and submit
     * both refresh contentList and grandList from the views before validating, so the lists match
     * the screen when submit reads them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                // An earlier save may have trimmed the lists below eleven entries, so padding with
                // empty entries restores the eleven-slot shape that the set(0..10) calls below
                // need. For a list trimmed to size 4, i runs from 4 to 10 and adds seven entries
                // to each list.
                int size = pathList.size();
                Log.i("kyy", "onClick:: " + size);
                if (pathList.size() < 11) {
                    for (int i = size; i < 11; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(0f);
                    }
                }
                // Status 1 or 0 means a locked form with nothing to lose, so the screen closes
                // without asking.
                if (status == 1 || status == 0) {
                    DiverToCommentActivity.this.finish();
                } else {
                    // Tests whether every user and car value is blank and the overall rating is
                    // zero. Any filled value or nonzero rating goes to the abandon-edit dialog
                    // instead.
                    if (TextUtils.isEmpty(tv_year.getText().toString().trim()) && TextUtils.isEmpty(tv_weight.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_height.getText().toString().trim()) && TextUtils.isEmpty(tv_time.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_length.getText().toString().trim()) && TextUtils.isEmpty(tv_wheel.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_curb.getText().toString().trim()) && TextUtils.isEmpty(tv_load.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_rear.getText().toString().trim()) && TextUtils.isEmpty(tv_speed.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_suspension.getText().toString().trim()) && TextUtils.isEmpty(tv_rear_susp.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_brake.getText().toString().trim()) && TextUtils.isEmpty(tv_rear_bra.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_fuel.getText().toString().trim()) && TextUtils.isEmpty(tv_spec.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_power.getText().toString().trim()) && TextUtils.isEmpty(tv_torque.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_shift_gear.getText().toString().trim()) && TextUtils.isEmpty(tv_vehicle_drive.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_front_tire_spec.getText().toString().trim()) && TextUtils.isEmpty(tv_rear_tire_spec.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_gap.getText().toString().trim()) && TextUtils.isEmpty(tv_actual_acceleration.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_actual_braking.getText().toString().trim()) && TextUtils.isEmpty(tv_crash_test.getText().toString().trim()) &&
                            !(rating.getRating() > 0)) {

                        // With the top block empty, the sections decide. The current texts and
                        // ratings are copied in first so the loops below test what is on screen
                        // rather than older values.
                        contentList.set(0, tv_qtrip.getText().toString().trim());
                        contentList.set(1, tv_steering.getText().toString().trim());
                        contentList.set(2, tv_mote.getText().toString().trim());
                        contentList.set(3, tv_front_sus.getText().toString().trim());
                        contentList.set(4, tv_rear_sus.getText().toString().trim());
                        contentList.set(5, tv_tire.getText().toString().trim());
                        contentList.set(6, tv_variable.getText().toString().trim());
                        contentList.set(7, tv_filter.getText().toString().trim());
                        contentList.set(8, tv_high_speed.getText().toString().trim());
                        contentList.set(9, tv_accuracy.getText().toString().trim());
                        contentList.set(10, tv_system.getText().toString().trim());

                        grandList.set(0, rating_one.getRating());
                        grandList.set(1, rating_two.getRating());
                        grandList.set(2, rating_three.getRating());
                        grandList.set(3, rating_four.getRating());
                        grandList.set(4, rating_five.getRating());
                        grandList.set(5, rating_six.getRating());
                        grandList.set(6, rating_seven.getRating());
                        grandList.set(7, rating_eight.getRating());
                        grandList.set(8, rating_nine.getRating());
                        grandList.set(9, rating_ten.getRating());
                        grandList.set(10, rating_eleven.getRating());

                        // Any section text, uploaded image path or nonzero rating counts as
                        // unsaved work and shows the abandon dialog, and only a fully empty form
                        // closes directly. For example, a rating of 0.5 in section 7 alone is
                        // enough to ask.
                        for (int i = 0; i < contentList.size(); i++) {
                            if (!contentList.get(i).equals("")) {
                                showDiscardDialog();
                                return;
                            }
                        }
                        for (int i = 0; i < pathList.size(); i++) {
                            if (!pathList.get(i).equals("")) {
                                showDiscardDialog();
                                return;
                            }
                        }

                        for (int i = 0; i < grandList.size(); i++) {
                            if (grandList.get(i) != 0) {
                                showDiscardDialog();
                                return;
                            }
                        }
                        DiverToCommentActivity.this.finish();

                    } else {
                        showDiscardDialog();
                    }
                }
                break;
            case R.id.ll_text:
                // Save path. type is set first because submit and submitCallBack read it later.
                type = "save";
                int size1 = pathList.size();
                Log.i("kyy", "onClick:: " + size1);
                // Restores the eleven slots after an earlier trimming save, as in the back
                // handler.
                if (pathList.size() < 11) {
                    for (int i = size1; i < 11; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(0f);
                    }
                }
                Log.i("kyy", "onClick::pathList=== " + pathList.size());
                // When the top block is empty and the overall rating is 0, the save goes on only
                // if some section has an image path. Section text alone does not count in this
                // test.
                if (TextUtils.isEmpty(tv_year.getText().toString().trim()) && TextUtils.isEmpty(tv_weight.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_height.getText().toString().trim()) && TextUtils.isEmpty(tv_time.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_length.getText().toString().trim()) && TextUtils.isEmpty(tv_wheel.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_curb.getText().toString().trim()) && TextUtils.isEmpty(tv_load.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_rear.getText().toString().trim()) && TextUtils.isEmpty(tv_speed.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_suspension.getText().toString().trim()) && TextUtils.isEmpty(tv_rear_susp.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_brake.getText().toString().trim()) && TextUtils.isEmpty(tv_rear_bra.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_fuel.getText().toString().trim()) && TextUtils.isEmpty(tv_spec.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_power.getText().toString().trim()) && TextUtils.isEmpty(tv_torque.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_shift_gear.getText().toString().trim()) && TextUtils.isEmpty(tv_vehicle_drive.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_front_tire_spec.getText().toString().trim()) && TextUtils.isEmpty(tv_rear_tire_spec.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_gap.getText().toString().trim()) && TextUtils.isEmpty(tv_actual_acceleration.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_actual_braking.getText().toString().trim()) && TextUtils.isEmpty(tv_crash_test.getText().toString().trim()) &&
                        rating.getRating() == 0) {

                    // All eleven paths empty means nothing to store under this rule: the break
                    // leaves the switch without calling submit.
                    if (TextUtils.isEmpty(pathList.get(0)) && TextUtils.isEmpty(pathList.get(1)) && TextUtils.isEmpty(pathList.get(2)) &&
                            TextUtils.isEmpty(pathList.get(3)) && TextUtils.isEmpty(pathList.get(4)) && TextUtils.isEmpty(pathList.get(5)) &&
                            TextUtils.isEmpty(pathList.get(6)) && TextUtils.isEmpty(pathList.get(7)) && TextUtils.isEmpty(pathList.get(8)) &&
                            TextUtils.isEmpty(pathList.get(9)) && TextUtils.isEmpty(pathList.get(10))  ) {
                        break;
                    } else {
                        ll_text.setEnabled(true);
                    }

                } else {
                    ll_text.setEnabled(true);
                }

                // Copies the section texts and ratings into their slots, which the trimming below
                // compares against.
                contentList.set(0, tv_qtrip.getText().toString().trim());
                contentList.set(1, tv_steering.getText().toString().trim());
                contentList.set(2, tv_mote.getText().toString().trim());
                contentList.set(3, tv_front_sus.getText().toString().trim());
                contentList.set(4, tv_rear_sus.getText().toString().trim());
                contentList.set(5, tv_tire.getText().toString().trim());
                contentList.set(6, tv_variable.getText().toString().trim());
                contentList.set(7, tv_filter.getText().toString().trim());
                contentList.set(8, tv_high_speed.getText().toString().trim());
                contentList.set(9, tv_accuracy.getText().toString().trim());
                contentList.set(10, tv_system.getText().toString().trim());

                grandList.set(0, rating_one.getRating());
                grandList.set(1, rating_two.getRating());
                grandList.set(2, rating_three.getRating());
                grandList.set(3, rating_four.getRating());
                grandList.set(4, rating_five.getRating());
                grandList.set(5, rating_six.getRating());
                grandList.set(6, rating_seven.getRating());
                grandList.set(7, rating_eight.getRating());
                grandList.set(8, rating_nine.getRating());
                grandList.set(9, rating_ten.getRating());
                grandList.set(10, rating_eleven.getRating());

                // Walks from index 10 down, removing trailing sections with no image, no text and
                // a zero rating, and stops at the first section holding any data. All three lists
                // shrink together, so they stay the same length. Sections 0 to 3 filled leaves
                // size 4. Sections 0 and 5 filled leaves size 6, with empty gaps at 1 to 4.
                for (int i = pathList.size() - 1; i > -1; i--) {
                    if (pathList.get(i).equals("") && pathList.get(i).equals(contentList.get(i)) && grandList.get(i) == 0) {
                        pathList.remove(i);
                        contentList.remove(i);
                        grandList.remove(i);
                    } else {
                        break;
                    }
                }

                // A kept section with neither an image nor text is a gap before later data, so
                // save stops with the fill-previous-first dialog. In the size-6 example, index 1
                // triggers it, and a section holding only a rating stops here too. The lists are
                // padded back to eleven slots before leaving.
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i).equals("") && pathList.get(i).equals(contentList.get(i))) {
                        DiverToCommentActivity.this.showFillPreviousDialog();
                        padLists();
                        return;
                    }
                }
                // Shows the saving spinner before the request is sent; submitCallBack dismisses the
                // dialog that progressDialog refers to.
                showProgressDialogSave();
                submit();
                padLists();

                break;
            case R.id.ll_send:
                // Commit path. The set calls up to index 10 need the lists at their full size of
                // 11, and this branch does not pad them the way save and back do.
                type = "commit";
                contentList.set(0, tv_qtrip.getText().toString().trim());
                contentList.set(1, tv_steering.getText().toString().trim());
                contentList.set(2, tv_mote.getText().toString().trim());
                contentList.set(3, tv_front_sus.getText().toString().trim());
                contentList.set(4, tv_rear_sus.getText().toString().trim());
                contentList.set(5, tv_tire.getText().toString().trim());
                contentList.set(6, tv_variable.getText().toString().trim());
                contentList.set(7, tv_filter.getText().toString().trim());
                contentList.set(8, tv_high_speed.getText().toString().trim());
                contentList.set(9, tv_accuracy.getText().toString().trim());
                contentList.set(10, tv_system.getText().toString().trim());

                grandList.set(0, rating_one.getRating());
                grandList.set(1, rating_two.getRating());
                grandList.set(2, rating_three.getRating());
                grandList.set(3, rating_four.getRating());
                grandList.set(4, rating_five.getRating());
                grandList.set(5, rating_six.getRating());
                grandList.set(6, rating_seven.getRating());
                grandList.set(7, rating_eight.getRating());
                grandList.set(8, rating_nine.getRating());
                grandList.set(9, rating_ten.getRating());
                grandList.set(10, rating_eleven.getRating());
                // Commit needs every section to have both text and an uploaded image path, and the
                // first missing one shows the incomplete-information dialog. Ratings are not
                // checked, so an unrated section is sent as 0.0.
                for (int i = 0; i < contentList.size(); i++) {
                    if (contentList.get(i).equals("")) {
                        showIncompleteDialog();
                        return;
                    }
                }
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i).equals("")) {
                        showIncompleteDialog();
                        return;
                    }
                }
                // Final confirmation. The negative button carries the confirm label and calls
                // submit; the positive button carries the cancel label and only dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确定提交吗？提交之后将不能再修改！");
                builder.setInverseBackgroundForced(true);
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Here type is already commit and all eleven slots are present, so submit
                        // shows the submit progress dialog itself.
                        submit();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.iv_comment_icon:

                // Section 0 has no previous section, so its image can always be picked.
                imageTag = 0;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_steering_wheel:
                // Section k's image, here k = 1, can be picked only when section k - 1 has an
                // image path or text. Otherwise the fill-previous-first dialog appears and
                // imageTag keeps its old value. The cases below repeat this for sections 2 to 10.
                if (pathList.get(0).equals("") && TextUtils.isEmpty(tv_qtrip.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    // imageTag must be set before the picker opens, because onActivityResult and
                    // the upload callback read it afterwards.
                    imageTag = 1;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_moteur:
                if (pathList.get(1).equals("") && TextUtils.isEmpty(tv_steering.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 2;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_front_suspense:
                if (pathList.get(2).equals("") && TextUtils.isEmpty(tv_mote.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 3;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_rear_suspense:
                if (pathList.get(3).equals("") && TextUtils.isEmpty(tv_front_sus.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 4;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_wheel_tire:
                if (pathList.get(4).equals("") && TextUtils.isEmpty(tv_rear_sus.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 5;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_variable_speed:
                if (pathList.get(5).equals("") && TextUtils.isEmpty(tv_tire.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 6;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_travel_filter:
                if (pathList.get(6).equals("") && TextUtils.isEmpty(tv_variable.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 7;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_high_speed_cornering:
                if (pathList.get(7).equals("") && TextUtils.isEmpty(tv_filter.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 8;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_steering_accuracy:
                if (pathList.get(8).equals("") && TextUtils.isEmpty(tv_high_speed.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 9;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_brake_system:
                if (pathList.get(9).equals("") && TextUtils.isEmpty(tv_accuracy.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    // Index 10, the last section, which maps to image11.jpg in onActivityResult.
                    imageTag = 10;
                    SelectHeadTools.openDialog(this);
                }

                break;
        }
    }

    /**
     * Three-step image flow. Request 0 or 1 produces a source image that PhotoZoom crops, and
     * request 2 receives the cropped result for the section held in imageTag. super is called last
     * for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Configs.SystemPicture.REQUESTCODE_TAKE:
                // For request 0 the source is a fixed file under external storage named by
                // Configs.IMAGE_FILE_NAME. The crop starts only on RESULT_OK, so a cancelled
                // capture leaves the section unchanged.
                File temp = new File(Environment.getExternalStorageDirectory() + "/" + Configs.IMAGE_FILE_NAME);
                Log.i("kyy", "temp: " + temp);
                if (resultCode == RESULT_OK) {
                    PhotoZoom.startPhotoZoom(this, Uri.fromFile(temp));
                }
                break;
            case Configs.SystemPicture.REQUESTCODE_PICK:
                // For request 1 the image URI comes from the returned Intent. When data is null,
                // data.getData() throws, the catch only prints the trace, and no crop starts.
                try {
                    PhotoZoom.startPhotoZoom(this, data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;
            case Configs.SystemPicture.REQUESTCODE_CUTTING:
                // A null Intent for request 2 means no cropped image came back, and nothing
                // changes.
                if (data != null) {
                    // imageTag 0 to 10 picks the target view and placeholder. urlpathname is set
                    // to image1.jpg through image11.jpg, one number above the index.
                    switch (imageTag) {
                        case 0:
                            urlpathname = "image1.jpg";
                            setPicToView(data, iv_comment_icon);
                            // Hiding the placeholder shows the new picture at once, before its
                            // upload has finished.
                            rl_one.setVisibility(View.GONE);
                            break;
                        case 1:
                            urlpathname = "image2.jpg";
                            setPicToView(data, iv_steering_wheel);
                            rl_two.setVisibility(View.GONE);
                            break;
                        case 2:
                            urlpathname = "image3.jpg";
                            setPicToView(data, iv_moteur);
                            rl_three.setVisibility(View.GONE);
                            break;
                        case 3:
                            urlpathname = "image4.jpg";
                            setPicToView(data, iv_front_suspense);
                            rl_four.setVisibility(View.GONE);
                            break;
                        case 4:
                            urlpathname = "image5.jpg";
                            setPicToView(data, iv_rear_suspense);
                            rl_five.setVisibility(View.GONE);
                            break;
                        case 5:
                            urlpathname = "image6.jpg";
                            setPicToView(data, iv_wheel_tire);
                            rl_six.setVisibility(View.GONE);
                            break;
                        case 6:
                            urlpathname = "image7.jpg";
                            setPicToView(data, iv_variable_speed);
                            rl_seven.setVisibility(View.GONE);
                            break;
                        case 7:
                            urlpathname = "image8.jpg";
                            setPicToView(data, iv_travel_filter);
                            rl_eight.setVisibility(View.GONE);
                            break;
                        case 8:
                            urlpathname = "image9.jpg";
                            setPicToView(data, iv_high_speed_cornering);
                            rl_nine.setVisibility(View.GONE);
                            break;
                        case 9:
                            urlpathname = "image10.jpg";
                            setPicToView(data, iv_steering_accuracy);
                            rl_ten.setVisibility(View.GONE);
                            break;
                        case 10:
                            urlpathname = "image11.jpg";
                            setPicToView(data, iv_brake_system);
                            rl_eleven.setVisibility(View.GONE);
                            break;
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * urlpath holds the local path of the most recent saved crop. urlpathname is assigned per
     * section in onActivityResult.
     */
    private String urlpath, urlpathname;

    /**
     * Shows the cropped image in the target view and starts its upload. Each crop is written
     * under its own local name, as Glide caches by path; pathList keeps
     * the server path from the upload, not this file. Without extras, nothing is shown or
     * uploaded.
     */
    private void setPicToView(Intent picdata, ImageView imageView) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The crop result carries the image as a parcelable Bitmap under the "data" key.
            Bitmap photo = extras.getParcelable("data");

            // saveFile returns the stored path, and both Glide and the upload use it.
            urlpath = FileUtil.saveFile(this, "img" + System.currentTimeMillis() + ".jpg", photo);
            Glide.with(this).load(urlpath).into(imageView);
            uploadImg(urlpath);

        }
    }

    /**
     * Sends the image as a multipart POST through xUtils, together with a fixed code field, and
     * lets uploadCallBack record the returned path. A null or empty path skips the file part but still
     * sends the request.
     */
    private void uploadImg(String urlpath) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        if (urlpath != null && !TextUtils.isEmpty(urlpath)) {
            File file = new File(urlpath);
            params.addBodyParameter("img", file);
        }
        params.addBodyParameter("code", "1069");
        // The upload is asynchronous: the view already shows the local file, while the server path
        // arrives later. Commit checks only pathList, so it depends on this response having
        // arrived.
        final int tag = imageTag;
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/index.php/Api/Index/Index", params, new RequestCallBack<Object>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                uploadCallBack.onFailure(exception, message);
            }

            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                int current = imageTag;
                imageTag = tag;
                uploadCallBack.onSuccess(objectResponseInfo);
                imageTag = current;
            }
        });

    }

    /**
     * Handles every section upload. On resCode 1 it stores resData as the section's image path at
     * imageTag, which uploadImg sets to the uploading section for this call. Other codes and parse errors leave
     * pathList unchanged, and a network failure only shows a toast.
     */
    RequestCallBack uploadCallBack = new RequestCallBack<Object>() {

        @Override
        public void onFailure(HttpException exception, String message) {
            showToast("网络异常");
        }

        @Override
        public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
            // The result is turned into text and parsed as JSON. A malformed body or a missing
            // resCode throws into the catch, which only prints the trace.
            String json = new String(objectResponseInfo.result.toString());

            try {
                JSONObject obj = new JSONObject(json);
                int mark = obj.getInt("resCode");
                Log.i("kyy", "mark" + mark);
                if (mark == 1) {
                    String resData = obj.getString("resData");
                    Log.i("kyy", "resData" + resData);
                    // The list is padded back to eleven after each save. set replaces an
                    // existing slot; otherwise ArrayList.add inserts at imageTag, which is
                    // accepted only when imageTag is at most the current size.
                    if (imageTag < pathList.size()) {
                        pathList.set(imageTag, resData);
                    } else {
                        pathList.add(imageTag, resData);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * Cached fill-previous-first dialog, built on first use and reused so that repeated focus
     * changes do not stack several copies.
     */
    private AlertDialog dialog;

    /**
     * Hides the soft keyboard and shows the fill-previous-first dialog. The window token from
     * tv_qtrip serves every field because they all belong to this activity's window. A builder is
     * made on every call, but only the first call turns it into the dialog; later calls show the
     * cached dialog again when it is not already showing.
     */
    private void showFillPreviousDialog() {
        InputMethodManager manager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(tv_qtrip.getWindowToken(), 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(DiverToCommentActivity.this);
        builder.setTitle("请先完善上一项信息的填写");
        builder.setInverseBackgroundForced(true);
        if (dialog == null) {
            dialog = builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void padLists() {
        for (int i = pathList.size(); i < 11; i++) {
            contentList.add("");
            pathList.add("");
            grandList.add(0f);
        }
    }

    /**
     * Incomplete-information dialog for commit. A new one with a single dismiss button is built on
     * every call.
     */
    private void showIncompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DiverToCommentActivity.this);
        builder.setTitle("信息不完整,请完善信息");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Abandon-edit dialog used by the back handling. The negative button, with the cancel label,
     * keeps the user on the form. The positive button, with the confirm label, finishes the
     * activity and drops unsaved changes.
     */
    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DiverToCommentActivity.this);
        builder.setTitle("是否放弃此次编辑");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    /**
     * Builds the save or commit request from the current view values and the three section lists
     * and sends it, with submitCallBack handling the reply. The number of kept sections,
     * pathList.size(), decides how many section names are sent, so a trimmed save sends names only
     * for the kept sections. Callers must refresh contentList and grandList from the views first.
     */
    private void submit() {
        nameList.clear();
        // Only a full eleven-section commit opens the submit progress dialog here. A save uses
        // the dialog the caller already showed.
        if (pathList.size() == 11) {
            if (type.equals("commit")) {
                showProgressDialog();
            }
            // Section names are the header texts with a fixed number of leading characters
            // removed: four for sections 0 to 8 and five for sections 9 and 10. Each header must
            // be at least that long after trimming, or substring throws.
            nameList.add(tv_car_qtrip.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel.getText().toString().trim().substring(4));
            nameList.add(tv_moteur.getText().toString().trim().substring(4));
            nameList.add(tv_front_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_rear_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_wheel_tire.getText().toString().trim().substring(4));
            nameList.add(tv_variable_speed.getText().toString().trim().substring(4));
            nameList.add(tv_travel_filter.getText().toString().trim().substring(4));
            nameList.add(tv_high_speed_cornering.getText().toString().trim().substring(4));
            nameList.add(tv_steering_accuracy.getText().toString().trim().substring(5));
            nameList.add(tv_brake_system.getText().toString().trim().substring(5));
        } else if (pathList.size() == 10) {
            nameList.add(tv_car_qtrip.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel.getText().toString().trim().substring(4));
            nameList.add(tv_moteur.getText().toString().trim().substring(4));
            nameList.add(tv_front_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_rear_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_wheel_tire.getText().toString().trim().substring(4));
            nameList.add(tv_variable_speed.getText().toString().trim().substring(4));
            nameList.add(tv_travel_filter.getText().toString().trim().substring(4));
            nameList.add(tv_high_speed_cornering.getText().toString().trim().substring(4));
            nameList.add(tv_steering_accuracy.getText().toString().trim().substring(5));
        } else if (pathList.size() == 9) {
            nameList.add(tv_car_qtrip.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel.getText().toString().trim().substring(4));
            nameList.add(tv_moteur.getText().toString().trim().substring(4));
            nameList.add(tv_front_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_rear_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_wheel_tire.getText().toString().trim().substring(4));
            nameList.add(tv_variable_speed.getText().toString().trim().substring(4));
            nameList.add(tv_travel_filter.getText().toString().trim().substring(4));
            nameList.add(tv_high_speed_cornering.getText().toString().trim().substring(4));
        } else if (pathList.size() == 8) {
            nameList.add(tv_car_qtrip.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel.getText().toString().trim().substring(4));
            nameList.add(tv_moteur.getText().toString().trim().substring(4));
            nameList.add(tv_front_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_rear_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_wheel_tire.getText().toString().trim().substring(4));
            nameList.add(tv_variable_speed.getText().toString().trim().substring(4));
            nameList.add(tv_travel_filter.getText().toString().trim().substring(4));
        } else if (pathList.size() == 7) {
            nameList.add(tv_car_qtrip.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel.getText().toString().trim().substring(4));
            nameList.add(tv_moteur.getText().toString().trim().substring(4));
            nameList.add(tv_front_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_rear_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_wheel_tire.getText().toString().trim().substring(4));
            nameList.add(tv_variable_speed.getText().toString().trim().substring(4));
        } else if (pathList.size() == 6) {
            nameList.add(tv_car_qtrip.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel.getText().toString().trim().substring(4));
            nameList.add(tv_moteur.getText().toString().trim().substring(4));
            nameList.add(tv_front_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_rear_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_wheel_tire.getText().toString().trim().substring(4));
        } else if (pathList.size() == 5) {
            nameList.add(tv_car_qtrip.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel.getText().toString().trim().substring(4));
            nameList.add(tv_moteur.getText().toString().trim().substring(4));
            nameList.add(tv_front_suspense.getText().toString().trim().substring(4));
            nameList.add(tv_rear_suspense.getText().toString().trim().substring(4));
        } else if (pathList.size() == 4) {
            nameList.add(tv_car_qtrip.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel.getText().toString().trim().substring(4));
            nameList.add(tv_moteur.getText().toString().trim().substring(4));
            nameList.add(tv_front_suspense.getText().toString().trim().substring(4));
        } else if (pathList.size() == 3) {
            nameList.add(tv_car_qtrip.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel.getText().toString().trim().substring(4));
            nameList.add(tv_moteur.getText().toString().trim().substring(4));
        } else if (pathList.size() == 2) {
            nameList.add(tv_car_qtrip.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel.getText().toString().trim().substring(4));
        } else if (pathList.size() == 1) {
            nameList.add(tv_car_qtrip.getText().toString().trim().substring(4));
        }

        // A new HttpUtils and parameter set for each call; the request is asynchronous and
        // submitCallBack runs later.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        JSONObject jsonObject = new JSONObject();
        try {
            // The identity fields come from the USER preferences read in onCreate.
            jsonObject.put("userId", user_id);
            jsonObject.put("BId", BId);
            jsonObject.put("brands_name", brands_name);
            jsonObject.put("DId", DId);
            // For save, an existing infoId makes this an update: id is sent with first "2" and one
            // code value, and without it first is "1" with a different code value. For commit,
            // prev_id carries infoId or "0", first follows the same rule, and the code is always
            // the one a first save uses.
            if (type.equals("save")) {
                if (infoId != null && !TextUtils.isEmpty(infoId)) {
                    jsonObject.put("id", infoId);
                    jsonObject.put("first", "2");
                    params.addBodyParameter("code", "1063");
                } else {
                    jsonObject.put("first", "1");
                    params.addBodyParameter("code", "1029");
                }
            }
            if (type.equals("commit")) {
                if (infoId != null && !TextUtils.isEmpty(infoId)) {
                    jsonObject.put("first", "2");
                    jsonObject.put("prev_id", infoId);
                } else {
                    jsonObject.put("first", "1");
                    jsonObject.put("prev_id", "0");
                }
                params.addBodyParameter("code", "1029");
            }
            // These values are sent exactly as shown on screen. A value that getData loaded with a
            // unit suffix, such as tv_year, goes back with that suffix unless the user edited it.
            // Grade is the overall rating as a float.
            jsonObject.put("demio", demio);
            jsonObject.put("Years", tv_year.getText().toString().trim());
            jsonObject.put("Stature", tv_height.getText().toString().trim());
            jsonObject.put("Weight", tv_weight.getText().toString().trim());
            jsonObject.put("Grade", rating.getRating());
            jsonObject.put("B_time", tv_time.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The car parameters go in their own JSON object, sent as the param field. Each value is
        // the trimmed text of its view, or empty when the view is blank.
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("cart_length", tv_length.getText().toString().trim());
            paramObject.put("wheel_base", tv_wheel.getText().toString().trim());
            paramObject.put("quality", tv_curb.getText().toString().trim());
            paramObject.put("front_load", tv_load.getText().toString().trim());
            paramObject.put("back_load", tv_rear.getText().toString().trim());
            paramObject.put("speed", tv_speed.getText().toString().trim());
            paramObject.put("front_bracket", tv_suspension.getText().toString().trim());
            paramObject.put("back_bracket", tv_rear_susp.getText().toString().trim());
            paramObject.put("front_detent", tv_brake.getText().toString().trim());
            paramObject.put("back_detent", tv_rear_bra.getText().toString().trim());
            paramObject.put("fuel", tv_fuel.getText().toString().trim());
            paramObject.put("norms", tv_spec.getText().toString().trim());
            paramObject.put("power", tv_power.getText().toString().trim());
            paramObject.put("torque", tv_torque.getText().toString().trim());
            paramObject.put("change_speed", tv_shift_gear.getText().toString().trim());
            paramObject.put("actuate", tv_vehicle_drive.getText().toString().trim());
            paramObject.put("front_tyre", tv_front_tire_spec.getText().toString().trim());
            paramObject.put("back_tyre", tv_rear_tire_spec.getText().toString().trim());
            paramObject.put("interval", tv_gap.getText().toString().trim());
            paramObject.put("speed_up", tv_actual_acceleration.getText().toString().trim());
            paramObject.put("braking", tv_actual_braking.getText().toString().trim());
            paramObject.put("crash", tv_crash_test.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both JSON objects travel as strings in ordinary form fields, not as a JSON body.
        params.addBodyParameter("json", jsonObject.toString());
        params.addBodyParameter("param", paramObject.toString());

        Log.i("kyy", "json:" + jsonObject.toString());
        Log.i("kyy", "pathList:" + pathList.size());
        // Each section's image path goes in an indexed form field img[i]. An empty list still
        // sends one empty img[] entry so that the field exists. With size 3, the body carries
        // img[0] to img[2].
        if (pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                Log.i("kyy", "submit: " + contentList.get(i));
                // A null path is sent as an empty value for its index.
                if (pathList.get(i) == null) {
                    params.addBodyParameter("img[" + i + "]", "");
                } else {
                    params.addBodyParameter("img[" + i + "]", pathList.get(i));
                }
            }
        } else {
            params.addBodyParameter("img[]", "");
        }

        Log.i("kyy", "nameList:" + nameList.size());
        // Name fields follow the same indexed pattern as img, taking their values from the header
        // texts collected in nameList.
        if (nameList.size() > 0) {
            for (int j = 0; j < nameList.size(); j++) {
                if (nameList.get(j) == null) {
                    params.addBodyParameter("Name" + j, "");
                } else {
                    params.addBodyParameter("Name[" + j + "]", nameList.get(j));
                }
            }
        } else {
            params.addBodyParameter("Name[]", "");
        }

        Log.i("kyy", "submit: contentList==" + contentList.size());
        // content[j] carries each kept section's trimmed text, empty strings included, so gaps
        // stay aligned with img[j].
        if (contentList.size() > 0) {
            for (int j = 0; j < contentList.size(); j++) {
                Log.i("kyy", "submit: " + contentList.get(j));
                if (contentList.get(j) == null) {
                    params.addBodyParameter("content" + j, "");
                } else {
                    params.addBodyParameter("content[" + j + "]", contentList.get(j));
                }
            }
        } else {
            params.addBodyParameter("content[]", "");
        }

        // Ratings are sent as float text, such as "3.5" or "0.0".
        Log.i("kyy", "grandList:" + grandList.size());
        if (grandList.size() > 0) {
            for (int j = 0; j < grandList.size(); j++) {
                if (grandList.get(j) == null) {
                    params.addBodyParameter("Grand" + j, "");
                } else {
                    params.addBodyParameter("Grand[" + j + "]", grandList.get(j) + "");
                }
            }
        } else {
            params.addBodyParameter("Grand[]", "");
        }
        // Save and commit post to the same address as the upload and the load, and only the code
        // field chooses the action.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/index.php/Api/Index/Index", params, submitCallBack);
    }

    /**
     * Reply handler for submit. On failure it dismisses the progress dialog and shows a
     * network-error toast. On success with resCode 1, it posts the "diver" EventBus tag for a full
     * eleven-section commit and finishes the activity. For any save it posts "diverSave" whatever
     * resCode says, then dismisses the dialog.
     */
    RequestCallBack submitCallBack = new RequestCallBack<Object>() {
        @Override
        public void onFailure(HttpException exception, String message) {
            progressDialog.dismiss();
            showToast("网络异常");
        }

        @Override
        public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
            // A malformed reply or a missing resCode throws into the catch, which only prints the
            // trace. The dismiss and finish lines after that point are then skipped.
            String json = new String(objectResponseInfo.result.toString());
            Log.e("kyy", "json" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                int resCode = jsonObject.getInt("resCode");
                if (resCode == 1) {
                    // Subscribers to the diver tag are told only about a full eleven-section
                    // commit.
                    if (pathList.size() == 11 && type.equals("commit")) {
                        EventBus.getDefault().post("event", "diver");
                    }
                    DiverToCommentActivity.this.finish();
                }
                // The condition holds exactly when type is save, and it is checked whatever
                // resCode was, after finish() may already have been requested.
                if (!type.equals("commit") && type.equals("save")) {
                    EventBus.getDefault().post("event", "diverSave");
                }
                // finish() does not stop this method, so the dialog is still dismissed after a
                // successful reply.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Spinner for a commit: back can cancel it, but touching outside cannot.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(DiverToCommentActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交");
        progressDialog.show();
    }

    /**
     * The same spinner with the saving message, shown by the save branch before submit.
     */
    private void showProgressDialogSave() {
        progressDialog = new ProgressDialog(DiverToCommentActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在保存...");
        progressDialog.show();
    }

    /**
     * Loads the user's existing entry for this car through Volley and fills the whole form from
     * it. The response carries the entry record (list), its parameters (param) and the section
     * array (info). The handler sets infoId and status, shows the values with unit suffixes, locks
     * the form when status is 1 or 0 and all eleven sections exist, and copies each section's
     * image path into pathList.
     */
    private void getData() {
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", user_id);
            json.put("brands_id", BId);
            json.put("demio_id", DId);
            json.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is a form post with a code field and a json field holding the ids as a
        // string.
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1064");
        mParams.put("json", json.toString());
        Log.i("kyy", "json: " + json.toString());
        String url = "http://service.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response must be a JSON object with an integer resCode. Any parse
                    // failure in this handler goes to the catch, which only prints the trace and
                    // leaves whatever was filled so far.
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);
                        // list is itself a JSON string inside resData and needs its own parse.
                        JSONObject banner = new JSONObject(object.getString("list"));
                        infoId = banner.getString("id");
                        status = banner.getInt("status");
                        // A stored "0" means not set and is shown as empty, so the back and save
                        // emptiness checks treat it as blank. Any other value is shown with its
                        // unit suffix appended. For example, years "3" shows as 3 followed by the
                        // year suffix, and submit later sends that whole text as Years.
                        if (banner.getString("years").equals("0")) {
                            tv_year.setText("");
                        } else {
                            tv_year.setText(banner.getString("years") + "年");
                        }
                        if (banner.getString("stature").equals("0")) {
                            tv_height.setText("");
                        } else {
                            tv_height.setText(banner.getString("stature") + "厘米");
                        }
                        if (banner.getString("weight").equals("0")) {
                            tv_weight.setText("");
                        } else {
                            // The weight suffix ends with a space, which trim() removes in submit
                            // and in the emptiness checks.
                            tv_weight.setText(banner.getString("weight") + "千克 ");
                        }
                        if (banner.getString("buy_time").equals("0")) {
                            tv_time.setText("");
                        } else {
                            tv_time.setText(banner.getString("buy_time"));
                        }
                        // grade must parse as a float. A non-numeric value throws, and the catch
                        // below abandons the rest of the form fill.
                        rating.setRating(Float.parseFloat(banner.getString("grade")));
                        JSONObject params = object.getJSONObject("param");
                        // Only the six numeric parameters follow the rule that "0" means empty,
                        // and only they get units.
                        if (params.getString("cart_length").equals("0")) {
                            tv_length.setText("");
                        } else {
                            tv_length.setText(params.getString("cart_length") + "毫米");
                        }
                        if (params.getString("wheel_base").equals("0")) {
                            tv_wheel.setText("");
                        } else {
                            tv_wheel.setText(params.getString("wheel_base") + "毫米");
                        }
                        if (params.getString("quality").equals("0")) {
                            tv_curb.setText("");
                        } else {
                            tv_curb.setText(params.getString("quality") + "千克");
                        }
                        if (params.getString("front_load").equals("0")) {
                            tv_load.setText("");
                        } else {
                            tv_load.setText(params.getString("front_load") + "千克");
                        }
                        if (params.getString("back_load").equals("0")) {
                            tv_rear.setText("");
                        } else {
                            tv_rear.setText(params.getString("back_load") + "千克");
                        }
                        if (params.getString("speed").equals("0")) {
                            tv_speed.setText("");
                        } else {
                            tv_speed.setText(params.getString("speed") + "公里/小时");
                        }
                        // The remaining parameters are copied as stored, a stored "0" included,
                        // with no unit suffix.
                        tv_suspension.setText(params.getString("front_bracket"));
                        tv_rear_susp.setText(params.getString("back_bracket"));
                        tv_brake.setText(params.getString("front_detent"));
                        tv_rear_bra.setText(params.getString("back_detent"));
                        tv_fuel.setText(params.getString("fuel"));
                        tv_spec.setText(params.getString("norms"));
                        tv_power.setText(params.getString("power"));
                        tv_torque.setText(params.getString("torque"));
                        tv_shift_gear.setText(params.getString("change_speed"));
                        tv_vehicle_drive.setText(params.getString("actuate"));
                        tv_front_tire_spec.setText(params.getString("front_tyre"));
                        tv_rear_tire_spec.setText(params.getString("back_tyre"));
                        tv_gap.setText(params.getString("interval"));
                        tv_actual_acceleration.setText(params.getString("speed_up"));
                        tv_actual_braking.setText(params.getString("braking"));
                        tv_crash_test.setText(params.getString("crash"));

                        // info is also a JSON string and is parsed separately. The locking states
                        // apply only when it has exactly eleven sections; any other non-empty
                        // length keeps the form editable with the white submit button.
                        JSONArray designArray = new JSONArray(object.getString("info"));
                        if (designArray.length() > 0) {
                            if (designArray.length() == 11) {
                                // Status "1" and "0" lock the whole form in the same way and
                                // differ only in the submit label. The save and submit targets are
                                // disabled and turned black, every value field and section text is
                                // disabled, the section images stop taking clicks, and each rating
                                // bar gets a touch listener that returns true.
                                if (banner.getString("status").equals("1")) {
                                    // Status "1" shows the approved label on the submit button.
                                    tv_submit.setText("审核通过");
                                    tv_submit.setEnabled(false);
                                    ll_send.setEnabled(false);
                                    tv_text.setEnabled(false);
                                    ll_text.setEnabled(false);
                                    tv_submit.setTextColor(getResources().getColor(R.color.black));
                                    iv_submit.setImageResource(R.mipmap.submit_black);
                                    tv_text.setTextColor(getResources().getColor(R.color.black));
                                    iv_text.setImageResource(R.mipmap.save_black);
                                    tv_year.setEnabled(false);
                                    tv_height.setEnabled(false);
                                    tv_weight.setEnabled(false);
                                    tv_time.setEnabled(false);
                                    tv_length.setEnabled(false);
                                    tv_wheel.setEnabled(false);
                                    tv_curb.setEnabled(false);
                                    tv_load.setEnabled(false);
                                    tv_rear.setEnabled(false);
                                    tv_speed.setEnabled(false);
                                    tv_suspension.setEnabled(false);
                                    tv_rear_susp.setEnabled(false);
                                    tv_brake.setEnabled(false);
                                    tv_rear_bra.setEnabled(false);
                                    tv_fuel.setEnabled(false);
                                    tv_spec.setEnabled(false);
                                    tv_power.setEnabled(false);
                                    tv_torque.setEnabled(false);
                                    tv_shift_gear.setEnabled(false);
                                    tv_vehicle_drive.setEnabled(false);
                                    tv_front_tire_spec.setEnabled(false);
                                    tv_rear_tire_spec.setEnabled(false);
                                    tv_gap.setEnabled(false);
                                    tv_actual_acceleration.setEnabled(false);
                                    tv_actual_braking.setEnabled(false);
                                    tv_crash_test.setEnabled(false);
                                    // Returning true consumes every touch, so the rating bar
                                    // cannot change but is still drawn normally.
                                    rating.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });

                                    // setClickable(false) makes the image ignore taps, so onClick
                                    // no longer receives it.
                                    iv_comment_icon.setClickable(false);
                                    tv_qtrip.setEnabled(false);
                                    rating_one.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_steering_wheel.setClickable(false);
                                    tv_steering.setEnabled(false);
                                    rating_two.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_moteur.setClickable(false);
                                    tv_mote.setEnabled(false);
                                    rating_three.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_front_suspense.setClickable(false);
                                    tv_front_sus.setEnabled(false);
                                    rating_four.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_rear_suspense.setClickable(false);
                                    tv_rear_sus.setEnabled(false);
                                    rating_five.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_wheel_tire.setClickable(false);
                                    tv_tire.setEnabled(false);
                                    rating_six.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_variable_speed.setClickable(false);
                                    tv_variable.setEnabled(false);
                                    rating_seven.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_travel_filter.setClickable(false);
                                    tv_filter.setEnabled(false);
                                    rating_eight.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_high_speed_cornering.setClickable(false);
                                    tv_high_speed.setEnabled(false);
                                    rating_nine.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_steering_accuracy.setClickable(false);
                                    tv_accuracy.setEnabled(false);
                                    rating_ten.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_brake_system.setClickable(false);
                                    tv_system.setEnabled(false);
                                    rating_eleven.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                } else if (banner.getString("status").equals("0")) {
                                    // Same locking as status "1", with the awaiting-approval label
                                    // on the submit button.
                                    tv_submit.setText("等待审核");
                                    tv_submit.setEnabled(false);
                                    ll_send.setEnabled(false);
                                    tv_text.setEnabled(false);
                                    ll_text.setEnabled(false);
                                    tv_submit.setTextColor(getResources().getColor(R.color.black));
                                    iv_submit.setImageResource(R.mipmap.submit_black);
                                    tv_text.setTextColor(getResources().getColor(R.color.black));
                                    iv_text.setImageResource(R.mipmap.save_black);
                                    tv_year.setEnabled(false);
                                    tv_height.setEnabled(false);
                                    tv_weight.setEnabled(false);
                                    tv_time.setEnabled(false);
                                    tv_length.setEnabled(false);
                                    tv_wheel.setEnabled(false);
                                    tv_curb.setEnabled(false);
                                    tv_load.setEnabled(false);
                                    tv_rear.setEnabled(false);
                                    tv_speed.setEnabled(false);
                                    tv_suspension.setEnabled(false);
                                    tv_rear_susp.setEnabled(false);
                                    tv_brake.setEnabled(false);
                                    tv_rear_bra.setEnabled(false);
                                    tv_fuel.setEnabled(false);
                                    tv_spec.setEnabled(false);
                                    tv_power.setEnabled(false);
                                    tv_torque.setEnabled(false);
                                    tv_shift_gear.setEnabled(false);
                                    tv_vehicle_drive.setEnabled(false);
                                    tv_front_tire_spec.setEnabled(false);
                                    tv_rear_tire_spec.setEnabled(false);
                                    tv_gap.setEnabled(false);
                                    tv_actual_acceleration.setEnabled(false);
                                    tv_actual_braking.setEnabled(false);
                                    tv_crash_test.setEnabled(false);
                                    rating.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });

                                    iv_comment_icon.setClickable(false);
                                    tv_qtrip.setEnabled(false);
                                    rating_one.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_steering_wheel.setClickable(false);
                                    tv_steering.setEnabled(false);
                                    rating_two.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_moteur.setClickable(false);
                                    tv_mote.setEnabled(false);
                                    rating_three.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_front_suspense.setClickable(false);
                                    tv_front_sus.setEnabled(false);
                                    rating_four.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_rear_suspense.setClickable(false);
                                    tv_rear_sus.setEnabled(false);
                                    rating_five.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_wheel_tire.setClickable(false);
                                    tv_tire.setEnabled(false);
                                    rating_six.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_variable_speed.setClickable(false);
                                    tv_variable.setEnabled(false);
                                    rating_seven.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_travel_filter.setClickable(false);
                                    tv_filter.setEnabled(false);
                                    rating_eight.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_high_speed_cornering.setClickable(false);
                                    tv_high_speed.setEnabled(false);
                                    rating_nine.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_steering_accuracy.setClickable(false);
                                    tv_accuracy.setEnabled(false);
                                    rating_ten.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_brake_system.setClickable(false);
                                    tv_system.setEnabled(false);
                                    rating_eleven.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                } else if (banner.getString("status").equals("2")) {
                                    iv_submit.setImageResource(R.mipmap.submit_white);
                                    tv_submit.setTextColor(getResources().getColor(R.color.white));
                                    tv_submit.setText("提交");
                                }
                            } else {
                                // Fewer or more than eleven sections: the form stays editable and
                                // the submit button is styled in white.
                                iv_submit.setImageResource(R.mipmap.submit_white);
                                tv_submit.setTextColor(getResources().getColor(R.color.white));
                                tv_submit.setText("提交");
                            }
                            // Builds one bean per section and records its image. The stored img
                            // value loses a fixed 22-character prefix before going into pathList,
                            // and submit sends this shorter form back as img[i]. An empty img
                            // leaves the slot empty, which marks the section as having no image in
                            // every check.
                            for (int i = 0; i < designArray.length(); i++) {
                                JSONObject designObject = designArray.getJSONObject(i);
                                designInfoBean = new DesignInfoBean();
                                designInfoBean.setId(designObject.getString("id"));
                                designInfoBean.setOption(designObject.getString("option"));
                                designInfoBean.setOption_name(designObject.getString("option_name"));
                                if (!TextUtils.isEmpty(designObject.getString("img"))) {
                                    pathList.set(i, designObject.getString("img").substring(22));
                                    Log.i("damai", "onResponse: " + (designObject.getString("img").substring(22)));
                                } else {
                                    pathList.set(i, "");
                                }
                                // The bean keeps the full img value, which Glide loads below,
                                // unlike the shortened entry in pathList.
                                designInfoBean.setImg(designObject.getString("img"));
                                designInfoBean.setContent(designObject.getString("content"));
                                designInfoBean.setGrand(designObject.getString("grand"));
                                designInfoBean.setSize(designObject.getString("size"));
                                designInfoBean.setAdd_time(designObject.getString("add_time"));

                                // add(i, …) at the loop index keeps bean i at position i, because
                                // the list starts empty and this loop fills it in order.
                                designInfoBeanList.add(i, designInfoBean);
                            }
                        }

                        // Fills section 0 from bean 0. Glide shows the add-picture image when img
                        // is empty or fails to load, the text and rating are copied in, and the
                        // placeholder shows only when there is no image. The blocks below do the
                        // same for sections 1 to 10 and need all eleven beans; with fewer, get
                        // throws and the catch ends the fill there.
                        Glide.with(mContext).load(designInfoBeanList.get(0).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_comment_icon);
                        tv_qtrip.setText(designInfoBeanList.get(0).getContent());
                        // grand must parse as a float, like the overall grade.
                        rating_one.setRating(Float.parseFloat(designInfoBeanList.get(0).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(0).getImg())) {
                            rl_one.setVisibility(View.VISIBLE);
                        } else {
                            rl_one.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(1).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_steering_wheel);
                        tv_steering.setText(designInfoBeanList.get(1).getContent());
                        rating_two.setRating(Float.parseFloat(designInfoBeanList.get(1).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(1).getImg())) {
                            rl_two.setVisibility(View.VISIBLE);
                        } else {
                            rl_two.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(2).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_moteur);
                        tv_mote.setText(designInfoBeanList.get(2).getContent());
                        rating_three.setRating(Float.parseFloat(designInfoBeanList.get(2).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(2).getImg())) {
                            rl_three.setVisibility(View.VISIBLE);
                        } else {
                            rl_three.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(3).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_front_suspense);
                        tv_front_sus.setText(designInfoBeanList.get(3).getContent());
                        rating_four.setRating(Float.parseFloat(designInfoBeanList.get(3).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(3).getImg())) {
                            rl_four.setVisibility(View.VISIBLE);
                        } else {
                            rl_four.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(4).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_rear_suspense);
                        tv_rear_sus.setText(designInfoBeanList.get(4).getContent());
                        rating_five.setRating(Float.parseFloat(designInfoBeanList.get(4).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(4).getImg())) {
                            rl_five.setVisibility(View.VISIBLE);
                        } else {
                            rl_five.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(5).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_wheel_tire);
                        tv_tire.setText(designInfoBeanList.get(5).getContent());
                        rating_six.setRating(Float.parseFloat(designInfoBeanList.get(5).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(5).getImg())) {
                            rl_six.setVisibility(View.VISIBLE);
                        } else {
                            rl_six.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(6).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_variable_speed);
                        tv_variable.setText(designInfoBeanList.get(6).getContent());
                        rating_seven.setRating(Float.parseFloat(designInfoBeanList.get(6).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(6).getImg())) {
                            rl_seven.setVisibility(View.VISIBLE);
                        } else {
                            rl_seven.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(7).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_travel_filter);
                        tv_filter.setText(designInfoBeanList.get(7).getContent());
                        rating_eight.setRating(Float.parseFloat(designInfoBeanList.get(7).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(7).getImg())) {
                            rl_eight.setVisibility(View.VISIBLE);
                        } else {
                            rl_eight.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(8).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_high_speed_cornering);
                        tv_high_speed.setText(designInfoBeanList.get(8).getContent());
                        rating_nine.setRating(Float.parseFloat(designInfoBeanList.get(8).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(8).getImg())) {
                            rl_nine.setVisibility(View.VISIBLE);
                        } else {
                            rl_nine.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(9).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_steering_accuracy);
                        tv_accuracy.setText(designInfoBeanList.get(9).getContent());
                        rating_ten.setRating(Float.parseFloat(designInfoBeanList.get(9).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(9).getImg())) {
                            rl_ten.setVisibility(View.VISIBLE);
                        } else {
                            rl_ten.setVisibility(View.GONE);
                        }

                        // Section 10 is the last, matching the eleven slots seeded in initView.
                        Glide.with(mContext).load(designInfoBeanList.get(10).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_brake_system);
                        tv_system.setText(designInfoBeanList.get(10).getContent());
                        rating_eleven.setRating(Float.parseFloat(designInfoBeanList.get(10).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(10).getImg())) {
                            rl_eleven.setVisibility(View.VISIBLE);
                        } else {
                            rl_eleven.setVisibility(View.GONE);
                        }

                    } else {
                        // When resCode is not 1, only the submit icon and label are set, and the
                        // form keeps its empty starting state.
                        iv_submit.setImageResource(R.mipmap.submit_white);
                        tv_submit.setText("提交");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load only shows a toast. infoId stays empty, so a later save is sent as
                // a first save.
                Toast.makeText(DiverToCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
        queue.add(request);
    }

    /**
     * Handles the back key with the same rules as the back button in onClick: pad the lists, leave
     * at once for status 1 or 0, ask before discarding any entered data, and close directly only
     * when the form is fully empty. Returning false after finishing or showing the dialog skips
     * super.onKeyDown, so the default handling does not also act on the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // As in the back-button handler, a shortened list is padded to eleven before any
                // set call.
                int size = pathList.size();
                Log.i("kyy", "onClick:: " + size);
                if (pathList.size() < 11) {
                    for (int i = size; i < 11; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(0f);
                    }
                }
                // A locked form needs no question: the activity finishes and the key bypasses the
                // default handling.
                if (status == 1 || status == 0) {
                    DiverToCommentActivity.this.finish();
                    return false;
                } else {

                    // Same emptiness test as the back button: any user or car value, or a nonzero
                    // overall rating, leads to the abandon dialog.
                    if (TextUtils.isEmpty(tv_year.getText().toString().trim()) && TextUtils.isEmpty(tv_weight.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_height.getText().toString().trim()) && TextUtils.isEmpty(tv_time.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_length.getText().toString().trim()) && TextUtils.isEmpty(tv_wheel.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_curb.getText().toString().trim()) && TextUtils.isEmpty(tv_load.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_rear.getText().toString().trim()) && TextUtils.isEmpty(tv_speed.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_suspension.getText().toString().trim()) && TextUtils.isEmpty(tv_rear_susp.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_brake.getText().toString().trim()) && TextUtils.isEmpty(tv_rear_bra.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_fuel.getText().toString().trim()) && TextUtils.isEmpty(tv_spec.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_power.getText().toString().trim()) && TextUtils.isEmpty(tv_torque.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_shift_gear.getText().toString().trim()) && TextUtils.isEmpty(tv_vehicle_drive.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_front_tire_spec.getText().toString().trim()) && TextUtils.isEmpty(tv_rear_tire_spec.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_gap.getText().toString().trim()) && TextUtils.isEmpty(tv_actual_acceleration.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_actual_braking.getText().toString().trim()) && TextUtils.isEmpty(tv_crash_test.getText().toString().trim()) &&
                            !(rating.getRating() > 0)) {

                        contentList.set(0, tv_qtrip.getText().toString().trim());
                        contentList.set(1, tv_steering.getText().toString().trim());
                        contentList.set(2, tv_mote.getText().toString().trim());
                        contentList.set(3, tv_front_sus.getText().toString().trim());
                        contentList.set(4, tv_rear_sus.getText().toString().trim());
                        contentList.set(5, tv_tire.getText().toString().trim());
                        contentList.set(6, tv_variable.getText().toString().trim());
                        contentList.set(7, tv_filter.getText().toString().trim());
                        contentList.set(8, tv_high_speed.getText().toString().trim());
                        contentList.set(9, tv_accuracy.getText().toString().trim());
                        contentList.set(10, tv_system.getText().toString().trim());

                        grandList.set(0, rating_one.getRating());
                        grandList.set(1, rating_two.getRating());
                        grandList.set(2, rating_three.getRating());
                        grandList.set(3, rating_four.getRating());
                        grandList.set(4, rating_five.getRating());
                        grandList.set(5, rating_six.getRating());
                        grandList.set(6, rating_seven.getRating());
                        grandList.set(7, rating_eight.getRating());
                        grandList.set(8, rating_nine.getRating());
                        grandList.set(9, rating_ten.getRating());
                        grandList.set(10, rating_eleven.getRating());

                        // Any section text, image path or nonzero rating counts as unsaved work
                        // and shows the abandon dialog.
                        for (int i = 0; i < contentList.size(); i++) {
                            if (!contentList.get(i).equals("")) {
                                showDiscardDialog();
                                return false;
                            }
                        }

                        for (int i = 0; i < pathList.size(); i++) {
                            if (!pathList.get(i).equals("")) {
                                showDiscardDialog();
                                return false;
                            }
                        }

                        for (int i = 0; i < grandList.size(); i++) {
                            if (grandList.get(i) != 0) {
                                showDiscardDialog();
                                return false;
                            }
                        }
                        // For a fully empty form finish() is called, and control then reaches
                        // break and super.onKeyDown, which also receives the key.
                        DiverToCommentActivity.this.finish();

                    } else {
                        showDiscardDialog();
                        return false;
                    }
                }
                break;
        }
        // Keys other than back, and the fully-empty back case, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
