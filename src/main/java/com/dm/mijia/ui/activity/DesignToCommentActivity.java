/*
 * Runs a ten-item design review form where each item has a photo, a text note and a star rating,
 * next to four profile fields and an overall rating. onCreate starts a form request whose response
 * fills the views with any saved entry and records its id and status, and the status decides
 * whether the form is locked. Three parallel lists, pathList, contentList and grandList, hold each
 * item's uploaded image path, text and rating at indexes 0 to 9. A picked photo is cropped,
 * uploaded and its returned path stored by imageTag. Saving trims empty trailing items and posts
 * the rest; committing first requires all ten items complete.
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

public class DesignToCommentActivity extends BaseActivity {
    /**
     * Section wrappers that get one pixel of padding in initParams. ll_send starts the commit path
     * in onClick and ll_text starts the save path, and getData disables both once an entry is
     * locked.
     */
    private LinearLayout ll_send, ll_text, ll_front_appearance, ll_side_appearance, ll_rear_appearance,
            ll_instrument_desk, ll_central_dashboard, ll_steering_wheel_gauges, ll_door_upholstery,
            ll_sheet_metal_process, ll_paint_craft, ll_color_option;
    /**
     * Wrappers for the overall rating row and the ten item rating rows, each padded by one pixel
     * in initParams. ll_car_intro and ll_car_user frame the header and profile blocks.
     */
    private LinearLayout ll_car_intro, ll_car_user, ll_overall, ll_one_project, ll_two_project, ll_three_project, ll_four_project,
            ll_five_project, ll_six_project, ll_seven_project, ll_eight_project, ll_nine_project, ll_ten_project;
    /**
     * Inner rating rows. initParams sizes each one to 616/750 of the screen width by 80/1334 of
     * the screen height.
     */
    private LinearLayout ll_project_overall, ll_one, ll_two, ll_three, ll_four, ll_five, ll_six, ll_seven, ll_eight, ll_nine, ll_ten;
    /**
     * Per-item cards that hold the image and the text entry. initParams sizes each to 616/750 of
     * the width by 430/1334 of the height.
     */
    private LinearLayout ll_front_appear, ll_side_appear, ll_rear_appear, ll_instrument, ll_central, ll_steering_wheel, ll_door, ll_sheet_metal, ll_paint, ll_color;
    /**
     * Loaded from the icon URL kept in preferences, with a default head image when loading fails.
     */
    private CircleImageView iv_car_icon;
    /**
     * tv_submit and tv_text, with their icons iv_submit and iv_text, are recoloured and relabelled
     * by getData to show whether the entry can still be changed.
     */
    private TextView tv_submit, tv_text, tv_select_car_read, tv_car_intro, tv_project_overall, tv_one_project, tv_two_project, tv_three_project,
            tv_four_project, tv_five_project, tv_six_project, tv_seven_project, tv_eight_project, tv_nine_project, tv_ten_project;
    /**
     * rating is the overall score, sent as Grade. rating_one to rating_ten map in order onto
     * grandList indexes 0 to 9 whenever onClick or onKeyDown copies them.
     */
    private RatingBar rating, rating_one, rating_two, rating_three, rating_four, rating_five, rating_six, rating_seven, rating_eight, rating_nine, rating_ten;
    /**
     * tv_year, tv_height, tv_weight and tv_time are the profile entries. getData fills them with
     * unit suffixes and submit sends their text. Whether they are empty decides if leaving the
     * screen needs a discard prompt.
     */
    private TextView tv_car_user, tv_car_name, tv_driving, tv_year, tv_user_height, tv_height, tv_user_weight, tv_weight, tv_pay_time, tv_time;
    /**
     * The ten item images, in item order from iv_front_appearance to iv_color_option. A click sets
     * imageTag to that position and opens the picker, and getData makes them unclickable when the
     * form is locked.
     */
    private ImageView iv_go_back, iv_text, iv_submit, iv_front_appearance, iv_side_appearance, iv_rear_appearance, iv_instrument_desk,
            iv_central_dashboard, iv_steering_wheel_gauges, iv_door_upholstery, iv_sheet_metal_process, iv_paint_craft, iv_color_option;
    /**
     * Each item pairs a heading (tv_front_appearance and so on) with an entry (tv_front_appear and
     * so on). submit turns the heading's text, minus a fixed number of leading characters, into
     * the item name. The entry's trimmed text becomes contentList at the same index.
     */
    private TextView tv_front_appearance, tv_front_appear, tv_side_appearance, tv_side_appear, tv_rear_appearance, tv_rear_appear, tv_instrument_desk,
            tv_instrument, tv_central_dashboard, tv_central, tv_steering_wheel_gauges, tv_steering_wheel, tv_door_upholstery, tv_door, tv_sheet_metal_process,
            tv_sheet_metal, tv_paint_craft, tv_paint, tv_color_option, tv_color;
    private LinearLayout ll_line, ll_share, ll_content, ll_user;
    private View view_share;
    /**
     * rl_one to rl_ten are overlays on the item images. Each is hidden once its item has a picture
     * and shown again by getData when the saved item has none.
     */
    private RelativeLayout rl_one_class, rl_one, rl_two, rl_three, rl_four, rl_five, rl_six, rl_seven, rl_eight, rl_nine, rl_ten;
    /**
     * Identifiers and display values read from the USER preferences in onCreate. Each falls back
     * to an empty string, so getData and submit may send empty ids.
     */
    private String user_id, BId, brands_name, DId, demio, icon, name;
    /**
     * Item text by index, kept aligned with pathList and grandList. initView fills in ten empty
     * strings so onClick can set indexes 0 to 9.
     */
    private ArrayList<String> contentList;
    /**
     * Item ratings by index, starting at 0.0. When the save path trims trailing items, a zero
     * rating counts as unfilled.
     */
    private ArrayList<Float> grandList;
    /**
     * urlpath is the local file of the last cropped picture, which is both displayed and uploaded.
     * urlpathname is assigned per item in onActivityResult.
     */
    private String urlpath, urlpathname;
    /**
     * Shared by the save and submit progress dialogs. Only the dialog stored last is dismissed by
     * submitCallBack.
     */
    private ProgressDialog progressDialog;
    /**
     * pathList holds each item's uploaded server image path, or an empty string. nameList collects
     * item names in submit, one per remaining pathList entry.
     */
    private ArrayList<String> pathList, nameList;
    /**
     * Index 0 to 9 of the item whose picture is being chosen. It is read again when the crop
     * result arrives and again when the upload starts.
     */
    private int imageTag;
    /**
     * Prompt built on the first call to showFillPreviousDialog, cached here and reused afterwards.
     */
    private AlertDialog dialog;
    /**
     * Saved items parsed from getData's info array in response order, used to fill the ten item
     * views.
     */
    private ArrayList<DesignInfoBean> designInfoBeanList;
    /**
     * Scratch bean reassigned for each element while getData parses the info array.
     */
    private DesignInfoBean designInfoBean;
    /**
     * Either save or commit, set by the button pressed. submit picks its request fields by it, and
     * submitCallBack picks which event to post.
     */
    private String type = "";
    /**
     * Id of the saved entry, taken from getData. When present, submit updates that entry instead
     * of sending first as 1.
     */
    private String infoId = "";
    /**
     * Review status from getData. It stays -1 until a response sets it, and onClick and onKeyDown
     * let the screen close without a prompt when it is 0 or 1.
     */
    int status = -1;

    /**
     * Reads the stored identifiers before getData so its request carries them. getData only
     * enqueues the request; Volley delivers the response on the main thread after onCreate
     * returns, by which time initView has created the lists and views the response writes to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_to_comment);
        SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
        user_id = preferences.getString("id", "");
        BId = preferences.getString("BId", "");
        brands_name = preferences.getString("brands_name", "");
        DId = preferences.getString("DId", "");
        demio = preferences.getString("demio", "");
        icon = preferences.getString("icon", "");
        name = preferences.getString("name", "");
        getData();
        initView();
        // initParams resizes views that initView looked up, so it must run after it. initEvent
        // then wires the click handlers and the focus gating.
        initParams();
        initEvent();
    }

    /**
     * Creates the three item lists with ten placeholders each and binds every view. The
     * placeholders let later code call set on indexes 0 to 9 without growing the lists.
     */
    private void initView() {
        pathList = new ArrayList<>();
        grandList = new ArrayList<>();
        nameList = new ArrayList<>();
        contentList = new ArrayList<>();
        designInfoBeanList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            contentList.add("");
            pathList.add("");
            grandList.add(0.0f);
        }
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        iv_car_icon = (CircleImageView) findViewById(R.id.iv_car_icon);
        // Glide shows the default head image when the stored icon URL fails to load.
        Glide.with(this).load(icon).error(R.mipmap.defalult_head).
                crossFade().into(iv_car_icon);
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

        tv_car_user = (TextView) findViewById(R.id.tv_car_user);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        // Shows the name from preferences. This is the only profile line filled locally; the
        // others come from getData.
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

        ll_front_appearance = (LinearLayout) findViewById(R.id.ll_front_appearance);
        ll_front_appear = (LinearLayout) findViewById(R.id.ll_front_appear);
        ll_side_appearance = (LinearLayout) findViewById(R.id.ll_side_appearance);
        ll_side_appear = (LinearLayout) findViewById(R.id.ll_side_appear);
        ll_rear_appearance = (LinearLayout) findViewById(R.id.ll_rear_appearance);
        ll_rear_appear = (LinearLayout) findViewById(R.id.ll_rear_appear);
        ll_instrument_desk = (LinearLayout) findViewById(R.id.ll_instrument_desk);
        ll_instrument = (LinearLayout) findViewById(R.id.ll_instrument);
        ll_central_dashboard = (LinearLayout) findViewById(R.id.ll_central_dashboard);
        ll_central = (LinearLayout) findViewById(R.id.ll_central);
        ll_steering_wheel_gauges = (LinearLayout) findViewById(R.id.ll_steering_wheel_gauges);
        ll_steering_wheel = (LinearLayout) findViewById(R.id.ll_steering_wheel);
        ll_door_upholstery = (LinearLayout) findViewById(R.id.ll_door_upholstery);
        ll_door = (LinearLayout) findViewById(R.id.ll_door);
        ll_sheet_metal_process = (LinearLayout) findViewById(R.id.ll_sheet_metal_process);
        ll_sheet_metal = (LinearLayout) findViewById(R.id.ll_sheet_metal);
        ll_paint_craft = (LinearLayout) findViewById(R.id.ll_paint_craft);
        ll_paint = (LinearLayout) findViewById(R.id.ll_paint);
        ll_color_option = (LinearLayout) findViewById(R.id.ll_color_option);
        ll_color = (LinearLayout) findViewById(R.id.ll_color);

        iv_front_appearance = (ImageView) findViewById(R.id.iv_front_appearance);
        iv_side_appearance = (ImageView) findViewById(R.id.iv_side_appearance);
        iv_rear_appearance = (ImageView) findViewById(R.id.iv_rear_appearance);
        iv_instrument_desk = (ImageView) findViewById(R.id.iv_instrument_desk);
        iv_central_dashboard = (ImageView) findViewById(R.id.iv_central_dashboard);
        iv_steering_wheel_gauges = (ImageView) findViewById(R.id.iv_steering_wheel_gauges);
        iv_door_upholstery = (ImageView) findViewById(R.id.iv_door_upholstery);
        iv_sheet_metal_process = (ImageView) findViewById(R.id.iv_sheet_metal_process);
        iv_paint_craft = (ImageView) findViewById(R.id.iv_paint_craft);
        iv_color_option = (ImageView) findViewById(R.id.iv_color_option);

        tv_front_appearance = (TextView) findViewById(R.id.tv_front_appearance);
        tv_front_appear = (TextView) findViewById(R.id.tv_front_appear);
        tv_side_appearance = (TextView) findViewById(R.id.tv_side_appearance);
        tv_side_appear = (TextView) findViewById(R.id.tv_side_appear);
        tv_rear_appearance = (TextView) findViewById(R.id.tv_rear_appearance);
        tv_rear_appear = (TextView) findViewById(R.id.tv_rear_appear);
        tv_instrument_desk = (TextView) findViewById(R.id.tv_instrument_desk);
        tv_instrument = (TextView) findViewById(R.id.tv_instrument);
        tv_central_dashboard = (TextView) findViewById(R.id.tv_central_dashboard);
        tv_central = (TextView) findViewById(R.id.tv_central);
        tv_steering_wheel_gauges = (TextView) findViewById(R.id.tv_steering_wheel_gauges);
        tv_steering_wheel = (TextView) findViewById(R.id.tv_steering_wheel);
        tv_door_upholstery = (TextView) findViewById(R.id.tv_door_upholstery);
        tv_door = (TextView) findViewById(R.id.tv_door);
        tv_sheet_metal_process = (TextView) findViewById(R.id.tv_sheet_metal_process);
        tv_sheet_metal = (TextView) findViewById(R.id.tv_sheet_metal);
        tv_paint_craft = (TextView) findViewById(R.id.tv_paint_craft);
        tv_paint = (TextView) findViewById(R.id.tv_paint);
        tv_color_option = (TextView) findViewById(R.id.tv_color_option);
        tv_color = (TextView) findViewById(R.id.tv_color);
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
    }

    /**
     * Scales fixed layout units to the screen. Widths are units times mScreenWidth over 750 and
     * heights are units times mScreenHeight over 1334, multiplying first so integer division loses
     * less.
     */
    private void initParams() {
        // On a 1080 by 1920 screen the title bar height is 106 * 1920 / 1334 = 152 pixels after
        // integer truncation.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 106 * mScreenHeight / 1334));
        // 80 * 1920 / 1334 = 115 pixels on a 1920-pixel-tall screen. The divider beside it uses
        // the same height and a width of one pixel.
        ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 80 * mScreenHeight / 1334));
        ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 1));
        view_share.setLayoutParams(new LinearLayout.LayoutParams(1, 80 * mScreenHeight / 1334));

        // Width is 616 * 1080 / 750 = 887 pixels on a 1080-pixel-wide screen. The profile block
        // gets 320 * 1920 / 1334 = 460 pixels of height.
        ll_user.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 320 * mScreenHeight / 1334));
        ll_car_intro.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 240 * mScreenHeight / 1334));
        ll_overall.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 80 * mScreenHeight / 1334));
        // Every rating row gets the same 887 by 115 pixel size on a 1080 by 1920 screen.
        ll_one.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 80 * mScreenHeight / 1334));
        ll_two.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 80 * mScreenHeight / 1334));
        ll_three.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 80 * mScreenHeight / 1334));
        ll_four.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 80 * mScreenHeight / 1334));
        ll_five.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 80 * mScreenHeight / 1334));
        ll_six.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 80 * mScreenHeight / 1334));
        ll_seven.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 80 * mScreenHeight / 1334));
        ll_eight.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 80 * mScreenHeight / 1334));
        ll_nine.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 80 * mScreenHeight / 1334));
        ll_ten.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 80 * mScreenHeight / 1334));

        // All four sides use the width scale, 67 * 1080 / 750 = 96 pixels on a 1080-wide screen,
        // so the inset is equal all round.
        ll_content.setPadding(67 * mScreenWidth / 750, 67 * mScreenWidth / 750, 67 * mScreenWidth / 750, 67 * mScreenWidth / 750);
        // Each item card is 430 * 1920 / 1334 = 618 pixels tall on a 1920-tall screen, taller than
        // the 350-unit image set inside it below.
        ll_front_appear.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 430 * mScreenHeight / 1334));
        ll_side_appear.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 430 * mScreenHeight / 1334));
        ll_rear_appear.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 430 * mScreenHeight / 1334));
        ll_instrument.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 430 * mScreenHeight / 1334));
        ll_central.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 430 * mScreenHeight / 1334));
        ll_steering_wheel.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 430 * mScreenHeight / 1334));
        ll_door.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 430 * mScreenHeight / 1334));
        ll_sheet_metal.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 430 * mScreenHeight / 1334));
        ll_paint.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 430 * mScreenHeight / 1334));
        ll_color.setLayoutParams(new LinearLayout.LayoutParams(616 * mScreenWidth / 750, 430 * mScreenHeight / 1334));

        // These are FrameLayout params, so each image's parent must accept
        // FrameLayout.LayoutParams. The images are 350 * 1920 / 1334 = 503 pixels tall on a
        // 1920-tall screen.
        iv_front_appearance.setLayoutParams(new FrameLayout.LayoutParams(616 * mScreenWidth / 750, 350 * mScreenHeight / 1334));
        iv_side_appearance.setLayoutParams(new FrameLayout.LayoutParams(616 * mScreenWidth / 750, 350 * mScreenHeight / 1334));
        iv_rear_appearance.setLayoutParams(new FrameLayout.LayoutParams(616 * mScreenWidth / 750, 350 * mScreenHeight / 1334));
        iv_instrument_desk.setLayoutParams(new FrameLayout.LayoutParams(616 * mScreenWidth / 750, 350 * mScreenHeight / 1334));
        iv_central_dashboard.setLayoutParams(new FrameLayout.LayoutParams(616 * mScreenWidth / 750, 350 * mScreenHeight / 1334));
        iv_steering_wheel_gauges.setLayoutParams(new FrameLayout.LayoutParams(616 * mScreenWidth / 750, 350 * mScreenHeight / 1334));
        iv_door_upholstery.setLayoutParams(new FrameLayout.LayoutParams(616 * mScreenWidth / 750, 350 * mScreenHeight / 1334));
        iv_sheet_metal_process.setLayoutParams(new FrameLayout.LayoutParams(616 * mScreenWidth / 750, 350 * mScreenHeight / 1334));
        iv_paint_craft.setLayoutParams(new FrameLayout.LayoutParams(616 * mScreenWidth / 750, 350 * mScreenHeight / 1334));
        iv_color_option.setLayoutParams(new FrameLayout.LayoutParams(616 * mScreenWidth / 750, 350 * mScreenHeight / 1334));

        // A fixed one-pixel inset that does not scale with the screen.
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
        ll_car_user.setPadding(1, 1, 1, 1);
        ll_front_appearance.setPadding(1, 1, 1, 1);
        ll_side_appearance.setPadding(1, 1, 1, 1);
        ll_rear_appearance.setPadding(1, 1, 1, 1);
        ll_instrument_desk.setPadding(1, 1, 1, 1);
        ll_central_dashboard.setPadding(1, 1, 1, 1);
        ll_steering_wheel_gauges.setPadding(1, 1, 1, 1);
        ll_door_upholstery.setPadding(1, 1, 1, 1);
        ll_sheet_metal_process.setPadding(1, 1, 1, 1);
        ll_paint_craft.setPadding(1, 1, 1, 1);
        ll_color_option.setPadding(1, 1, 1, 1);

        // Headings get a fixed height of 80 units, the same 115 pixels as the rating rows on a
        // 1920-tall screen.
        tv_car_intro.setHeight(80 * mScreenHeight / 1334);
        tv_front_appearance.setHeight(80 * mScreenHeight / 1334);
        tv_side_appearance.setHeight(80 * mScreenHeight / 1334);
        tv_rear_appearance.setHeight(80 * mScreenHeight / 1334);
        tv_instrument_desk.setHeight(80 * mScreenHeight / 1334);
        tv_central_dashboard.setHeight(80 * mScreenHeight / 1334);
        tv_steering_wheel_gauges.setHeight(80 * mScreenHeight / 1334);
        tv_door_upholstery.setHeight(80 * mScreenHeight / 1334);
        tv_sheet_metal_process.setHeight(80 * mScreenHeight / 1334);
        tv_paint_craft.setHeight(80 * mScreenHeight / 1334);
        tv_color_option.setHeight(80 * mScreenHeight / 1334);

        // Text sizes are in sp, so they follow the user's font scale. Every text view also gets
        // the shared typeface field.
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_text.setTypeface(typeface);
        tv_submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_submit.setTypeface(typeface);
        tv_front_appearance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_front_appearance.setTypeface(typeface);
        tv_side_appearance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_side_appearance.setTypeface(typeface);
        tv_rear_appearance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_rear_appearance.setTypeface(typeface);
        tv_instrument_desk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_instrument_desk.setTypeface(typeface);
        tv_central_dashboard.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_central_dashboard.setTypeface(typeface);
        tv_steering_wheel_gauges.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_steering_wheel_gauges.setTypeface(typeface);
        tv_door_upholstery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_door_upholstery.setTypeface(typeface);
        tv_sheet_metal_process.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_sheet_metal_process.setTypeface(typeface);
        tv_paint_craft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_paint_craft.setTypeface(typeface);
        tv_color_option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_color_option.setTypeface(typeface);
        tv_front_appear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_front_appear.setTypeface(typeface);
        tv_side_appear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_side_appear.setTypeface(typeface);
        tv_rear_appear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_rear_appear.setTypeface(typeface);
        tv_instrument.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_instrument.setTypeface(typeface);
        tv_central.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_central.setTypeface(typeface);
        tv_steering_wheel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_steering_wheel.setTypeface(typeface);
        tv_door.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_door.setTypeface(typeface);
        tv_sheet_metal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_sheet_metal.setTypeface(typeface);
        tv_paint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_paint.setTypeface(typeface);
        tv_color.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_color.setTypeface(typeface);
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
        tv_eight_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_eight_project.setTypeface(typeface);
        tv_nine_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_nine_project.setTypeface(typeface);
        tv_ten_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_ten_project.setTypeface(typeface);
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
     * Registers this activity as click handler for back, save, commit and the ten item images. It
     * then adds focus listeners that stop the user writing an item's text before the previous item
     * has a picture or text.
     */
    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        ll_send.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        iv_front_appearance.setOnClickListener(this);
        iv_side_appearance.setOnClickListener(this);
        iv_rear_appearance.setOnClickListener(this);
        iv_instrument_desk.setOnClickListener(this);
        iv_central_dashboard.setOnClickListener(this);
        iv_steering_wheel_gauges.setOnClickListener(this);
        iv_door_upholstery.setOnClickListener(this);
        iv_sheet_metal_process.setOnClickListener(this);
        iv_paint_craft.setOnClickListener(this);
        iv_color_option.setOnClickListener(this);

        // Gate for item 1: if item 0 has no uploaded image and empty text when this entry gains
        // focus, the prompt appears and focus moves back to item 0's entry.
        tv_side_appear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Example: with pathList[0] empty and tv_front_appear blank, tapping the side
                // entry shows the prompt and sends focus back to the front entry. Once either one
                // is filled, focus stays where the user put it.
                if (pathList.get(0).equals("") && TextUtils.isEmpty(tv_front_appear.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    // Making the earlier entry focusable in touch mode lets requestFocus succeed
                    // on it while the device is in touch mode.
                    tv_front_appear.setFocusableInTouchMode(true);
                    tv_front_appear.requestFocus();
                }
            }
        });
        // Same rule one step later: item 2's entry needs item 1's image or text. The listeners
        // below repeat it for each following item.
        tv_rear_appear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(1).equals("") && TextUtils.isEmpty(tv_side_appear.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_side_appear.setFocusableInTouchMode(true);
                    tv_side_appear.requestFocus();
                }
            }
        });
        tv_instrument.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(2).equals("") && TextUtils.isEmpty(tv_rear_appear.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_rear_appear.setFocusableInTouchMode(true);
                    tv_rear_appear.requestFocus();
                }
            }
        });
        tv_central.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(3).equals("") && TextUtils.isEmpty(tv_instrument.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_instrument.setFocusableInTouchMode(true);
                    tv_instrument.requestFocus();
                }
            }
        });
        tv_steering_wheel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(4).equals("") && TextUtils.isEmpty(tv_central.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_central.setFocusableInTouchMode(true);
                    tv_central.requestFocus();
                }
            }
        });
        tv_door.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(5).equals("") && TextUtils.isEmpty(tv_steering_wheel.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_steering_wheel.setFocusableInTouchMode(true);
                    tv_steering_wheel.requestFocus();
                }
            }
        });
        tv_sheet_metal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(6).equals("") && TextUtils.isEmpty(tv_door.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_door.setFocusableInTouchMode(true);
                    tv_door.requestFocus();
                }
            }
        });
        tv_paint.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(7).equals("") && TextUtils.isEmpty(tv_sheet_metal.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_sheet_metal.setFocusableInTouchMode(true);
                    tv_sheet_metal.requestFocus();
                }
            }
        });
        // Last gate: item 9's entry checks pathList index 8 and item 8's text. These lookups need
        // pathList to hold at least nine entries. Item 0 has no gate, so it can always be filled
        // first.
        tv_color.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(8).equals("") && TextUtils.isEmpty(tv_paint.getText().toString().trim()) && hasFocus) {
                    showFillPreviousDialog();
                    tv_paint.setFocusableInTouchMode(true);
                    tv_paint.requestFocus();
                }
            }
        });
    }

    /**
     * Routes clicks by view id to save, commit, back, and the ten image pickers, each picker gated
     * on the item before it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save path: records type save for submit and submitCallBack, then builds the trimmed lists
            // described below before posting.
            case R.id.ll_text:
                type = "save";
                int size1 = pathList.size();
                Log.i("kyy", "onClick:: " + size1);
                // An earlier save may have trimmed the lists. Padding them back to ten keeps every
                // later set and get on indexes 0 to 9 in range. Example: a trimmed size of 3 gets
                // seven empty entries appended to each list.
                if (pathList.size() < 10) {
                    for (int i = size1; i < 10; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(0.0f);
                    }
                }
                Log.i("kyy", "onClick::pathList=== " + pathList.size());
                // The first check is whether every field, including the overall rating, is blank.
                // If no image has been uploaded either, there is nothing to save, so the switch
                // exits without a request.
                if ((TextUtils.isEmpty(tv_year.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_weight.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_height.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_time.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_front_appear.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_side_appear.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_rear_appear.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_instrument.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_central.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_steering_wheel.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_door.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_sheet_metal.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_paint.getText().toString().trim())) &&
                        (TextUtils.isEmpty(tv_color.getText().toString().trim())) &&
                        (rating.getRating() == 0)) {

                    if(TextUtils.isEmpty(pathList.get(0))&&TextUtils.isEmpty(pathList.get(1))&&
                            TextUtils.isEmpty(pathList.get(2))&&TextUtils.isEmpty(pathList.get(3))&&
                            TextUtils.isEmpty(pathList.get(4))&&TextUtils.isEmpty(pathList.get(5))&&
                            TextUtils.isEmpty(pathList.get(6))&&TextUtils.isEmpty(pathList.get(7))&&
                            TextUtils.isEmpty(pathList.get(8))&&TextUtils.isEmpty(pathList.get(9))){
                        break;
                    } else {
                        ll_text.setEnabled(true);
                    }
                } else {
                    ll_text.setEnabled(true);
                }

                // Copies every item's trimmed text into contentList at its item index, overwriting
                // the placeholders.
                contentList.set(0, tv_front_appear.getText().toString().trim());
                contentList.set(1, tv_side_appear.getText().toString().trim());
                contentList.set(2, tv_rear_appear.getText().toString().trim());
                contentList.set(3, tv_instrument.getText().toString().trim());
                contentList.set(4, tv_central.getText().toString().trim());
                contentList.set(5, tv_steering_wheel.getText().toString().trim());
                contentList.set(6, tv_door.getText().toString().trim());
                contentList.set(7, tv_sheet_metal.getText().toString().trim());
                contentList.set(8, tv_paint.getText().toString().trim());
                contentList.set(9, tv_color.getText().toString().trim());

                // Ratings are copied in the same order, rating_one to index 0 through rating_ten
                // to index 9.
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
                // 去掉末尾未填写的项
                for (int i = pathList.size() - 1; i > -1; i--) {
                    // Walks back from the end, removing items while they have no image, no text
                    // and a zero rating, and stops at the first item with any of these. All three
                    // lists shrink together and stay aligned. The string comparison is true only
                    // for empty text, because pathList[i] is already empty. Example: items 0 to 2
                    // filled and 3 to 9 blank leave size 3.
                    if (pathList.get(i).equals("") && pathList.get(i).equals(contentList.get(i))&& grandList.get(i)==0) {
                        pathList.remove(i);
                        contentList.remove(i);
                        grandList.remove(i);
                    } else {
                        break;
                    }
                }
                // Any kept item with neither image nor text is a gap, and the save stops with the
                // prompt; a rating alone does not fill a gap. Example: items 0 and 1 filled, item
                // 2 blank and item 3 only rated: trimming stops at 3, size is 4, and index 2
                // triggers the prompt.
                for (int i = 0; i < pathList.size(); i++) {
                    if ((pathList.get(i).equals("")) && pathList.get(i).equals(contentList.get(i))) {
                        showFillPreviousDialog();
                        padLists();
                        return;
                    }
                }
                // The save dialog appears before submit, which opens no dialog of its own for a
                // save. The request has already read the lists, so they get their ten slots back.
                showProgressDialogSave();
                submit();
                padLists();
                break;
            // Item 0 has no predecessor, so its picker always opens. imageTag 0 later routes the
            // crop result and the upload path to index 0.
            case R.id.iv_front_appearance:
                imageTag = 0;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_side_appearance:
                // Item 1's picker opens only when item 0 has an uploaded image or text. The cases
                // below repeat this check against the previous index.
                if (pathList.get(0).equals("") && TextUtils.isEmpty(tv_front_appear.getText().toString().trim())) {
                    showFillPreviousDialog();
                    return;
                }
                // imageTag is set only after the gate passes, so a refused click leaves the
                // earlier selection in place.
                imageTag = 1;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_rear_appearance:
                if (pathList.get(1).equals("") && TextUtils.isEmpty(tv_side_appear.getText().toString().trim())) {
                    showFillPreviousDialog();
                    return;
                }
                imageTag = 2;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_instrument_desk:
                if (pathList.get(2).equals("") && TextUtils.isEmpty(tv_rear_appear.getText().toString().trim())) {
                    showFillPreviousDialog();
                    return;
                }
                imageTag = 3;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_central_dashboard:
                if (pathList.get(3).equals("") && TextUtils.isEmpty(tv_instrument.getText().toString().trim())) {
                    showFillPreviousDialog();
                    return;
                }
                imageTag = 4;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_steering_wheel_gauges:
                if (pathList.get(4).equals("") && TextUtils.isEmpty(tv_central.getText().toString().trim())) {
                    showFillPreviousDialog();
                    return;
                }
                imageTag = 5;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_door_upholstery:
                if (pathList.get(5).equals("") && TextUtils.isEmpty(tv_steering_wheel.getText().toString().trim())) {
                    showFillPreviousDialog();
                    return;
                }
                imageTag = 6;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_sheet_metal_process:
                if (pathList.get(6).equals("") && TextUtils.isEmpty(tv_door.getText().toString().trim())) {
                    showFillPreviousDialog();
                    return;
                }
                imageTag = 7;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_paint_craft:
                if (pathList.get(7).equals("") && TextUtils.isEmpty(tv_sheet_metal.getText().toString().trim())) {
                    showFillPreviousDialog();
                    return;
                }
                imageTag = 8;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_color_option:
                if (pathList.get(8).equals("") && TextUtils.isEmpty(tv_paint.getText().toString().trim())) {
                    showFillPreviousDialog();
                    return;
                }
                // imageTag 9 is the last index. The crop handler maps it to iv_color_option and
                // rl_ten.
                imageTag = 9;
                SelectHeadTools.openDialog(this);
                break;
            // Commit path: refreshes the lists from the views, requires every item to have text
            // and an uploaded image, then asks for confirmation before calling submit.
            case R.id.ll_send:
                type = "commit";
                // These set calls need contentList and grandList to hold ten entries, as initView
                // creates them.
                contentList.set(0, tv_front_appear.getText().toString().trim());
                contentList.set(1, tv_side_appear.getText().toString().trim());
                contentList.set(2, tv_rear_appear.getText().toString().trim());
                contentList.set(3, tv_instrument.getText().toString().trim());
                contentList.set(4, tv_central.getText().toString().trim());
                contentList.set(5, tv_steering_wheel.getText().toString().trim());
                contentList.set(6, tv_door.getText().toString().trim());
                contentList.set(7, tv_sheet_metal.getText().toString().trim());
                contentList.set(8, tv_paint.getText().toString().trim());
                contentList.set(9, tv_color.getText().toString().trim());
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
                // Any empty text blocks the commit with the incomplete-information dialog. Ratings
                // are not checked, so an item rated zero can still be committed.
                for (int i = 0; i < contentList.size(); i++) {
                    if (contentList.get(i).equals("")) {
                        Log.i("damai", "onClick:+contentList++ " + contentList.get(i));
                        showIncompleteDialog();
                        return;
                    }
                }
                // Then any item without an uploaded image path blocks the commit the same way.
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i).equals("")) {
                        Log.i("damai", "onClick:+pathList++ " + pathList.get(i));
                        showIncompleteDialog();
                        return;
                    }
                }
                // The confirmation title warns that the entry cannot be changed after it is
                // submitted.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确定提交吗？提交之后将不能再修改！");
                builder.setInverseBackgroundForced(true);
                // The negative button carries the confirm label and runs submit; the positive
                // button carries the cancel label and only dismisses. submit opens its own
                // progress dialog here, because pathList has exactly ten entries after the checks
                // above.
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
            // Toolbar back mirrors onKeyDown. It pads the lists, closes at once when status is 0
            // or 1, and otherwise closes silently only if nothing at all has been entered.
            case R.id.iv_go_back:
                int size = pathList.size();
                Log.i("kyy", "onClick:: " + size);
                if (pathList.size() < 10) {
                    for (int i = size; i < 10; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(0.0f);
                    }
                }
                // Status 0 and 1 are the states in which getData locks the form. In these cases the
                // screen closes without checking for unsaved input.
                if (status != 1 && status!=0) {
                    // Only when all four profile fields and the overall rating are empty does it
                    // go on to inspect the ten items. Any profile value goes straight to the
                    // discard prompt.
                    if ((TextUtils.isEmpty(tv_year.getText().toString().trim())) &&
                            (TextUtils.isEmpty(tv_weight.getText().toString().trim())) &&
                            (TextUtils.isEmpty(tv_height.getText().toString().trim())) &&
                            (TextUtils.isEmpty(tv_time.getText().toString().trim())) &&
                            (rating.getRating() <= 0)) {
                        contentList.set(0, tv_front_appear.getText().toString().trim());
                        contentList.set(1, tv_side_appear.getText().toString().trim());
                        contentList.set(2, tv_rear_appear.getText().toString().trim());
                        contentList.set(3, tv_instrument.getText().toString().trim());
                        contentList.set(4, tv_central.getText().toString().trim());
                        contentList.set(5, tv_steering_wheel.getText().toString().trim());
                        contentList.set(6, tv_door.getText().toString().trim());
                        contentList.set(7, tv_sheet_metal.getText().toString().trim());
                        contentList.set(8, tv_paint.getText().toString().trim());
                        contentList.set(9, tv_color.getText().toString().trim());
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
                        // The first non-empty text, uploaded path or non-zero rating shows the
                        // discard prompt and leaves the activity open. Only a fully blank form
                        // reaches finish.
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
                        finish();
                    } else {
                        showDiscardDialog();
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hardware back follows the same rules as the toolbar back. Returning false before
     * super.onKeyDown keeps the default back handling from starting, so the activity stays open
     * behind the discard prompt.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 监听返回键
            case KeyEvent.KEYCODE_BACK:
                int size = pathList.size();
                Log.i("kyy", "onClick:: " + size);
                if (pathList.size() < 10) {
                    for (int i = size; i < 10; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(0.0f);
                    }
                }
                if (status != 1 && status!=0) {
                    if ((TextUtils.isEmpty(tv_year.getText().toString().trim())) &&
                            (TextUtils.isEmpty(tv_weight.getText().toString().trim())) &&
                            (TextUtils.isEmpty(tv_height.getText().toString().trim())) &&
                            (TextUtils.isEmpty(tv_time.getText().toString().trim())) &&
                            (rating.getRating() <= 0)) {
                        contentList.set(0, tv_front_appear.getText().toString().trim());
                        contentList.set(1, tv_side_appear.getText().toString().trim());
                        contentList.set(2, tv_rear_appear.getText().toString().trim());
                        contentList.set(3, tv_instrument.getText().toString().trim());
                        contentList.set(4, tv_central.getText().toString().trim());
                        contentList.set(5, tv_steering_wheel.getText().toString().trim());
                        contentList.set(6, tv_door.getText().toString().trim());
                        contentList.set(7, tv_sheet_metal.getText().toString().trim());
                        contentList.set(8, tv_paint.getText().toString().trim());
                        contentList.set(9, tv_color.getText().toString().trim());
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
                        for (int i = 0; i < contentList.size(); i++) {
                            if (!contentList.get(i).equals("")) {
                                showDiscardDialog();
                                // Returning here skips super.onKeyDown, so the key press does not
                                // close the activity while the dialog is up.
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
                        // A blank form finishes here and then falls through to super.onKeyDown.
                        // Other keys go straight to super.onKeyDown.
                        finish();
                    } else {
                        showDiscardDialog();
                        return false;
                    }
                } else {
                    // Locked states close without checking input.
                    finish();
                    return false;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the three picture steps by request code. Codes 0 and 1 pass the source image to
     * PhotoZoom for cropping, and code 2 receives the crop and routes it by imageTag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 拍照后裁剪
            case Configs.SystemPicture.REQUESTCODE_TAKE:
                // Code 0 reads the picture from a fixed file under external storage instead of
                // from the intent data.
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/" + Configs.IMAGE_FILE_NAME);
                Log.i("kyy", "temp: " + temp);
                // Cropping starts only on RESULT_OK, so a cancelled capture does nothing.
                if (resultCode == RESULT_OK) {
                    PhotoZoom.startPhotoZoom(this, Uri.fromFile(temp));
                }
                break;
            // 选图后裁剪
            case Configs.SystemPicture.REQUESTCODE_PICK:
                // When data is null, for example after a cancelled pick, the NullPointerException
                // is caught and printed, and no crop starts.
                try {
                    PhotoZoom.startPhotoZoom(this, data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            // 取得裁剪后的图片
            case Configs.SystemPicture.REQUESTCODE_CUTTING:
                // A null result means no crop. Otherwise imageTag, set when the item image was
                // tapped, picks the image view and the overlay. Example: imageTag 3 shows the
                // picture in iv_instrument_desk and hides rl_four.
                if (data != null) {
                    switch (imageTag) {
                        case 0:
                            urlpathname = "image1.jpg";
                            setPicToView(data, iv_front_appearance);
                            rl_one.setVisibility(View.GONE);
                            break;
                        case 1:
                            urlpathname = "image2.jpg";
                            setPicToView(data, iv_side_appearance);
                            rl_two.setVisibility(View.GONE);
                            break;
                        case 2:
                            urlpathname = "image3.jpg";
                            setPicToView(data, iv_rear_appearance);
                            rl_three.setVisibility(View.GONE);
                            break;
                        case 3:
                            urlpathname = "image4.jpg";
                            setPicToView(data, iv_instrument_desk);
                            rl_four.setVisibility(View.GONE);
                            break;
                        case 4:
                            urlpathname = "image5.jpg";
                            setPicToView(data, iv_central_dashboard);
                            rl_five.setVisibility(View.GONE);
                            break;
                        case 5:
                            urlpathname = "image6.jpg";
                            setPicToView(data, iv_steering_wheel_gauges);
                            rl_six.setVisibility(View.GONE);
                            break;
                        case 6:
                            urlpathname = "image7.jpg";
                            setPicToView(data, iv_door_upholstery);
                            rl_seven.setVisibility(View.GONE);
                            break;
                        case 7:
                            urlpathname = "image8.jpg";
                            setPicToView(data, iv_sheet_metal_process);
                            rl_eight.setVisibility(View.GONE);
                            break;
                        case 8:
                            urlpathname = "image9.jpg";
                            setPicToView(data, iv_paint_craft);
                            rl_nine.setVisibility(View.GONE);
                            break;
                        case 9:
                            urlpathname = "image10.jpg";
                            setPicToView(data, iv_color_option);
                            rl_ten.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes the cropped bitmap from the result extras under the key data, writes it to a file,
     * shows it and uploads it. Nothing happens when the extras are missing.
     */
    private void setPicToView(Intent picdata, ImageView imageView) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // 保存裁剪后的图片并显示、上传
            Bitmap photo = extras.getParcelable("data");
            // Each crop saves under its own name, as Glide caches by path. FileUtil.saveFile returns
            // the path that is used for both display and upload.
            urlpath = FileUtil.saveFile(this, "img" + System.currentTimeMillis() + ".jpg", photo);
            Glide.with(this).load(urlpath).into(imageView);
            // uploadCallBack handles the upload response. It stores the server path at the index
            // imageTag held when the upload started.
            uploadImg(urlpath);
        }
    }

    /**
     * Handles the image upload response. On resCode 1, the resData string becomes pathList's entry
     * for imageTag. A failure only shows a toast and leaves the slot unchanged, so the picture is
     * displayed but does not count as uploaded.
     */
    RequestCallBack uploadCallBack = new RequestCallBack<Object>() {
        @Override
        public void onFailure(HttpException e, String s) {
            showToast("网络异常");
        }

        @Override
        public void onSuccess(ResponseInfo<Object> responseInfo) {
            String json = new String(responseInfo.result.toString());
            Log.i("kyy", "onSuccess: " + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                int mark = jsonObject.getInt("resCode");
                Log.i("kyy", "mark" + mark);
                if (mark == 1) {
                    String resData = jsonObject.getString("resData");
                    Log.i("kyy", "resData" + resData);
                    // Usually imageTag is below the list size and replaces that slot. If a save
                    // has trimmed the list, add inserts instead: with size 3 and imageTag 3 it
                    // appends, while with imageTag 5 ArrayList throws and the catch below drops
                    // the path.
                    if (imageTag < pathList.size()) {
                        pathList.set(imageTag, resData);
                    } else {
                        pathList.add(imageTag, resData);
                    }
                }
            } catch (Exception e) {
                // JSON errors and the index error above both end here with only a stack trace.
                e.printStackTrace();
            }
        }
    };


    //上传图片
    private void uploadImg(String urlpath) {
        // Posts a multipart form carrying the picture file as img and the request code 1069. The
        // result goes to uploadCallBack asynchronously.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // When the path is null or empty, the request carries only the code.
        if (urlpath != null && !TextUtils.isEmpty(urlpath)) {
            File file = new File(urlpath);
            params.addBodyParameter("img", file);
        }
        params.addBodyParameter("code", "1069");
        final int tag = imageTag;
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://api.carapp.example/index.php/Api/Index/Index", params, new RequestCallBack<Object>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        uploadCallBack.onFailure(e, s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        int current = imageTag;
                        imageTag = tag;
                        uploadCallBack.onSuccess(responseInfo);
                        imageTag = current;
                    }
                });

    }

    //提示先完善上一项
    private void showFillPreviousDialog() {
        // Hides the soft keyboard first. Any view in the window shares the same window token, so
        // tv_front_appear's token works whichever entry had focus.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_front_appear.getWindowToken(), 0);
        // A new builder is made on every call but is used only on the first call, while dialog is
        // still null.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请先完善上一项信息的填写");
        builder.setInverseBackgroundForced(true);
        // Caching the dialog and checking isShowing means repeated triggers, such as a focus
        // change and a click together, never stack copies of the prompt.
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
     * Incomplete-information message used by the commit path. Unlike showFillPreviousDialog, it builds a
     * fresh dialog each time.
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

    //弹框提示
    private void showDiscardDialog() {
        // Discard prompt used when leaving with input. The negative button only dismisses; the
        // positive one dismisses and finishes the activity, dropping unsaved input.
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

    //提交
    private void submit() {
        // Builds one item name per remaining pathList entry so the names line up with the trimmed
        // lists. Each name is its heading's text after the first four characters, or five for the
        // last heading. Each heading must be at least that long, or substring throws. Example: a
        // save trimmed to size 3 sends names for the first three headings only; size 0 sends none.
        nameList.clear();
        if (pathList.size() == 10) {
            // Only the ten-entry case opens the submitting dialog, and only for a commit, which
            // always reaches it; a save already shows its own dialog.
            if (type.equals("commit")) {
                showProgressDialog();
            }
            nameList.add(tv_front_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_side_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_rear_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_instrument_desk.getText().toString().trim().substring(4));
            nameList.add(tv_central_dashboard.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel_gauges.getText().toString().trim().substring(4));
            nameList.add(tv_door_upholstery.getText().toString().trim().substring(4));
            nameList.add(tv_sheet_metal_process.getText().toString().trim().substring(4));
            nameList.add(tv_paint_craft.getText().toString().trim().substring(4));
            nameList.add(tv_color_option.getText().toString().trim().substring(5));
        } else if (pathList.size() == 9) {
            nameList.add(tv_front_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_side_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_rear_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_instrument_desk.getText().toString().trim().substring(4));
            nameList.add(tv_central_dashboard.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel_gauges.getText().toString().trim().substring(4));
            nameList.add(tv_door_upholstery.getText().toString().trim().substring(4));
            nameList.add(tv_sheet_metal_process.getText().toString().trim().substring(4));
            nameList.add(tv_paint_craft.getText().toString().trim().substring(4));
        } else if (pathList.size() == 8) {
            nameList.add(tv_front_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_side_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_rear_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_instrument_desk.getText().toString().trim().substring(4));
            nameList.add(tv_central_dashboard.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel_gauges.getText().toString().trim().substring(4));
            nameList.add(tv_door_upholstery.getText().toString().trim().substring(4));
            nameList.add(tv_sheet_metal_process.getText().toString().trim().substring(4));
        } else if (pathList.size() == 7) {
            nameList.add(tv_front_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_side_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_rear_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_instrument_desk.getText().toString().trim().substring(4));
            nameList.add(tv_central_dashboard.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel_gauges.getText().toString().trim().substring(4));
            nameList.add(tv_door_upholstery.getText().toString().trim().substring(4));

        } else if (pathList.size() == 6) {
            nameList.add(tv_front_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_side_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_rear_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_instrument_desk.getText().toString().trim().substring(4));
            nameList.add(tv_central_dashboard.getText().toString().trim().substring(4));
            nameList.add(tv_steering_wheel_gauges.getText().toString().trim().substring(4));
        } else if (pathList.size() == 5) {
            nameList.add(tv_front_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_side_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_rear_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_instrument_desk.getText().toString().trim().substring(4));
            nameList.add(tv_central_dashboard.getText().toString().trim().substring(4));
        } else if (pathList.size() == 4) {
            nameList.add(tv_front_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_side_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_rear_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_instrument_desk.getText().toString().trim().substring(4));
        } else if (pathList.size() == 3) {
            nameList.add(tv_front_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_side_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_rear_appearance.getText().toString().trim().substring(4));
        } else if (pathList.size() == 2) {
            nameList.add(tv_front_appearance.getText().toString().trim().substring(4));
            nameList.add(tv_side_appearance.getText().toString().trim().substring(4));
        } else if (pathList.size() == 1) {
            nameList.add(tv_front_appearance.getText().toString().trim().substring(4));
        }
        // A fresh HttpUtils per request. The JSON block goes as one json form field alongside the
        // per-item array fields.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        //封装json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // These identifiers come from preferences and may be empty strings when missing.
            jsonObject.put("userId", user_id);
            jsonObject.put("BId", BId);
            jsonObject.put("brands_name", brands_name);
            jsonObject.put("DId", DId);
            // Save with a known entry id sends that id with first 2 and code 1062. Save without an
            // id sends first 1 and code 1028.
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
            // Commit always uses code 1028. It passes the known entry id as prev_id, or 0 when
            // none is known, and sets first to 2 or 1 to match.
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
            jsonObject.put("demio", demio);
            // Profile fields are sent as displayed, so any unit suffix added by getData becomes
            // part of the value. Example: years 3 load as 3年 and return as 3年. trim removes the
            // space that follows the weight unit.
            jsonObject.put("Years", tv_year.getText().toString().trim());
            jsonObject.put("Stature", tv_height.getText().toString().trim());
            jsonObject.put("Weight", tv_weight.getText().toString().trim());
            jsonObject.put("type", "1");
            // The overall rating is put in as a number, for example 4.0, while the item ratings
            // are sent as strings.
            jsonObject.put("Grade", rating.getRating());
            jsonObject.put("B_time", tv_time.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", jsonObject.toString());
        Log.i("kyy", "json:" + jsonObject.toString());
        Log.i("kyy", "pathList:" + pathList.size());
        // Image paths go out as img[0], img[1] and so on. An empty list sends a single empty img[]
        // field instead.
        if (pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                Log.i("kyy", "submit: " + contentList.get(i));
                // The shown code never stores null in these lists, so every entry takes the
                // indexed else branch.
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
        // Names follow the same indexed layout as Name[i], one per kept item.
        if (nameList.size() > 0) {
            for (int i = 0; i < nameList.size(); i++) {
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
        // Texts go out as content[i], one per kept item, in step with img[i].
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
        // Ratings go out as Grand[i] strings: 3.5 is sent as 3.5 and zero as 0.0.
        if (grandList.size() > 0) {
            for (int i = 0; i < grandList.size(); i++) {
                if (grandList.get(i) == null) {
                    params.addBodyParameter("Grand" + i, "");
                } else {
                    params.addBodyParameter("Grand[" + i + "]", "" + String.valueOf(grandList.get(i)));
                }
            }
        } else {
            params.addBodyParameter("Grand[]", "");
        }
        // The response goes to submitCallBack, which closes the progress dialog and, on success, the
        // activity.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://api.carapp.example/index.php/Api/Index/Index", params, submitCallBack);
    }

    /**
     * Handles the save or commit response. On failure it closes the progress dialog and shows a
     * toast. On success it reads resCode and acts by type.
     */
    RequestCallBack submitCallBack = new RequestCallBack<Object>() {
        @Override
        public void onFailure(HttpException e, String s) {
            progressDialog.dismiss();
            showToast("网络异常");
        }

        @Override
        public void onSuccess(ResponseInfo<Object> responseInfo) {
            String json = new String(responseInfo.result.toString());
            Log.e("kyy", "json" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                int mark = jsonObject.getInt("resCode");
                if (mark == 1) {
                    // Only a successful commit of all ten items posts the design event. The
                    // activity then finishes after any successful response, save or commit.
                    if (pathList.size() == 10&&type.equals("commit")) {
                        // Posted through simple EventBus with the tag design, so only subscribers
                        // registered for that tag receive it.
                        EventBus.getDefault().post("event", "design");
                    }
                    finish();
                }
                // The first test is implied by the second, so this fires for every save response
                // that parses, whether resCode was 1 or not.
                if (!type.equals("commit") && type.equals("save")) {
                    EventBus.getDefault().post("event", "designSave");
                }
                // Reached after any parseable response; a malformed body goes to the catch before
                // this line.
                progressDialog.dismiss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    };

    /**
     * Spinner shown while submit posts. Back can cancel it, but touching outside cannot, and
     * cancelling does not stop the request.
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
     * Same spinner with a saving message, shown by the save path before it calls submit.
     */
    private void showProgressDialogSave() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在保存...");
        progressDialog.show();
    }

    // Restores the ten placeholders in each list after a save has trimmed them.
    private void padLists() {
        for (int i = pathList.size(); i < 10; i++) {
            contentList.add("");
            pathList.add("");
            grandList.add(0.0f);
        }
    }

    /**
     * 获取已填写的内容
     */
    private void getData() {
        // Loads the saved entry for the stored user and ids with code 1064, using a Volley form
        // request. The response is handled on the main thread and fills the views.
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", user_id);
            jsonObject.put("brands_id", BId);
            jsonObject.put("demio_id", DId);
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PostFormRequest sends these as form fields: the code plus the JSON block as a single
        // json string.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1064");
        mParams.put("json", jsonObject.toString());
        Log.i("kyy", "json: " + jsonObject.toString());
        String url = "http://api.carapp.example/index.php/Api/Index/Index";
        PostFormRequest jsonObjectRequest = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // resData is itself a JSON string. It holds a list object with the profile
                    // values and status, and an info array with one object per item; each part is
                    // parsed from its string form.
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("resCode");
                    if (code == 1) {
                        String data = object.getString("resData");
                        JSONObject obj = new JSONObject(data);
                        JSONObject list = new JSONObject(obj.getString("list"));
                        // infoId and status are kept for submit and the back logic even if later
                        // parsing fails. A missing key throws and stops the fill at that point.
                        infoId = list.getString("id");
                        status = list.getInt("status");
                        // A stored 0 means not filled, so the field stays empty. Other values get
                        // a unit suffix; for example, stature 170 becomes 170厘米.
                        if (list.getString("years").equals("0")) {
                            tv_year.setText("");
                        } else {
                            tv_year.setText(list.getString("years") + "年");
                        }
                        if (list.getString("stature").equals("0")) {
                            tv_height.setText("");
                        } else {
                            tv_height.setText(list.getString("stature") + "厘米");
                        }
                        if (list.getString("weight").equals("0")) {
                            tv_weight.setText("");
                        } else {
                            // The weight suffix ends in a space, which the trim in submit removes.
                            tv_weight.setText(list.getString("weight") + "千克 ");
                        }
                        if (list.getString("buy_time").equals("0")) {
                            tv_time.setText("");
                        } else {
                            tv_time.setText(list.getString("buy_time"));
                        }
                        // grade must parse as a float. A non-number throws NumberFormatException
                        // and the catch ends the fill.
                        rating.setRating(Float.parseFloat(list.getString("grade")));
                        JSONArray info = new JSONArray(obj.getString("info"));
                        if (info.length() > 0) {
                            // Locking is checked only for a full set of ten items: status 1 and 0
                            // lock the form with different labels, and status 2 restores the
                            // submit look. Fewer items always restore it.
                            if (info.length() == 10) {
                                // Status 1 labels the button as approved. Like status 0, it
                                // disables both buttons, the profile entries and every item entry
                                // and image, and makes every rating bar ignore touches.
                                if (list.getString("status").equals("1")) {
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
                                    // A touch listener that returns true consumes every touch, so
                                    // the bar keeps its loaded value while still looking enabled.
                                    rating.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    // setClickable(false) stops the image from handling clicks, so
                                    // the picker cannot open for a locked item.
                                    iv_front_appearance.setClickable(false);
                                    tv_front_appear.setEnabled(false);
                                    rating_one.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_side_appearance.setClickable(false);
                                    tv_side_appear.setEnabled(false);
                                    rating_two.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_rear_appearance.setClickable(false);
                                    tv_rear_appear.setEnabled(false);
                                    rating_three.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_instrument_desk.setClickable(false);
                                    tv_instrument.setEnabled(false);
                                    rating_four.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_central_dashboard.setClickable(false);
                                    tv_central.setEnabled(false);
                                    rating_five.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_steering_wheel_gauges.setClickable(false);
                                    tv_steering_wheel.setEnabled(false);
                                    rating_six.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_door_upholstery.setClickable(false);
                                    tv_door.setEnabled(false);
                                    rating_seven.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_sheet_metal_process.setClickable(false);
                                    tv_sheet_metal.setEnabled(false);
                                    rating_eight.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_paint_craft.setClickable(false);
                                    tv_paint.setEnabled(false);
                                    rating_nine.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_color_option.setClickable(false);
                                    tv_color.setEnabled(false);
                                    rating_ten.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                } else if (list.getString("status").equals("0")) {
                                    // Status 0 labels the button as awaiting review and locks the
                                    // form the same way as status 1.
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
                                    iv_front_appearance.setClickable(false);
                                    tv_front_appear.setEnabled(false);
                                    rating_one.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_side_appearance.setClickable(false);
                                    tv_side_appear.setEnabled(false);
                                    rating_two.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_rear_appearance.setClickable(false);
                                    tv_rear_appear.setEnabled(false);
                                    rating_three.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_instrument_desk.setClickable(false);
                                    tv_instrument.setEnabled(false);
                                    rating_four.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_central_dashboard.setClickable(false);
                                    tv_central.setEnabled(false);
                                    rating_five.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_steering_wheel_gauges.setClickable(false);
                                    tv_steering_wheel.setEnabled(false);
                                    rating_six.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_door_upholstery.setClickable(false);
                                    tv_door.setEnabled(false);
                                    rating_seven.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_sheet_metal_process.setClickable(false);
                                    tv_sheet_metal.setEnabled(false);
                                    rating_eight.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_paint_craft.setClickable(false);
                                    tv_paint.setEnabled(false);
                                    rating_nine.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    iv_color_option.setClickable(false);
                                    tv_color.setEnabled(false);
                                    rating_ten.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                } else if (list.getString("status").equals("2")) {
                                    // Status 2 leaves everything editable and shows the white
                                    // submit style.
                                    iv_submit.setImageResource(R.mipmap.submit_white);
                                    tv_submit.setTextColor(getResources().getColor(R.color.white));
                                    tv_submit.setText("提交");
                                }
                            } else {
                                // With fewer than ten saved items the form stays editable and
                                // shows the white submit style.
                                iv_submit.setImageResource(R.mipmap.submit_white);
                                tv_submit.setTextColor(getResources().getColor(R.color.white));
                                tv_submit.setText("提交");
                            }
                            // Copies each saved item into a DesignInfoBean and into pathList at
                            // the same index. pathList has ten slots from initView, so an eleventh
                            // item would throw and end the fill.
                            for (int i = 0; i < info.length(); i++) {
                                JSONObject jsonObject1 = info.getJSONObject(i);
                                designInfoBean = new DesignInfoBean();
                                designInfoBean.setId(jsonObject1.getString("id"));
                                designInfoBean.setOption(jsonObject1.getString("option"));
                                designInfoBean.setOption_name(jsonObject1.getString("option_name"));
                                if (!TextUtils.isEmpty(jsonObject1.getString("img"))) {
                                    // The stored image value loses its first 22 characters before
                                    // going into pathList, while the bean keeps the full value for
                                    // display. submit later sends the shortened form.
                                    pathList.set(i, jsonObject1.getString("img").substring(22));
                                    Log.i("damai", "onResponse: "+jsonObject1.getString("img").substring(22));
                                }else{
                                    pathList.set(i, "");
                                }
                                designInfoBean.setImg(jsonObject1.getString("img"));
                                designInfoBean.setContent(jsonObject1.getString("content"));
                                designInfoBean.setGrand(jsonObject1.getString("grand"));
                                designInfoBean.setSize(jsonObject1.getString("size"));
                                designInfoBean.setAdd_time(jsonObject1.getString("add_time"));
                                // Beans are inserted by index, so they stay in response order.
                                designInfoBeanList.add(i, designInfoBean);
                            }
                        }
                        // The blocks below read beans 0 to 9 unconditionally. When info has fewer
                        // entries, the first missing index throws and the catch stops the fill
                        // there, leaving the remaining items as laid out.
                        Glide.with(mContext)
                                .load(designInfoBeanList.get(0).getImg()).error(R.mipmap.add_tp)
                                .crossFade().into(iv_front_appearance);
                        // Each item gets its saved image (with the add placeholder when loading
                        // fails), its text and its rating. The overlay is shown only when the
                        // saved image is empty.
                        tv_front_appear.setText(designInfoBeanList.get(0).getContent());
                        // grand must parse as a float; for example, 4 becomes 4.0.
                        rating_one.setRating(Float.parseFloat(designInfoBeanList.get(0).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(0).getImg())) {
                            rl_one.setVisibility(View.VISIBLE);
                        } else {
                            rl_one.setVisibility(View.GONE);
                        }

                        // Same fill for item 1. The blocks below continue through item 9, each
                        // with its own image view, entry, rating bar and overlay.
                        Glide.with(mContext)
                                .load(designInfoBeanList.get(1).getImg()).error(R.mipmap.add_tp)
                                .crossFade().into(iv_side_appearance);
                        tv_side_appear.setText(designInfoBeanList.get(1).getContent());
                        rating_two.setRating(Float.parseFloat(designInfoBeanList.get(1).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(1).getImg())) {
                            rl_two.setVisibility(View.VISIBLE);
                        } else {
                            rl_two.setVisibility(View.GONE);
                        }

                        Glide.with(mContext)
                                .load(designInfoBeanList.get(2).getImg()).error(R.mipmap.add_tp)
                                .crossFade().into(iv_rear_appearance);
                        tv_rear_appear.setText(designInfoBeanList.get(2).getContent());
                        rating_three.setRating(Float.parseFloat(designInfoBeanList.get(2).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(2).getImg())) {
                            rl_three.setVisibility(View.VISIBLE);
                        } else {
                            rl_three.setVisibility(View.GONE);
                        }

                        Glide.with(mContext)
                                .load(designInfoBeanList.get(3).getImg()).error(R.mipmap.add_tp)
                                .crossFade().into(iv_instrument_desk);
                        tv_instrument.setText(designInfoBeanList.get(3).getContent());
                        rating_four.setRating(Float.parseFloat(designInfoBeanList.get(3).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(3).getImg())) {
                            rl_four.setVisibility(View.VISIBLE);
                        } else {
                            rl_four.setVisibility(View.GONE);
                        }

                        Glide.with(mContext)
                                .load(designInfoBeanList.get(4).getImg()).error(R.mipmap.add_tp)
                                .crossFade().into(iv_central_dashboard);
                        tv_central.setText(designInfoBeanList.get(4).getContent());
                        rating_five.setRating(Float.parseFloat(designInfoBeanList.get(4).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(4).getImg())) {
                            rl_five.setVisibility(View.VISIBLE);
                        } else {
                            rl_five.setVisibility(View.GONE);
                        }

                        Glide.with(mContext)
                                .load(designInfoBeanList.get(5).getImg()).error(R.mipmap.add_tp)
                                .crossFade().into(iv_steering_wheel_gauges);
                        tv_steering_wheel.setText(designInfoBeanList.get(5).getContent());
                        rating_six.setRating(Float.parseFloat(designInfoBeanList.get(5).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(5).getImg())) {
                            rl_six.setVisibility(View.VISIBLE);
                        } else {
                            rl_six.setVisibility(View.GONE);
                        }

                        Glide.with(mContext)
                                .load(designInfoBeanList.get(6).getImg()).error(R.mipmap.add_tp)
                                .crossFade().into(iv_door_upholstery);
                        tv_door.setText(designInfoBeanList.get(6).getContent());
                        rating_seven.setRating(Float.parseFloat(designInfoBeanList.get(6).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(6).getImg())) {
                            rl_seven.setVisibility(View.VISIBLE);
                        } else {
                            rl_seven.setVisibility(View.GONE);
                        }

                        Glide.with(mContext)
                                .load(designInfoBeanList.get(7).getImg()).error(R.mipmap.add_tp)
                                .crossFade().into(iv_sheet_metal_process);
                        tv_sheet_metal.setText(designInfoBeanList.get(7).getContent());
                        rating_eight.setRating(Float.parseFloat(designInfoBeanList.get(7).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(7).getImg())) {
                            rl_eight.setVisibility(View.VISIBLE);
                        } else {
                            rl_eight.setVisibility(View.GONE);
                        }

                        Glide.with(mContext)
                                .load(designInfoBeanList.get(8).getImg()).error(R.mipmap.add_tp)
                                .crossFade().into(iv_paint_craft);
                        tv_paint.setText(designInfoBeanList.get(8).getContent());
                        rating_nine.setRating(Float.parseFloat(designInfoBeanList.get(8).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(8).getImg())) {
                            rl_nine.setVisibility(View.VISIBLE);
                        } else {
                            rl_nine.setVisibility(View.GONE);
                        }

                        Glide.with(mContext)
                                .load(designInfoBeanList.get(9).getImg()).error(R.mipmap.add_tp)
                                .crossFade().into(iv_color_option);
                        tv_color.setText(designInfoBeanList.get(9).getContent());
                        // The last item fills rating_ten and the rl_ten overlay.
                        rating_ten.setRating(Float.parseFloat(designInfoBeanList.get(9).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(9).getImg())) {
                            rl_ten.setVisibility(View.VISIBLE);
                        } else {
                            rl_ten.setVisibility(View.GONE);
                        }

                    }else{
                        // A resCode other than 1 means no saved entry was loaded. The button gets
                        // the submit style and label, while infoId stays empty and status keeps its
                        // default.
                        iv_submit.setImageResource(R.mipmap.submit_white);
                        tv_submit.setText("提交");
                    }
                } catch (Exception e) {
                    // Any JSON, number-format or index error ends the fill with only a stack
                    // trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only show a toast. infoId stays empty and status keeps its
                // default.
                Toast.makeText(DesignToCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        // Adding the request to the queue starts it. Each call to getData creates a new queue.
        queue.add(jsonObjectRequest);

    }
}
