/*
 * Shows one car model's banner and up to five review entries fetched from the server, in views
 * sized to scale with the screen. onCreate reads the caller's extras, queues the first fetch,
 * subscribes to the event bus, then finds, sizes and wires the views. The fetch's response handler
 * refills designBeanList in slot order and writes each slot's icon, model, author and praise,
 * marking unused slots with the 待发布 placeholder. A tap on a filled slot opens HedgeCommentActivity
 * with that entry's id, and a tap on a placeholder slot does nothing. A bus post tagged comment
 * repeats the fetch, the hedge and hedgeSave tags show confirmation dialogs, and the subscription
 * ends in onDestroy.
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
 * The class declares no listener interface, yet passes itself to setOnClickListener and overrides
 * onClick, so that role comes from BaseActivity; every click on the back arrow and the five rows
 * arrives at the one onClick below.
 */
public class HedgeActivity extends BaseActivity {

    private LinearLayout ll_one_class, ll_one_title, ll_one_schedule, ll_class_title;
    /**
     * The five rows are numbered one to five: row k is backed by designBeanList index k-1, with
     * tv_ for its model text, tv_comment_user_ for its author line and tv_prise_ for its praise
     * line.
     */
    private LinearLayout ll_one_comment, ll_two_comment, ll_three_comment, ll_four_comment, ll_five_comment;
    private RelativeLayout rl_one_class;
    private ImageView iv_go_back, iv_one_class;
    private ImageView iv_one_icon, iv_two_icon, iv_three_icon, iv_four_icon, iv_five_icon;
    private TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_select_car_read;
    private TextView tv_comment_user_one, tv_comment_user_two, tv_comment_user_three, tv_comment_user_four, tv_comment_user_five;
    private TextView tv_prise_one, tv_prise_two, tv_prise_three, tv_prise_four, tv_prise_five;
    private TextView tv_one_class_title, tv_schedule, tv_more_car;
    /**
     * Holds the parsed entries in slot order and is the only source of the ids passed on from
     * onClick; its size matches the number of filled slots after each handled reply of five or
     * fewer entries.
     */
    private ArrayList<DesignBean> designBeanList;
    /**
     * Scratch reference to the bean being parsed; each loop pass creates a new object, so entries
     * already in the list are never overwritten through it.
     */
    private DesignBean designBean;
    /**
     * brands_id and demio_id hold the ids most recently read from preferences and sent as BId and
     * DId; title_url keeps the banner url from the latest successful reply.
     */
    private String title_url, brands_id, demio_id;

    /**
     * user selects both the owner-only button in initView and the preference file read in
     * getDesign; type is sent unchanged in each request.
     */
    private String user, type;

