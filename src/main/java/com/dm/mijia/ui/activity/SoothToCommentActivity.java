/*
 * Lets a user fill in, save as a draft, or submit a seven-item comfort review of a car. Each item
 * has a photo, a text box and a star rating, and the form also has years, height, weight, purchase
 * time and an overall rating. onCreate reads user and car identifiers from the "USER" preferences,
 * starts getData to load any existing review, then binds, sizes and wires the views. Three
 * parallel seven-slot lists (pathList for uploaded image paths, contentList for text, grandList
 * for ratings) are indexed by item position and shared by the click handlers, the upload callback
 * and submit. Save trims trailing empty items before posting; commit requires all text and image
 * slots to be filled.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
 * 舒适性评价
 */

public class SoothToCommentActivity extends BaseActivity {
    //控件
    private LinearLayout ll_send;
    private LinearLayout ll_text;
    private CircleImageView iv_car_icon;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private ImageView iv_go_back;
    private ImageView iv_submit;
    private ImageView iv_text;
    private TextView tv_text;
    private TextView tv_submit;
    private LinearLayout ll_project_overall;
    private TextView tv_project_overall;
    private LinearLayout ll_one_project;
    private TextView tv_one_project;
    private LinearLayout ll_two_project;
    private TextView tv_two_project;
    private LinearLayout ll_three_project;
    private TextView tv_three_project;
    private LinearLayout ll_four_project;
    private TextView tv_four_project;
    private LinearLayout ll_five_project;
    private TextView tv_five_project;
    private LinearLayout ll_six_project;
    private TextView tv_six_project;
    private LinearLayout ll_seven_project;
    private TextView tv_seven_project;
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
    private LinearLayout ll_share;
    private LinearLayout ll_line;
    private RatingBar rating;
    private View view_share;
    private LinearLayout ll_content;
    private LinearLayout ll_car_intro;
    private LinearLayout ll_overall;
    private LinearLayout ll_user;
    private LinearLayout ll_car_user;
    private TextView tv_car_intro;
    private LinearLayout ll_one;
    private RatingBar rating_one;
    private LinearLayout ll_two;
    private RatingBar rating_two;
    private LinearLayout ll_three;
    private RatingBar rating_three;
    private LinearLayout ll_four;
    private RatingBar rating_four;
    private LinearLayout ll_five;
    private RatingBar rating_five;
    private LinearLayout ll_six;
    private RatingBar rating_six;
    private LinearLayout ll_seven;
    private RatingBar rating_seven;
    private LinearLayout ll_front_seats;
    private ImageView iv_front_seats;
    private LinearLayout ll_front_row_space;
    private ImageView iv_front_row_space;
    private LinearLayout ll_rear_row_space;
    private ImageView iv_rear_row_space;
    private LinearLayout ll_rear_trunk_space;
    private ImageView iv_rear_trunk_space;
    private LinearLayout ll_air_condition;
    private ImageView iv_air_condition;
    private LinearLayout ll_skylight_window;
    private ImageView iv_skylight_window;
    private LinearLayout ll_noise_control;
    private ImageView iv_noise_control;
    private TextView tv_front_seats;
    private TextView tv_front_row_space;
    private TextView tv_rear_row_space;
    private TextView tv_rear_trunk_space;
    private TextView tv_air_condition;
    private TextView tv_skylight_window;
    private TextView tv_noise_control;
    private LinearLayout ll_front;
    private LinearLayout ll_front_row;
    private LinearLayout ll_rear_row;
    private LinearLayout ll_rear_trunk;
    private LinearLayout ll_air;
    private LinearLayout ll_skylight;
    private LinearLayout ll_noise;
    private TextView tv_front;
    private TextView tv_front_row;
    private TextView tv_rear_row;
    private TextView tv_rear_trunk;
    private TextView tv_air;
    private TextView tv_skylight;
    private TextView tv_noise;
    private RelativeLayout rl_one;
    private RelativeLayout rl_two;
    private RelativeLayout rl_three;
    private RelativeLayout rl_four;
    private RelativeLayout rl_five;
    private RelativeLayout rl_six;
    private RelativeLayout rl_seven;

    /**
     * Read from the "USER" preferences in onCreate; sent as "userId" in submit and "user_id" in
     * getData, with "" when the key is absent.
     */
    private String user_id;
    private DesignInfoBean designInfoBean;
    /**
     * Car identifiers and display data copied from the same preferences. BId and DId go into both
     * the load and the submit requests; icon and name are shown in the header by initView.
     */
    private String BId, brands_name, DId, demio, icon, name;
    /**
     * Index 0 to 6 of the item whose image picker was opened last. onClick sets it, and
     * onActivityResult reads it to pick the target view. uploadImg pins it per request so the
     * upload reply lands in the right slot.
     */
    private int imageTag;
    private ProgressDialog progressDialog;
    /**
     * Id of an existing review returned by getData; it stays "" when none was loaded. submit uses
     * it to choose between the first-time and update request fields, and the back handlers use it
     * with status to skip the discard prompt.
     */
    private String infoId = "";
    /**
     * Either "save" or "commit", set by the two button handlers just before submit. It is read
     * again in submitCallBack to decide which event to post, so the last button pressed governs
     * the reply handling.
     */
    private String type = "";
    /**
     * urlpath holds the local file path of the most recently cropped picture, written by
     * setPicToView before the upload starts.
     */
    private String urlpath, urlpathname;
    /**
     * Server-side image path per item, with "" meaning no image. It is filled by uploadCallBack
     * and by getData, and its size drives how many names submit sends.
     */
    private ArrayList<String> pathList;
    /**
     * Star rating per item, copied from the seven RatingBars at save, commit or back time. A value
     * of 0 counts as "not rated".
     */
    private ArrayList<Float> grandList;
    /**
     * Item labels sent with a submit, rebuilt from scratch on each call so its length always
     * matches pathList at that moment.
     */
    private ArrayList<String> nameList;
    /**
     * Trimmed text of each item's text box, refreshed from the views at save, commit or back time
     * rather than kept live.
     */
    private ArrayList<String> contentList;
    /**
     * Items parsed from the server in response order. The UI reads positions 0 to 6 directly, so
     * position in this list equals item position.
     */
    private ArrayList<DesignInfoBean> designInfoBeanList;
    /**
     * Single cached dialog for showFillPreviousDialog, so repeated focus or click triggers reuse
     * one window instead of stacking new ones.
     */
    private AlertDialog dialog;
    /**
     * Review status from getData. Together with a non-empty infoId, a value of 0 or 1 makes the
     * back handlers finish without asking.
     */
    int status;

