/*
 * Shows a header banner and up to five entries (model, author, praise count, icon) that it fetches
 * from a server for one brand and model, in five fixed rows. onCreate reads the role, request type
 * and brand name from the launching Intent, queues the fetch in getDesign, registers on the
 * default EventBus, then finds, sizes and wires the views. The response handler fills
 * designBeanList in server order and writes it into the rows, marking each unfilled row "待发布";
 * onClick later reads that same list by row index to open SuvCommentActivity. A "comment" bus
 * event clears the list and fetches again, while "suv" and "suvSave" events only show a
 * confirmation dialog.
 */
package com.dm.mijia.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.model.DesignBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * SUV页面
 */
public class SuvActivity extends BaseActivity {


    /**
     * Back button; initEvent routes its click to onClick, which finishes the activity.
     */
    private ImageView iv_go_back;

    /**
     * Header image view; the response handler loads the banner's "img" URL into it with Glide, and
     * initParams sizes it.
     */
    private ImageView iv_one_class;
    private TextView tv_select_car_read;
    private String car_brand_name;
    private TextView tv_one_class_title;
    private TextView tv_schedule;

    /**
     * Views of the first row; the icon, model text, author and praise views of rows two to five
     * follow the same pattern, and the response handler fills them from designBeanList index 0 to
     * 4.
     */
    private ImageView iv_one_icon;
    private TextView tv_one;
    private TextView tv_comment_user_one;
    private TextView tv_prise_one;

    private ImageView iv_two_icon;
    private TextView tv_two;
    private TextView tv_comment_user_two;
    private TextView tv_prise_two;

    private ImageView iv_three_icon;
    private TextView tv_three;
    private TextView tv_comment_user_three;
    private TextView tv_prise_three;

    private ImageView iv_four_icon;
    private TextView tv_four;
    private TextView tv_comment_user_four;
    private TextView tv_prise_four;

    private ImageView iv_five_icon;
    private TextView tv_five;
    private TextView tv_comment_user_five;
    private TextView tv_prise_five;

    /**
     * Containers sized in initParams; the five *_comment layouts are the clickable rows whose ids
     * onClick switches on.
     */
    private RelativeLayout rl_one_class;
    private LinearLayout ll_one_class;
    private LinearLayout ll_one_title;
    private LinearLayout ll_one_schedule;
    private LinearLayout ll_class_title;
    private LinearLayout ll_one_comment;
    private LinearLayout ll_two_comment;
    private LinearLayout ll_three_comment;
    private LinearLayout ll_four_comment;
    private LinearLayout ll_five_comment;

    /**
     * 半透明背景区域
     */
    private LinearLayout ll_alpha;
    /**
     * 查看更多
     */
    private TextView tv_more_car;
    /**
     * list列表对象
     */
    private ArrayList<DesignBean> designBeanList;
    /**
     * 用户身份（"owner"或"user"）
     */
    private String user;
    /**
     * 请求参数中的type
     */
    private String type;

    /**
     * Brand and model ids, refreshed on each getDesign call from SharedPreferences and sent in the
     * request JSON as "BId" and "DId".
     */
    private String brands_id;
    private String demio_id;

    /**
     * Holds the last bean built in the response loop; each iteration replaces it, and the list
     * keeps every bean built.
     */
    private DesignBean designBean;

    /**
     * Set from the banner's "url" field on every successful response.
     */
    private String title_url;

    /**
     * The extras are read first because getDesign and initView both call user.equals, so the
     * Intent must carry a "user" extra. getDesign runs before initView creates designBeanList and
     * finds the views, but it only touches them inside its response callback. initView must come
     * before initParams and initEvent, which use the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suv);
        user = getIntent().getStringExtra("user");
        type = getIntent().getStringExtra("type");
        car_brand_name = getIntent().getStringExtra("car_brand_name");
        getDesign();
        EventBus.getDefault().register(this);
        initView();
        initParams();
        initEvent();
    }

    /**
     * Runs for events tagged "comment" on the default bus; the string payload is ignored. Clearing
     * first matters because the response handler inserts beans at indices 0..n-1, so without it
     * older beans would stay behind the new ones and the list size would no longer match the
     * filled rows that onClick checks.
     */
    @Subscriber(tag = "comment")
    public void comment(String event) {
        if (designBeanList != null && !designBeanList.isEmpty()) {
            designBeanList.clear();
        }
        getDesign();
    }

    /**
     * Runs for "suv" events on the default bus and only shows the submitted dialog; the payload is
     * ignored.
     */
    @Subscriber(tag = "suv")
    public void suv(String event) {
        showSubmittedDialog();
    }