    private LinearLayout ll_alpha;
    /**
     * Shown in tv_select_car_read; a missing extra leaves that label empty.
     */
    private String car_brand_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hedge);
        // The user extra must be present: initView and getDesign call equals on it directly, so a
        // null value throws before the screen is usable.
        user = getIntent().getStringExtra("user");
        type = getIntent().getStringExtra("type");
        car_brand_name = getIntent().getStringExtra("car_brand_name");
        // The fetch is only queued here; its response handler uses designBeanList and the row
        // views, which initView creates, so those must exist before any reply is handled.
        getDesign();
        // Registration pairs with the unregister in onDestroy; from here on, posts tagged comment,
        // hedge or hedgeSave reach the subscriber methods below.
        EventBus.getDefault().register(this);
        initView();
        initParams();
        initEvent();
    }


    /**
     * Any post with this tag starts a fresh fetch; the payload string itself is never read.
     */
    @Subscriber(tag = "comment")
    public void comment(String comment) {
        // The list is emptied in getDesign once a usable response arrives, so the new entries
        // land at indexes 0 onward and the slots never point past the list.
        getDesign();
    }

    /**
     * The payload is ignored; the tag alone decides that the submitted dialog appears.
     */
    @Subscriber(tag = "hedge")
    public void hedge(String hedge) {
        showSubmittedDialog();
    }

    /**
     * As with hedge, only the tag matters; each post shows its own saved dialog.
     */
    @Subscriber(tag = "hedgeSave")
    public void hedgeSave(String hedge) {
        SaveDialog();
    }

    /**
     * Besides looking up views, this creates designBeanList and applies the caller-dependent parts
     * of the screen; it must run before initParams and initEvent, which use the fields set here.
     */
    private void initView() {
        designBeanList = new ArrayList<>();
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
        // mutate gives this view its own copy of the background's state, so setting alpha 127 out
        // of 255, about half opacity, does not change other views that share the same drawable
        // resource.
        ll_alpha.getBackground().mutate().setAlpha(127);
        ll_alpha.setPadding(1, 1, 1, 1);
        tv_more_car = (TextView) findViewById(R.id.tv_more_car);
        // Only the owner caller gets the instruction text and the more-cars button; for any other
        // caller tv_more_car keeps whatever visibility the layout gives it.
        if (user.equals("owner")) {
            tv_one_class_title.setText("参与评车获取百万报酬，请选择待发布区制作测评资料，如无待发布区说明档位已满，每周会有档位更新，敬请留意。");
            tv_more_car.setVisibility(View.VISIBLE);
            // Height follows the 1334-pixel-tall design grid: on a 1920-pixel-tall screen, 1920 *
            // 80 / 1334 = 153600 / 1334, truncated to 115 pixels.
            tv_more_car.setHeight(mScreenHeight * 80 / 1334);
            tv_more_car.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_more_car.setTypeface(typeface);
            tv_more_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts HedgeToCommentActivity with no extras; nothing here finishes this
                    // screen, so it stays below the new one.
                    startActivity(new Intent(HedgeActivity.this, HedgeToCommentActivity.class));
                }
            });
        }
    }

    /**
     * Every size maps a pixel value on a 750 x 1334 design onto the real screen as screen *
     * designValue / designDimension, using mScreenWidth and mScreenHeight inherited from
     * BaseActivity. Multiplying before dividing keeps precision under integer division: on a
     * 1080-wide screen 1080 * 666 / 750 = 959, while 1080 / 750 * 666 would give 666.
     */
    private void initParams() {
        // Worked for a 1080 x 1920 screen: 1080 * 42 / 750 = 60 and 1920 * 42 / 1334 = 60, so the
        // padding is 60 pixels on every side.
        ll_one_class.setPadding(
                (mScreenWidth * 42) / 750,
                (mScreenHeight * 42) / 1334,
                (mScreenWidth * 42) / 750,
                (mScreenHeight * 42) / 1334
        );
        // Each setLayoutParams call replaces the params inflated from XML with a bare width and
        // height, so any margins, weight or gravity set there for these views no longer apply.
        ll_one_title.setLayoutParams(new LinearLayout.LayoutParams(
                mScreenWidth * 666 / 750,
                mScreenHeight * 114 / 1334
        ));
        ll_one_schedule.setLayoutParams(new LinearLayout.LayoutParams(
                mScreenWidth * 666 / 750,
                mScreenHeight * 560 / 1334
        ));
        ll_class_title.setLayoutParams(new LinearLayout.LayoutParams(
                mScreenWidth * 547 / 750,
                mScreenHeight * 570 / 1334
        ));
        iv_one_class.setLayoutParams(new LinearLayout.LayoutParams(
                mScreenWidth * 668 / 750,
                mScreenHeight * 334 / 1334
        ));
        // Only this container takes the full screen width; its height is 106 units of the
        // 1334-unit grid.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        tv_schedule.setLayoutParams(new LinearLayout.LayoutParams(
                mScreenWidth * 120 / 750,
                mScreenHeight * 560 / 1334
        ));
        // All five rows share one size, 547 by 112 design units, the same width as ll_class_title.
        ll_one_comment.setLayoutParams(new LinearLayout.LayoutParams(
                mScreenWidth * 547 / 750,
                mScreenHeight * 112 / 1334
        ));
        ll_two_comment.setLayoutParams(new LinearLayout.LayoutParams(
                mScreenWidth * 547 / 750,
                mScreenHeight * 112 / 1334
        ));
        ll_three_comment.setLayoutParams(new LinearLayout.LayoutParams(
                mScreenWidth * 547 / 750,
                mScreenHeight * 112 / 1334
        ));
        ll_four_comment.setLayoutParams(new LinearLayout.LayoutParams(
                mScreenWidth * 547 / 750,
                mScreenHeight * 112 / 1334
        ));
        ll_five_comment.setLayoutParams(new LinearLayout.LayoutParams(
                mScreenWidth * 547 / 750,
                mScreenHeight * 112 / 1334
        ));

        // Sizes are in sp, so they scale with the user's font setting as well as density;
        // typeface, like the screen sizes, is an inherited field and is applied to each text view
        // in turn.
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
     * All six clickable views share this activity as their listener, so onClick tells them apart
     * by view id.
     */
    private void initEvent() {
        iv_go_back.setOnClickListener(this);

        ll_one_comment.setOnClickListener(this);
        ll_two_comment.setOnClickListener(this);
        ll_three_comment.setOnClickListener(this);
        ll_four_comment.setOnClickListener(this);
        ll_five_comment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;

            case R.id.ll_one_comment:
                // The placeholder check keeps a tap on an empty row from reading past the list:
                // with three entries, rows four and five show 待发布, so indexes 3 and 4 are never
                // read. Text is trimmed before comparing, and an entry whose model text is exactly
                // 待发布 would be unclickable too.
                if (!tv_one.getText().toString().trim().equals("待发布")) {
                    Intent intent_one = new Intent(HedgeActivity.this, HedgeCommentActivity.class);
                    // Row one reads index 0; the id and a fixed type of 4 are the only extras
                    // HedgeCommentActivity gets from here.
                    intent_one.putExtra("id", designBeanList.get(0).getId());
                    intent_one.putExtra("type", "4");
                    startActivity(intent_one);
                }
                break;

            case R.id.ll_two_comment:
                // Row two reaches index 1 only after a reply with at least two entries, since
                // shorter replies write the placeholder into tv_two.
                if (!tv_two.getText().toString().trim().equals("待发布")) {
                    Intent intent_two = new Intent(HedgeActivity.this, HedgeCommentActivity.class);
                    intent_two.putExtra("id", designBeanList.get(1).getId());
                    intent_two.putExtra("type", "4");
                    startActivity(intent_two);
                }
                break;

            case R.id.ll_three_comment:
                // Same pattern for row three and index 2.
                if (!tv_three.getText().toString().trim().equals("待发布")) {
                    Intent intent_three = new Intent(HedgeActivity.this, HedgeCommentActivity.class);
                    intent_three.putExtra("id", designBeanList.get(2).getId());
                    intent_three.putExtra("type", "4");
                    startActivity(intent_three);
                }
                break;

            case R.id.ll_four_comment:
                if (!tv_four.getText().toString().trim().equals("待发布")) {
                    Intent intent_four = new Intent(HedgeActivity.this, HedgeCommentActivity.class);
                    intent_four.putExtra("id", designBeanList.get(3).getId());
                    intent_four.putExtra("type", "4");
                    startActivity(intent_four);
                }
                break;

            case R.id.ll_five_comment:
                // Row five is filled only by a reply of exactly five entries; every shorter reply
                // writes the placeholder here.
                if (!tv_five.getText().toString().trim().equals("待发布")) {
                    Intent intent_five = new Intent(HedgeActivity.this, HedgeCommentActivity.class);
                    intent_five.putExtra("id", designBeanList.get(4).getId());
                    intent_five.putExtra("type", "4");
                    startActivity(intent_five);
                }

                break;
        }
    }


    /**
     * Each call queues a new request, and each reply that gets handled rewrites all five rows, so
     * when several fetches overlap the last reply handled decides what is shown.
     */
    private void getDesign() {
        // One request queue is built on first use and reused by every refresh; it is stopped in
        // onDestroy.
        // The ids come from different preference files depending on the caller: "user" reads the
        // car the user picked in CAR_INFO, while every other value reads the BId and DId saved
        // under USER. A missing key yields an empty string, which is still sent.
        if (user.equals("user")) {
            SharedPreferences preferences_car = getSharedPreferences("CAR_INFO", MODE_PRIVATE);
            demio_id = preferences_car.getString("car_demio_id", "");
            brands_id = preferences_car.getString("car_brands_id", "");
        } else {
            SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
            brands_id = preferences.getString("BId", "");
            demio_id = preferences.getString("DId", "");
        }

        JSONObject json = new JSONObject();
        try {
            json.put("BId", brands_id);
            json.put("DId", demio_id);
            // JSONObject.put with a null value removes the key rather than storing null, so a
            // missing type extra leaves type out of the request entirely.
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<String, String>();
        // The server gets two form fields: code, a fixed value, and json, the whole argument
        // object encoded as one string; BId, DId and type travel only inside that string.
        mParams.put("code", "1009");
        mParams.put("json", json.toString());
        // Logs the exact JSON sent, ids included, under the damai tag.
        Log.i("damai", "json: " + json.toString());
        String url_km = "http://app.carapp.example/index.php/Api/Index/Index";
        PostFormRequest myRequest_km = new PostFormRequest(url_km, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    // Only resCode 1 counts as success; any other value shows the no-data toast
                    // and leaves rows and list unchanged. A missing or non-numeric resCode makes
                    // getInt throw, which lands in the catch below.
                    int resCode = jObject.getInt("resCode");
                    if (resCode == 1) {
                        // resData, Banner and List are each read as strings and parsed again, so
                        // each must hold text that parses as a JSON object or, for List, an array.
                        String resData = jObject.getString("resData");
                        JSONObject jsonObject = new JSONObject(resData);
                        JSONObject jsonObjectBanner = new JSONObject(jsonObject.getString("Banner"));
                        // Stored for later use; nothing in this class reads it after this point.
                        title_url = jsonObjectBanner.getString("url");
                        // The banner image loads asynchronously into iv_one_class, independent of
                        // the row updates below.
                        Glide.with(HedgeActivity.this).load(jsonObjectBanner.getString("img")).into(iv_one_class);
                        JSONArray jArray = new JSONArray(jsonObject.getString("List"));
                        // The list is reset only for counts of zero to five; a longer array
                        // matches none of the branches below, so designBeanList and every row keep
                        // their previous contents.
                        if (jArray.length() <= 5) {
                            designBeanList.clear();
                        }
                        // Each branch handles one count n: entries 0 to n-1 fill rows one to n,
                        // and rows n+1 to five get the default head, the 待发布 placeholder and bare
                        // author and praise labels. For n = 3, rows four and five take the
                        // placeholder, which is what onClick checks before reading index 3 or 4.
                        if (jArray.length() == 5) {
                            for (int i = 0; i < jArray.length(); i++) {
                                // getJSONObject and each getString throw if an entry is not an
                                // object or lacks id, demio, name, praise or icon; the catch then
                                // ends the update with the list holding only the entries added
                                // before the failure.
                                JSONObject car_question_object = jArray.getJSONObject(i);
                                designBean = new DesignBean();
                                designBean.setId(car_question_object.getString("id"));
                                designBean.setDemio(car_question_object.getString("demio"));
                                designBean.setName(car_question_object.getString("name"));
                                designBean.setPraise(car_question_object.getString("praise"));
                                designBean.setIcon(car_question_object.getString("icon"));
                                // Inserting at index i matches the slot numbering only while the
                                // list starts empty; it is cleared above for that reason.
                                designBeanList.add(i, designBean);
                            }
                            // error swaps in the default head when an icon fails to load, and
                            // crossFade fades the loaded image in.
                            Glide.with(HedgeActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(HedgeActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(HedgeActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(HedgeActivity.this).load(designBeanList.get(3).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_four_icon);
                            Glide.with(HedgeActivity.this).load(designBeanList.get(4).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText(designBeanList.get(3).getDemio());
                            tv_five.setText(designBeanList.get(4).getDemio());
                            // Each author line is the 作者： prefix followed by the name as sent, and
                            // each praise line is 获赞： followed by the praise text unchanged.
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
                        } else if (jArray.length() == 4) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject car_question_object = jArray.getJSONObject(i);
                                designBean = new DesignBean();
                                designBean.setId(car_question_object.getString("id"));
                                designBean.setDemio(car_question_object.getString("demio"));
                                designBean.setName(car_question_object.getString("name"));
                                designBean.setPraise(car_question_object.getString("praise"));
                                designBean.setIcon(car_question_object.getString("icon"));
                                designBeanList.add(i, designBean);
                            }
                            Glide.with(HedgeActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(HedgeActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(HedgeActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(HedgeActivity.this).load(designBeanList.get(3).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_four_icon);
                            // An empty row loads the default head directly rather than leaving the
                            // view alone, so a row emptied by a refresh does not keep the icon of
                            // an earlier entry.
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText(designBeanList.get(3).getDemio());
                            // Writing the placeholder is what disables taps on this row; onClick
                            // compares against this exact text.
                            tv_five.setText("待发布");
                            tv_comment_user_one.setText("作者：" + designBeanList.get(0).getName());
                            tv_comment_user_two.setText("作者：" + designBeanList.get(1).getName());
                            tv_comment_user_three.setText("作者：" + designBeanList.get(2).getName());
                            tv_comment_user_four.setText("作者：" + designBeanList.get(3).getName());
                            // Empty rows keep the label prefixes with no value, replacing any
                            // author or praise left from an earlier reply.
                            tv_comment_user_five.setText("作者：");
                            tv_prise_one.setText("获赞：" + designBeanList.get(0).getPraise());
                            tv_prise_two.setText("获赞：" + designBeanList.get(1).getPraise());
                            tv_prise_three.setText("获赞：" + designBeanList.get(2).getPraise());
                            tv_prise_four.setText("获赞：" + designBeanList.get(3).getPraise());
                            tv_prise_five.setText("获赞：");

                        } else if (jArray.length() == 3) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject car_question_object = jArray.getJSONObject(i);
                                designBean = new DesignBean();
                                designBean.setId(car_question_object.getString("id"));
                                designBean.setDemio(car_question_object.getString("demio"));
                                designBean.setName(car_question_object.getString("name"));
                                designBean.setPraise(car_question_object.getString("praise"));
                                designBean.setIcon(car_question_object.getString("icon"));
                                designBeanList.add(i, designBean);
                            }
                            Glide.with(HedgeActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(HedgeActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(HedgeActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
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
                        } else if (jArray.length() == 2) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject car_question_object = jArray.getJSONObject(i);
                                designBean = new DesignBean();
                                designBean.setId(car_question_object.getString("id"));
                                designBean.setDemio(car_question_object.getString("demio"));
                                designBean.setName(car_question_object.getString("name"));
                                designBean.setPraise(car_question_object.getString("praise"));
                                designBean.setIcon(car_question_object.getString("icon"));
                                designBeanList.add(i, designBean);
                            }
                            Glide.with(HedgeActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(HedgeActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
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

                        } else if (jArray.length() == 1) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject car_question_object = jArray.getJSONObject(i);
                                designBean = new DesignBean();
                                designBean.setId(car_question_object.getString("id"));
                                designBean.setDemio(car_question_object.getString("demio"));
                                designBean.setName(car_question_object.getString("name"));
                                designBean.setPraise(car_question_object.getString("praise"));
                                designBean.setIcon(car_question_object.getString("icon"));
                                designBeanList.add(i, designBean);
                            }
                            Glide.with(HedgeActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_two_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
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
                        } else if (jArray.length() == 0) {
                            // With no entries the loop body never runs, and every row is reset to
                            // the empty look, so all five rows become unclickable.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject car_question_object = jArray.getJSONObject(i);
                                designBean = new DesignBean();
                                designBean.setId(car_question_object.getString("id"));
                                designBean.setDemio(car_question_object.getString("demio"));
                                designBean.setName(car_question_object.getString("name"));
                                designBean.setPraise(car_question_object.getString("praise"));
                                designBean.setIcon(car_question_object.getString("icon"));
                                designBeanList.add(i, designBean);
                            }
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_one_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_two_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(HedgeActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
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
                        // Reached only for a parsed resCode other than 1; the message tells the
                        // user there is no data for now.
                        Toast.makeText(HedgeActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a network-error toast; rows and list stay as they
                // were, and no further fetch is started from here.
                Toast.makeText(HedgeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        // getRequestQueue comes from BaseActivity; adding the request is the only synchronous
        // step, and the handlers above run once a reply or an error arrives.
        getRequestQueue().add(myRequest_km);

    }

    /**
     * A new dialog is built on each hedge post, so two posts in a row stack two dialogs.
     */
    private void showSubmittedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(HedgeActivity.this);
        builder.setTitle("提交成功，等待审核");
        builder.setInverseBackgroundForced(true);
        // The single button only dismisses; the dialog triggers no further action.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).create().show();
    }

    //保存
    private void SaveDialog() {

        // Same shape as the submitted dialog, differing only in title, and likewise rebuilt on
        // every hedgeSave post.
        AlertDialog.Builder builder = new AlertDialog.Builder(HedgeActivity.this);
        builder.setTitle("保存成功");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).create().show();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops posts tagged comment, hedge or hedgeSave from starting requests
        // or showing dialogs for a screen that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
