/*
 * Lets a user fill in a seven-section car review, each section holding a photo, a text and a star
 * rating, beneath a header of years, stature, weight, buy time and an overall rating. getData
 * loads any existing record from the server into the views and pathList, and locks the inputs when
 * a complete record has status 0 or 1. A picked photo is cropped, uploaded by uploadImg, and the
 * server path it returns is stored in pathList at the index held in imageTag. Save and submit copy
 * the views into the parallel contentList, pathList and grandList, and submit posts them as one
 * form.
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
 * Relies on BaseActivity for mScreenWidth, mScreenHeight, typeface, mContext and showToast.
 * BaseActivity must also implement View.OnClickListener, because initEvent passes this as the
 * listener and onClick overrides it; every back, save, submit and photo click arrives in that
 * single switch.
 */
public class ProofToCommentActivity extends BaseActivity {

    private TextView tv_weight, tv_year;
    private TextView tv_select_car_read, tv_submit, tv_car_intro;
    private ImageView iv_go_back, iv_bodywork_system_loss, iv_brake_system_loss;
    private ImageView iv_text, iv_everyday_system_loss, iv_oil_wear, iv_submit;
    private ImageView iv_power_system_loss, iv_suspension_system_loss, iv_travel_system_loss;
    /**
     * Filled from the USER preferences in onCreate, with "" as the default for each. infoId alone
     * starts as "" here and is replaced by the record id that getData reads. submit uses whether
     * infoId is empty to choose between a first-time request and a follow-up that names the
     * existing record.
     */
    private String BId, DId, demio, name, icon, user_id, brands_name, infoId = "";
    private TextView tv_power_system_loss, tv_suspension_system_loss, tv_power_system, tv_suspension_system;
    private TextView tv_travel_system_loss, tv_brake_system_loss, tv_travel_system, tv_brake_system;
    private TextView tv_bodywork_system_loss, tv_everyday_system_loss, tv_bodywork_system;
    private TextView tv_everyday_system, tv_oil_wear;
    private TextView tv_oil, tv_text;
    private LinearLayout ll_send, ll_text, ll_five, ll_three, ll_five_project, ll_three_project;
    private LinearLayout ll_car_intro, ll_user, ll_seven, ll_one, ll_seven_project, ll_one_project;
    private LinearLayout ll_content, ll_power_system_loss, ll_power_system, ll_project_overall;
    private RelativeLayout rl_five, rl_three, rl_one, rl_one_class, rl_seven;
    private LinearLayout ll_suspension_system_loss, ll_suspension_system;
    private LinearLayout ll_travel_system_loss, ll_travel_system, ll_four_project, ll_six_project;
    private LinearLayout ll_six, ll_four, ll_two_project;
    private LinearLayout ll_brake_system_loss, ll_brake_system, ll_share, ll_car_user, ll_overall;
    private LinearLayout ll_bodywork_system_loss, ll_bodywork_system, ll_two;
    private LinearLayout ll_everyday_system_loss, ll_everyday_system;
    private LinearLayout ll_oil_wear, ll_oil;
    private RelativeLayout rl_two, rl_four, rl_six;
    private View view_share;
    private LinearLayout ll_line;
    private TextView tv_pay_time, tv_time;
    private CircleImageView iv_car_icon;
    private TextView tv_car_name, tv_car_user, tv_driving;
    private TextView tv_user_height, tv_height, tv_user_weight;
    private TextView tv_project_overall, tv_one_project, tv_two_project, tv_three_project;
    private TextView tv_four_project, tv_five_project, tv_six_project, tv_seven_project;
    private RatingBar rating, rating_one, rating_two, rating_three, rating_four, rating_five, rating_six, rating_seven;
    /**
     * urlpath holds the local file of the last cropped photo. type is set to "save" or "commit" by
     * the button handlers just before submit runs, and both submit and submitCallBack branch on
     * it, so it must be set before every submit call.
     */
    private String urlpathname, urlpath, type = "";
    /**
     * contentList, pathList and grandList are parallel and indexed by section, 0 for the power
     * system through 6 for oil wear. initView sizes each to 7. A save may trim trailing empty
     * sections before it builds its request, and padLists or the back handlers restore the size to
     * 7 afterwards.
     */
    private ArrayList<String> contentList;
    /**
     * Server path of each section's uploaded photo. "" means no upload has succeeded for that
     * section, and every prerequisite and completeness check reads it that way, even when a local
     * preview is already on screen.
     */
    private ArrayList<String> pathList;
    /**
     * Star rating of each section as a float; 0 counts as unrated in the discard and trim checks.
     */
    private ArrayList<Float> grandList;
    /**
     * Rebuilt on each submit from the section title labels, with one entry per entry in pathList.
     */
    private ArrayList<String> nameList;
    /**
     * Filled by getData in server order. The UI is then filled by reading indices 0 to 6 back from
     * it.
     */
    private ArrayList<DesignInfoBean> designInfoBeanList;
    /**
     * Section index 0 to 6 whose photo is being picked. A photo click sets it, onActivityResult
     * reads it to choose the target view, and uploadCallBack reads it to choose the pathList slot
     * for the uploaded path.
     */
    private int imageTag;
    /**
     * Replaced by each showProgressDialog or showProgressDialogSave call and dismissed in
     * submitCallBack, so only the latest instance is closed.
     */
    private ProgressDialog progressDialog;
    private DesignInfoBean designInfoBean;
    /**
     * Stays -1 until getData reads the record status. A value of 0 or 1 makes both back paths
     * finish without asking, matching the locked state getData sets up for those records.
     */
    int status = -1;
    /**
     * Fill-previous dialog, built once by showFillPreviousDialog and reused for every later call.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proof_to_comment);
        //得到用户id
        SharedPreferences preferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        user_id = preferences.getString("id", "");
        BId = preferences.getString("BId", "");
        brands_name = preferences.getString("brands_name", "");
        DId = preferences.getString("DId", "");
        demio = preferences.getString("demio", "");
        icon = preferences.getString("icon", "");
        name = preferences.getString("name", "");
        getData();
        initView();
        initParams();
        initEvent();
    }

    /**
     * Creates all the lists and binds every view. It must run before initParams and initEvent,
     * which both dereference the bound fields.
     */
    private void initView() {
        pathList = new ArrayList<>();
        grandList = new ArrayList<>();
        nameList = new ArrayList<>();
        contentList = new ArrayList<>();
        designInfoBeanList = new ArrayList<>();
        // Seven placeholders per list, "" for text and path and 0 for the rating, so that the
        // index-based set and get calls in onClick, onActivityResult and getData never run past
        // the end.
        for (int i = 0; i < 7; i++) {
            contentList.add("");
            pathList.add("");
            grandList.add(0f);
        }

        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        iv_car_icon = (CircleImageView) findViewById(R.id.iv_car_icon);
        // The icon URL comes from the USER preferences. Glide shows defalult_head when loading it
        // fails.
        Glide.with(this).load(icon).error(R.mipmap.defalult_head).crossFade().into(iv_car_icon);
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
        // The name is shown straight from the preferences; the server response does not change it.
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
        ll_power_system_loss = (LinearLayout) findViewById(R.id.ll_power_system_loss);
        ll_power_system = (LinearLayout) findViewById(R.id.ll_power_system);
        ll_suspension_system_loss = (LinearLayout) findViewById(R.id.ll_suspension_system_loss);
        ll_suspension_system = (LinearLayout) findViewById(R.id.ll_suspension_system);
        ll_travel_system_loss = (LinearLayout) findViewById(R.id.ll_travel_system_loss);
        ll_travel_system = (LinearLayout) findViewById(R.id.ll_travel_system);
        ll_brake_system_loss = (LinearLayout) findViewById(R.id.ll_brake_system_loss);
        ll_brake_system = (LinearLayout) findViewById(R.id.ll_brake_system);
        ll_bodywork_system_loss = (LinearLayout) findViewById(R.id.ll_bodywork_system_loss);
        ll_bodywork_system = (LinearLayout) findViewById(R.id.ll_bodywork_system);
        ll_everyday_system_loss = (LinearLayout) findViewById(R.id.ll_everyday_system_loss);
        ll_everyday_system = (LinearLayout) findViewById(R.id.ll_everyday_system);
        ll_oil_wear = (LinearLayout) findViewById(R.id.ll_oil_wear);
        ll_oil = (LinearLayout) findViewById(R.id.ll_oil);
        iv_power_system_loss = (ImageView) findViewById(R.id.iv_power_system_loss);
        iv_suspension_system_loss = (ImageView) findViewById(R.id.iv_suspension_system_loss);
        iv_travel_system_loss = (ImageView) findViewById(R.id.iv_travel_system_loss);
        iv_brake_system_loss = (ImageView) findViewById(R.id.iv_brake_system_loss);
        iv_bodywork_system_loss = (ImageView) findViewById(R.id.iv_bodywork_system_loss);
        iv_everyday_system_loss = (ImageView) findViewById(R.id.iv_everyday_system_loss);
        iv_oil_wear = (ImageView) findViewById(R.id.iv_oil_wear);
        tv_power_system_loss = (TextView) findViewById(R.id.tv_power_system_loss);
        tv_power_system = (TextView) findViewById(R.id.tv_power_system);
        tv_suspension_system_loss = (TextView) findViewById(R.id.tv_suspension_system_loss);
        tv_suspension_system = (TextView) findViewById(R.id.tv_suspension_system);
        tv_travel_system_loss = (TextView) findViewById(R.id.tv_travel_system_loss);
        tv_travel_system = (TextView) findViewById(R.id.tv_travel_system);
        tv_brake_system_loss = (TextView) findViewById(R.id.tv_brake_system_loss);
        tv_brake_system = (TextView) findViewById(R.id.tv_brake_system);
        tv_bodywork_system_loss = (TextView) findViewById(R.id.tv_bodywork_system_loss);
        tv_bodywork_system = (TextView) findViewById(R.id.tv_bodywork_system);
        tv_everyday_system_loss = (TextView) findViewById(R.id.tv_everyday_system_loss);
        tv_everyday_system = (TextView) findViewById(R.id.tv_everyday_system);
        tv_oil_wear = (TextView) findViewById(R.id.tv_oil_wear);
        tv_oil = (TextView) findViewById(R.id.tv_oil);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) findViewById(R.id.rl_three);
        rl_four = (RelativeLayout) findViewById(R.id.rl_four);
        rl_five = (RelativeLayout) findViewById(R.id.rl_five);
        rl_six = (RelativeLayout) findViewById(R.id.rl_six);
        rl_seven = (RelativeLayout) findViewById(R.id.rl_seven);
    }

    /**
     * Sizes the widgets as fractions of a 750 by 1334 design grid, with widths taken from
     * mScreenWidth and heights from mScreenHeight, so the layout scales with the screen. On a 1080
     * by 1920 screen the title bar is 1080 wide and 1920*106/1334 = 152 high after the int cast.
     * Each 616-unit card is 1080*616/750 = 887 wide, and an 80-unit row is 1920*80/1334 = 115
     * high.
     */
    private void initParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (mScreenWidth), (int) (mScreenHeight * 106 / 1334));
        rl_one_class.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams_share = new LinearLayout.LayoutParams(
                (int) (mScreenWidth), (int) (mScreenHeight * 80 / 1334));
        ll_share.setLayoutParams(layoutParams_share);

        // A one-pixel-high separator spanning the full screen width; the 1 is in pixels, not
        // scaled.
        LinearLayout.LayoutParams layoutParams_line = new LinearLayout.LayoutParams(
                (int) (mScreenWidth), 1);
        ll_line.setLayoutParams(layoutParams_line);

        // A vertical one-pixel divider that is as tall as the share row above, at 80 units.
        LinearLayout.LayoutParams layoutParams_share_1 = new LinearLayout.LayoutParams(
                1, (int) (mScreenHeight * 80 / 1334));
        view_share.setLayoutParams(layoutParams_share_1);

        LinearLayout.LayoutParams layout_user = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 320 / 1334));
        ll_user.setLayoutParams(layout_user);

        LinearLayout.LayoutParams layout_car_into = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 240 / 1334));
        ll_car_intro.setLayoutParams(layout_car_into);

        LinearLayout.LayoutParams layout_overall = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 80 / 1334));
        ll_overall.setLayoutParams(layout_overall);

        LinearLayout.LayoutParams layout_one = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 80 / 1334));
        ll_one.setLayoutParams(layout_one);

        LinearLayout.LayoutParams layout_two = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 80 / 1334));
        ll_two.setLayoutParams(layout_two);

        LinearLayout.LayoutParams layout_three = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 80 / 1334));
        ll_three.setLayoutParams(layout_three);

        LinearLayout.LayoutParams layout_four = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 80 / 1334));
        ll_four.setLayoutParams(layout_four);

        LinearLayout.LayoutParams layout_five = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 80 / 1334));
        ll_five.setLayoutParams(layout_five);

        LinearLayout.LayoutParams layout_six = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 80 / 1334));
        ll_six.setLayoutParams(layout_six);

        LinearLayout.LayoutParams layout_seven = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 80 / 1334));
        ll_seven.setLayoutParams(layout_seven);

        // All four paddings use the width ratio, so the vertical padding also follows screen
        // width. On a 1080-wide screen that is 1080*67/750 = 96 pixels on every side.
        ll_content.setPadding((int) (mScreenWidth * 67 / 750), (int) (mScreenWidth * 67 / 750)
                , (int) (mScreenWidth * 67 / 750), (int) (mScreenWidth * 67 / 750));

        // Each section card is 430 units high. The photo inside it is set to 350 units further
        // down.
        LinearLayout.LayoutParams layout_power = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 430 / 1334));
        ll_power_system.setLayoutParams(layout_power);

        LinearLayout.LayoutParams layout_suspension = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 430 / 1334));
        ll_suspension_system.setLayoutParams(layout_suspension);

        LinearLayout.LayoutParams layout_travel = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 430 / 1334));
        ll_travel_system.setLayoutParams(layout_travel);

        LinearLayout.LayoutParams layout_brake = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 430 / 1334));
        ll_brake_system.setLayoutParams(layout_brake);

        LinearLayout.LayoutParams layout_bodywork = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 430 / 1334));
        ll_bodywork_system.setLayoutParams(layout_bodywork);

        LinearLayout.LayoutParams layout_everyday = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 430 / 1334));
        ll_everyday_system.setLayoutParams(layout_everyday);

        LinearLayout.LayoutParams layout_oil = new LinearLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 430 / 1334));
        ll_oil.setLayoutParams(layout_oil);

        // These take FrameLayout params, so the photo views are expected to sit directly in a
        // FrameLayout in the layout. Other parent types reject params of a different class.
        iv_power_system_loss.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 350 / 1334)));
        iv_suspension_system_loss.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 350 / 1334)));
        iv_travel_system_loss.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 350 / 1334)));
        iv_brake_system_loss.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 350 / 1334)));
        iv_bodywork_system_loss.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 350 / 1334)));
        iv_everyday_system_loss.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 350 / 1334)));
        iv_oil_wear.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mScreenWidth * 616 / 750), (int) (mScreenHeight * 350 / 1334)));

        // A one-pixel inset on every side of each bordered container, in raw pixels.
        ll_project_overall.setPadding(1, 1, 1, 1);
        ll_car_user.setPadding(1, 1, 1, 1);
        ll_one_project.setPadding(1, 1, 1, 1);
        ll_two_project.setPadding(1, 1, 1, 1);
        ll_three_project.setPadding(1, 1, 1, 1);
        ll_four_project.setPadding(1, 1, 1, 1);
        ll_five_project.setPadding(1, 1, 1, 1);
        ll_six_project.setPadding(1, 1, 1, 1);
        ll_seven_project.setPadding(1, 1, 1, 1);
        ll_power_system_loss.setPadding(1, 1, 1, 1);
        ll_suspension_system_loss.setPadding(1, 1, 1, 1);
        ll_travel_system_loss.setPadding(1, 1, 1, 1);
        ll_brake_system_loss.setPadding(1, 1, 1, 1);
        ll_bodywork_system_loss.setPadding(1, 1, 1, 1);
        ll_everyday_system_loss.setPadding(1, 1, 1, 1);
        ll_oil_wear.setPadding(1, 1, 1, 1);

        // The title labels get the same 80-unit height as the card rows, so a title and its rows
        // line up.
        tv_car_intro.setHeight((int) (mScreenHeight * 80 / 1334));
        tv_power_system_loss.setHeight((int) (mScreenHeight * 80 / 1334));
        tv_suspension_system_loss.setHeight((int) (mScreenHeight * 80 / 1334));
        tv_travel_system_loss.setHeight((int) (mScreenHeight * 80 / 1334));
        tv_brake_system_loss.setHeight((int) (mScreenHeight * 80 / 1334));
        tv_bodywork_system_loss.setHeight((int) (mScreenHeight * 80 / 1334));
        tv_everyday_system_loss.setHeight((int) (mScreenHeight * 80 / 1334));
        tv_oil_wear.setHeight((int) (mScreenHeight * 80 / 1334));

        // Text sizes are given in sp, so they follow the user's font scale, and the typeface comes
        // from BaseActivity. The two buttons use 13, section titles 14, section texts and rating
        // labels 12, and header fields 11.
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_text.setTypeface(typeface);

        tv_submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_submit.setTypeface(typeface);

        tv_power_system_loss.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_power_system_loss.setTypeface(typeface);

        tv_suspension_system_loss.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_suspension_system_loss.setTypeface(typeface);

        tv_travel_system_loss.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_travel_system_loss.setTypeface(typeface);

        tv_brake_system_loss.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_brake_system_loss.setTypeface(typeface);

        tv_bodywork_system_loss.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_bodywork_system_loss.setTypeface(typeface);

        tv_everyday_system_loss.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_everyday_system_loss.setTypeface(typeface);

        tv_oil_wear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_oil_wear.setTypeface(typeface);

        tv_power_system.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_power_system.setTypeface(typeface);

        tv_suspension_system.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_suspension_system.setTypeface(typeface);

        tv_travel_system.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_travel_system.setTypeface(typeface);

        tv_brake_system.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_brake_system.setTypeface(typeface);

        tv_bodywork_system.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_bodywork_system.setTypeface(typeface);

        tv_everyday_system.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_everyday_system.setTypeface(typeface);

        tv_oil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_oil.setTypeface(typeface);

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
     * Routes the back arrow, both buttons and all seven photos to onClick. The focus listeners
     * chain sections 1 to 6. Each checks the section before it, and if that section has neither an
     * uploaded path nor text, it shows the fill-previous dialog and sends focus back to the
     * earlier text. Section 0 has no listener, so it is always open.
     */
    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        ll_send.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        iv_power_system_loss.setOnClickListener(this);
        iv_suspension_system_loss.setOnClickListener(this);
        iv_travel_system_loss.setOnClickListener(this);
        iv_brake_system_loss.setOnClickListener(this);
        iv_bodywork_system_loss.setOnClickListener(this);
        iv_everyday_system_loss.setOnClickListener(this);
        iv_oil_wear.setOnClickListener(this);

        tv_suspension_system.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Example: section 0 has no photo and its text is empty. Tapping the suspension
                // text gives it focus with hasFocus true, so the dialog opens and focus moves back
                // to tv_power_system. Making that field focusable in touch mode lets requestFocus
                // take effect after a touch.
                if (pathList.get(0).equals("") && TextUtils.isEmpty(tv_power_system.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_power_system.setFocusableInTouchMode(true);
                    tv_power_system.requestFocus();
                }
            }
        });

        tv_travel_system.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(1).equals("") && TextUtils.isEmpty(tv_suspension_system.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_suspension_system.setFocusableInTouchMode(true);
                    tv_suspension_system.requestFocus();
                }
            }
        });

        tv_brake_system.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(2).equals("") && TextUtils.isEmpty(tv_travel_system.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_travel_system.setFocusableInTouchMode(true);
                    tv_travel_system.requestFocus();
                }
            }
        });

        tv_bodywork_system.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(3).equals("") && TextUtils.isEmpty(tv_brake_system.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_brake_system.setFocusableInTouchMode(true);
                    tv_brake_system.requestFocus();
                }
            }
        });

        tv_everyday_system.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(4).equals("") && TextUtils.isEmpty(tv_bodywork_system.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_bodywork_system.setFocusableInTouchMode(true);
                    tv_bodywork_system.requestFocus();
                }
            }
        });

        tv_oil.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(5).equals("") && TextUtils.isEmpty(tv_everyday_system.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_everyday_system.setFocusableInTouchMode(true);
                    tv_everyday_system.requestFocus();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back://返回
                // The lists are padded back to seven first, because the checks below write and
                // read indices 0 to 6.
                int size = pathList.size();
                Log.i("kyy", "onClick:: " + size);
                if (pathList.size() < 7) {
                    for (int i = size; i < 7; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(0f);
                    }
                }
                // Status 0 or 1 means getData locked the record, so there is nothing to lose and
                // the screen simply closes.
                if (status == 1 || status == 0) {
                    finish();
                } else {
                    // When the header is empty and the overall rating is 0, the screen closes
                    // silently only if every section is empty too. Any header value goes straight
                    // to the discard dialog.
                    if (TextUtils.isEmpty(tv_year.getText().toString().trim())
                            && TextUtils.isEmpty(tv_weight.getText().toString().trim())
                            && TextUtils.isEmpty(tv_height.getText().toString().trim())
                            && TextUtils.isEmpty(tv_time.getText().toString().trim())
                            && rating.getRating() <= 0) {

                        contentList.set(0, tv_power_system.getText().toString().trim());
                        contentList.set(1, tv_suspension_system.getText().toString().trim());
                        contentList.set(2, tv_travel_system.getText().toString().trim());
                        contentList.set(3, tv_brake_system.getText().toString().trim());
                        contentList.set(4, tv_bodywork_system.getText().toString().trim());
                        contentList.set(5, tv_everyday_system.getText().toString().trim());
                        contentList.set(6, tv_oil.getText().toString().trim());

                        grandList.set(0, rating_one.getRating());
                        grandList.set(1, rating_two.getRating());
                        grandList.set(2, rating_three.getRating());
                        grandList.set(3, rating_four.getRating());
                        grandList.set(4, rating_five.getRating());
                        grandList.set(5, rating_six.getRating());
                        grandList.set(6, rating_seven.getRating());

                        // The first non-empty text, uploaded path or non-zero rating asks before
                        // discarding. For example, a rating of 1 on section 3 alone leaves
                        // grandList index 3 at 1.0, and the dialog appears.
                        for (int i = 0; i < contentList.size(); i++) {
                            if (!contentList.get(i).equals("")) {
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
                        for (int k = 0; k < grandList.size(); k++) {
                            if (grandList.get(k) != 0.0f) {
                                showDiscardDialog();
                                return;
                            }
                        }
                        finish();
                    } else {
                        showDiscardDialog();
                    }
                }
                break;
            case R.id.ll_send:
                // Submitting requires all seven texts and all seven uploaded paths. Ratings are
                // not checked, so a section left at 0 stars is sent as 0.0.
                type = "commit";
                contentList.set(0, tv_power_system.getText().toString().trim());
                contentList.set(1, tv_suspension_system.getText().toString().trim());
                contentList.set(2, tv_travel_system.getText().toString().trim());
                contentList.set(3, tv_brake_system.getText().toString().trim());
                contentList.set(4, tv_bodywork_system.getText().toString().trim());
                contentList.set(5, tv_everyday_system.getText().toString().trim());
                contentList.set(6, tv_oil.getText().toString().trim());

                grandList.set(0, rating_one.getRating());
                grandList.set(1, rating_two.getRating());
                grandList.set(2, rating_three.getRating());
                grandList.set(3, rating_four.getRating());
                grandList.set(4, rating_five.getRating());
                grandList.set(5, rating_six.getRating());
                grandList.set(6, rating_seven.getRating());

                for (int i = 0; i < contentList.size(); i++) {
                    if (contentList.get(i).equals("")) {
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

                // Submission happens only from the confirmation dialog. submit is attached to the
                // negative button, which carries the confirm label, and the positive button only
                // dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确定提交吗？提交之后将不能再修改！");
                builder.setInverseBackgroundForced(true);
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        submit();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.ll_text:
                //存草稿
                type = "save";
                // Same padding as the back handler, so the section checks below can read all seven
                // indices.
                int size1 = pathList.size();
                Log.i("kyy", "onClick:: " + size1);
                if (pathList.size() < 7) {
                    for (int i = size1; i < 7; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(0f);
                    }
                }
                Log.i("kyy", "onClick::pathList=== " + pathList.size());
                // A save goes ahead if any header field, any section text or the overall rating is
                // set. When all of those are empty, it still goes ahead if at least one photo path
                // exists; otherwise the click ends here. Section ratings alone do not count, so a
                // draft with only star ratings is not saved.
                if (!(TextUtils.isEmpty(tv_year.getText().toString().trim())
                        && TextUtils.isEmpty(tv_weight.getText().toString().trim())
                        && TextUtils.isEmpty(tv_height.getText().toString().trim())
                        && TextUtils.isEmpty(tv_time.getText().toString().trim())
                        && TextUtils.isEmpty(tv_power_system.getText().toString().trim())
                        && TextUtils.isEmpty(tv_suspension_system.getText().toString().trim())
                        && TextUtils.isEmpty(tv_travel_system.getText().toString().trim())
                        && TextUtils.isEmpty(tv_brake_system.getText().toString().trim())
                        && TextUtils.isEmpty(tv_bodywork_system.getText().toString().trim())
                        && TextUtils.isEmpty(tv_everyday_system.getText().toString().trim())
                        && TextUtils.isEmpty(tv_oil.getText().toString().trim()) && rating.getRating() == 0)) {
                    ll_text.setEnabled(true);
                } else {//判断pathlist是不是都为空
                    if (!(TextUtils.isEmpty(pathList.get(0))
                            && TextUtils.isEmpty(pathList.get(1))
                            && TextUtils.isEmpty(pathList.get(2))
                            && TextUtils.isEmpty(pathList.get(3))
                            && TextUtils.isEmpty(pathList.get(4))
                            && TextUtils.isEmpty(pathList.get(5))
                            && TextUtils.isEmpty(pathList.get(6)))) {
                        ll_text.setEnabled(true);
                    } else {
                        break;
                    }
                }
                // Copies the current views into the lists so the trim and the request use what is
                // on screen now.
                contentList.set(0, tv_power_system.getText().toString().trim());
                contentList.set(1, tv_suspension_system.getText().toString().trim());
                contentList.set(2, tv_travel_system.getText().toString().trim());
                contentList.set(3, tv_brake_system.getText().toString().trim());
                contentList.set(4, tv_bodywork_system.getText().toString().trim());
                contentList.set(5, tv_everyday_system.getText().toString().trim());
                contentList.set(6, tv_oil.getText().toString().trim());

                grandList.set(0, rating_one.getRating());
                grandList.set(1, rating_two.getRating());
                grandList.set(2, rating_three.getRating());
                grandList.set(3, rating_four.getRating());
                grandList.set(4, rating_five.getRating());
                grandList.set(5, rating_six.getRating());
                grandList.set(6, rating_seven.getRating());
                //移除末尾没有图片、内容和评分的项
                for (int i = pathList.size() - 1; i > -1; i--) {
                    if (pathList.get(i).equals("") && pathList.get(i).equals(contentList.get(i)) && grandList.get(i) == 0.0f) {
                        pathList.remove(i);
                        contentList.remove(i);
                        grandList.remove(i);
                    } else {
                        break;
                    }
                }
                // A draft may not contain a gap. Any remaining section with neither a path nor
                // text, even if it is rated, restores the lists to seven and shows the
                // fill-previous dialog instead of saving. With sections 0 and 2 filled, section 1
                // triggers this.
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i).equals("") && pathList.get(i).equals(contentList.get(i))) {
                        padLists();
                        showFillPreviousDialog();
                        return;
                    }
                }
                // The save progress dialog is shown here because submit shows its own only for
                // commits. padLists runs after submit has copied the lists into the request
                // parameters, so restoring seven entries does not change what is sent.
                showProgressDialogSave();
                submit();
                padLists();
                break;
            case R.id.iv_power_system_loss://动力行驶系统
                // Section 0 has no prerequisite. imageTag tells onActivityResult and the upload
                // callback which section the picked photo belongs to.
                imageTag = 0;
                SelectHeadTools.openDialog(ProofToCommentActivity.this);
                break;
            case R.id.iv_suspension_system_loss://悬挂行驶系统
                // Sections 1 to 6 open the picker only when the previous section has a path or
                // text, the same rule the focus listeners enforce.
                if (pathList.get(0).equals("") && TextUtils.isEmpty(tv_power_system.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 1;
                    SelectHeadTools.openDialog(ProofToCommentActivity.this);
                }
                break;
            case R.id.iv_travel_system_loss://传动行驶系统
                if (pathList.get(1).equals("") && TextUtils.isEmpty(tv_suspension_system.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 2;
                    SelectHeadTools.openDialog(ProofToCommentActivity.this);
                }
                break;
            case R.id.iv_brake_system_loss://制动行驶系统
                if (pathList.get(2).equals("") && TextUtils.isEmpty(tv_travel_system.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 3;
                    SelectHeadTools.openDialog(ProofToCommentActivity.this);
                }
                break;
            case R.id.iv_bodywork_system_loss://车身框架系统
                if (pathList.get(3).equals("") && TextUtils.isEmpty(tv_brake_system.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 4;
                    SelectHeadTools.openDialog(ProofToCommentActivity.this);
                }
                break;
            case R.id.iv_everyday_system_loss://日常使用系统
                if (pathList.get(4).equals("") && TextUtils.isEmpty(tv_bodywork_system.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 5;
                    SelectHeadTools.openDialog(ProofToCommentActivity.this);
                }
                break;
            case R.id.iv_oil_wear://使用油品对车源的损耗
                if (pathList.get(5).equals("") && TextUtils.isEmpty(tv_everyday_system.getText().toString().trim())) {
                    showFillPreviousDialog();
                } else {
                    imageTag = 6;
                    SelectHeadTools.openDialog(ProofToCommentActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Camera result: the photo is read from a fixed file name under external storage, and
            // cropping starts only on RESULT_OK.
            case Configs.SystemPicture.REQUESTCODE_TAKE:
                // 拍照
                File temp = new File(Environment.getExternalStorageDirectory() + "/"
                        + Configs.IMAGE_FILE_NAME);
                Log.i("kyy", "temp: " + temp);
                if (resultCode == Activity.RESULT_OK) {
                    PhotoZoom.startPhotoZoom(ProofToCommentActivity.this, Uri.fromFile(temp));
                }
                break;
            // Gallery result: resultCode is not checked. When data is null, as after a cancelled
            // pick, data.getData() throws a NullPointerException that is caught here, and nothing
            // else happens.
            case Configs.SystemPicture.REQUESTCODE_PICK:
            /* 打开相册选择 */
                try {
                    PhotoZoom.startPhotoZoom(ProofToCommentActivity.this,
                            data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            // Crop result: imageTag chooses the target view, and the RelativeLayout that getData
            // shows for a section without a photo is hidden. A null data Intent leaves every
            // section unchanged.
            case Configs.SystemPicture.REQUESTCODE_CUTTING:
                if (data != null) {
                    switch (imageTag) {
                        case 0:
                            urlpathname = "image1.jpg";
                            setPicToView(data, iv_power_system_loss);
                            rl_one.setVisibility(View.GONE);
                            break;
                        case 1:
                            urlpathname = "image2.jpg";
                            setPicToView(data, iv_suspension_system_loss);
                            rl_two.setVisibility(View.GONE);
                            break;
                        case 2:
                            urlpathname = "image3.jpg";
                            setPicToView(data, iv_travel_system_loss);
                            rl_three.setVisibility(View.GONE);
                            break;
                        case 3:
                            urlpathname = "image4.jpg";
                            setPicToView(data, iv_brake_system_loss);
                            rl_four.setVisibility(View.GONE);
                            break;
                        case 4:
                            urlpathname = "image5.jpg";
                            setPicToView(data, iv_bodywork_system_loss);
                            rl_five.setVisibility(View.GONE);
                            break;
                        case 5:
                            urlpathname = "image6.jpg";
                            setPicToView(data, iv_everyday_system_loss);
                            rl_six.setVisibility(View.GONE);
                            break;
                        case 6:
                            urlpathname = "image7.jpg";
                            setPicToView(data, iv_oil_wear);
                            rl_seven.setVisibility(View.GONE);
                            break;
                    }
                }
                break;
        }
        // super runs for every request code, including ones this switch ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the cropped Bitmap from the "data" extra and writes it to a file named with the
     * current millisecond time, so each crop gets its own file. It then shows that file and
     * uploads it. The preview appears before the upload ends, and until uploadCallBack stores the
     * server path, the section still counts as photo-less in every check. Without extras nothing
     * is saved, shown or sent.
     */
    private void setPicToView(Intent picdata, ImageView imageView) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            urlpath = FileUtil.saveFile(ProofToCommentActivity.this, "img" + System.currentTimeMillis() + ".jpg", photo);
            // 根据文件地址显示图片
            Glide.with(ProofToCommentActivity.this).load(urlpath).into(imageView);
            uploadImg(urlpath);
        }
    }

    //上传图片
    private void uploadImg(String urlpath) {
        // Posts the file as the img part along with the fixed request code. With a null or empty
        // path, only the code is sent.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        if (!(urlpath == null || TextUtils.isEmpty(urlpath))) {
            File file = new File(urlpath);
            params.addBodyParameter("img", file);
        }
        params.addBodyParameter("code", "1069");//请求编码
        // The section is captured when the upload starts, because imageTag can change before the
        // response arrives.
        final int tag = imageTag;
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://api.carreview.example/index.php/Api/Index/Index", params, new RequestCallBack<Object>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        uploadCallBack.onFailure(arg0, arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        // imageTag is swapped to the captured section while the shared callback
                        // runs, then put back. Example: an upload for section 2 is in flight and
                        // the user taps section 4, so imageTag becomes 4. When the response
                        // arrives, the callback sees 2 and fills pathList index 2, and the pending
                        // pick for section 4 still sees 4 afterwards.
                        int current = imageTag;
                        imageTag = tag;
                        uploadCallBack.onSuccess(arg0);
                        imageTag = current;
                    }
                });
    }

    /**
     * Shared by every upload. On resCode 1, resData is the server path of the photo and goes into
     * pathList at imageTag. Any other resCode, or a body that is not JSON, stores nothing and
     * shows nothing to the user.
     */
    RequestCallBack uploadCallBack = new RequestCallBack<Object>() {

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            showToast("网络异常");
        }

        @Override
        public void onSuccess(ResponseInfo<Object> arg0) {
            String json = new String(arg0.result.toString());
            try {
                JSONObject jsonObject = new JSONObject(json);
                int mark = jsonObject.getInt("resCode");
                Log.i("kyy", "mark" + mark);
                if (mark == 1) {
                    String resData = jsonObject.getString("resData");
                    Log.i("kyy", "resData" + resData);
                    // set replaces the slot when the list already reaches imageTag. Otherwise add
                    // inserts at imageTag, which throws when imageTag is more than one past the
                    // end, and the catch below then drops that path.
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
     * Hides the keyboard first, using tv_power_system's window token; any view in this window
     * would give the same token. The dialog is built once and kept in the dialog field, and the
     * isShowing check stops a second copy when a focus change and a click both call this in a row.
     */
    private void showFillPreviousDialog() {
        //强制隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_power_system.getWindowToken(), 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(ProofToCommentActivity.this);
        builder.setTitle("请先完善上一项信息的填写");
        builder.setInverseBackgroundForced(true);
        if (dialog == null) {
            dialog = builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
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
     * Builds a fresh dialog on every call. submit's validation shows it when a text or photo path
     * is empty.
     */
    private void showIncompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProofToCommentActivity.this);
        builder.setTitle("信息不完整,请完善信息");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * The positive button dismisses the dialog and finishes the activity, dropping unsaved input;
     * the negative button only closes the dialog.
     */
    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProofToCommentActivity.this);
        builder.setTitle("是否放弃此次编辑");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    /**
     * Appends blanks until each list has seven entries again and keeps the entries already there.
     * A list trimmed to 2 gets 5 blanks at positions 2 to 6.
     */
    private void padLists() {
        while (contentList.size() < 7) {
            contentList.add("");
        }
        while (pathList.size() < 7) {
            pathList.add("");
        }
        while (grandList.size() < 7) {
            grandList.add(0f);
        }
    }

    /**
     * Builds one form from the header fields, the lists and the section names, and posts it; the
     * result arrives in submitCallBack. Callers must set type first. The "submitting" progress
     * dialog appears only when pathList has seven entries and type is not save, since a save has
     * already shown its own.
     */
    private void submit() {
        nameList.clear();
        // nameList gets one name per entry in pathList, taken from the section title labels with
        // their first four characters cut off. A trimmed save of three sections therefore sends
        // three names. Each label must be at least four characters long, or substring throws.
        if (pathList.size() == 7) {
            if (!type.equals("save")) {
                showProgressDialog();
            }
            nameList.add(tv_power_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_suspension_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_travel_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_brake_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_bodywork_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_everyday_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_oil_wear.getText().toString().trim().substring(4));
        } else if (pathList.size() == 6) {
            nameList.add(tv_power_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_suspension_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_travel_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_brake_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_bodywork_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_everyday_system_loss.getText().toString().trim().substring(4));
        } else if (pathList.size() == 5) {
            nameList.add(tv_power_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_suspension_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_travel_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_brake_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_bodywork_system_loss.getText().toString().trim().substring(4));
        } else if (pathList.size() == 4) {
            nameList.add(tv_power_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_suspension_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_travel_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_brake_system_loss.getText().toString().trim().substring(4));
        } else if (pathList.size() == 3) {
            nameList.add(tv_power_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_suspension_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_travel_system_loss.getText().toString().trim().substring(4));
        } else if (pathList.size() == 2) {
            nameList.add(tv_power_system_loss.getText().toString().trim().substring(4));
            nameList.add(tv_suspension_system_loss.getText().toString().trim().substring(4));
        } else if (pathList.size() == 1) {
            nameList.add(tv_power_system_loss.getText().toString().trim().substring(4));
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", user_id);
            jsonObject.put("BId", BId);
            jsonObject.put("brands_name", brands_name);
            jsonObject.put("DId", DId);
            // A save with a known record id sends it as id, with first set to 2, under request
            // code 1062. A save without an id, and every commit, use code 1028, with first set to
            // 1 for a new record and 2 for an existing one. A commit names the existing record in
            // prev_id, or sends 0 when there is none.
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
            // Header values are sent as the views show them after trimming, so the unit suffixes
            // added by getData are part of the text. A record loaded with years 3 sends "3年" back.
            jsonObject.put("demio", demio);
            jsonObject.put("Years", tv_year.getText().toString().trim());
            jsonObject.put("Stature", tv_height.getText().toString().trim());
            jsonObject.put("Weight", tv_weight.getText().toString().trim());
            jsonObject.put("type", "5");
            jsonObject.put("Grade", rating.getRating());
            jsonObject.put("B_time", tv_time.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The header object travels as a single JSON string in the json field, next to the indexed
        // fields below.
        params.addBodyParameter("json", jsonObject.toString());
        Log.i("kyy", "json:" + jsonObject.toString());

        Log.i("kyy", "pathList:" + pathList.size());
        // Paths, names, contents and ratings go as indexed fields such as img[0] and Grand[2]. The
        // shown code never puts null into these lists, so the null branches do not run and the
        // bracketed keys are the ones sent. An empty list sends a single empty field, such as
        // img[].
        if (pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                Log.i("kyy", "submit: " + contentList.get(i));
                if (pathList.get(i) == null) {
                    params.addBodyParameter("img" + "[" + i + "]", "");
                } else {
                    params.addBodyParameter("img" + "[" + i + "]", pathList.get(i));
                }
            }
        } else {
            params.addBodyParameter("img[]", "");
        }
        Log.i("kyy", "nameList:" + nameList.size());
        if (nameList.size() > 0) {
            for (int i = 0; i < nameList.size(); i++) {
                if (nameList.get(i) == null) {
                    params.addBodyParameter("Name" + i, "");
                } else {
                    params.addBodyParameter("Name" + "[" + i + "]", nameList.get(i));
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
                    params.addBodyParameter("content" + "[" + i + "]", contentList.get(i));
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
                    // A rating is sent as Java's float text: 3 becomes "3.0" and 4.5 stays "4.5".
                    params.addBodyParameter("Grand" + "[" + i + "]", "" + String.valueOf(grandList.get(i)));
                }
            }
        } else {
            params.addBodyParameter("Grand[]", "");
        }
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://api.carreview.example/index.php/Api/Index/Index", params, submitCallBack);
    }

    /**
     * On resCode 1 the screen closes, and a full seven-section commit also posts the string
     * "event" to EventBus under the tag "proof". Any other resCode keeps the screen open with no
     * message. A save posts under "proofSave" whatever resCode came back. The progress dialog is
     * dismissed after those steps, so a body that fails to parse skips the dismissal.
     */
    RequestCallBack submitCallBack = new RequestCallBack<Object>() {

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            progressDialog.dismiss();
            showToast("网络异常");
        }

        @Override
        public void onSuccess(ResponseInfo<Object> arg0) {
            String json = new String(arg0.result.toString());
            Log.e("damai", "json" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                int mark = jsonObject.getInt("resCode");
                if (mark == 1) {
                    if (pathList.size() == 7 && type.equals("commit")) {
                        EventBus.getDefault().post("event", "proof");
                    }
                    finish();
                }
                if (type.equals("save")) {
                    EventBus.getDefault().post("event", "proofSave");
                }
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both progress dialogs can be cancelled with the back key but not by touching outside. Each
     * call creates a new instance and overwrites progressDialog.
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
     * Same settings as showProgressDialog, with the saving message; the save path shows it before
     * calling submit.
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
     * Asks the server for this user's record for the BId and DId pair, with type 5 and request
     * code 1064. The queue is created for this one request and is stopped in both callbacks once
     * the answer arrives.
     */
    private void getData() {
        final RequestQueue queue = Volley.newRequestQueue(this);//创建一个请求队列
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", user_id);
            json.put("brands_id", BId);
            json.put("demio_id", DId);
            json.put("type", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1064");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.carreview.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");

                    // resData is itself a JSON string, holding a list object for the header and an
                    // info array for the sections.
                    if (resCode == 1) {
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);
                        JSONObject banner = new JSONObject(object.getString("list"));
                        // infoId is read by submit to choose first, id and prev_id. status is read
                        // by both back handlers.
                        infoId = banner.getString("id");
                        status = banner.getInt("status");
                        // A value of "0" means the field is unset and leaves it blank. Any other
                        // value is shown with its unit appended, so a stature of 175 shows as
                        // 175厘米.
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
                            tv_weight.setText(banner.getString("weight") + "千克 ");
                        }
                        if (banner.getString("buy_time").equals("0")) {
                            tv_time.setText("");
                        } else {
                            tv_time.setText(banner.getString("buy_time"));
                        }
                        rating.setRating(Float.parseFloat(banner.getString("grade")));
                        JSONArray designLibrary = new JSONArray(object.getString("info"));
                        // A seven-entry record with status 1 or 0 is locked. Both buttons are
                        // disabled and drawn black with a state label, and every header field,
                        // text, photo and rating is made inert. Status 2, or a record with fewer
                        // than seven entries, shows the white submit button and leaves the inputs
                        // editable.
                        if (designLibrary.length() > 0) {
                            if (designLibrary.length() == 7) {
                                if (banner.getString("status").equals("1")) {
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
                                    // showing its value but cannot be changed.
                                    rating.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    // With clickable off, touching the photo view no longer
                                    // reaches onClick, so no new photo can be picked for this
                                    // section.
                                    iv_power_system_loss.setClickable(false);
                                    tv_power_system.setEnabled(false);
                                    rating_one.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_suspension_system_loss.setClickable(false);
                                    tv_suspension_system.setEnabled(false);
                                    rating_two.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_travel_system_loss.setClickable(false);
                                    tv_travel_system.setEnabled(false);
                                    rating_three.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_brake_system_loss.setClickable(false);
                                    tv_brake_system.setEnabled(false);
                                    rating_four.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_bodywork_system_loss.setClickable(false);
                                    tv_bodywork_system.setEnabled(false);
                                    rating_five.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_everyday_system_loss.setClickable(false);
                                    tv_everyday_system.setEnabled(false);
                                    rating_six.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_oil_wear.setClickable(false);
                                    tv_oil.setEnabled(false);
                                    rating_seven.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                } else if (banner.getString("status").equals("0")) {
                                    // Status 0 applies the same lock as status 1; only the button
                                    // label differs.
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
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_power_system_loss.setClickable(false);
                                    tv_power_system.setEnabled(false);
                                    rating_one.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_suspension_system_loss.setClickable(false);
                                    tv_suspension_system.setEnabled(false);
                                    rating_two.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_travel_system_loss.setClickable(false);
                                    tv_travel_system.setEnabled(false);
                                    rating_three.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_brake_system_loss.setClickable(false);
                                    tv_brake_system.setEnabled(false);
                                    rating_four.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_bodywork_system_loss.setClickable(false);
                                    tv_bodywork_system.setEnabled(false);
                                    rating_five.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_everyday_system_loss.setClickable(false);
                                    tv_everyday_system.setEnabled(false);
                                    rating_six.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                    iv_oil_wear.setClickable(false);
                                    tv_oil.setEnabled(false);
                                    rating_seven.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                } else if (banner.getString("status").equals("2")) {
                                    // Status 2 leaves every input editable and only styles the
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

                            // Each entry becomes a DesignInfoBean in server order. The value
                            // stored in pathList drops the first 22 characters of img, while the
                            // bean keeps the full value for Glide to load. An empty img stores "",
                            // so that section counts as having no photo.
                            for (int i = 0; i < designLibrary.length(); i++) {
                                JSONObject designObject = designLibrary.getJSONObject(i);
                                designInfoBean = new DesignInfoBean();
                                designInfoBean.setId(designObject.getString("id"));
                                designInfoBean.setOption(designObject.getString("option"));
                                designInfoBean.setOption_name(designObject.getString("option_name"));
                                if (!TextUtils.isEmpty(designObject.getString("img"))) {
                                    pathList.set(i, designObject.getString("img").substring(22));
                                    Log.i("damai", "onResponse: " + designObject.getString("img").substring(22));
                                } else {
                                    pathList.set(i, "");
                                }
                                designInfoBean.setImg(designObject.getString("img"));
                                designInfoBean.setContent(designObject.getString("content"));
                                designInfoBean.setGrand(designObject.getString("grand"));
                                designInfoBean.setSize(designObject.getString("size"));
                                designInfoBean.setAdd_time(designObject.getString("add_time"));

                                designInfoBeanList.add(i, designInfoBean);
                            }
                        }
                        // Sections are filled by position, 0 to 6. If info had fewer than seven
                        // entries, the first get past the end throws IndexOutOfBoundsException
                        // into the catch below. With three entries, sections 0 to 2 are filled and
                        // the rest keep their defaults.
                        Glide.with(mContext).load(designInfoBeanList.get(0).getImg())
                                .error(R.mipmap.add_tp).crossFade().into(iv_power_system_loss);//显示大图
                        tv_power_system.setText(designInfoBeanList.get(0).getContent());
                        rating_one.setRating(Float.parseFloat(designInfoBeanList.get(0).getGrand()));
                        // The add-photo RelativeLayout is shown only when the section has no
                        // image. Glide falls back to add_tp when the image fails to load.
                        if (TextUtils.isEmpty(designInfoBeanList.get(0).getImg())) {
                            rl_one.setVisibility(View.VISIBLE);
                        } else {
                            rl_one.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(1).getImg())
                                .error(R.mipmap.add_tp).crossFade().into(iv_suspension_system_loss);//显示大图
                        tv_suspension_system.setText(designInfoBeanList.get(1).getContent());
                        rating_two.setRating(Float.parseFloat(designInfoBeanList.get(1).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(1).getImg())) {
                            rl_two.setVisibility(View.VISIBLE);
                        } else {
                            rl_two.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(2).getImg())
                                .error(R.mipmap.add_tp).crossFade().into(iv_travel_system_loss);//显示大图
                        tv_travel_system.setText(designInfoBeanList.get(2).getContent());
                        rating_three.setRating(Float.parseFloat(designInfoBeanList.get(2).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(2).getImg())) {
                            rl_three.setVisibility(View.VISIBLE);
                        } else {
                            rl_three.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(3).getImg())
                                .error(R.mipmap.add_tp).crossFade().into(iv_brake_system_loss);//显示大图
                        tv_brake_system.setText(designInfoBeanList.get(3).getContent());
                        rating_four.setRating(Float.parseFloat(designInfoBeanList.get(3).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(3).getImg())) {
                            rl_four.setVisibility(View.VISIBLE);
                        } else {
                            rl_four.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(4).getImg())
                                .error(R.mipmap.add_tp).crossFade().into(iv_bodywork_system_loss);//显示大图
                        tv_bodywork_system.setText(designInfoBeanList.get(4).getContent());
                        rating_five.setRating(Float.parseFloat(designInfoBeanList.get(4).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(4).getImg())) {
                            rl_five.setVisibility(View.VISIBLE);
                        } else {
                            rl_five.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(5).getImg())
                                .error(R.mipmap.add_tp).crossFade().into(iv_everyday_system_loss);//显示大图
                        tv_everyday_system.setText(designInfoBeanList.get(5).getContent());
                        rating_six.setRating(Float.parseFloat(designInfoBeanList.get(5).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(5).getImg())) {
                            rl_six.setVisibility(View.VISIBLE);
                        } else {
                            rl_six.setVisibility(View.GONE);
                        }

                        Glide.with(mContext).load(designInfoBeanList.get(6).getImg())
                                .error(R.mipmap.add_tp).crossFade().into(iv_oil_wear);//显示大图
                        tv_oil.setText(designInfoBeanList.get(6).getContent());
                        rating_seven.setRating(Float.parseFloat(designInfoBeanList.get(6).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(6).getImg())) {
                            rl_seven.setVisibility(View.VISIBLE);
                        } else {
                            rl_seven.setVisibility(View.GONE);
                        }
                    } else {
                        // Any resCode other than 1 means there is no record to show, so only the
                        // submit button is styled.
                        iv_submit.setImageResource(R.mipmap.submit_white);
                        tv_submit.setText("提交");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The queue is stopped here too, so the one-off queue is released on either
                // outcome.
                queue.stop();
                Toast.makeText(ProofToCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                int size = pathList.size();
                Log.i("kyy", "onClick:: " + size);
                // Padding to seven again, because the checks below read and write indices 0 to 6
                // of all three lists.
                if (pathList.size() < 7) {
                    for (int i = size; i < 7; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(0f);
                    }
                }
                // A locked record, status 0 or 1, closes at once without checking for unsaved
                // input.
                if (status == 1 || status == 0) {
                    finish();
                    return false;
                } else {
                    if (TextUtils.isEmpty(tv_year.getText().toString().trim())
                            && TextUtils.isEmpty(tv_weight.getText().toString().trim())
                            && TextUtils.isEmpty(tv_height.getText().toString().trim())
                            && TextUtils.isEmpty(tv_time.getText().toString().trim())
                            && rating.getRating() <= 0) {

                        contentList.set(0, tv_power_system.getText().toString().trim());
                        contentList.set(1, tv_suspension_system.getText().toString().trim());
                        contentList.set(2, tv_travel_system.getText().toString().trim());
                        contentList.set(3, tv_brake_system.getText().toString().trim());
                        contentList.set(4, tv_bodywork_system.getText().toString().trim());
                        contentList.set(5, tv_everyday_system.getText().toString().trim());
                        contentList.set(6, tv_oil.getText().toString().trim());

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
                        for (int j = 0; j < pathList.size(); j++) {
                            if (!pathList.get(j).equals("")) {
                                showDiscardDialog();
                                return false;
                            }
                        }
                        for (int k = 0; k < grandList.size(); k++) {
                            if (grandList.get(k) != 0.0f) {
                                showDiscardDialog();
                                return false;
                            }
                        }
                        finish();
                    } else {
                        showDiscardDialog();
                        return false;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
