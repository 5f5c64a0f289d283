/*
 * Collects, saves and submits a review of eleven items. Each item has a photo, a text and a star
 * rating, and the whole review also has owner details and an overall grade. onCreate reads the
 * user and car ids from the "USER" preferences, starts getData to load any existing record, then
 * binds the views, sizes them and wires the listeners. pathList, contentList and grandList run in
 * parallel, with index i holding item i's uploaded image path, text and rating; the button
 * handlers copy the views into them and submit posts them as one form. Items must be filled in
 * order, and a server status from getData can lock the whole form read-only.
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
 * This activity is the click listener for back, save, send and the eleven image views, because
 * initEvent passes it to setOnClickListener. mScreenWidth, mScreenHeight, typeface, mContext and
 * showToast are used here but not declared in this class, so they come from BaseActivity.
 */
public class HedgeToCommentActivity extends BaseActivity {
    /**
     * Holds the id of the record that getData loaded, and stays empty when no record was read.
     * submit uses it to choose between a new record (first set to "1") and a follow-up on the
     * existing one (first set to "2", sending this id as id or prev_id).
     */
    private String infoId = "";
    /**
     * The save and send handlers set this to "save" or "commit" just before calling submit.
     * submitCallBack reads it again when the response arrives, so it must not change while a request is
     * in flight.
     */
    private String type = "";
    /**
     * showFillPreviousDialog() builds this prompt once and keeps it here. Later calls reuse the instance
     * instead of stacking a new dialog each time a focus change or click fires.
     */
    private AlertDialog dialog;
    private CircleImageView iv_car_icon;
    /**
     * The eleven item image views, from iv_seat_belt to iv_special_safety_equipment, map in
     * declaration order to indexes 0–10 of the lists below. iv_text and iv_submit are the icons of
     * the save and send buttons.
     */
    private ImageView iv_go_back, iv_blind_area, iv_seat_belt, iv_structure_impact, iv_bumper_beam, iv_esp_functional_unit, iv_chassis_protective_measures, iv_brake_failure_prevention, iv_light_night, iv_glass_accident_prevention, iv_electrical_wiring, iv_special_safety_equipment, iv_text;
    private LinearLayout ll_project_overall, ll_one_project, ll_eleven_project, ll_three_project, ll_two_project, ll_four_project, ll_five_project, ll_six_project, ll_seven_project, ll_eight_project, ll_nine_project, ll_ten_project, ll_car_intro, ll_overall, ll_send, ll_text;
    /**
     * For each item, the long-named view (for example tv_seat_belt) is its title, and submit cuts
     * item names from these titles. The short-named view (for example tv_seat) holds the user's
     * text for that item. tv_year, tv_height, tv_weight and tv_time hold the owner details.
     */
    private TextView tv_car_intro, tv_project_overall, tv_eleven_project, tv_one_project, tv_three_project, tv_two_project, tv_four_project, tv_five_project, tv_six_project, tv_seven_project, tv_eight_project, tv_nine_project, tv_ten_project,
            tv_car_name, tv_car_user, tv_driving, tv_year, tv_user_height, tv_height, tv_user_weight, tv_weight, tv_pay_time, tv_time, tv_text,
            tv_seat_belt, tv_structure_impact, tv_bumper_beam, tv_esp_functional_unit, tv_blind_area, tv_chassis_protective_measures, tv_brake_failure_prevention,
            tv_light_night, tv_glass_accident_prevention, tv_electrical_wiring, tv_special_safety_equipment, tv_seat, tv_structure, tv_bumper, tv_esp_functional,
            tv_blind, tv_chassis_protective, tv_brake_failure, tv_light, tv_glass_accident, tv_electrical, tv_special_safety;
    /**
     * onCreate copies these from the "USER" preferences. user_id, BId and DId identify the user
     * and car in both the load and submit requests, and brands_name and demio are sent along on
     * submit. icon and name only feed the header views. urlpath is the local file written by the
     * latest setPicToView.
     */
    private String user_id, demio, icon, name, BId, DId, brands_name, urlpath, urlpathname;
    /**
     * rating holds the overall grade and rating_one to rating_eleven hold the per-item stars. The
     * handlers copy the per-item stars into grandList before every save, send or back check.
     */
    private RatingBar rating, rating_one, rating_two, rating_three, rating_four, rating_five, rating_six, rating_seven, rating_eight, rating_nine, rating_ten, rating_eleven;
    /**
     * rl_one to rl_eleven are the per-item placeholders that are hidden once a picture is shown.
     * onActivityResult hides them after a crop, and getData shows or hides them depending on
     * whether the stored image URL is empty.
     */
    private RelativeLayout rl_one_class, rl_one, rl_two, rl_three, rl_four, rl_five, rl_six, rl_seven, rl_eight, rl_nine, rl_ten, rl_eleven;
    private LinearLayout ll_one, ll_two, ll_three, ll_four, ll_five, ll_six, ll_seven, ll_eight, ll_nine, ll_ten, ll_eleven, ll_share, ll_content, ll_line, ll_user, ll_car_user;
    private LinearLayout ll_seat_belt, ll_structure_impact, ll_bumper_beam, ll_esp_functional_unit,
            ll_blind_area, ll_chassis_protective_measures, ll_brake_failure_prevention, ll_light_night, ll_glass_accident_prevention,
            ll_electrical_wiring, ll_special_safety_equipment, ll_seat, ll_structure, ll_bumper, ll_esp_functional,
            ll_blind, ll_chassis_protective, ll_brake_failure, ll_light, ll_glass_accident, ll_electrical,
            ll_special_safety;
    private TextView tv_select_car_read, tv_submit;
    /**
     * Holds the item texts, one index per item. initView pre-sizes it to eleven entries, and the
     * handlers refill it from the text views right before each save, send or back decision, so
     * between those moments it can lag behind what is on screen.
     */
    private ArrayList<String> contentList;
    /**
     * Holds the server-side image path for each item, with an empty string meaning no image.
     * getData fills it from the shortened URLs and the upload callback fills it from the returned
     * resData. A save trims trailing blank items from it for the request and then pads it back to
     * eleven, as the back handlers also do.
     */
    private ArrayList<String> pathList;
    /**
     * Holds the per-item star values copied from rating_one to rating_eleven. A value of 0 counts
     * as unrated, both in the trailing trim done by save and in the back-key check for unsaved
     * work.
     */
    private ArrayList<Float> grandList;
    /**
     * Item names sent as Name[i]. submit builds one name per entry remaining in pathList, in item
     * order, by cutting a fixed-length prefix off each title view's text.
     */
    private ArrayList<String> nameList;
    private ImageView iv_submit;
    private DesignInfoBean designInfoBean;
    /**
     * Holds the per-item records that getData parsed from the "info" array. Each one is inserted
     * at its array index and later read back by indexes 0–10 to fill the item views.
     */
    private ArrayList<DesignInfoBean> designInfoBeanList;
    /**
     * showProgressDialog or showProgressDialogSave replaces this dialog, and submitCallBack dismisses
     * it on success or failure.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the index (0–10) of the item whose picture is being chosen, set before
     * SelectHeadTools.openDialog. It is read later in onActivityResult and again when the upload
     * starts.
     */
    private int imageTag;
    /**
     * Holds the review status from getData. It stays -1 until a record is read, so the back
     * handlers ask before discarding input on a new review.
     */
    int status = -1;
    private View view_share;