    /**
     * Preferences are read first because getData, called next, sends user_id, BId and DId. Volley
     * delivers its response on the main thread after onCreate returns, so the lists and views
     * created by initView exist by the time the response code touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sooth_to_comment);
        SharedPreferences spf = getSharedPreferences("USER", Context.MODE_PRIVATE);
        user_id = spf.getString("id", "");
        BId = spf.getString("BId", "");
        brands_name = spf.getString("brands_name", "");
        DId = spf.getString("DId", "");
        demio = spf.getString("demio", "");
        icon = spf.getString("icon", "");
        name = spf.getString("name", "");

        getData();
        initView();
        initParams();
        initEvent();

    }

    /**
     * Creates the shared lists and looks up every view. The seeding loop must run before any
     * set(i, ...) call elsewhere, since those calls need seven existing slots.
     */
    private void initView() {
        pathList = new ArrayList<>();
        grandList = new ArrayList<>();
        nameList = new ArrayList<>();
        contentList = new ArrayList<>();
        designInfoBeanList = new ArrayList<>();
        // Seeds seven empty slots ("" for text and path, 0 for rating). Later code tests these
        // exact values to decide whether an item has been filled.
        for (int i = 0; i < 7; i++) {
            contentList.add("");
            pathList.add("");
            grandList.add(Float.valueOf(0));
        }
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        iv_car_icon = (CircleImageView) findViewById(R.id.iv_car_icon);
        // Loads the car icon URL from preferences, falling back to the default head image when
        // loading fails, for example when icon is "".
        Glide.with(this)
                .load(icon)
                .error(R.mipmap.defalult_head)
                .crossFade().into(iv_car_icon);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        iv_submit = (ImageView) findViewById(R.id.iv_submit);
        iv_text = (ImageView) findViewById(R.id.iv_text);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_car_intro = (TextView) findViewById(R.id.tv_car_intro);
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
        tv_car_user = (TextView) findViewById(R.id.tv_car_user);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_car_name.setText(name);
        tv_driving = (TextView) findViewById(R.id.tv_driving);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_user_height = (TextView) findViewById(R.id.tv_user_height);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_user_weight = (TextView) findViewById(R.id.tv_user_weight);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        view_share = findViewById(R.id.view_share);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_car_intro = (LinearLayout) findViewById(R.id.ll_car_intro);
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        ll_car_user = (LinearLayout) findViewById(R.id.ll_car_user);
        ll_front_seats = (LinearLayout) findViewById(R.id.ll_front_seats);
        ll_front = (LinearLayout) findViewById(R.id.ll_front);
        ll_front_row_space = (LinearLayout) findViewById(R.id.ll_front_row_space);
        ll_front_row = (LinearLayout) findViewById(R.id.ll_front_row);
        ll_rear_row_space = (LinearLayout) findViewById(R.id.ll_rear_row_space);
        ll_rear_row = (LinearLayout) findViewById(R.id.ll_rear_row);
        ll_rear_trunk_space = (LinearLayout) findViewById(R.id.ll_rear_trunk_space);
        ll_rear_trunk = (LinearLayout) findViewById(R.id.ll_rear_trunk);
        ll_air_condition = (LinearLayout) findViewById(R.id.ll_air_condition);
        ll_air = (LinearLayout) findViewById(R.id.ll_air);
        ll_skylight_window = (LinearLayout) findViewById(R.id.ll_skylight_window);
        ll_skylight = (LinearLayout) findViewById(R.id.ll_skylight);
        ll_noise_control = (LinearLayout) findViewById(R.id.ll_noise_control);
        ll_noise = (LinearLayout) findViewById(R.id.ll_noise);
        iv_front_seats = (ImageView) findViewById(R.id.iv_front_seats);
        iv_front_row_space = (ImageView) findViewById(R.id.iv_front_row_space);
        iv_rear_row_space = (ImageView) findViewById(R.id.iv_rear_row_space);
        iv_rear_trunk_space = (ImageView) findViewById(R.id.iv_rear_trunk_space);
        iv_air_condition = (ImageView) findViewById(R.id.iv_air_condition);
        iv_skylight_window = (ImageView) findViewById(R.id.iv_skylight_window);
        iv_noise_control = (ImageView) findViewById(R.id.iv_noise_control);
        tv_front_seats = (TextView) findViewById(R.id.tv_front_seats);
        tv_front = (TextView) findViewById(R.id.tv_front);
        tv_front_row_space = (TextView) findViewById(R.id.tv_front_row_space);
        tv_front_row = (TextView) findViewById(R.id.tv_front_row);
        tv_rear_row_space = (TextView) findViewById(R.id.tv_rear_row_space);
        tv_rear_row = (TextView) findViewById(R.id.tv_rear_row);
        tv_rear_trunk_space = (TextView) findViewById(R.id.tv_rear_trunk_space);
        tv_rear_trunk = (TextView) findViewById(R.id.tv_rear_trunk);
        tv_air_condition = (TextView) findViewById(R.id.tv_air_condition);
        tv_air = (TextView) findViewById(R.id.tv_air);
        tv_skylight_window = (TextView) findViewById(R.id.tv_skylight_window);
        tv_skylight = (TextView) findViewById(R.id.tv_skylight);
        tv_noise_control = (TextView) findViewById(R.id.tv_noise_control);
        tv_noise = (TextView) findViewById(R.id.tv_noise);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) findViewById(R.id.rl_three);
        rl_four = (RelativeLayout) findViewById(R.id.rl_four);
        rl_five = (RelativeLayout) findViewById(R.id.rl_five);
        rl_six = (RelativeLayout) findViewById(R.id.rl_six);
        rl_seven = (RelativeLayout) findViewById(R.id.rl_seven);
    }

    /**
     * Sizes views as fractions of the inherited screen size against a 750 by 1334 reference
     * layout, using integer division that truncates. On a 1080 by 1920 screen this bar gets
     * 1920*106/1334 = 152 px of height, and the content blocks below get 1080*616/750 = 887 px of
     * width.
     */
    private void initParams() {
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 80 / 1334));
        ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 1));
        view_share.setLayoutParams(new LinearLayout.LayoutParams(1, mScreenHeight * 80 / 1334));
        ll_user.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 320 / 1334));
        ll_car_intro.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 240 / 1334));
        ll_overall.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_one.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_two.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_three.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_four.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_five.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_six.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_seven.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));

        // Padding on all four sides is derived from the width alone, so it is equal on every side:
        // 1080*67/750 = 96 px on a 1080-wide screen.
        ll_content.setPadding(mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750);
        ll_front.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_front_row.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_rear_row.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_rear_trunk.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_air.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_skylight.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_noise.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        // These image views get FrameLayout params, unlike the LinearLayout params above, so their
        // parent container is expected to be a FrameLayout. Each is 350/1334 of screen height
        // inside a 430/1334 block, which leaves room below for the text.
        iv_front_seats.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_front_row_space.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_rear_row_space.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_rear_trunk_space.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_air_condition.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_skylight_window.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_noise_control.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));

        ll_project_overall.setPadding(1, 1, 1, 1);
        ll_one_project.setPadding(1, 1, 1, 1);
        ll_two_project.setPadding(1, 1, 1, 1);
        ll_three_project.setPadding(1, 1, 1, 1);
        ll_four_project.setPadding(1, 1, 1, 1);
        ll_five_project.setPadding(1, 1, 1, 1);
        ll_six_project.setPadding(1, 1, 1, 1);
        ll_seven_project.setPadding(1, 1, 1, 1);
        ll_car_user.setPadding(1, 1, 1, 1);
        ll_front_seats.setPadding(1, 1, 1, 1);
        ll_front_row_space.setPadding(1, 1, 1, 1);
        ll_rear_row_space.setPadding(1, 1, 1, 1);
        ll_rear_trunk_space.setPadding(1, 1, 1, 1);
        ll_air_condition.setPadding(1, 1, 1, 1);
        ll_skylight_window.setPadding(1, 1, 1, 1);
        ll_noise_control.setPadding(1, 1, 1, 1);

        // setHeight fixes each label row to 80/1334 of screen height, matching the rating rows
        // sized earlier.
        tv_car_intro.setHeight(mScreenHeight * 80 / 1334);
        tv_front_seats.setHeight(mScreenHeight * 80 / 1334);
        tv_front_row_space.setHeight(mScreenHeight * 80 / 1334);
        tv_rear_row_space.setHeight(mScreenHeight * 80 / 1334);
        tv_rear_trunk_space.setHeight(mScreenHeight * 80 / 1334);
        tv_air_condition.setHeight(mScreenHeight * 80 / 1334);
        tv_skylight_window.setHeight(mScreenHeight * 80 / 1334);
        tv_noise_control.setHeight(mScreenHeight * 80 / 1334);

        // Text sizes are in sp, so they follow the user's system font scale on top of these base
        // values; typeface is the shared font inherited from the base activity.
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_text.setTypeface(typeface);
        tv_submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_submit.setTypeface(typeface);
        tv_front_seats.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_front_seats.setTypeface(typeface);
        tv_front_row_space.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_front_row_space.setTypeface(typeface);
        tv_rear_row_space.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_rear_row_space.setTypeface(typeface);
        tv_rear_trunk_space.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_rear_trunk_space.setTypeface(typeface);
        tv_air_condition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_air_condition.setTypeface(typeface);
        tv_skylight_window.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_skylight_window.setTypeface(typeface);
        tv_noise_control.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_noise_control.setTypeface(typeface);
        tv_front.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_front.setTypeface(typeface);
        tv_front_row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_front_row.setTypeface(typeface);
        tv_rear_row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_rear_row.setTypeface(typeface);
        tv_rear_trunk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_rear_trunk.setTypeface(typeface);
        tv_air.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_air.setTypeface(typeface);
        tv_skylight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_skylight.setTypeface(typeface);
        tv_noise.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_noise.setTypeface(typeface);
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_car_intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_car_intro.setTypeface(typeface);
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
    }

    /**
     * Routes clicks to onClick and adds focus listeners that enforce filling items in order. Item
     * 0 has no predecessor, so its text box gets no listener.
     */
    private void initEvent() {

        // The back icon, the save and submit bars, and all seven image views share the single
        // onClick dispatcher, which switches on the view id.
        iv_go_back.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_send.setOnClickListener(this);
        iv_front_seats.setOnClickListener(this);
        iv_front_row_space.setOnClickListener(this);
        iv_rear_row_space.setOnClickListener(this);
        iv_rear_trunk_space.setOnClickListener(this);
        iv_air_condition.setOnClickListener(this);
        iv_skylight_window.setOnClickListener(this);
        iv_noise_control.setOnClickListener(this);
        // Item 1's text box gaining focus is rejected while item 0 has neither an uploaded image
        // nor text. The dialog is shown and focus is pushed back to item 0's text box. The five
        // listeners below repeat this pattern, each checking the item just before it.
        tv_front_row.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The image check comes first, so an item that has only a photo still counts as
                // filled and unlocks the next item.
                if (pathList.get(0).equals("")) {
                    if (TextUtils.isEmpty(tv_front.getText().toString().trim()) && hasFocus) {
                        showFillPreviousDialog();
                        // Making the earlier box focusable in touch mode is what lets requestFocus
                        // take effect while the user is touching the screen.
                        tv_front.setFocusableInTouchMode(true);
                        tv_front.requestFocus();
                    }
                }

            }
        });

        // Same rule for item 2: it checks item 1's image slot and item 1's text.
        tv_rear_row.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(1).equals("")) {
                    if (TextUtils.isEmpty(tv_front_row.getText().toString().trim()) && hasFocus) {
                        showFillPreviousDialog();
                        tv_front_row.setFocusableInTouchMode(true);
                        tv_front_row.requestFocus();
                    }
                }

            }
        });

        tv_rear_trunk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(2).equals("")) {
                    if (TextUtils.isEmpty(tv_rear_row.getText().toString().trim()) && hasFocus) {
                        showFillPreviousDialog();
                        tv_rear_row.setFocusableInTouchMode(true);
                        tv_rear_row.requestFocus();
                    }
                }

            }
        });

        tv_air.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(3).equals("")) {
                    if (TextUtils.isEmpty(tv_rear_trunk.getText().toString().trim()) && hasFocus) {
                        showFillPreviousDialog();
                        tv_rear_trunk.setFocusableInTouchMode(true);
                        tv_rear_trunk.requestFocus();
                    }
                }

            }
        });

        tv_skylight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(4).equals("")) {
                    if (TextUtils.isEmpty(tv_air.getText().toString().trim()) && hasFocus) {
                        showFillPreviousDialog();
                        tv_air.setFocusableInTouchMode(true);
                        tv_air.requestFocus();
                    }
                }

            }
        });

        tv_noise.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(5).equals("")) {
                    if (TextUtils.isEmpty(tv_skylight.getText().toString().trim()) && hasFocus) {
                        showFillPreviousDialog();
                        tv_skylight.setFocusableInTouchMode(true);
                        tv_skylight.requestFocus();
                    }
                }

            }
        });

    }

    /**
     * Single dispatcher for the back icon, save, submit and the seven image pickers. The
     * list-based checks here depend on the lists having seven slots, which is why the back and
     * save branches re-pad first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back icon. It has the same logic as the hardware back key in onKeyDown: finish
            // directly when nothing would be lost, otherwise ask before discarding.
            case R.id.iv_go_back:
                // Re-pads to seven slots because an earlier save may have trimmed the lists. For
                // example, after a save of three items the size is 3, and this loop adds four
                // empty slots so set(6, ...) below does not throw.
                int mIndex = pathList.size();
                Log.i("kyy", "onClick:: " + mIndex);
                if (pathList.size() < 7) {
                    for (int i = mIndex; i < 7; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(Float.valueOf(0));
                    }
                }
                // A loaded review in status 0 or 1 is the case where getData may have locked the
                // form, so leaving cannot lose edits and no prompt is shown.
                if (!TextUtils.isEmpty(infoId) && (status == 1 || status == 0)) {
                    finish();
                } else {
                    // When the header fields and overall rating are all empty, the per-item state
                    // decides. Any text, image or non-zero rating brings up the discard prompt;
                    // otherwise the screen closes. Any header content prompts straight away.
                    if (TextUtils.isEmpty(tv_year.getText().toString().trim()) && TextUtils.isEmpty(tv_weight.getText().toString().trim())
                            && TextUtils.isEmpty(tv_height.getText().toString().trim()) && TextUtils.isEmpty(tv_time.getText().toString().trim())
                            && rating.getRating() <= 0) {
                        // Copies the current view state into the lists so the checks below compare
                        // what is on screen, not what the last save captured.
                        contentList.set(0, tv_front.getText().toString().trim());
                        contentList.set(1, tv_front_row.getText().toString().trim());
                        contentList.set(2, tv_rear_row.getText().toString().trim());
                        contentList.set(3, tv_rear_trunk.getText().toString().trim());
                        contentList.set(4, tv_air.getText().toString().trim());
                        contentList.set(5, tv_skylight.getText().toString().trim());
                        contentList.set(6, tv_noise.getText().toString().trim());
                        grandList.set(0, rating_one.getRating());
                        grandList.set(1, rating_two.getRating());
                        grandList.set(2, rating_three.getRating());
                        grandList.set(3, rating_four.getRating());
                        grandList.set(4, rating_five.getRating());
                        grandList.set(5, rating_six.getRating());
                        grandList.set(6, rating_seven.getRating());
                        // The three scans return on the first filled item. The order of text, then
                        // images, then ratings affects only which check triggers, not the outcome.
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
                        // Reached only when no item has text, image or rating, so closing discards
                        // nothing.
                        finish();
                    } else {
                        showDiscardDialog();
                    }
                }
                break;
            // Save as draft. It captures the views into the lists, drops trailing empty items,
            // rejects gaps, then posts. padLists restores seven slots on every exit except the
            // all-empty early break, where the lists were never trimmed.
            case R.id.ll_text:
                // type is set before the emptiness checks, so even a save that ends up doing
                // nothing leaves type as "save" for a later reply.
                type = "save";
                int iIndex = pathList.size();
                Log.i("kyy", "onClick:: " + iIndex);
                if (pathList.size() < 7) {
                    for (int i = iIndex; i < 7; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(Float.valueOf(0));
                    }
                }
                Log.i("kyy", "onClick::pathList=== " + pathList.size());
                // Checks whether every text field is empty and the overall rating is 0. Only when,
                // in addition, all seven image slots are empty does the save stop with break and
                // send nothing.
                if (TextUtils.isEmpty(tv_year.getText().toString().trim()) && TextUtils.isEmpty(tv_weight.getText().toString().trim())
                        && TextUtils.isEmpty(tv_height.getText().toString().trim()) && TextUtils.isEmpty(tv_time.getText().toString().trim())
                        && TextUtils.isEmpty(tv_front.getText().toString().trim()) && TextUtils.isEmpty(tv_front_row.getText().toString().trim())
                        && TextUtils.isEmpty(tv_rear_row.getText().toString().trim()) && TextUtils.isEmpty(tv_rear_trunk.getText().toString().trim())
                        && TextUtils.isEmpty(tv_air.getText().toString().trim()) && TextUtils.isEmpty(tv_skylight.getText().toString().trim())
                        && TextUtils.isEmpty(tv_noise.getText().toString().trim()) && rating.getRating() == 0) {
                    // Reading indexes 0 to 6 is valid here because the padding loop above
                    // guarantees seven entries.
                    if (TextUtils.isEmpty(pathList.get(0)) && TextUtils.isEmpty(pathList.get(1)) && TextUtils.isEmpty(pathList.get(2))
                            && TextUtils.isEmpty(pathList.get(3)) && TextUtils.isEmpty(pathList.get(4)) && TextUtils.isEmpty(pathList.get(5))
                            && TextUtils.isEmpty(pathList.get(6))) {
                        break;
                    } else {
                        ll_text.setEnabled(true);
                    }
                } else {
                    ll_text.setEnabled(true);
                }
                // Snapshots all seven items before trimming. Ratings are included, so an item that
                // has only a star rating is kept by the trim loop below.
                contentList.set(0, tv_front.getText().toString().trim());
                contentList.set(1, tv_front_row.getText().toString().trim());
                contentList.set(2, tv_rear_row.getText().toString().trim());
                contentList.set(3, tv_rear_trunk.getText().toString().trim());
                contentList.set(4, tv_air.getText().toString().trim());
                contentList.set(5, tv_skylight.getText().toString().trim());
                contentList.set(6, tv_noise.getText().toString().trim());
                grandList.set(0, rating_one.getRating());
                grandList.set(1, rating_two.getRating());
                grandList.set(2, rating_three.getRating());
                grandList.set(3, rating_four.getRating());
                grandList.set(4, rating_five.getRating());
                grandList.set(5, rating_six.getRating());
                grandList.set(6, rating_seven.getRating());
                // Drop trailing items that have no image, no text and no rating
                for (int i = pathList.size() - 1; i > -1; i--) {
                    // Walks backwards and stops at the first item holding anything. If items 0 to
                    // 2 have content and 3 to 6 are blank with rating 0, the lists shrink to three
                    // entries, and only three items are posted.
                    if (pathList.get(i).equals("") && pathList.get(i).equals(contentList.get(i)) && grandList.get(i) == 0) {
                        pathList.remove(i);
                        contentList.remove(i);
                        grandList.remove(i);
                    } else {
                        break;
                    }
                }
                // After trimming, an item that still lacks both image and text sits between filled
                // items. For example, with items 0 and 2 filled and 1 empty, the size is 3 and
                // index 1 fails, so the lists are re-padded and the save is refused.
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i).equals("") && pathList.get(i).equals(contentList.get(i))) {
                        padLists();
                        showFillPreviousDialog();
                        return;
                    }
                }

                // The save progress dialog is created first because submitCallBack dismisses
                // progressDialog. submit itself shows one only for a commit.
                showProgressDialogSave();
                submit();
                // submit has already copied the trimmed lists into the request before sending, so
                // re-padding right after it does not change what is posted; it only restores seven
                // slots for later edits.
                padLists();
                break;
            // Final submission. It requires all seven text and image slots to be filled, and then
            // asks for confirmation because the dialog says the review cannot be changed
            // afterwards.
            case R.id.ll_send:
                type = "commit";

                // The lists are not re-padded in this branch. This relies on them still having
                // seven slots, which every other path restores before returning.
                contentList.set(0, tv_front.getText().toString().trim());
                contentList.set(1, tv_front_row.getText().toString().trim());
                contentList.set(2, tv_rear_row.getText().toString().trim());
                contentList.set(3, tv_rear_trunk.getText().toString().trim());
                contentList.set(4, tv_air.getText().toString().trim());
                contentList.set(5, tv_skylight.getText().toString().trim());
                contentList.set(6, tv_noise.getText().toString().trim());
                grandList.set(0, rating_one.getRating());
                grandList.set(1, rating_two.getRating());
                grandList.set(2, rating_three.getRating());
                grandList.set(3, rating_four.getRating());
                grandList.set(4, rating_five.getRating());
                grandList.set(5, rating_six.getRating());
                grandList.set(6, rating_seven.getRating());
                // Ratings are not checked here; only empty text or an image slot without an
                // uploaded path blocks the commit.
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
                // The confirm action is wired to the negative button and cancel to the positive
                // one, so the button placement follows those roles, not the labels.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确定提交吗？提交之后将不能再修改！");
                builder.setInverseBackgroundForced(true);
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit();

                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

                break;
            // Item 0 has no predecessor, so its picker always opens; imageTag records which item
            // the returned crop belongs to.
            case R.id.iv_front_seats:
                imageTag = 0;
                SelectHeadTools.openDialog(this);
                break;
            // Item 1's picker opens only once item 0 has an image or text. The cases below check
            // the previous item in the same way before setting their own imageTag.
            case R.id.iv_front_row_space:
                if (pathList.get(0).equals("")) {
                    if (TextUtils.isEmpty(tv_front.getText().toString().trim())) {
                        showFillPreviousDialog();
                        return;
                    }
                }
                imageTag = 1;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_rear_row_space:

                if (pathList.get(1).equals("")) {
                    if (TextUtils.isEmpty(tv_front_row.getText().toString().trim())) {
                        showFillPreviousDialog();
                        return;
                    }
                }
                imageTag = 2;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_rear_trunk_space:

                if (pathList.get(2).equals("")) {
                    if (TextUtils.isEmpty(tv_rear_row.getText().toString().trim())) {
                        showFillPreviousDialog();
                        return;
                    }
                }
                imageTag = 3;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_air_condition:

                if (pathList.get(3).equals("")) {
                    if (TextUtils.isEmpty(tv_rear_trunk.getText().toString().trim())) {
                        showFillPreviousDialog();
                        return;
                    }
                }
                imageTag = 4;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_skylight_window:

                if (pathList.get(4).equals("")) {
                    if (TextUtils.isEmpty(tv_air.getText().toString().trim())) {
                        showFillPreviousDialog();
                        return;
                    }
                }
                imageTag = 5;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_noise_control:

                if (pathList.get(5).equals("")) {
                    if (TextUtils.isEmpty(tv_skylight.getText().toString().trim())) {
                        showFillPreviousDialog();
                        return;
                    }
                }
                imageTag = 6;
                SelectHeadTools.openDialog(this);
                break;
        }
    }

    /**
     * Handles the three steps of the picture flow: camera capture or gallery pick leads to a crop
     * request, and the crop result is shown and uploaded. super runs last for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case Configs.SystemPicture.REQUESTCODE_TAKE: // 拍照
                // The camera writes to a fixed file name on external storage, so each capture
                // overwrites the previous one before it is sent for cropping.
                File temp = new File(Environment
                        .getExternalStorageDirectory()
                        + "/"
                        + Configs.IMAGE_FILE_NAME);
                Log.i("kyy", "temp: " + temp);
                // Cropping starts only on RESULT_OK. A cancelled capture leaves the old temp file
                // untouched and nothing is uploaded.
                if (resultCode == Activity.RESULT_OK) {
                    PhotoZoom.startPhotoZoom(SoothToCommentActivity.this, Uri
                            .fromFile(temp));
                }
                break;
            case Configs.SystemPicture.REQUESTCODE_PICK: // 相册选取
                // On a cancelled gallery pick, data is null and getData() throws. The catch turns
                // that into no action, so no crop is started.
                try {
                    PhotoZoom.startPhotoZoom(SoothToCommentActivity.this, data
                            .getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case Configs.SystemPicture.REQUESTCODE_CUTTING: // 图片缩放完成后

                // A null result means the crop was cancelled. Otherwise imageTag chooses the
                // target image view and hides that item's rl_ overlay, which stays visible only
                // while the item has no image.
                if (data != null) {
                    switch (imageTag) {
                        case 0:
                            urlpathname = "image1.jpg";
                            setPicToView(data, iv_front_seats);
                            rl_one.setVisibility(View.GONE);
                            break;
                        case 1:
                            urlpathname = "image2.jpg";
                            setPicToView(data, iv_front_row_space);
                            rl_two.setVisibility(View.GONE);
                            break;
                        case 2:
                            urlpathname = "image3.jpg";
                            setPicToView(data, iv_rear_row_space);
                            rl_three.setVisibility(View.GONE);
                            break;
                        case 3:
                            urlpathname = "image4.jpg";
                            setPicToView(data, iv_rear_trunk_space);
                            rl_four.setVisibility(View.GONE);
                            break;
                        case 4:
                            urlpathname = "image5.jpg";
                            setPicToView(data, iv_air_condition);
                            rl_five.setVisibility(View.GONE);
                            break;
                        case 5:
                            urlpathname = "image6.jpg";
                            setPicToView(data, iv_skylight_window);
                            rl_six.setVisibility(View.GONE);
                            break;
                        case 6:
                            urlpathname = "image7.jpg";
                            setPicToView(data, iv_noise_control);
                            rl_seven.setVisibility(View.GONE);
                            break;
                    }
                }

                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata, ImageView imageView) {
        // Takes the cropped bitmap from the "data" extra, saves it under a millisecond timestamp
        // name so files do not collide, shows it from the local path, then uploads it. When there
        // are no extras, nothing is shown or uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            urlpath = FileUtil.saveFile(this, "img" + System.currentTimeMillis() + ".jpg", photo);

            // The preview comes from the local file, so it appears before the upload finishes.
            // pathList changes only when the upload reply arrives.
            Glide.with(this)
                    .load(urlpath)
                    .into(imageView);

            uploadImg(urlpath);
        }
    }


    /**
     * Sends the image as multipart field "img" with a fixed "code" value. The reply is handed to
     * the shared uploadCallBack.
     */
    private void uploadImg(String path) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        File file;
        // For a null or empty path, the request is still sent, but without an image part.
        if (path != null && !TextUtils.isEmpty(path)) {
            file = new File(path);
            params.addBodyParameter("img", file);
        }
        params.addBodyParameter("code", "1069");
        // Captures the item index at send time. A reply for item 2 that arrives after the user
        // opened item 3's picker sets imageTag back to 2 while uploadCallBack runs, writes
        // pathList[2], then restores 3.
        final int tag = imageTag;
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php/Api/Index/Index", params, new RequestCallBack<Object>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                uploadCallBack.onFailure(arg0, arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
                // All of this runs on the main thread, so the temporary swap cannot interleave
                // with a click that changes imageTag.
                int current = imageTag;
                imageTag = tag;
                uploadCallBack.onSuccess(arg0);
                imageTag = current;
            }
        });
    }

    /**
     * Shared reply handler for image uploads. On resCode 1, the server's resData becomes the
     * item's image path in pathList at imageTag; other codes leave the slot unchanged.
     */
    RequestCallBack uploadCallBack = new RequestCallBack<Object>() {

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            showToast("网络异常");
        }

        @Override
        public void onSuccess(ResponseInfo<Object> arg0) {
            // Parses the raw body as JSON. A non-JSON body or a missing "resCode" throws and is
            // swallowed by the catch, leaving pathList unchanged.
            String result = new String(arg0.result.toString());

            try {
                JSONObject jsonObject = new JSONObject(result);
                int resCode = jsonObject.getInt("resCode");
                Log.i("kyy", "mark" + resCode);
                if (resCode == 1) {
                    String resData = jsonObject.getString("resData");
                    Log.i("kyy", "resData" + resData);
                    // set replaces an existing slot. add inserts at imageTag only when the lists
                    // are shorter; an index beyond the current size throws and ends in the catch.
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
     * Hides the keyboard so the dialog is not covered; any view's window token serves, and
     * tv_front's is used. The cached dialog is created once and shown only when not already
     * visible.
     */
    private void showFillPreviousDialog() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_front.getWindowToken(), 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请先完善上一项信息的填写");
        builder.setInverseBackgroundForced(true);
        // The builder is configured on every call, but it is turned into a dialog only the first
        // time; later calls reuse the stored instance.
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
     * Builds a fresh one-button dialog on each call, used when commit finds a missing text or
     * image.
     */
    private void showIncompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
     * Asks whether to give up this edit. Only the confirm button finishes the activity; cancel
     * just closes the dialog, and the entered data stays on screen.
     */
    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
     * Restores the three lists to seven slots after a trimming save. It does nothing when they
     * already hold seven, and it needs all three lists to have the same length, which the trim
     * loop keeps by removing from all three together.
     */
    private void padLists() {
        for (int i = pathList.size(); i < 7; i++) {
            contentList.add("");
            pathList.add("");
            grandList.add(Float.valueOf(0));
        }
    }

    /**
     * Builds one multipart POST with the header as JSON and each item as indexed fields, then
     * sends it to submitCallBack. The number of items sent follows pathList's current size, so a
     * trimmed save posts fewer items.
     */
    private void submit() {
        // nameList is rebuilt each time. The chain below adds one label per item present in
        // pathList, so with three items it holds the first three labels.
        nameList.clear();
        if (pathList.size() == 7) {
            // For a commit, this is the only place the progress dialog is created; the save path
            // created its own before calling submit.
            if (!type.equals("save")) {
                showProgressDialog();
            }
            // Each label is trimmed and its first four characters are dropped before it is sent as
            // the item name.
            nameList.add(tv_front_seats.getText().toString().trim().substring(4));
            nameList.add(tv_front_row_space.getText().toString().trim().substring(4));
            nameList.add(tv_rear_row_space.getText().toString().trim().substring(4));
            nameList.add(tv_rear_trunk_space.getText().toString().trim().substring(4));
            nameList.add(tv_air_condition.getText().toString().trim().substring(4));
            nameList.add(tv_skylight_window.getText().toString().trim().substring(4));
            nameList.add(tv_noise_control.getText().toString().trim().substring(4));

        } else if (pathList.size() == 6) {
            nameList.add(tv_front_seats.getText().toString().trim().substring(4));
            nameList.add(tv_front_row_space.getText().toString().trim().substring(4));
            nameList.add(tv_rear_row_space.getText().toString().trim().substring(4));
            nameList.add(tv_rear_trunk_space.getText().toString().trim().substring(4));
            nameList.add(tv_air_condition.getText().toString().trim().substring(4));
            nameList.add(tv_skylight_window.getText().toString().trim().substring(4));
        } else if (pathList.size() == 5) {
            nameList.add(tv_front_seats.getText().toString().trim().substring(4));
            nameList.add(tv_front_row_space.getText().toString().trim().substring(4));
            nameList.add(tv_rear_row_space.getText().toString().trim().substring(4));
            nameList.add(tv_rear_trunk_space.getText().toString().trim().substring(4));
            nameList.add(tv_air_condition.getText().toString().trim().substring(4));
        } else if (pathList.size() == 4) {
            nameList.add(tv_front_seats.getText().toString().trim().substring(4));
            nameList.add(tv_front_row_space.getText().toString().trim().substring(4));
            nameList.add(tv_rear_row_space.getText().toString().trim().substring(4));
            nameList.add(tv_rear_trunk_space.getText().toString().trim().substring(4));
        } else if (pathList.size() == 3) {
            nameList.add(tv_front_seats.getText().toString().trim().substring(4));
            nameList.add(tv_front_row_space.getText().toString().trim().substring(4));
            nameList.add(tv_rear_row_space.getText().toString().trim().substring(4));
        } else if (pathList.size() == 2) {
            nameList.add(tv_front_seats.getText().toString().trim().substring(4));
            nameList.add(tv_front_row_space.getText().toString().trim().substring(4));
        } else if (pathList.size() == 1) {
            nameList.add(tv_front_seats.getText().toString().trim().substring(4));
        }
        // A fresh HttpUtils is used for each submit; the reply goes to the shared submitCallBack.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", user_id);
            jsonObject.put("BId", BId);
            jsonObject.put("brands_name", brands_name);
            jsonObject.put("DId", DId);
            // For a save, an existing review sends its id with first "2" under one code value, and
            // a new draft sends first "1" under another.
            if (type.equals("save")) {
                if (!TextUtils.isEmpty(infoId)) {
                    jsonObject.put("id", infoId);
                    jsonObject.put("first", "2");
                    rp.addBodyParameter("code", "1062");
                } else {
                    jsonObject.put("first", "1");
                    rp.addBodyParameter("code", "1028");
                }

            }
            // A commit always uses the same code value and sends prev_id: the loaded id when one
            // exists, otherwise "0" with first "1".
            if (type.equals("commit")) {
                if (!TextUtils.isEmpty(infoId)) {
                    jsonObject.put("first", "2");
                    jsonObject.put("prev_id", infoId);
                } else {
                    jsonObject.put("first", "1");
                    jsonObject.put("prev_id", "0");
                }
                rp.addBodyParameter("code", "1028");
            }
            // The header values are sent as shown on screen, including any unit suffix getData
            // appended. The type value "3" matches the one getData sends.
            jsonObject.put("demio", demio);
            jsonObject.put("Years", tv_year.getText().toString().trim());
            jsonObject.put("Stature", tv_height.getText().toString().trim());
            jsonObject.put("Weight", tv_weight.getText().toString().trim());
            jsonObject.put("type", "3");
            jsonObject.put("Grade", rating.getRating());
            jsonObject.put("B_time", tv_time.getText().toString().trim());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON header goes in one "json" field; the item data follows as parallel indexed
        // fields such as img[0], content[0] and Grand[0].
        rp.addBodyParameter("json", jsonObject.toString());
        Log.i("kyy", "json:" + jsonObject.toString());
        Log.i("kyy", "pathList:" + pathList.size());
        // Each present slot is sent as img[i] with its server path, and "" when the slot is empty.
        if (pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                Log.i("kyy", "submit: " + contentList.get(i));
                if (pathList.get(i) == null) {
                    rp.addBodyParameter("img[" + i + "]", "");
                } else {
                    rp.addBodyParameter("img[" + i + "]", pathList.get(i));
                }
            }
        } else {
            // With no items, an empty img[] field is still sent so the key is present.
            rp.addBodyParameter("img[]", "");
        }
        Log.i("kyy", "nameList:" + nameList.size());
        if (nameList.size() > 0) {
            for (int i = 0; i < nameList.size(); i++) {
                if (nameList.get(i) == null) {
                    rp.addBodyParameter("Name" + i, "");
                } else {
                    rp.addBodyParameter("Name[" + i + "]", nameList.get(i));
                }
            }
        } else {
            rp.addBodyParameter("Name[]", "");
        }
        Log.i("kyy", "submit: contentList==" + contentList.size());
        if (contentList.size() > 0) {
            for (int i = 0; i < contentList.size(); i++) {
                Log.i("kyy", "submit: " + contentList.get(i));
                if (contentList.get(i) == null) {
                    rp.addBodyParameter("content" + i, "");
                } else {
                    rp.addBodyParameter("content[" + i + "]", contentList.get(i));
                }
            }
        } else {
            rp.addBodyParameter("content[]", "");
        }
        Log.i("kyy", "grandList:" + grandList.size());
        if (grandList.size() > 0) {
            for (int i = 0; i < grandList.size(); i++) {
                if (grandList.get(i) == null) {
                    rp.addBodyParameter("Grand" + i, "");
                } else {
                    // Ratings are sent as Float text, so 4 becomes "4.0" and 3.5 becomes "3.5".
                    rp.addBodyParameter("Grand[" + i + "]", "" + String.valueOf(grandList.get(i)));
                }
            }
        } else {
            rp.addBodyParameter("Grand[]", "");
        }
        // The request is asynchronous; submitCallBack handles the reply on the main thread.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php/Api/Index/Index", rp, submitCallBack);
    }

    /**
     * Handles the submit reply. It dismisses the progress dialog on both failure and success,
     * finishes on resCode 1, and posts an EventBus event tagged by what happened.
     */
    RequestCallBack submitCallBack = new RequestCallBack<Object>() {

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            // progressDialog was created by showProgressDialog or showProgressDialogSave before
            // the request went out.
            progressDialog.dismiss();
            showToast("网络异常");
        }

        @Override
        public void onSuccess(ResponseInfo<Object> arg0) {
            String result = new String(arg0.result.toString());
            Log.e("damai", "json" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                int resCode = jsonObject.getInt("resCode");
                // Success closes the screen. A "sooth" event is posted only for a commit with all
                // seven items, so listeners hear about a complete submission only.
                if (resCode == 1) {
                    if (pathList.size() == 7 && type.equals("commit")) {
                        EventBus.getDefault().post("event", "sooth");
                    }
                    finish();
                }
                // This condition reduces to type being "save". The "soothSave" event is posted
                // whatever resCode the server returned.
                if (!type.equals("commit") && type.equals("save")) {
                    EventBus.getDefault().post("event", "soothSave");
                }
                // Runs only when the body parsed. A parse failure skips it and leaves the progress
                // dialog showing until the user cancels it.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Spinner for a commit. Back can cancel it, but touches outside cannot. Each call replaces the
     * progressDialog field with a new instance.
     */
    private void showProgressDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交...");
        progressDialog.show();
    }

    /**
     * Same settings as the commit spinner with a save message; it is created before submit so the
     * reply handler has a dialog to dismiss.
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
     * Loads the user's existing review for this car. It fills the header views, then parses the
     * item array into designInfoBeanList and pathList and populates the seven items. With seven
     * items and status 0 or 1, it locks the whole form.
     */
    private void getData() {

        // A new Volley queue is created per call and stopped in both response paths, so it does
        // not outlive this single request.
        final RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", user_id);
            json.put("brands_id", BId);
            json.put("demio_id", DId);
            json.put("type", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1064");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.example/index.php/Api/Index/Index";
        // Volley calls these listener methods on the main thread, so the view updates below need
        // no extra posting.
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    // Any resCode other than 1 goes to the else branch, which shows the default
                    // submit label and leaves the form empty.
                    if (resCode == 1) {
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);
                        // The reply nests JSON as strings: resData holds "list" (the header
                        // object) and "info" (the item array), and each is parsed again.
                        JSONObject object1 = new JSONObject(object.getString("list"));
                        infoId = object1.getString("id");
                        status = object1.getInt("status");
                        // The server sends "0" for an unset value, which is shown as an empty
                        // field. Any other value gets a unit appended: years, centimetres or
                        // kilograms. buy_time is shown as is.
                        if (object1.getString("years").equals("0")) {
                            tv_year.setText("");
                        } else {
                            tv_year.setText(object1.getString("years") + "年");
                        }
                        if (object1.getString("stature").equals("0")) {
                            tv_height.setText("");
                        } else {
                            tv_height.setText(object1.getString("stature") + "厘米");
                        }
                        if (object1.getString("weight").equals("0")) {
                            tv_weight.setText("");
                        } else {
                            tv_weight.setText(object1.getString("weight") + "千克 ");
                        }
                        if (object1.getString("buy_time").equals("0")) {
                            tv_time.setText("");
                        } else {
                            tv_time.setText(object1.getString("buy_time"));
                        }
                        // The grade comes back as a string and is parsed to a float. A non-numeric
                        // value throws, and the catch then skips all item loading below.
                        rating.setRating(Float.parseFloat(object1.getString("grade")));

                        JSONArray object2 = new JSONArray(object.getString("info"));
                        if (object2.length() > 0) {
                            // Locking happens only when exactly seven items came back. Status "1"
                            // (approved) and "0" (awaiting review) both disable save, submit and
                            // all inputs; status "2" or fewer items shows an active submit button.
                            if (object2.length() == 7) {
                                if (object1.getString("status").equals("1")) {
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
                                    // Returning true consumes every touch, so the RatingBar keeps
                                    // its value but cannot be changed. The same listener is set on
                                    // each item's rating bar below.
                                    rating.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_front_seats.setClickable(false);
                                    tv_front.setEnabled(false);
                                    rating_one.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_front_row_space.setClickable(false);
                                    tv_front_row.setEnabled(false);
                                    rating_two.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_rear_row_space.setClickable(false);
                                    tv_rear_row.setEnabled(false);
                                    rating_three.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_rear_trunk_space.setClickable(false);
                                    tv_rear_trunk.setEnabled(false);
                                    rating_four.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_air_condition.setClickable(false);
                                    tv_air.setEnabled(false);
                                    rating_five.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_skylight_window.setClickable(false);
                                    tv_skylight.setEnabled(false);
                                    rating_six.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_noise_control.setClickable(false);
                                    tv_noise.setEnabled(false);
                                    rating_seven.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                } else if (object1.getString("status").equals("0")) {
                                    // Same lock as the approved case; only the submit label
                                    // differs.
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
                                    rating.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_front_seats.setClickable(false);
                                    tv_front.setEnabled(false);
                                    rating_one.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_front_row_space.setClickable(false);
                                    tv_front_row.setEnabled(false);
                                    rating_two.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_rear_row_space.setClickable(false);
                                    tv_rear_row.setEnabled(false);
                                    rating_three.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_rear_trunk_space.setClickable(false);
                                    tv_rear_trunk.setEnabled(false);
                                    rating_four.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_air_condition.setClickable(false);
                                    tv_air.setEnabled(false);
                                    rating_five.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_skylight_window.setClickable(false);
                                    tv_skylight.setEnabled(false);
                                    rating_six.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_noise_control.setClickable(false);
                                    tv_noise.setEnabled(false);
                                    rating_seven.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                } else if (object1.getString("status").equals("2")) {
                                    // Status "2" leaves all inputs editable and only restyles the
                                    // submit button.
                                    iv_submit.setImageResource(R.mipmap.submit_white);
                                    tv_submit.setTextColor(getResources().getColor(R.color.white));
                                    tv_submit.setText("提交");
                                }

                            } else {
                                iv_submit.setImageResource(R.mipmap.submit_white);
                                tv_submit.setTextColor(getResources().getColor(R.color.white));
                                tv_submit.setText("提交");
                            }
                            // Copies each server item into a bean and into pathList at the same
                            // index. pathList holds seven seeded slots, so an eighth item would
                            // throw at set and end the loop in the catch.
                            for (int i = 0; i < object2.length(); i++) {
                                JSONObject json = object2.getJSONObject(i);
                                designInfoBean = new DesignInfoBean();
                                designInfoBean.setId(json.getString("id"));
                                designInfoBean.setOption(json.getString("option"));
                                designInfoBean.setOption_name(json.getString("option_name"));
                                if (!TextUtils.isEmpty(json.getString("img"))) {
                                    // pathList keeps the image value with its first 22 characters
                                    // removed, and that shortened value is what submit later
                                    // posts.
                                    pathList.set(i, json.getString("img").substring(22));
                                    Log.i("damai", "onResponse: " + json.getString("img").substring(22));
                                } else {
                                    pathList.set(i, "");
                                }
                                // The bean keeps the full image value, which Glide loads below for
                                // display, while pathList holds the shortened form.
                                designInfoBean.setImg(json.getString("img"));
                                designInfoBean.setContent(json.getString("content"));
                                designInfoBean.setGrand(json.getString("grand"));
                                designInfoBean.setSize(json.getString("size"));
                                designInfoBean.setAdd_time(json.getString("add_time"));
                                // add at i appends in response order, because the list starts
                                // empty and i counts up from 0.
                                designInfoBeanList.add(i, designInfoBean);
                            }
                        }
                        //一
                        Glide.with(BaseActivity.mContext)
                                .load(designInfoBeanList.get(0).getImg())
                                .error(R.mipmap.add_tp)
                                .crossFade().into(iv_front_seats);
                        // Items are read by fixed index 0 to 6. When fewer were returned, the
                        // first missing index throws, and the catch stops filling the remaining
                        // items.
                        tv_front.setText(designInfoBeanList.get(0).getContent());
                        rating_one.setRating(Float.parseFloat(designInfoBeanList.get(0).getGrand()));

                        // The rl_ overlay is shown only for items without an image, which mirrors
                        // onActivityResult hiding it once a crop arrives.
                        if (TextUtils.isEmpty(designInfoBeanList.get(0).getImg())) {
                            rl_one.setVisibility(View.VISIBLE);
                        } else {
                            rl_one.setVisibility(View.GONE);
                        }
                        //二
                        Glide.with(BaseActivity.mContext)
                                .load(designInfoBeanList.get(1).getImg())
                                .error(R.mipmap.add_tp)
                                .crossFade().into(iv_front_row_space);
                        tv_front_row.setText(designInfoBeanList.get(1).getContent());
                        rating_two.setRating(Float.parseFloat(designInfoBeanList.get(1).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(1).getImg())) {
                            rl_two.setVisibility(View.VISIBLE);
                        } else {
                            rl_two.setVisibility(View.GONE);
                        }
                        //三
                        Glide.with(BaseActivity.mContext)
                                .load(designInfoBeanList.get(2).getImg())
                                .error(R.mipmap.add_tp)
                                .crossFade().into(iv_rear_row_space);
                        tv_rear_row.setText(designInfoBeanList.get(2).getContent());
                        rating_three.setRating(Float.parseFloat(designInfoBeanList.get(2).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(2).getImg())) {
                            rl_three.setVisibility(View.VISIBLE);
                        } else {
                            rl_three.setVisibility(View.GONE);
                        }
                        //四
                        Glide.with(BaseActivity.mContext)
                                .load(designInfoBeanList.get(3).getImg())
                                .error(R.mipmap.add_tp)
                                .crossFade().into(iv_rear_trunk_space);
                        tv_rear_trunk.setText(designInfoBeanList.get(3).getContent());
                        rating_four.setRating(Float.parseFloat(designInfoBeanList.get(3).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(3).getImg())) {
                            rl_four.setVisibility(View.VISIBLE);
                        } else {
                            rl_four.setVisibility(View.GONE);
                        }
                        //五
                        Glide.with(BaseActivity.mContext)
                                .load(designInfoBeanList.get(4).getImg())
                                .error(R.mipmap.add_tp)
                                .crossFade().into(iv_air_condition);
                        tv_air.setText(designInfoBeanList.get(4).getContent());
                        rating_five.setRating(Float.parseFloat(designInfoBeanList.get(4).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(4).getImg())) {
                            rl_five.setVisibility(View.VISIBLE);
                        } else {
                            rl_five.setVisibility(View.GONE);
                        }
                        //六
                        Glide.with(BaseActivity.mContext)
                                .load(designInfoBeanList.get(5).getImg())
                                .error(R.mipmap.add_tp)
                                .crossFade().into(iv_skylight_window);
                        tv_skylight.setText(designInfoBeanList.get(5).getContent());
                        rating_six.setRating(Float.parseFloat(designInfoBeanList.get(5).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(5).getImg())) {
                            rl_six.setVisibility(View.VISIBLE);
                        } else {
                            rl_six.setVisibility(View.GONE);
                        }
                        //七
                        Glide.with(BaseActivity.mContext)
                                .load(designInfoBeanList.get(6).getImg())
                                .error(R.mipmap.add_tp)
                                .crossFade().into(iv_noise_control);
                        tv_noise.setText(designInfoBeanList.get(6).getContent());
                        rating_seven.setRating(Float.parseFloat(designInfoBeanList.get(6).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(6).getImg())) {
                            rl_seven.setVisibility(View.VISIBLE);
                        } else {
                            rl_seven.setVisibility(View.GONE);
                        }
                    } else {
                        // No stored review: submit is shown in its active style.
                        iv_submit.setImageResource(R.mipmap.submit_white);
                        tv_submit.setText("提交");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the per-request queue and reports a network error; the form stays as
                // initView left it.
                queue.stop();
                Toast.makeText(SoothToCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
        queue.add(request);
    }

    /**
     * Hardware back uses the same decision as the back icon. Returning false in the handled cases
     * skips super.onKeyDown, so default back handling does not close the screen while the discard
     * dialog is up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Re-pads to seven slots for the same reason as in onClick: a previous save may
                // have left the lists trimmed.
                int mIndex = pathList.size();
                Log.i("kyy", "onClick:: " + mIndex);
                if (pathList.size() < 7) {
                    for (int i = mIndex; i < 7; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(Float.valueOf(0));
                    }
                }
                // Finishes directly for a loaded review in status 0 or 1, matching the back icon.
                if (!TextUtils.isEmpty(infoId) && (status == 1 || status == 0)) {
                    finish();
                    return false;
                } else {
                    if (TextUtils.isEmpty(tv_year.getText().toString().trim()) && TextUtils.isEmpty(tv_weight.getText().toString().trim())
                            && TextUtils.isEmpty(tv_height.getText().toString().trim()) && TextUtils.isEmpty(tv_time.getText().toString().trim())
                            && rating.getRating() <= 0) {
                        contentList.set(0, tv_front.getText().toString().trim());
                        contentList.set(1, tv_front_row.getText().toString().trim());
                        contentList.set(2, tv_rear_row.getText().toString().trim());
                        contentList.set(3, tv_rear_trunk.getText().toString().trim());
                        contentList.set(4, tv_air.getText().toString().trim());
                        contentList.set(5, tv_skylight.getText().toString().trim());
                        contentList.set(6, tv_noise.getText().toString().trim());
                        grandList.set(0, rating_one.getRating());
                        grandList.set(1, rating_two.getRating());
                        grandList.set(2, rating_three.getRating());
                        grandList.set(3, rating_four.getRating());
                        grandList.set(4, rating_five.getRating());
                        grandList.set(5, rating_six.getRating());
                        grandList.set(6, rating_seven.getRating());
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
                        // Nothing would be lost; after finish, control falls through to
                        // super.onKeyDown, whose default back handling also closes the activity.
                        finish();
                    } else {
                        showDiscardDialog();
                        return false;
                    }
                }
                break;

        }
        // Keys other than back, and the plain finish case above, reach the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