    /**
     * Runs for "suvSave" events on the default bus and only shows the saved dialog; the payload is
     * ignored.
     */
    @Subscriber(tag = "suvSave")
    public void suvSave(String event) {
        SaveDialog();
    }

    /**
     * Creates the list the response handler fills, finds every view, applies the brand name and
     * the translucent panel, and adds the owner-only extras.
     */
    private void initView() {
        designBeanList = new ArrayList<DesignBean>();
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        iv_one_class = (ImageView) findViewById(R.id.iv_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_select_car_read.setText(car_brand_name);
        tv_one_class_title = (TextView) findViewById(R.id.tv_one_class_title);
        tv_schedule = (TextView) findViewById(R.id.tv_schedule);
        iv_one_icon = (ImageView) findViewById(R.id.iv_one_icon);
        iv_two_icon = (ImageView) findViewById(R.id.iv_two_icon);
        iv_three_icon = (ImageView) findViewById(R.id.iv_three_icon);
        iv_four_icon = (ImageView) findViewById(R.id.iv_four_icon);
        iv_five_icon = (ImageView) findViewById(R.id.iv_five_icon);

        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_comment_user_one = (TextView) findViewById(R.id.tv_comment_user_one);
        tv_prise_one = (TextView) findViewById(R.id.tv_prise_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_comment_user_two = (TextView) findViewById(R.id.tv_comment_user_two);
        tv_prise_two = (TextView) findViewById(R.id.tv_prise_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_comment_user_three = (TextView) findViewById(R.id.tv_comment_user_three);
        tv_prise_three = (TextView) findViewById(R.id.tv_prise_three);
        tv_four = (TextView) findViewById(R.id.tv_four);
        tv_comment_user_four = (TextView) findViewById(R.id.tv_comment_user_four);
        tv_prise_four = (TextView) findViewById(R.id.tv_prise_four);
        tv_five = (TextView) findViewById(R.id.tv_five);
        tv_comment_user_five = (TextView) findViewById(R.id.tv_comment_user_five);
        tv_prise_five = (TextView) findViewById(R.id.tv_prise_five);

        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        ll_one_class = (LinearLayout) findViewById(R.id.ll_one_class);
        ll_one_title = (LinearLayout) findViewById(R.id.ll_one_title);
        ll_one_schedule = (LinearLayout) findViewById(R.id.ll_one_schedule);
        ll_class_title = (LinearLayout) findViewById(R.id.ll_class_title);
        ll_one_comment = (LinearLayout) findViewById(R.id.ll_one_comment);
        ll_two_comment = (LinearLayout) findViewById(R.id.ll_two_comment);
        ll_three_comment = (LinearLayout) findViewById(R.id.ll_three_comment);
        ll_four_comment = (LinearLayout) findViewById(R.id.ll_four_comment);
        ll_five_comment = (LinearLayout) findViewById(R.id.ll_five_comment);

        ll_alpha = (LinearLayout) findViewById(R.id.ll_alpha);
        // mutate() gives this view its own drawable state, so the alpha of 127 (about half of 255)
        // applies here and not to other views sharing the same background.
        ll_alpha.getBackground().mutate().setAlpha(127);
        ll_alpha.setPadding(1, 1, 1, 1);

        tv_more_car = (TextView) findViewById(R.id.tv_more_car);

        // Only the role "owner" gets the explanatory title text and the visible "more" button; any
        // other role leaves both as the layout defines them.
        if (user.equals("owner")) {
            tv_one_class_title.setText("参与评车获取百万报酬，请选择待发布区制作测评资料，如无待发布区说明档位已满，每周会有档位更新，敬请留意。");
            tv_more_car.setVisibility(View.VISIBLE);
            // Scales the height from a 1334-pixel-tall reference, so a 1920-pixel-high screen
            // gives 1920 * 80 / 1334 = 115 pixels after integer division.
            tv_more_car.setHeight(mScreenHeight * 80 / 1334);
            tv_more_car.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_more_car.setTypeface(typeface);
            // Opens SuvToCommentActivity with no extras.
            tv_more_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent more_car_intent = new Intent(SuvActivity.this, SuvToCommentActivity.class);
                    startActivity(more_car_intent);
                }
            });
        }

    }