    /**
     * getData runs before initView, and that order works because the Volley response is delivered
     * on the main thread after onCreate has returned. By then the views and lists it touches
     * already exist. Every preference value falls back to an empty string when missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hedge_to_comment);
        SharedPreferences sp = getSharedPreferences("USER",
                MODE_PRIVATE);
        user_id = sp.getString("id", "");
        BId = sp.getString("BId", "");
        brands_name = sp.getString("brands_name", "");
        DId = sp.getString("DId", "");
        demio = sp.getString("demio", "");
        icon = sp.getString("icon", "");
        name = sp.getString("name", "");
        // Only queues the load request; the fields and lists are filled in later, inside the
        // response listener.
        getData();
        // initView, initParams and initEvent must run in this order: initParams sizes views that
        // initView looked up, and initEvent attaches listeners to them.
        initView();
        initParams();
        initEvent();
    }

    /**
     * Creates the per-item lists and looks up every view. The lists must exist before any click,
     * focus change or network callback indexes into them.
     */
    private void initView() {
        //每一项的图片、内容和分数
        pathList = new ArrayList<>();
        grandList = new ArrayList<>();
        nameList = new ArrayList<>();
        contentList = new ArrayList<>();
        designInfoBeanList = new ArrayList<>();
        // Pre-fills eleven slots so that the later set(i, …) calls at indexes 0–10 do not throw.
        // For example, pathList.get(10) is valid from the start and returns an empty string, which
        // the ordering checks treat as no image.
        for (int j = 0; j < 11; j++) {
            contentList.add("");
            pathList.add("");
            grandList.add((float) 0);
        }
        //保存和提交按钮
        ll_send = findViewById(R.id.ll_send);
        ll_text = findViewById(R.id.ll_text);
        iv_car_icon = findViewById(R.id.iv_car_icon);
        // Glide loads the avatar from the icon value read from preferences. If loading fails,
        // Glide shows the defalult_head drawable instead.
        Glide.with(this).load(icon).error(R.mipmap.defalult_head).crossFade().into(iv_car_icon);
        //退出
        iv_go_back = findViewById(R.id.iv_go_back);
        rl_one_class = findViewById(R.id.rl_one_class);
        tv_select_car_read = findViewById(R.id.tv_select_car_read);
        iv_submit = findViewById(R.id.iv_submit);
        iv_text = findViewById(R.id.iv_text);
        tv_text = findViewById(R.id.tv_text);
        tv_submit = findViewById(R.id.tv_submit);
        tv_car_intro = findViewById(R.id.tv_car_intro);
        ll_project_overall = findViewById(R.id.ll_project_overall);
        ll_overall = findViewById(R.id.ll_overall);
        // rating is the overall grade. The back handlers and the save check look at it alongside
        // the owner detail fields, and submit sends it as Grade.
        rating = findViewById(R.id.rating);
        tv_project_overall = findViewById(R.id.tv_project_overall);
        ll_one_project = findViewById(R.id.ll_one_project);
        ll_one = findViewById(R.id.ll_one);
        rating_one = findViewById(R.id.rating_one);
        tv_one_project = findViewById(R.id.tv_one_project);
        ll_two_project = findViewById(R.id.ll_two_project);
        ll_two = findViewById(R.id.ll_two);
        rating_two = findViewById(R.id.rating_two);
        tv_two_project = findViewById(R.id.tv_two_project);
        ll_three_project = findViewById(R.id.ll_three_project);
        ll_three = findViewById(R.id.ll_three);
        rating_three = findViewById(R.id.rating_three);
        tv_three_project = findViewById(R.id.tv_three_project);
        ll_four_project = findViewById(R.id.ll_four_project);
        ll_four = findViewById(R.id.ll_four);
        rating_four = findViewById(R.id.rating_four);
        tv_four_project = findViewById(R.id.tv_four_project);
        ll_five_project = findViewById(R.id.ll_five_project);
        ll_five = findViewById(R.id.ll_five);
        rating_five = findViewById(R.id.rating_five);
        tv_five_project = findViewById(R.id.tv_five_project);
        ll_six_project = findViewById(R.id.ll_six_project);
        ll_six = findViewById(R.id.ll_six);
        rating_six = findViewById(R.id.rating_six);
        tv_six_project = findViewById(R.id.tv_six_project);
        ll_seven_project = findViewById(R.id.ll_seven_project);
        ll_seven = findViewById(R.id.ll_seven);
        rating_seven = findViewById(R.id.rating_seven);
        tv_seven_project = findViewById(R.id.tv_seven_project);
        ll_eight_project = findViewById(R.id.ll_eight_project);
        ll_eight = findViewById(R.id.ll_eight);
        rating_eight = findViewById(R.id.rating_eight);
        tv_eight_project = findViewById(R.id.tv_eight_project);
        ll_nine_project = findViewById(R.id.ll_nine_project);
        ll_nine = findViewById(R.id.ll_nine);
        rating_nine = findViewById(R.id.rating_nine);
        tv_nine_project = findViewById(R.id.tv_nine_project);
        ll_ten_project = findViewById(R.id.ll_ten_project);
        ll_ten = findViewById(R.id.ll_ten);
        rating_ten = findViewById(R.id.rating_ten);
        tv_ten_project = findViewById(R.id.tv_ten_project);
        ll_eleven_project = findViewById(R.id.ll_eleven_project);
        ll_eleven = findViewById(R.id.ll_eleven);
        rating_eleven = findViewById(R.id.rating_eleven);
        tv_eleven_project = findViewById(R.id.tv_eleven_project);
        tv_car_user = findViewById(R.id.tv_car_user);
        tv_car_name = findViewById(R.id.tv_car_name);
        // Shows the stored car name right away; getData fills the owner detail fields later.
        tv_car_name.setText(name);
        tv_driving = findViewById(R.id.tv_driving);

        tv_year = findViewById(R.id.tv_year);
        tv_user_height = findViewById(R.id.tv_user_height);
        tv_height = findViewById(R.id.tv_height);
        tv_user_weight = findViewById(R.id.tv_user_weight);
        tv_weight = findViewById(R.id.tv_weight);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_time = findViewById(R.id.tv_time);
        //上部分分享部分
        ll_line = findViewById(R.id.ll_line);
        view_share = findViewById(R.id.view_share);
        ll_share = findViewById(R.id.ll_share);
        ll_content = findViewById(R.id.ll_content);
        ll_car_intro = findViewById(R.id.ll_car_intro);
        ll_user = findViewById(R.id.ll_user);
        ll_car_user = findViewById(R.id.ll_car_user);
        ll_seat_belt = findViewById(R.id.ll_seat_belt);
        ll_seat = findViewById(R.id.ll_seat);
        ll_structure_impact = findViewById(R.id.ll_structure_impact);
        ll_structure = findViewById(R.id.ll_structure);
        ll_bumper_beam = findViewById(R.id.ll_bumper_beam);
        ll_bumper = findViewById(R.id.ll_bumper);
        ll_esp_functional_unit = findViewById(R.id.ll_esp_functional_unit);
        ll_esp_functional = findViewById(R.id.ll_esp_functional);
        ll_blind_area = findViewById(R.id.ll_blind_area);
        ll_blind = findViewById(R.id.ll_blind);
        ll_chassis_protective_measures = findViewById(R.id.ll_chassis_protective_measures);
        ll_chassis_protective = findViewById(R.id.ll_chassis_protective);
        ll_brake_failure_prevention = findViewById(R.id.ll_brake_failure_prevention);
        ll_brake_failure = findViewById(R.id.ll_brake_failure);
        ll_light_night = findViewById(R.id.ll_light_night);
        ll_light = findViewById(R.id.ll_light);
        ll_glass_accident_prevention = findViewById(R.id.ll_glass_accident_prevention);
        ll_glass_accident = findViewById(R.id.ll_glass_accident);
        ll_electrical_wiring = findViewById(R.id.ll_electrical_wiring);
        ll_electrical = findViewById(R.id.ll_electrical);
        ll_special_safety_equipment = findViewById(R.id.ll_special_safety_equipment);
        ll_special_safety = findViewById(R.id.ll_special_safety);
        //上传图片部分
        iv_seat_belt = findViewById(R.id.iv_seat_belt);
        iv_structure_impact = findViewById(R.id.iv_structure_impact);
        iv_bumper_beam = findViewById(R.id.iv_bumper_beam);
        iv_esp_functional_unit = findViewById(R.id.iv_esp_functional_unit);
        iv_blind_area = findViewById(R.id.iv_blind_area);
        iv_chassis_protective_measures = findViewById(R.id.iv_chassis_protective_measures);
        iv_brake_failure_prevention = findViewById(R.id.iv_brake_failure_prevention);
        iv_light_night = findViewById(R.id.iv_light_night);
        iv_glass_accident_prevention = findViewById(R.id.iv_glass_accident_prevention);
        iv_electrical_wiring = findViewById(R.id.iv_electrical_wiring);
        iv_special_safety_equipment = findViewById(R.id.iv_special_safety_equipment);
        //内容
        tv_seat_belt = findViewById(R.id.tv_seat_belt);
        tv_seat = findViewById(R.id.tv_seat);
        tv_structure_impact = findViewById(R.id.tv_structure_impact);
        tv_structure = findViewById(R.id.tv_structure);
        tv_bumper_beam = findViewById(R.id.tv_bumper_beam);
        tv_bumper = findViewById(R.id.tv_bumper);
        tv_esp_functional_unit = findViewById(R.id.tv_esp_functional_unit);
        tv_esp_functional = findViewById(R.id.tv_esp_functional);
        tv_blind_area = findViewById(R.id.tv_blind_area);
        tv_blind = findViewById(R.id.tv_blind);
        tv_chassis_protective_measures = findViewById(R.id.tv_chassis_protective_measures);
        tv_chassis_protective = findViewById(R.id.tv_chassis_protective);
        tv_brake_failure_prevention = findViewById(R.id.tv_brake_failure_prevention);
        tv_brake_failure = findViewById(R.id.tv_brake_failure);
        tv_light_night = findViewById(R.id.tv_light_night);
        tv_light = findViewById(R.id.tv_light);
        tv_glass_accident_prevention = findViewById(R.id.tv_glass_accident_prevention);
        tv_glass_accident = findViewById(R.id.tv_glass_accident);
        tv_electrical_wiring = findViewById(R.id.tv_electrical_wiring);
        tv_electrical = findViewById(R.id.tv_electrical);
        tv_special_safety_equipment = findViewById(R.id.tv_special_safety_equipment);
        tv_special_safety = findViewById(R.id.tv_special_safety);
        //选图后隐藏的添加图片提示
        rl_one = findViewById(R.id.rl_one);
        rl_two = findViewById(R.id.rl_two);
        rl_three = findViewById(R.id.rl_three);
        rl_four = findViewById(R.id.rl_four);
        rl_five = findViewById(R.id.rl_five);
        rl_six = findViewById(R.id.rl_six);
        rl_seven = findViewById(R.id.rl_seven);
        rl_eight = findViewById(R.id.rl_eight);
        rl_nine = findViewById(R.id.rl_nine);
        rl_ten = findViewById(R.id.rl_ten);
        rl_eleven = findViewById(R.id.rl_eleven);


    }

    /*设置界面*/
    private void initParams() {

        // Sizes use integer arithmetic against 750 for width and 1334 for height, truncating. On a
        // 1080 by 1920 screen this header gets the full 1080 width and a height of 1920*106/1334 =
        // 152 pixels.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        //分享
        ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 80 / 1334));
        // ll_line is one pixel tall across the full width. view_share is one pixel wide and as
        // tall as the share row, mScreenHeight*80/1334, which is 115 pixels on a 1920-pixel-tall
        // screen.
        ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 1));
        view_share.setLayoutParams(new LinearLayout.LayoutParams(1, mScreenHeight * 80 / 1334));
        // Content blocks are 616/750 of the screen width, 887 pixels on a 1080-wide screen. The
        // user block is 320/1334 of the height (460 pixels at 1920) and the car intro block is
        // 240/1334 of the height (345 pixels).
        ll_user.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 320 / 1334));
        ll_car_intro.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 240 / 1334));
        //项目表格
        ll_overall.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        // Each of the eleven score rows gets the same size as ll_overall: 616/750 of the width and
        // 80/1334 of the height.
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
        //安全性
        ll_content.setPadding(mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750);
        // Each item card is 430/1334 of the height, 618 pixels on a 1920-pixel screen. That equals
        // the 350/1334 image height (503 pixels) plus the 80/1334 title height (115 pixels) set
        // further down.
        ll_seat.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_structure.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_bumper.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_esp_functional.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_blind.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_chassis_protective.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_brake_failure.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_light.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_glass_accident.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_electrical.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_special_safety.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));

        // Unlike the blocks above, the image views get FrameLayout.LayoutParams, so the container
        // each image sits in has to accept that parameter type.
        iv_seat_belt.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_structure_impact.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_bumper_beam.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_esp_functional_unit.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_blind_area.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_chassis_protective_measures.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_brake_failure_prevention.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_light_night.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_glass_accident_prevention.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_electrical_wiring.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_special_safety_equipment.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));

        // Every bordered table row and item container gets the same one-pixel inset on all four
        // sides. A container added later should get the same call so it matches the others.
        ll_project_overall.setPadding(1, 1, 1, 1);
        ll_car_user.setPadding(1, 1, 1, 1);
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
        ll_seat_belt.setPadding(1, 1, 1, 1);
        ll_structure_impact.setPadding(1, 1, 1, 1);
        ll_bumper_beam.setPadding(1, 1, 1, 1);
        ll_esp_functional_unit.setPadding(1, 1, 1, 1);
        ll_blind_area.setPadding(1, 1, 1, 1);
        ll_brake_failure_prevention.setPadding(1, 1, 1, 1);
        ll_chassis_protective_measures.setPadding(1, 1, 1, 1);
        ll_light_night.setPadding(1, 1, 1, 1);
        ll_glass_accident_prevention.setPadding(1, 1, 1, 1);
        ll_electrical_wiring.setPadding(1, 1, 1, 1);
        ll_special_safety_equipment.setPadding(1, 1, 1, 1);

        // The car intro title is fixed at 80/1334 of the height, the same share as the score rows
        // and the item titles below.
        tv_car_intro.setHeight(mScreenHeight * 80 / 1334);

        // The eleven item titles get the same 80/1334 height, which together with the 350/1334
        // image fills each 430/1334 card.
        tv_seat_belt.setHeight(mScreenHeight * 80 / 1334);
        tv_structure_impact.setHeight(mScreenHeight * 80 / 1334);
        tv_bumper_beam.setHeight(mScreenHeight * 80 / 1334);
        tv_esp_functional_unit.setHeight(mScreenHeight * 80 / 1334);
        tv_blind_area.setHeight(mScreenHeight * 80 / 1334);
        tv_chassis_protective_measures.setHeight(mScreenHeight * 80 / 1334);
        tv_brake_failure_prevention.setHeight(mScreenHeight * 80 / 1334);
        tv_light_night.setHeight(mScreenHeight * 80 / 1334);
        tv_glass_accident_prevention.setHeight(mScreenHeight * 80 / 1334);
        tv_electrical_wiring.setHeight(mScreenHeight * 80 / 1334);
        tv_special_safety_equipment.setHeight(mScreenHeight * 80 / 1334);


        // Text sizes are set in scaled pixels, so they follow the system font-size setting, unlike
        // the pixel-based sizes above. typeface is the font inherited from BaseActivity, and it is
        // applied to every text view here.
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_text.setTypeface(typeface);
        tv_submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_submit.setTypeface(typeface);
        // Item titles use 14sp. These titles are also the source of the names that submit cuts
        // out, so changing their text changes what gets sent.
        tv_seat_belt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_seat_belt.setTypeface(typeface);
        tv_structure_impact.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_structure_impact.setTypeface(typeface);
        tv_bumper_beam.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_bumper_beam.setTypeface(typeface);
        tv_esp_functional_unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_esp_functional_unit.setTypeface(typeface);
        tv_blind_area.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_blind_area.setTypeface(typeface);
        tv_chassis_protective_measures.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_chassis_protective_measures.setTypeface(typeface);
        tv_brake_failure_prevention.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_brake_failure_prevention.setTypeface(typeface);
        tv_light_night.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_light_night.setTypeface(typeface);
        tv_glass_accident_prevention.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_glass_accident_prevention.setTypeface(typeface);
        tv_electrical_wiring.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_electrical_wiring.setTypeface(typeface);
        tv_special_safety_equipment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_special_safety_equipment.setTypeface(typeface);

        // The item text fields use 12sp, smaller than the 14sp titles above them.
        tv_seat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_seat.setTypeface(typeface);
        tv_structure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_structure.setTypeface(typeface);
        tv_bumper.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_bumper.setTypeface(typeface);
        tv_esp_functional.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_esp_functional.setTypeface(typeface);
        tv_blind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_blind.setTypeface(typeface);
        tv_chassis_protective.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_chassis_protective.setTypeface(typeface);
        tv_brake_failure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_brake_failure.setTypeface(typeface);
        tv_light.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_light.setTypeface(typeface);
        tv_glass_accident.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_glass_accident.setTypeface(typeface);
        tv_electrical.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_electrical.setTypeface(typeface);
        tv_special_safety.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_special_safety.setTypeface(typeface);

        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_car_intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_car_intro.setTypeface(typeface);
        /**项目表格上部*/
        tv_project_overall.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The score table labels all share 12sp, so rows with different text keep the same height.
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
        /*中部*/
        tv_car_user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_car_user.setTypeface(typeface);
        // The owner detail labels and values in the middle block all use 11sp.
        tv_car_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);//车名
        tv_car_name.setTypeface(typeface);
        tv_driving.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);//驾龄名
        tv_driving.setTypeface(typeface);
        tv_year.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);//驾龄
        tv_year.setTypeface(typeface);
        tv_user_height.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);//身高名
        tv_user_height.setTypeface(typeface);
        tv_height.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);//身高
        tv_height.setTypeface(typeface);
        tv_user_weight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);//体重名
        tv_user_weight.setTypeface(typeface);
        tv_weight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);//体重
        tv_weight.setTypeface(typeface);
        tv_pay_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_pay_time.setTypeface(typeface);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_time.setTypeface(typeface);

    }

    /*监听*/
    private void initEvent() {

        // Back, save and send all go to onClick, which tells them apart by view id.
        iv_go_back.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_send.setOnClickListener(this);

        // Each image view also goes to onClick. There its id picks the item index, and the
        // previous item is checked before the picker opens.
        iv_seat_belt.setOnClickListener(this);
        iv_structure_impact.setOnClickListener(this);
        iv_bumper_beam.setOnClickListener(this);
        iv_esp_functional_unit.setOnClickListener(this);
        iv_blind_area.setOnClickListener(this);
        iv_chassis_protective_measures.setOnClickListener(this);
        iv_brake_failure_prevention.setOnClickListener(this);
        iv_light_night.setOnClickListener(this);
        iv_glass_accident_prevention.setOnClickListener(this);
        iv_electrical_wiring.setOnClickListener(this);
        iv_special_safety_equipment.setOnClickListener(this);
        /*
         * 上一项图片和内容都为空时不能填写下一项
         */
        tv_structure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Fires when item 2's text field gains focus (b is true) while item 1 has neither
                // an image (pathList index 0 empty) nor text. The prompt is shown and focus goes
                // back to item 1's field. Losing focus never triggers it.
                if (pathList.get(0).equals("") && TextUtils.isEmpty(tv_seat.getText().toString().trim()) && b == true) {
                    showFillPreviousDialog();
                    // Making the previous field focusable in touch mode lets the requestFocus call
                    // that follows actually move focus there on a touch screen.
                    tv_seat.setFocusableInTouchMode(true);
                    tv_seat.requestFocus();
                }
            }
        });
        tv_bumper.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Applies the same rule one step later: item 3 waits until item 2 has either
                // pathList index 1 or text in tv_structure.
                if (pathList.get(1).equals("") && TextUtils.isEmpty(tv_structure.getText().toString().trim()) && b == true) {
                    showFillPreviousDialog();
                    tv_structure.setFocusableInTouchMode(true);
                    tv_structure.requestFocus();
                }

            }
        });
        tv_esp_functional.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Item 4 waits for item 3, checking pathList index 2 and tv_bumper.
                if (pathList.get(2).equals("") && TextUtils.isEmpty(tv_bumper.getText().toString().trim()) && b == true) {
                    showFillPreviousDialog();
                    tv_bumper.setFocusableInTouchMode(true);
                    tv_bumper.requestFocus();
                }

            }
        });
        tv_blind.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Item 5 waits for item 4, checking pathList index 3 and tv_esp_functional.
                if (pathList.get(3).equals("") && TextUtils.isEmpty(tv_esp_functional.getText().toString().trim()) && b == true) {
                    showFillPreviousDialog();
                    tv_esp_functional.setFocusableInTouchMode(true);
                    tv_esp_functional.requestFocus();
                }

            }
        });
        tv_chassis_protective.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Item 6 waits for item 5, checking pathList index 4 and tv_blind.
                if (pathList.get(4).equals("") && TextUtils.isEmpty(tv_blind.getText().toString().trim()) && b == true) {
                    showFillPreviousDialog();
                    tv_blind.setFocusableInTouchMode(true);
                    tv_blind.requestFocus();
                }

            }
        });
        tv_brake_failure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Item 7 waits for item 6, checking pathList index 5 and tv_chassis_protective.
                if (pathList.get(5).equals("") && TextUtils.isEmpty(tv_chassis_protective.getText().toString().trim()) && b == true) {
                    showFillPreviousDialog();
                    tv_chassis_protective.setFocusableInTouchMode(true);
                    tv_chassis_protective.requestFocus();
                }
            }
        });
        tv_light.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Item 8 waits for item 7, checking pathList index 6 and tv_brake_failure.
                if (pathList.get(6).equals("") && TextUtils.isEmpty(tv_brake_failure.getText().toString().trim()) && b == true) {
                    showFillPreviousDialog();
                    tv_brake_failure.setFocusableInTouchMode(true);
                    tv_brake_failure.requestFocus();
                }
            }
        });
        tv_glass_accident.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Item 9 waits for item 8, checking pathList index 7 and tv_light.
                if (pathList.get(7).equals("") && TextUtils.isEmpty(tv_light.getText().toString().trim()) && b == true) {
                    showFillPreviousDialog();
                    tv_light.setFocusableInTouchMode(true);
                    tv_light.requestFocus();
                }
            }
        });
        tv_electrical.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Item 10 waits for item 9, checking pathList index 8 and tv_glass_accident.
                if (pathList.get(8).equals("") && TextUtils.isEmpty(tv_glass_accident.getText().toString().trim()) && b == true) {
                    showFillPreviousDialog();
                    tv_glass_accident.setFocusableInTouchMode(true);
                    tv_glass_accident.requestFocus();
                }
            }
        });
        tv_special_safety.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // This is the last link of the chain: item 11 waits for item 10 (pathList index 9,
                // tv_electrical). These listeners index pathList up to 9, which stays valid
                // because a save pads the list back to eleven after sending.
                if (pathList.get(9).equals("") && TextUtils.isEmpty(tv_electrical.getText().toString().trim()) && b == true) {
                    showFillPreviousDialog();
                    tv_electrical.setFocusableInTouchMode(true);
                    tv_electrical.requestFocus();
                }
            }
        });
    }

    /**
     * Dispatches on the view id. Back decides whether to leave directly or ask first. Save trims
     * and posts a partial record, and send requires all eleven items and asks for confirmation.
     * Each image view opens the picture chooser after checking the previous item.
     */
    @Override
    public void onClick(View v) {
        int size = 0;
        switch (v.getId()) {
            case R.id.iv_go_back:
                // A save may have removed trailing blank items, so the lists are padded back to
                // eleven before the indexed set calls below. For example, a size of 4 gets seven
                // empty strings and zero ratings appended.
                size = pathList.size();
                Log.i("kyy", "onClick:: " + size);
                if (pathList.size() < 11) {
                    for (int j = size; j < 11; j++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add((float) 0);
                    }
                }
                // A status of 0 or 1 finishes at once.
                if (status == 1 || status == 0) {
                    finish();
                } else if (TextUtils.isEmpty(tv_year.getText().toString().trim()) && TextUtils.isEmpty(tv_weight.getText().toString().trim()) && TextUtils.isEmpty(tv_height.getText().toString().trim()) && TextUtils.isEmpty(tv_time.getText().toString().trim()) && !(rating.getRating() > 0)) {
                    // This branch is reached only when the four owner detail fields are blank and
                    // the overall grade is not above 0. The item texts and ratings are captured
                    // here so the three scans below see what is on screen.
                    contentList.set(0, tv_seat.getText().toString().trim());
                    contentList.set(1, tv_structure.getText().toString().trim());
                    contentList.set(2, tv_bumper.getText().toString().trim());
                    contentList.set(3, tv_esp_functional.getText().toString().trim());
                    contentList.set(4, tv_blind.getText().toString().trim());
                    contentList.set(5, tv_chassis_protective.getText().toString().trim());
                    contentList.set(6, tv_brake_failure.getText().toString().trim());
                    contentList.set(7, tv_light.getText().toString().trim());
                    contentList.set(8, tv_glass_accident.getText().toString().trim());
                    contentList.set(9, tv_electrical.getText().toString().trim());
                    contentList.set(10, tv_special_safety.getText().toString().trim());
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
                    // Any non-empty text, non-empty image path or non-zero rating counts as
                    // unsaved work and opens the discard prompt; only a completely empty form
                    // finishes directly. If all eleven texts were blank, for example, but item 3
                    // had 2 stars, the third scan finds it and asks.
                    for (int j = 0; j < contentList.size(); j++) {
                        if (!contentList.get(j).equals("")) {
                            showDiscardDialog();
                            return;
                        }
                    }
                    for (int j = 0; j < pathList.size(); j++) {
                        if (!pathList.get(j).equals("")) {
                            showDiscardDialog();
                            return;
                        }
                    }
                    for (int j = 0; j < grandList.size(); j++) {
                        if (grandList.get(j) != 0) {
                            showDiscardDialog();
                            return;
                        }
                    }
                    finish();
                } else {
                    // Any filled owner detail or overall grade goes straight to the discard
                    // prompt, without looking at the items.
                    showDiscardDialog();
                }
                break;
            case R.id.ll_text://保存
                // type has to be set before submit runs, because submitCallBack reads it when the
                // response comes back to decide which event to post.
                type = "save";
                size = pathList.size();
                Log.i("kyy", "onClick:: " + size);
                // Pads the lists back to eleven, as the back handler does, because the checks and
                // set calls below read indexes 0–10 and an earlier save may have shortened them.
                if (pathList.size() < 11) {
                    for (int j = size; j < 11; j++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add((float) 0);
                    }
                }
                Log.i("kyy", "onClick::pathList=== " + pathList.size());
                // When every owner field, every item text and the overall grade are empty and no
                // item has an image path either, nothing is sent.
                // In every other case the button is set enabled and the save continues.
                if (TextUtils.isEmpty(tv_year.getText().toString().trim())
                        && TextUtils.isEmpty(tv_weight.getText().toString().trim())
                        && TextUtils.isEmpty(tv_height.getText().toString().trim())
                        && TextUtils.isEmpty(tv_time.getText().toString().trim())
                        && TextUtils.isEmpty(tv_seat.getText().toString().trim())
                        && TextUtils.isEmpty(tv_structure.getText().toString().trim())
                        && TextUtils.isEmpty(tv_bumper.getText().toString().trim())
                        && TextUtils.isEmpty(tv_esp_functional.getText().toString().trim())
                        && TextUtils.isEmpty(tv_blind.getText().toString().trim())
                        && TextUtils.isEmpty(tv_chassis_protective.getText().toString().trim())
                        && TextUtils.isEmpty(tv_brake_failure.getText().toString().trim())
                        && TextUtils.isEmpty(tv_light.getText().toString().trim())
                        && TextUtils.isEmpty(tv_glass_accident.getText().toString().trim())
                        && TextUtils.isEmpty(tv_electrical.getText().toString().trim())
                        && TextUtils.isEmpty(tv_special_safety.getText().toString().trim())
                        && rating.getRating() == 0) {
                    //什么都没写判断图片
                    if (TextUtils.isEmpty(pathList.get(0))
                            && TextUtils.isEmpty(pathList.get(1))
                            && TextUtils.isEmpty(pathList.get(2))
                            && TextUtils.isEmpty(pathList.get(3))
                            && TextUtils.isEmpty(pathList.get(4))
                            && TextUtils.isEmpty(pathList.get(5))
                            && TextUtils.isEmpty(pathList.get(6))
                            && TextUtils.isEmpty(pathList.get(7))
                            && TextUtils.isEmpty(pathList.get(8))
                            && TextUtils.isEmpty(pathList.get(9))
                            && TextUtils.isEmpty(pathList.get(10))) {
                        return;
                    } else {
                        ll_text.setEnabled(true);
                    }

                } else {
                    ll_text.setEnabled(true);
                }
                // The lists only hold what was captured last time, so the current texts and
                // ratings are copied in before the trimming and the request.
                contentList.set(0, tv_seat.getText().toString().trim());
                contentList.set(1, tv_structure.getText().toString().trim());
                contentList.set(2, tv_bumper.getText().toString().trim());
                contentList.set(3, tv_esp_functional.getText().toString().trim());
                contentList.set(4, tv_blind.getText().toString().trim());
                contentList.set(5, tv_chassis_protective.getText().toString().trim());
                contentList.set(6, tv_brake_failure.getText().toString().trim());
                contentList.set(7, tv_light.getText().toString().trim());
                contentList.set(8, tv_glass_accident.getText().toString().trim());
                contentList.set(9, tv_electrical.getText().toString().trim());
                contentList.set(10, tv_special_safety.getText().toString().trim());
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
                //去掉末尾完全未填写的项
                for(int j = pathList.size() - 1; j > -1; j--){
                    // An item counts as blank when its path is empty, its content equals that
                    // empty path and its rating is 0. If items 1–4 are filled and 5–11 are blank,
                    // the loop leaves size 4. A filled item 11 stops the loop at once and keeps
                    // all eleven.
                    if(pathList.get(j).equals("") && pathList.get(j).equals(contentList.get(j))
                            && grandList.get(j) == 0){
                        pathList.remove(j);
                        contentList.remove(j);
                        grandList.remove(j);
                    }else{
                            break;
                    }
                }
                // Rejects blank slots left in the middle. If items 1 and 3 are filled but item 2
                // has neither image nor text, the prompt appears and nothing is sent. Ratings are
                // ignored in this check, so a rated item without image or text still blocks the
                // save.
                for(int j = 0; j < pathList.size(); j++){
                    if(pathList.get(j).equals("") && pathList.get(j).equals(contentList.get(j))){
                        showFillPreviousDialog();
                        padLists();
                        return;
                    }
                }
                // Shows the saving spinner before the request goes out. submitCallBack dismisses
                // whatever dialog progressDialog holds when the response or failure arrives.
                showProgressDialogSave();
                submit();
                padLists();

                break;
            case R.id.ll_send:
                // Send captures all eleven items and then requires every text and every image path
                // to be non-empty; ratings are not checked. The set calls at indexes 0–10 rely on
                // the lists still holding eleven entries.
                type = "commit";
                contentList.set(0, tv_seat.getText().toString().trim());
                contentList.set(1, tv_structure.getText().toString().trim());
                contentList.set(2, tv_bumper.getText().toString().trim());
                contentList.set(3, tv_esp_functional.getText().toString().trim());
                contentList.set(4, tv_blind.getText().toString().trim());
                contentList.set(5, tv_chassis_protective.getText().toString().trim());
                contentList.set(6, tv_brake_failure.getText().toString().trim());
                contentList.set(7, tv_light.getText().toString().trim());
                contentList.set(8, tv_glass_accident.getText().toString().trim());
                contentList.set(9, tv_electrical.getText().toString().trim());
                contentList.set(10, tv_special_safety.getText().toString().trim());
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
                // The first empty text, and then the first empty path, shows the
                // incomplete-information prompt and stops before any request is made.
                for (int j = 0; j < contentList.size(); j++) {
                    if (contentList.get(j).equals("")) {
                        showIncompleteDialog();
                        return;
                    }
                }
                for (int j = 0; j < pathList.size(); j++) {
                    if (pathList.get(j).equals("")) {
                        showIncompleteDialog();
                        return;
                    }
                }
                // Asks for final confirmation before the commit. The button labelled confirm is
                // registered as the negative button and runs submit, while the positive button,
                // labelled cancel, only dismisses. submit shows its own spinner here because
                // pathList has eleven entries.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确定提交吗？提交之后将不能再修改！");
                builder.setInverseBackgroundForced(true);
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        submit();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;

            case R.id.iv_seat_belt:
                // The first item has no predecessor, so its picker always opens. imageTag 0 makes
                // the crop result land in iv_seat_belt and the upload result in pathList index 0.
                imageTag = 0;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_structure_impact:
                // Later items open the picker only when the previous item has an image or some
                // text. Otherwise the same prompt the focus listeners use is shown and imageTag
                // keeps its old value.
                if (pathList.get(0).equals("") && TextUtils.isEmpty(tv_seat.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 1;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_bumper_beam:
                // Item 3's picker checks item 2 (pathList index 1, tv_structure) and sets imageTag
                // 2.
                if (pathList.get(1).equals("") && TextUtils.isEmpty(tv_structure.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 2;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_esp_functional_unit:
                // Item 4's picker checks item 3 (pathList index 2, tv_bumper) and sets imageTag 3.
                if (pathList.get(2).equals("") && TextUtils.isEmpty(tv_bumper.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 3;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_blind_area:
                // Item 5's picker checks item 4 (pathList index 3, tv_esp_functional) and sets
                // imageTag 4.
                if (pathList.get(3).equals("") && TextUtils.isEmpty(tv_esp_functional.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 4;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_chassis_protective_measures:
                // Item 6's picker checks item 5 (pathList index 4, tv_blind) and sets imageTag 5.
                if (pathList.get(4).equals("") && TextUtils.isEmpty(tv_blind.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 5;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_brake_failure_prevention:
                // Item 7's picker checks item 6 (pathList index 5, tv_chassis_protective) and sets
                // imageTag 6.
                if (pathList.get(5).equals("") && TextUtils.isEmpty(tv_chassis_protective.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 6;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_light_night:
                // Item 8's picker checks item 7 (pathList index 6, tv_brake_failure) and sets
                // imageTag 7.
                if (pathList.get(6).equals("") && TextUtils.isEmpty(tv_brake_failure.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 7;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_glass_accident_prevention:
                // Item 9's picker checks item 8 (pathList index 7, tv_light) and sets imageTag 8.
                if (pathList.get(7).equals("") && TextUtils.isEmpty(tv_light.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 8;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_electrical_wiring:
                // Item 10's picker checks item 9 (pathList index 8, tv_glass_accident) and sets
                // imageTag 9.
                if (pathList.get(8).equals("") && TextUtils.isEmpty(tv_glass_accident.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 9;
                    SelectHeadTools.openDialog(this);
                }
                break;
            case R.id.iv_special_safety_equipment:
                // The last picker checks item 10 (pathList index 9, tv_electrical) and sets
                // imageTag 10, the highest index the lists hold.
                if (pathList.get(9).equals("") && TextUtils.isEmpty(tv_electrical.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 10;
                    SelectHeadTools.openDialog(this);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes in two steps: a camera shot or gallery pick is handed to
        // PhotoZoom for cropping, and the crop result (code 2) is shown in the view chosen by
        // imageTag and then uploaded.
        switch (requestCode) {
            case Configs.SystemPicture.REQUESTCODE_TAKE:// 拍照
                // The camera image is read from a fixed file in external storage named by
                // Configs.IMAGE_FILE_NAME, so the capture must have written to that path. A result
                // other than RESULT_OK skips cropping.
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/"
                        + Configs.IMAGE_FILE_NAME);
                Log.i("kyy", "temp: " + temp);
                if (resultCode == RESULT_OK) {
                    // 剪切图片
                    PhotoZoom.startPhotoZoom(this, Uri.fromFile(temp));
                }
                break;

            case Configs.SystemPicture.REQUESTCODE_PICK:// 图库
                // When the gallery returns without an intent, data is null and data.getData()
                // throws. The catch turns that into a no-op with a printed stack trace.
                try {
                    PhotoZoom.startPhotoZoom(this, data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();// 用户点击取消操作
                }
                break;
            case Configs.SystemPicture.REQUESTCODE_CUTTING:// 剪切结果
                // A null intent ends the crop step with no change. Otherwise imageTag, set when
                // the image view was clicked, selects the target view, and that item's add-picture
                // placeholder is hidden even if setPicToView finds no extras.
                if (data != null) {
                    switch (imageTag) {
                        case 0:
                            // urlpathname gets a per-item file name, from image1.jpg for index 0
                            // up to image11.jpg for index 10. setPicToView itself writes each
                            // crop under its own name.
                            urlpathname = "image1.jpg";
                            setPicToView(data, iv_seat_belt);
                            rl_one.setVisibility(View.GONE);
                            break;
                        case 1:
                            urlpathname = "image2.jpg";
                            setPicToView(data, iv_structure_impact);
                            rl_two.setVisibility(View.GONE);
                            break;
                        case 2:
                            urlpathname = "image3.jpg";
                            setPicToView(data, iv_bumper_beam);
                            rl_three.setVisibility(View.GONE);
                            break;
                        case 3:
                            urlpathname = "image4.jpg";
                            setPicToView(data, iv_esp_functional_unit);
                            rl_four.setVisibility(View.GONE);
                            break;
                        case 4:
                            urlpathname = "image5.jpg";
                            setPicToView(data, iv_blind_area);
                            rl_five.setVisibility(View.GONE);
                            break;
                        case 5:
                            urlpathname = "image6.jpg";
                            setPicToView(data, iv_chassis_protective_measures);
                            rl_six.setVisibility(View.GONE);
                            break;
                        case 6:
                            urlpathname = "image7.jpg";
                            setPicToView(data, iv_brake_failure_prevention);
                            rl_seven.setVisibility(View.GONE);
                            break;
                        case 7:
                            urlpathname = "image8.jpg";
                            setPicToView(data, iv_light_night);
                            rl_eight.setVisibility(View.GONE);
                            break;
                        case 8:
                            urlpathname = "image9.jpg";
                            setPicToView(data, iv_glass_accident_prevention);
                            rl_nine.setVisibility(View.GONE);
                            break;
                        case 9:
                            urlpathname = "image10.jpg";
                            setPicToView(data, iv_electrical_wiring);
                            rl_ten.setVisibility(View.GONE);
                            break;
                        case 10:
                            urlpathname = "image11.jpg";
                            setPicToView(data, iv_special_safety_equipment);
                            rl_eleven.setVisibility(View.GONE);
                            break;
                    }


                }
                break;
        }
        // super runs for every request code after the local handling, including codes this switch
        // ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用系统图库返回截取图片方法
     *
     * @param picdata 图库数据
     */
    private void setPicToView(Intent picdata, ImageView iv) {
        // Reads the cropped bitmap from the "data" extra, writes it to a local file through
        // FileUtil.saveFile, shows that file with Glide and starts the upload. When the intent
        // carries no extras, nothing is shown or sent.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            urlpath = FileUtil.saveFile(this, "img" + System.currentTimeMillis() + ".jpg", photo);
            Glide.with(this).load(urlpath).into(iv);
            // The list keeps only the server path that the upload callback returns; the local
            // urlpath is used just for display and for this request.
            uploadImg(urlpath);
        }
    }

    /*
     * 上传图片方法
     * */
    private void uploadImg(String urlpath) {
        // Posts the picture as the multipart field img together with code 1069 through xUtils
        // HttpUtils. The answer arrives in uploadCallBack, which stores the returned server path. A null
        // or empty path sends the code alone.
        HttpUtils httpu = new HttpUtils();
        RequestParams params = new RequestParams();
        if (urlpath != null && !TextUtils.isEmpty(urlpath)) {
            File file = new File(urlpath);
            params.addBodyParameter("img", file);
        }
        params.addBodyParameter("code", "1069");
        final int tag = imageTag;
        httpu.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php/Api/Index/Index", params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                int current = imageTag;
                imageTag = tag;
                uploadCallBack.onSuccess(responseInfo);
                imageTag = current;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                uploadCallBack.onFailure(error, msg);
            }
        });
    }

    /**
     * Handles the upload response. On resCode 1 it stores the resData string at
     * pathList[imageTag], which uploadImg sets to the uploading item for this call. JSON errors are
     * printed and ignored, and other resCodes leave pathList unchanged.
     */
    RequestCallBack uploadCallBack = new RequestCallBack() {

        @Override
        public void onSuccess(ResponseInfo responseInfo) {
            // The raw result is wrapped in a String and parsed as JSON. A missing resCode or
            // resData throws JSONException into the catch below.
            String json = new String(responseInfo.result.toString());
            JSONObject jsonObject1 = null;
            try {
                jsonObject1 = new JSONObject(json);
                int resCode = jsonObject1.getInt("resCode");
                Log.i("kyy", "mark" + resCode);
                if (resCode == 1) {
                    final String data = jsonObject1.getString("resData");
                    Log.i("kyy", "resData" + data);
                    // ArrayList.add(index, …) accepts only an index up to the current size. After
                    // a save trimmed the list to 4, imageTag 4 appends, while a larger index
                    // throws into the catch and the path is lost.
                    if(imageTag < pathList.size()){
                        pathList.set(imageTag, data);
                    }else{
                        pathList.add(imageTag, data);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // A failed upload only shows a toast. The slot keeps its previous path, so the item
            // still counts as having no image in the ordering and send checks unless an earlier
            // upload succeeded.
            showToast("网络异常");

        }
    };


    /*
     * 判断数据弹出对话框
     * */
    private void showFillPreviousDialog() {
        // Hides the soft keyboard first. Any view attached to this window can supply the token,
        // and tv_seat_belt is used for that.
        InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_seat_belt.getWindowToken(), 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请先完善上一项信息的填写");
        builder.setInverseBackgroundForced(true);
        // The dialog is built on the first call and cached in the field. Later calls show it only
        // when it is not already visible, so a focus change and a click in quick succession do not
        // open two copies.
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

    /**
     * Shown by send when any text or image path is missing. A new dialog is built each time, and
     * its single button only dismisses it.
     */
    private void showIncompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("信息不完整,请完善信息");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * The discard prompt used by both back handlers. The positive button dismisses and finishes
     * the activity; the negative button only closes the prompt and leaves the edits in place.
     */
    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否放弃此次编辑");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // Dismissing before finish keeps the dialog from outliving its window when the
            // activity goes away.
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    private void padLists() {
        for (int j = pathList.size(); j < 11; j++) {
            contentList.add("");
            pathList.add("");
            grandList.add((float) 0);
        }
    }

    //提交
    private void submit() {
        // Builds one form post from the lists, for both save and commit. The ladder adds one name
        // per remaining pathList entry, item 1 first, so size 4 adds the names of items 1–4. Each
        // name is the title text with its first four characters cut, or five for items 10 and 11.
        // A title shorter than that throws StringIndexOutOfBoundsException. Only the size-11
        // branch of a commit opens the submitting spinner, since a save has already opened its own.
        nameList.clear();
        if (pathList.size() == 11) {
            if (type.equals("commit")) {
                showProgressDialog();
            }
            nameList.add(tv_seat_belt.getText().toString().trim().substring(4));
            nameList.add(tv_structure_impact.getText().toString().trim().substring(4));
            nameList.add(tv_bumper_beam.getText().toString().trim().substring(4));
            nameList.add(tv_esp_functional_unit.getText().toString().trim().substring(4));
            nameList.add(tv_blind_area.getText().toString().trim().substring(4));
            nameList.add(tv_chassis_protective_measures.getText().toString().trim().substring(4));
            nameList.add(tv_brake_failure_prevention.getText().toString().trim().substring(4));
            nameList.add(tv_light_night.getText().toString().trim().substring(4));
            nameList.add(tv_glass_accident_prevention.getText().toString().trim().substring(4));
            // Items 10 and 11 cut five characters rather than four, so their title texts need a
            // one-character-longer prefix than the others.
            nameList.add(tv_electrical_wiring.getText().toString().trim().substring(5));
            nameList.add(tv_special_safety_equipment.getText().toString().trim().substring(5));
        } else if (pathList.size() == 10) {
            nameList.add(tv_seat_belt.getText().toString().trim().substring(4));
            nameList.add(tv_structure_impact.getText().toString().trim().substring(4));
            nameList.add(tv_bumper_beam.getText().toString().trim().substring(4));
            nameList.add(tv_esp_functional_unit.getText().toString().trim().substring(4));
            nameList.add(tv_blind_area.getText().toString().trim().substring(4));
            nameList.add(tv_chassis_protective_measures.getText().toString().trim().substring(4));
            nameList.add(tv_brake_failure_prevention.getText().toString().trim().substring(4));
            nameList.add(tv_light_night.getText().toString().trim().substring(4));
            nameList.add(tv_glass_accident_prevention.getText().toString().trim().substring(4));
            nameList.add(tv_electrical_wiring.getText().toString().trim().substring(5));
        } else if (pathList.size() == 9) {
            nameList.add(tv_seat_belt.getText().toString().trim().substring(4));
            nameList.add(tv_structure_impact.getText().toString().trim().substring(4));
            nameList.add(tv_bumper_beam.getText().toString().trim().substring(4));
            nameList.add(tv_esp_functional_unit.getText().toString().trim().substring(4));
            nameList.add(tv_blind_area.getText().toString().trim().substring(4));
            nameList.add(tv_chassis_protective_measures.getText().toString().trim().substring(4));
            nameList.add(tv_brake_failure_prevention.getText().toString().trim().substring(4));
            nameList.add(tv_light_night.getText().toString().trim().substring(4));
            nameList.add(tv_glass_accident_prevention.getText().toString().trim().substring(4));
        } else if (pathList.size() == 8) {
            nameList.add(tv_seat_belt.getText().toString().trim().substring(4));
            nameList.add(tv_structure_impact.getText().toString().trim().substring(4));
            nameList.add(tv_bumper_beam.getText().toString().trim().substring(4));
            nameList.add(tv_esp_functional_unit.getText().toString().trim().substring(4));
            nameList.add(tv_blind_area.getText().toString().trim().substring(4));
            nameList.add(tv_chassis_protective_measures.getText().toString().trim().substring(4));
            nameList.add(tv_brake_failure_prevention.getText().toString().trim().substring(4));
            nameList.add(tv_light_night.getText().toString().trim().substring(4));
        } else if (pathList.size() == 7) {
            nameList.add(tv_seat_belt.getText().toString().trim().substring(4));
            nameList.add(tv_structure_impact.getText().toString().trim().substring(4));
            nameList.add(tv_bumper_beam.getText().toString().trim().substring(4));
            nameList.add(tv_esp_functional_unit.getText().toString().trim().substring(4));
            nameList.add(tv_blind_area.getText().toString().trim().substring(4));
            nameList.add(tv_chassis_protective_measures.getText().toString().trim().substring(4));
            nameList.add(tv_brake_failure_prevention.getText().toString().trim().substring(4));
        } else if (pathList.size() == 6) {
            nameList.add(tv_seat_belt.getText().toString().trim().substring(4));
            nameList.add(tv_structure_impact.getText().toString().trim().substring(4));
            nameList.add(tv_bumper_beam.getText().toString().trim().substring(4));
            nameList.add(tv_esp_functional_unit.getText().toString().trim().substring(4));
            nameList.add(tv_blind_area.getText().toString().trim().substring(4));
            nameList.add(tv_chassis_protective_measures.getText().toString().trim().substring(4));
        } else if (pathList.size() == 5) {
            nameList.add(tv_seat_belt.getText().toString().trim().substring(4));
            nameList.add(tv_structure_impact.getText().toString().trim().substring(4));
            nameList.add(tv_bumper_beam.getText().toString().trim().substring(4));
            nameList.add(tv_esp_functional_unit.getText().toString().trim().substring(4));
            nameList.add(tv_blind_area.getText().toString().trim().substring(4));
        } else if (pathList.size() == 4) {
            nameList.add(tv_seat_belt.getText().toString().trim().substring(4));
            nameList.add(tv_structure_impact.getText().toString().trim().substring(4));
            nameList.add(tv_bumper_beam.getText().toString().trim().substring(4));
            nameList.add(tv_esp_functional_unit.getText().toString().trim().substring(4));
        } else if (pathList.size() == 3) {
            nameList.add(tv_seat_belt.getText().toString().trim().substring(4));
            nameList.add(tv_structure_impact.getText().toString().trim().substring(4));
            nameList.add(tv_bumper_beam.getText().toString().trim().substring(4));
        } else if (pathList.size() == 2) {
            nameList.add(tv_seat_belt.getText().toString().trim().substring(4));
            nameList.add(tv_structure_impact.getText().toString().trim().substring(4));
        } else if (pathList.size() == 1) {
            // Size 1 adds only the first item's name. A size of 0 matches no branch and leaves
            // nameList as it was.
            nameList.add(tv_seat_belt.getText().toString().trim().substring(4));
        }
        // The JSON part identifies the user, brand and model. The request code and the first, id
        // and prev_id fields depend on type and infoId.
        HttpUtils httpu = new HttpUtils();
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            //用户id
            jsonObject.put("userId", user_id);
            jsonObject.put("BId", BId);
            jsonObject.put("brands_name", brands_name);
            jsonObject.put("DId", DId);

            // For a save with an existing record (infoId set), it sends id and first set to "2"
            // under code 1062. Without one, it sends first set to "1" under code 1028.
            if (type.equals("save")) {
                if (!TextUtils.isEmpty(infoId)) {
                    jsonObject.put("id", infoId);
                    jsonObject.put("first", "2");
                    params.addBodyParameter("code", "1062");
                } else {
                    jsonObject.put("first", "1");
                    params.addBodyParameter("code", "1028");
                }
            }
            // A commit always uses code 1028. prev_id carries the existing record's id, or "0"
            // when there is none, and first is set to "2" or "1" to match.
            if (type.equals("commit")) {
                if (!TextUtils.isEmpty(infoId)) {
                    jsonObject.put("first", "2");
                    jsonObject.put("prev_id", infoId);
                } else {
                    jsonObject.put("first", "1");
                    jsonObject.put("prev_id", "0");
                }
                params.addBodyParameter("code", "1028");
            }
            // Years, Stature and Weight are sent as displayed after trimming. Values loaded by
            // getData therefore still carry the unit text appended there, for example "5年" rather
            // than "5".
            jsonObject.put("demio", demio);
            //年
            jsonObject.put("Years", tv_year.getText().toString().trim());
            //厘米
            jsonObject.put("Stature", tv_height.getText().toString().trim());
            //千克
            jsonObject.put("Weight", tv_weight.getText().toString().trim());
            // type is fixed at "4", the same value getData sends as its type. Grade sends the
            // overall rating as a float.
            jsonObject.put("type", "4");
            jsonObject.put("Grade", rating.getRating());
            jsonObject.put("B_time", tv_time.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The lists go out as indexed form fields: img[i], content[i], Grand[i] and Name[i]. An
        // empty list sends a single empty field named with [] instead. A null content, name or
        // grade entry uses a key without brackets, such as content3.
        params.addBodyParameter("json", jsonObject.toString());
        Log.i("kyy", "json:" + jsonObject.toString());
        Log.i("kyy", "pathList:" + pathList.size());
        // pathList entries are the server paths from getData or the upload callback, not local
        // files, so they are added as plain string fields.
        if (pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                Log.i("kyy", "submit: " + contentList.get(i));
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
        if (nameList.size() > 0) {
            for (int i = 0; i < nameList.size(); i++) {
                // A null name is sent as "Name" + i, for example Name2, while non-null names use
                // the bracketed form.
                if (nameList.get(i) == null) {
                    params.addBodyParameter("Name" + i, "");
                } else {
                    params.addBodyParameter("Name[" + i + "]", nameList.get(i));
                }
            }
        } else {
            params.addBodyParameter("Name[]", "");
        }
        Log.i("kyy", "submit: contentList==" + contentList.size());
        if (contentList.size() > 0) {
            for (int i = 0; i < contentList.size(); i++) {
                Log.i("kyy", "submit: " + contentList.get(i));
                if (contentList.get(i) == null) {
                    params.addBodyParameter("content" + i, "");
                } else {
                    params.addBodyParameter("content[" + i + "]", contentList.get(i));
                }
            }
        } else {
            params.addBodyParameter("content[]", "");
        }
        Log.i("kyy", "grandList:" + grandList.size());
        if (grandList.size() > 0) {
            for (int i = 0; i < grandList.size(); i++) {
                if (grandList.get(i) == null) {
                    params.addBodyParameter("Grand" + i, "");
                } else {
                    // Ratings are sent as the text of their Float value, so 3.5 stars becomes
                    // "3.5" and an unrated item becomes "0.0".
                    params.addBodyParameter("Grand[" + i + "]", "" + grandList.get(i));
                }
            }
        } else {
            params.addBodyParameter("Grand[]", "");
        }
        // The response goes to submitCallBack, which closes the spinner and, on success, finishes the
        // screen.
        httpu.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php/Api/Index/Index", params, submitCallBack);
    }

    /**
     * Handles the save or commit response. On resCode 1, a commit with all eleven items posts the
     * "event" message with tag "hedge", and any success finishes the activity. A save posts tag
     * "hedgeSave" whatever resCode came back. A JSON error skips the spinner dismissal.
     */
    RequestCallBack submitCallBack = new RequestCallBack() {
        @Override
        public void onSuccess(ResponseInfo arg0) {
            String result = new String(arg0.result.toString());
            JSONObject jsonObject;
            Log.e("damai", "json" + result);
            try {
                jsonObject = new JSONObject(result);
                int number = jsonObject.getInt("resCode");
                // Only resCode 1 counts as success. Any other code leaves the screen open with the
                // lists padded back to eleven entries.
                if (number == 1) {
                    //安全性提交成功发送广播给评测页面刷新列表
                    if (pathList.size() == 11 && type.equals("commit")) {
                        EventBus.getDefault().post("event", "hedge");
                    }
                    finish();
                }

                // This runs whatever resCode was and after finish() may already have been called.
                // finish only schedules the activity's end, so the event post and the dismissal
                // below still run.
                if (!type.equals("commit")) {
                    if (type.equals("save")) {
                        EventBus.getDefault().post("event", "hedgeSave");
                    }
                }
                // This dismisses whichever spinner was stored last in progressDialog, by
                // showProgressDialog or showProgressDialogSave.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            // On a network failure the spinner closes and a toast appears. The views keep their
            // content, so the user can press save or send again.
            progressDialog.dismiss();
            showToast("网络异常");
        }
    };


    /**
     * Spinner for the commit path, which submit opens only when pathList has eleven entries. Back
     * can cancel it but a touch outside cannot, and cancelling only closes the dialog while the
     * request keeps running.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交");
        progressDialog.show();

    }

    /**
     * Same spinner for the save path, opened by the save handler before submit; only the message
     * differs.
     */
    private void showProgressDialogSave() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在保存...");
        progressDialog.show();
    }

    /**
     * 获取安全性数据
     */
    private void getData() {
        // A new Volley queue is created on every call. The form carries code 1064 and a JSON with
        // the user, brand and model ids and type "4", the same type submit sends.
        RequestQueue queue = Volley.newRequestQueue(this);
        final JSONObject json = new JSONObject();
        try {
            json.put("user_id", user_id);
            json.put("brands_id", BId);
            json.put("demio_id", DId);
            json.put("type", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1064");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.example/index.php/Api/Index/Index";
        // The listener below parses the response. Every parse, number or index error falls into
        // its single catch, which leaves whatever views had already been set.
        PostFormRequest requset = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                JSONArray jsonArray;
                try {
                    jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    // Only resCode 1 fills the form; any other code just gives the submit button
                    // its editable white style and default label.
                    if (resCode == 1) {
                        final String resData = jsonObject.getString("resData");
                        final JSONObject object = new JSONObject(resData);
                        // The record header is stored as a JSON string under resData.list. Its id
                        // becomes infoId, which steers submit, and its status drives the locking
                        // below and the back behaviour.
                        final JSONObject banner = new JSONObject(object.getString("list"));
                        infoId = banner.getString("id");
                        status = banner.getInt("status");
                        // A value of "0" counts as unset and is shown blank; any other value gets
                        // its unit appended. For example, a stature of "175" shows as 175厘米, and
                        // submit later sends that whole text.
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
                            // The weight text ends in a space after the unit, and submit trims
                            // that space off before sending.
                            tv_weight.setText(banner.getString("weight") + "千克 ");
                        }
                        if (banner.getString("buy_time").equals("0")) {
                            tv_time.setText("");
                        } else {
                            tv_time.setText(banner.getString("buy_time"));
                        }
                        // Float.parseFloat throws on a grade that is not numeric, which skips the
                        // rest of this handler through the catch.
                        rating.setRating(Float.parseFloat(banner.getString("grade")));
                        jsonArray = new JSONArray(object.getString("info"));
                        if (jsonArray.length() > 0) {
                            // Locking and restyling apply only when the info array has exactly
                            // eleven entries; any other non-empty length gets the default white
                            // submit style.
                            if (jsonArray.length() == 11) {
                                // Status "1", shown as approved, locks the form. Both buttons are
                                // disabled and darkened, the owner fields and item texts are
                                // disabled, the image clicks are turned off, and every RatingBar
                                // gets a touch listener that swallows all events.
                                if (banner.getString("status").equals("1")) {
                                    //设置submit不能点击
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
                                    // Returning true from onTouch consumes every touch before the
                                    // RatingBar sees it, so the stars keep the value loaded here.
                                    rating.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    // setClickable(false) comes after initEvent attached the
                                    // listener, and View.setOnClickListener switches clickable on.
                                    // Doing it in this later callback therefore stops the image
                                    // clicks from reaching onClick.
                                    iv_seat_belt.setClickable(false);
                                    tv_seat.setEnabled(false);
                                    rating_one.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_structure_impact.setClickable(false);
                                    tv_structure.setEnabled(false);
                                    rating_two.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_bumper_beam.setClickable(false);
                                    tv_bumper.setEnabled(false);
                                    rating_three.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_esp_functional_unit.setClickable(false);
                                    tv_esp_functional.setEnabled(false);
                                    rating_four.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_blind_area.setClickable(false);
                                    tv_blind.setEnabled(false);
                                    rating_five.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_chassis_protective_measures.setClickable(false);
                                    tv_chassis_protective.setEnabled(false);
                                    rating_six.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_brake_failure_prevention.setClickable(false);
                                    tv_brake_failure.setEnabled(false);
                                    rating_seven.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_light_night.setClickable(false);
                                    tv_light.setEnabled(false);
                                    rating_eight.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_glass_accident_prevention.setClickable(false);
                                    tv_glass_accident.setEnabled(false);
                                    rating_nine.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_electrical_wiring.setClickable(false);
                                    tv_electrical.setEnabled(false);
                                    rating_ten.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_special_safety_equipment.setClickable(false);
                                    tv_special_safety.setEnabled(false);
                                    rating_eleven.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                } else if (banner.getString("status").equals("0")) {
                                    //设置submit不能点击
                                    tv_submit.setText("等待审核");
                                    // Status "0", shown as awaiting review, gets the same lock as
                                    // status "1" with a different label. The back handlers also
                                    // finish without asking in both states.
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
                                    rating.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_seat_belt.setClickable(false);
                                    tv_seat.setEnabled(false);
                                    rating_one.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_structure_impact.setClickable(false);
                                    tv_structure.setEnabled(false);
                                    rating_two.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_bumper_beam.setClickable(false);
                                    tv_bumper.setEnabled(false);
                                    rating_three.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_esp_functional_unit.setClickable(false);
                                    tv_esp_functional.setEnabled(false);
                                    rating_four.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_blind_area.setClickable(false);
                                    tv_blind.setEnabled(false);
                                    rating_five.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_chassis_protective_measures.setClickable(false);
                                    tv_chassis_protective.setEnabled(false);
                                    rating_six.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_brake_failure_prevention.setClickable(false);
                                    tv_brake_failure.setEnabled(false);
                                    rating_seven.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_light_night.setClickable(false);
                                    tv_light.setEnabled(false);
                                    rating_eight.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_glass_accident_prevention.setClickable(false);
                                    tv_glass_accident.setEnabled(false);
                                    rating_nine.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_electrical_wiring.setClickable(false);
                                    tv_electrical.setEnabled(false);
                                    rating_ten.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                    iv_special_safety_equipment.setClickable(false);
                                    tv_special_safety.setEnabled(false);
                                    rating_eleven.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                } else if (banner.getString("status").equals("2")) {
                                    // Status "2" keeps the form editable and only restores the
                                    // white submit icon, text colour and label.
                                    iv_submit.setImageResource(R.mipmap.submit_white);
                                    tv_submit.setTextColor(getResources().getColor(R.color.white));
                                    tv_submit.setText("提交");
                                }
                            } else {
                                iv_submit.setImageResource(R.mipmap.submit_white);
                                tv_submit.setTextColor(getResources().getColor(R.color.white));
                                tv_submit.setText("提交");
                            }
                            // Copies each info entry in order. pathList.set(i, …) needs i below
                            // the list size, which is eleven while the lists are fresh from
                            // initView.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject info = jsonArray.getJSONObject(i);
                                designInfoBean = new DesignInfoBean();
                                designInfoBean.setId(info.getString("id"));
                                designInfoBean.setOption(info.getString("option"));
                                designInfoBean.setOption_name(info.getString("option_name"));
                                if (!TextUtils.isEmpty(info.getString("img"))) {
                                    // Stores a non-empty img URL with its first 22 characters
                                    // removed, so a 30-character value keeps its last 8. submit
                                    // sends this shortened form, while the bean keeps the full URL
                                    // for Glide.
                                    pathList.set(i, info.getString("img").substring(22));
                                    Log.i("damai", "onResponse: " + info.getString("img").substring(22));
                                } else {
                                    pathList.set(i, "");
                                }
                                designInfoBean.setImg(info.getString("img"));
                                designInfoBean.setContent(info.getString("content"));
                                designInfoBean.setGrand(info.getString("grand"));
                                designInfoBean.setSize(info.getString("size"));
                                designInfoBean.setAdd_time(info.getString("add_time"));
                                // add(i, …) inserts at the array index, so on a fresh list the
                                // beans end up in the same order as the info array.
                                designInfoBeanList.add(i, designInfoBean);
                            }

                        }
                        //图片内容
                        Glide.with(mContext).load(designInfoBeanList.get(0).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_seat_belt);
                        // The reads from here on take indexes 0–10 of designInfoBeanList. If the
                        // info array held fewer entries, the first missing index throws into the
                        // catch and the remaining items stay as initView left them. Glide falls
                        // back to add_tp when the image fails to load.
                        tv_seat.setText(designInfoBeanList.get(0).getContent());
                        // The grand string must parse as a float, so "4" gives 4.0 stars; anything
                        // else throws and stops the remaining items from being filled.
                        rating_one.setRating(Float.parseFloat(designInfoBeanList.get(0).getGrand()));
                        // The add-picture placeholder stays visible only when the stored img is
                        // empty, matching the empty path kept in pathList for that index.
                        if (TextUtils.isEmpty(designInfoBeanList.get(0).getImg())) {
                            rl_one.setVisibility(View.VISIBLE);
                        } else {
                            rl_one.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(1).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_structure_impact);
                        tv_structure.setText(designInfoBeanList.get(1).getContent());
                        rating_two.setRating(Float.parseFloat(designInfoBeanList.get(1).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(1).getImg())) {
                            rl_two.setVisibility(View.VISIBLE);
                        } else {
                            rl_two.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(2).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_bumper_beam);
                        tv_bumper.setText(designInfoBeanList.get(2).getContent());
                        rating_three.setRating(Float.parseFloat(designInfoBeanList.get(2).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(2).getImg())) {
                            rl_three.setVisibility(View.VISIBLE);
                        } else {
                            rl_three.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(3).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_esp_functional_unit);
                        tv_esp_functional.setText(designInfoBeanList.get(3).getContent());
                        rating_four.setRating(Float.parseFloat(designInfoBeanList.get(3).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(3).getImg())) {
                            rl_four.setVisibility(View.VISIBLE);
                        } else {
                            rl_four.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(4).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_blind_area);
                        tv_blind.setText(designInfoBeanList.get(4).getContent());
                        rating_five.setRating(Float.parseFloat(designInfoBeanList.get(4).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(4).getImg())) {
                            rl_five.setVisibility(View.VISIBLE);
                        } else {
                            rl_five.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(5).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_chassis_protective_measures);
                        tv_chassis_protective.setText(designInfoBeanList.get(5).getContent());
                        rating_six.setRating(Float.parseFloat(designInfoBeanList.get(5).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(5).getImg())) {
                            rl_six.setVisibility(View.VISIBLE);
                        } else {
                            rl_six.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(6).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_brake_failure_prevention);
                        tv_brake_failure.setText(designInfoBeanList.get(6).getContent());
                        rating_seven.setRating(Float.parseFloat(designInfoBeanList.get(6).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(6).getImg())) {
                            rl_seven.setVisibility(View.VISIBLE);
                        } else {
                            rl_seven.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(7).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_light_night);
                        tv_light.setText(designInfoBeanList.get(7).getContent());
                        rating_eight.setRating(Float.parseFloat(designInfoBeanList.get(7).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(7).getImg())) {
                            rl_eight.setVisibility(View.VISIBLE);
                        } else {
                            rl_eight.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(8).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_glass_accident_prevention);
                        tv_glass_accident.setText(designInfoBeanList.get(8).getContent());
                        rating_nine.setRating(Float.parseFloat(designInfoBeanList.get(8).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(8).getImg())) {
                            rl_nine.setVisibility(View.VISIBLE);
                        } else {
                            rl_nine.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(9).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_electrical_wiring);
                        tv_electrical.setText(designInfoBeanList.get(9).getContent());
                        rating_ten.setRating(Float.parseFloat(designInfoBeanList.get(9).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(9).getImg())) {
                            rl_ten.setVisibility(View.VISIBLE);
                        } else {
                            rl_ten.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(10).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_special_safety_equipment);
                        tv_special_safety.setText(designInfoBeanList.get(10).getContent());
                        rating_eleven.setRating(Float.parseFloat(designInfoBeanList.get(10).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(10).getImg())) {
                            rl_eleven.setVisibility(View.VISIBLE);
                        } else {
                            rl_eleven.setVisibility(View.GONE);
                        }
                    } else {
                        // With no record the submit button gets its editable style, and infoId
                        // stays empty, so a later save creates a record with code 1028.
                        iv_submit.setImageResource(R.mipmap.submit_white);
                        tv_submit.setText("提交");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A Volley error only shows a toast; status and infoId keep their defaults, which
                // the back handlers and submit then act on.
                Toast.makeText(HedgeToCommentActivity.this, "网络异常", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        // queue.add starts the request, and the listener above runs later once the response
        // arrives.
        queue.add(requset);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs the same back logic as the back arrow in onClick, but for the hardware back key.
        // Returning false after finish or the discard prompt keeps super.onKeyDown from running.
        // The empty-form path calls finish and breaks, so super.onKeyDown still handles that key.
        int size = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Pads the lists to eleven, as onClick does, because a save may have trimmed them
                // and the set calls below write up to index 10.
                size = pathList.size();
                Log.i("kyy", "onClick:: " + size);
                if (pathList.size() < 11) {
                    for (int j = size; j < 11; j++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add((float) 0);
                    }
                }
                // Status 0 or 1 leaves at once and consumes the key.
                if (status == 1 || status == 0) {
                    finish();
                    return false;
                } else if (TextUtils.isEmpty(tv_year.getText().toString().trim()) && TextUtils.isEmpty(tv_weight.getText().toString().trim()) && TextUtils.isEmpty(tv_height.getText().toString().trim()) && TextUtils.isEmpty(tv_time.getText().toString().trim()) && !(rating.getRating() > 0)) {
                    // Captures the item texts and ratings so the scans below see the current
                    // screen rather than the last saved state.
                    contentList.set(0, tv_seat.getText().toString().trim());
                    contentList.set(1, tv_structure.getText().toString().trim());
                    contentList.set(2, tv_bumper.getText().toString().trim());
                    contentList.set(3, tv_esp_functional.getText().toString().trim());
                    contentList.set(4, tv_blind.getText().toString().trim());
                    contentList.set(5, tv_chassis_protective.getText().toString().trim());
                    contentList.set(6, tv_brake_failure.getText().toString().trim());
                    contentList.set(7, tv_light.getText().toString().trim());
                    contentList.set(8, tv_glass_accident.getText().toString().trim());
                    contentList.set(9, tv_electrical.getText().toString().trim());
                    contentList.set(10, tv_special_safety.getText().toString().trim());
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
                    // Any item text, image path or non-zero rating opens the discard prompt and
                    // consumes the key, so the activity stays open until the user confirms.
                    for (int j = 0; j < contentList.size(); j++) {
                        if (!contentList.get(j).equals("")) {
                            showDiscardDialog();
                            return false;
                        }
                    }
                    for (int j = 0; j < pathList.size(); j++) {
                        if (!pathList.get(j).equals("")) {
                            showDiscardDialog();
                            return false;
                        }
                    }
                    for (int j = 0; j < grandList.size(); j++) {
                        if (grandList.get(j) != 0) {
                            showDiscardDialog();
                            return false;
                        }
                    }
                    finish();
                } else {
                    // Filled owner details or an overall grade above 0 always lead to the discard
                    // prompt, without looking at the items.
                    showDiscardDialog();
                    return false;
                }
                break;
        }

        // Keys other than back reach the default handling here, and so does back after the
        // empty-form finish.
        return super.onKeyDown(keyCode, event);
    }
}