    /**
     * Sizes are taken from a 750 × 1334 reference layout, scaled by the screen size fields
     * inherited from BaseActivity. Multiplying before dividing keeps integer precision: on a 1080
     * × 1920 screen the padding is 1080 * 42 / 750 = 60 horizontally and 1920 * 42 / 1334 = 60
     * vertically.
     */
    private void initParams() {
        ll_one_class.setPadding(mScreenWidth * 42 / 750, mScreenHeight * 42 / 1334, mScreenWidth * 42 / 750, mScreenHeight * 42 / 1334);
        ll_one_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 114 / 1334));
        ll_one_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 560 / 1334));
        ll_class_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 570 / 1334));
        iv_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 668 / 750, mScreenHeight * 334 / 1334));
        // This bar spans the full screen width, unscaled, and only its height follows the
        // reference ratio.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        tv_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 120 / 750, mScreenHeight * 560 / 1334));
        ll_one_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_two_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_three_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_four_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_five_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));

        // Fixed sp text sizes with the shared typeface from BaseActivity: 14 for the brand, 11 for
        // the title text and the author and praise lines, 13 for tv_schedule and 12 for each row's
        // model name.
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_one_class_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_one_class_title.setTypeface(typeface);
        tv_schedule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_schedule.setTypeface(typeface);
        tv_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_one.setTypeface(typeface);
        tv_comment_user_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_comment_user_one.setTypeface(typeface);
        tv_prise_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_prise_one.setTypeface(typeface);
        tv_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_two.setTypeface(typeface);
        tv_comment_user_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_comment_user_two.setTypeface(typeface);
        tv_prise_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_prise_two.setTypeface(typeface);
        tv_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_three.setTypeface(typeface);
        tv_comment_user_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_comment_user_three.setTypeface(typeface);
        tv_prise_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_prise_three.setTypeface(typeface);
        tv_four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_four.setTypeface(typeface);
        tv_comment_user_four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_comment_user_four.setTypeface(typeface);
        tv_prise_four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_prise_four.setTypeface(typeface);
        tv_five.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_five.setTypeface(typeface);
        tv_comment_user_five.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_comment_user_five.setTypeface(typeface);
        tv_prise_five.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_prise_five.setTypeface(typeface);
    }

    /**
     * The activity itself is the listener, so all six clicks reach onClick and are told apart by
     * view id.
     */
    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        ll_one_comment.setOnClickListener(this);
        ll_two_comment.setOnClickListener(this);
        ll_three_comment.setOnClickListener(this);
        ll_four_comment.setOnClickListener(this);
        ll_five_comment.setOnClickListener(this);
    }

    /**
     * Each row opens SuvCommentActivity with the bean at the matching index and type "6". A row
     * whose title reads "待发布" has no bean behind it. The text check and the size check together
     * keep get(i) within the list size.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                // Closes only this activity; the request already queued is not cancelled here.
                finish();
                break;
            case R.id.ll_one_comment:
                if (!tv_one.getText().toString().trim().equals("待发布") && designBeanList.size() > 0) {
                    Intent intent1 = new Intent(SuvActivity.this, SuvCommentActivity.class);
                    intent1.putExtra("id", designBeanList.get(0).getId());
                    intent1.putExtra("type", "6");
                    startActivity(intent1);
                }
                break;
            case R.id.ll_two_comment:
                if (!tv_two.getText().toString().trim().equals("待发布") && designBeanList.size() > 1) {
                    Intent intent2 = new Intent(SuvActivity.this, SuvCommentActivity.class);
                    intent2.putExtra("id", designBeanList.get(1).getId());
                    intent2.putExtra("type", "6");
                    startActivity(intent2);
                }
                break;
            case R.id.ll_three_comment:
                if (!tv_three.getText().toString().trim().equals("待发布") && designBeanList.size() > 2) {
                    Intent intent3 = new Intent(SuvActivity.this, SuvCommentActivity.class);
                    intent3.putExtra("id", designBeanList.get(2).getId());
                    intent3.putExtra("type", "6");
                    startActivity(intent3);
                }
                break;
            case R.id.ll_four_comment:
                if (!tv_four.getText().toString().trim().equals("待发布") && designBeanList.size() > 3) {
                    Intent intent4 = new Intent(SuvActivity.this, SuvCommentActivity.class);
                    intent4.putExtra("id", designBeanList.get(3).getId());
                    intent4.putExtra("type", "6");
                    startActivity(intent4);
                }
                break;
            case R.id.ll_five_comment:
                if (!tv_five.getText().toString().trim().equals("待发布") && designBeanList.size() > 4) {
                    Intent intent5 = new Intent(SuvActivity.this, SuvCommentActivity.class);
                    intent5.putExtra("id", designBeanList.get(4).getId());
                    intent5.putExtra("type", "6");
                    startActivity(intent5);
                }
                break;
        }
    }

    /**
     * Builds the request from stored ids and the Intent's type, posts it, and fills the rows when
     * the response arrives. Every call adds beans to designBeanList without clearing it, so a
     * caller that refreshes must clear the list first, as comment() does.
     */
    private void getDesign() {

        // Only the role "user" reads the ids from "CAR_INFO"; every other value, "owner" included,
        // reads them from "USER". A missing key yields an empty string, which is sent as is.
        if (user.equals("user")) {
            SharedPreferences share_car = getSharedPreferences("CAR_INFO", MODE_PRIVATE);
            demio_id = share_car.getString("car_demio_id", "");
            brands_id = share_car.getString("car_brands_id", "");
        } else {
            SharedPreferences share = getSharedPreferences("USER", MODE_PRIVATE);
            brands_id = share.getString("BId", "");
            demio_id = share.getString("DId", "");
        }

        // The request body nests this JSON as a string under "json"; with brand "3", model "12"
        // and type "1" it becomes {"BId":"3","DId":"12","type":"1"}.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("BId", brands_id);
            jsonData.put("DId", demio_id);
            jsonData.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Post params，请求的Post参数
        Map<String, String> mParams = new HashMap<String, String>();
        // The form sends two fields: a fixed "code" of "1009" and the JSON string built above.
        mParams.put("code", "1009");
        mParams.put("json", jsonData.toString());
        Log.i("damai", "json: " + jsonData.toString());
        String reqUrl = "http://api.example/index.php/Api/Index/Index";

        // PostFormRequest sends mParams as a form POST and reports to one of the two
        // ResponseListener methods below.
        PostFormRequest postFormRequest = new PostFormRequest(reqUrl, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any parsing failure below, such as a missing key or malformed JSON, jumps to
                    // the catch at the end. Rows already written keep their new text and beans
                    // already added stay in the list.
                    JSONObject json_all = new JSONObject(response);
                    int resCode = json_all.getInt("resCode");
                    JSONObject json_banner;
                    // Only resCode 1 is treated as success; any other code shows the no-data toast
                    // and leaves the rows unchanged.
                    if (resCode == 1) {
                        // getString coerces a nested object to its JSON text, so parsing it again
                        // accepts "resData", "Banner" and "List" whether the server sends them as
                        // objects or as JSON-encoded strings.
                        String resData = json_all.getString("resData");
                        JSONObject json_resData = new JSONObject(resData);

                        json_banner = new JSONObject(json_resData.getString("Banner"));
                        title_url = json_banner.getString("url");
                        // The banner's image URL goes into the header view; its "url" field is
                        // kept in title_url above.
                        Glide.with(SuvActivity.this).load(json_banner.getString("img")).into(iv_one_class);

                        // The branches below cover list lengths 5 down to 0. A longer list matches
                        // none of them, so no bean is added and all five rows keep their earlier
                        // text.
                        JSONArray car_array = new JSONArray(json_resData.getString("List"));
                        JSONObject object;
                        // With five entries, every row is filled from the bean at its own index
                        // and none shows "待发布".
                        if (car_array.length() == 5) {
                            for (int j = 0; j < car_array.length(); j++) {
                                object = car_array.getJSONObject(j);

                                designBean = new DesignBean();
                                designBean.setId(object.getString("id"));
                                designBean.setDemio(object.getString("demio"));
                                designBean.setName(object.getString("name"));
                                designBean.setPraise(object.getString("praise"));
                                designBean.setIcon(object.getString("icon"));
                                // add(j, …) on a list that starts empty places the bean at
                                // position j, so list order matches the server order and row k
                                // reads index k-1.
                                designBeanList.add(j, designBean);
                            }
                            // Each row's icon falls back to defalult_head if its URL fails to
                            // load, and crossFade fades the image in.
                            Glide.with(SuvActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(SuvActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(SuvActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(SuvActivity.this).load(designBeanList.get(3).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_four_icon);
                            Glide.with(SuvActivity.this).load(designBeanList.get(4).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText(designBeanList.get(3).getDemio());
                            tv_five.setText(designBeanList.get(4).getDemio());
                            tv_comment_user_one.setText("作者：" + designBeanList.get(0).getName());
                            tv_comment_user_two.setText("作者：" + designBeanList.get(1).getName());
                            tv_comment_user_three.setText("作者：" + designBeanList.get(2).getName());
                            tv_comment_user_four.setText("作者：" + designBeanList.get(3).getName());
                            tv_comment_user_five.setText("作者：" + designBeanList.get(4).getName());
                            tv_prise_one.setText("获赞：" + designBeanList.get(0).getPraise());
                            tv_prise_two.setText("获赞：" + designBeanList.get(1).getPraise());
                            tv_prise_three.setText("获赞：" + designBeanList.get(2).getPraise());
                            tv_prise_four.setText("获赞：" + designBeanList.get(3).getPraise());
                            tv_prise_five.setText("获赞：" + designBeanList.get(4).getPraise());
                        } else if (car_array.length() == 4) {
                            // With four entries, rows one to four are filled and row five gets the
                            // placeholder icon, "待发布" and the bare "作者：" and "获赞：" prefixes, so
                            // the list size is 4.
                            for (int j = 0; j < car_array.length(); j++) {
                                object = car_array.getJSONObject(j);

                                designBean = new DesignBean();
                                designBean.setId(object.getString("id"));
                                designBean.setDemio(object.getString("demio"));
                                designBean.setName(object.getString("name"));
                                designBean.setPraise(object.getString("praise"));
                                designBean.setIcon(object.getString("icon"));
                                designBeanList.add(j, designBean);
                            }
                            Glide.with(SuvActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(SuvActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(SuvActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(SuvActivity.this).load(designBeanList.get(3).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_four_icon);
                            // Placeholder rows load the local default head directly, so a stale
                            // icon from an earlier response is replaced.
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText(designBeanList.get(3).getDemio());
                            // This text is what onClick compares against, so a placeholder row
                            // never opens a detail screen even without the size check.
                            tv_five.setText("待发布");
                            tv_comment_user_one.setText("作者：" + designBeanList.get(0).getName());
                            tv_comment_user_two.setText("作者：" + designBeanList.get(1).getName());
                            tv_comment_user_three.setText("作者：" + designBeanList.get(2).getName());
                            tv_comment_user_four.setText("作者：" + designBeanList.get(3).getName());
                            tv_comment_user_five.setText("作者：");
                            tv_prise_one.setText("获赞：" + designBeanList.get(0).getPraise());
                            tv_prise_two.setText("获赞：" + designBeanList.get(1).getPraise());
                            tv_prise_three.setText("获赞：" + designBeanList.get(2).getPraise());
                            tv_prise_four.setText("获赞：" + designBeanList.get(3).getPraise());
                            tv_prise_five.setText("获赞：");
                        } else if (car_array.length() == 3) {
                            // With three entries, rows one to three are filled and rows four and
                            // five become placeholders; the list size is 3, so a click on row four
                            // fails both onClick checks.
                            for (int j = 0; j < car_array.length(); j++) {
                                object = car_array.getJSONObject(j);

                                designBean = new DesignBean();
                                designBean.setId(object.getString("id"));
                                designBean.setDemio(object.getString("demio"));
                                designBean.setName(object.getString("name"));
                                designBean.setPraise(object.getString("praise"));
                                designBean.setIcon(object.getString("icon"));
                                designBeanList.add(j, designBean);
                            }
                            Glide.with(SuvActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(SuvActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(SuvActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText("待发布");
                            tv_five.setText("待发布");
                            tv_comment_user_one.setText("作者：" + designBeanList.get(0).getName());
                            tv_comment_user_two.setText("作者：" + designBeanList.get(1).getName());
                            tv_comment_user_three.setText("作者：" + designBeanList.get(2).getName());
                            tv_comment_user_four.setText("作者：");
                            tv_comment_user_five.setText("作者：");
                            tv_prise_one.setText("获赞：" + designBeanList.get(0).getPraise());
                            tv_prise_two.setText("获赞：" + designBeanList.get(1).getPraise());
                            tv_prise_three.setText("获赞：" + designBeanList.get(2).getPraise());
                            tv_prise_four.setText("获赞：");
                            tv_prise_five.setText("获赞：");
                        } else if (car_array.length() == 2) {
                            // With two entries, rows one and two are filled and rows three to five
                            // become placeholders.
                            for (int j = 0; j < car_array.length(); j++) {
                                object = car_array.getJSONObject(j);

                                designBean = new DesignBean();
                                designBean.setId(object.getString("id"));
                                designBean.setDemio(object.getString("demio"));
                                designBean.setName(object.getString("name"));
                                designBean.setPraise(object.getString("praise"));
                                designBean.setIcon(object.getString("icon"));
                                designBeanList.add(j, designBean);
                            }
                            Glide.with(SuvActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(SuvActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText("待发布");
                            tv_four.setText("待发布");
                            tv_five.setText("待发布");
                            tv_comment_user_one.setText("作者：" + designBeanList.get(0).getName());
                            tv_comment_user_two.setText("作者：" + designBeanList.get(1).getName());
                            tv_comment_user_three.setText("作者：");
                            tv_comment_user_four.setText("作者：");
                            tv_comment_user_five.setText("作者：");
                            tv_prise_one.setText("获赞：" + designBeanList.get(0).getPraise());
                            tv_prise_two.setText("获赞：" + designBeanList.get(1).getPraise());
                            tv_prise_three.setText("获赞：");
                            tv_prise_four.setText("获赞：");
                            tv_prise_five.setText("获赞：");
                        } else if (car_array.length() == 1) {
                            // With one entry, only row one is filled and rows two to five become
                            // placeholders.
                            for (int j = 0; j < car_array.length(); j++) {
                                object = car_array.getJSONObject(j);

                                designBean = new DesignBean();
                                designBean.setId(object.getString("id"));
                                designBean.setDemio(object.getString("demio"));
                                designBean.setName(object.getString("name"));
                                designBean.setPraise(object.getString("praise"));
                                designBean.setIcon(object.getString("icon"));
                                designBeanList.add(j, designBean);
                            }
                            Glide.with(SuvActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_two_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText("待发布");
                            tv_three.setText("待发布");
                            tv_four.setText("待发布");
                            tv_five.setText("待发布");
                            tv_comment_user_one.setText("作者：" + designBeanList.get(0).getName());
                            tv_comment_user_two.setText("作者：");
                            tv_comment_user_three.setText("作者：");
                            tv_comment_user_four.setText("作者：");
                            tv_comment_user_five.setText("作者：");
                            tv_prise_one.setText("获赞：" + designBeanList.get(0).getPraise());
                            tv_prise_two.setText("获赞：");
                            tv_prise_three.setText("获赞：");
                            tv_prise_four.setText("获赞：");
                            tv_prise_five.setText("获赞：");
                        } else if (car_array.length() == 0) {
                            // With zero entries the loop body never runs, the list stays empty,
                            // and all five rows are reset to the placeholder state.
                            for (int j = 0; j < car_array.length(); j++) {
                                object = car_array.getJSONObject(j);

                                designBean = new DesignBean();
                                designBean.setId(object.getString("id"));
                                designBean.setDemio(object.getString("demio"));
                                designBean.setName(object.getString("name"));
                                designBean.setPraise(object.getString("praise"));
                                designBean.setIcon(object.getString("icon"));
                                designBeanList.add(j, designBean);
                            }
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_one_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_two_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(SuvActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
                            tv_one.setText("待发布");
                            tv_two.setText("待发布");
                            tv_three.setText("待发布");
                            tv_four.setText("待发布");
                            tv_five.setText("待发布");
                            tv_comment_user_one.setText("作者：");
                            tv_comment_user_two.setText("作者：");
                            tv_comment_user_three.setText("作者：");
                            tv_comment_user_four.setText("作者：");
                            tv_comment_user_five.setText("作者：");
                            tv_prise_one.setText("获赞：");
                            tv_prise_two.setText("获赞：");
                            tv_prise_three.setText("获赞：");
                            tv_prise_four.setText("获赞：");
                            tv_prise_five.setText("获赞：");
                        }
                    } else {
                        // Reached for any resCode other than 1.
                        Toast.makeText(SuvActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed, so the user sees no message and the screen
                    // keeps whatever it showed before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures show a short toast; designBeanList and the rows are
                // left as they were.
                Toast.makeText(SuvActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        // The request queue is built once and reused by every call, including each "comment" refresh.
        getRequestQueue().add(postFormRequest);
    }

    /**
     * Shows a single-button dialog whose button only dismisses it; a new dialog is built on every
     * "suv" event.
     */
    private void showSubmittedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SuvActivity.this);
        builder.setTitle("提交成功，等待审核");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Same single-button dialog as showSubmittedDialog but with the saved title, built on every
     * "suvSave" event.
     */
    private void SaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SuvActivity.this);
        builder.setTitle("保存成功");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Unregisters before super.onDestroy, so the three subscriber methods stop receiving events
     * once the activity is torn down; this mirrors the register call in onCreate.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(SuvActivity.this);
        super.onDestroy();
    }
}
