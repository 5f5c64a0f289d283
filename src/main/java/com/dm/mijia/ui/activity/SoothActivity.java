/*
 * Shows up to five reviews for one car model in fixed slots (icon, model title, author, praise
 * count), and opens the comment screen when a filled slot is tapped. onCreate reads the user, type
 * and car_brand_name extras and queues the first fetch through getDesign. It then registers with
 * EventBus and binds, sizes and wires the views. The response handler fills designBeanList and the
 * five slots in order, so list index k backs slot k+1, and onClick reads ids by that same index.
 * The "comment" event clears the list and fetches again, while "sooth" and "soothSave" only show
 * confirmation dialogs, and onDestroy unregisters from the bus.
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
 * Uses the inherited mScreenWidth, mScreenHeight, typeface and getRequestQueue, and receives view
 * clicks through its own onClick, because initEvent registers the activity itself as the listener.
 */
public class SoothActivity extends BaseActivity {

    private ImageView iv_go_back;
    private TextView tv_select_car_read;
    private TextView tv_one_class_title;
    private TextView tv_schedule;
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
     * Banner image target, reloaded from the Banner img field on each successful response.
     */
    private ImageView iv_one_class;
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
     * Container drawn with a half-transparent background set in initView.
     */
    private LinearLayout ll_alpha;
    /**
     * One DesignBean per server item, kept in response order. Its size must match the latest
     * response, because onClick uses size checks to decide whether a row can be opened.
     */
    private ArrayList<DesignBean> designBeanList;
    /**
     * Reference to the bean being built in the response loop; each item gets a fresh instance
     * before it is added.
     */
    private DesignBean designBean;
    /**
     * Link from the response's Banner object, replaced on each successful load.
     */
    private String title_url;
    /**
     * Made visible and clickable only when user is "owner".
     */
    private TextView tv_more_car;
    /**
     * Value of the "user" extra: "owner" shows the more-cars button, "user" makes getDesign read
     * ids from CAR_INFO, and any other value reads them from USER. It must be set, since equals is
     * called on it in initView and getDesign.
     */
    private String user;
    private String car_brand_name;
    /**
     * Brand and model ids sent as BId and DId. They are reread from preferences on every getDesign
     * call, so a reload picks up any newly saved car.
     */
    private String brands_id;
    private String demio_id;
    /**
     * Value of the "type" extra, passed unchanged as the type field of the request JSON.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sooth);
        // Extras are read before getDesign and initView because both branch on user and the
        // request uses type.
        user = getIntent().getStringExtra("user");
        type = getIntent().getStringExtra("type");
        car_brand_name = getIntent().getStringExtra("car_brand_name");
        // This only queues the fetch. The response handler writes into designBeanList and the slot
        // views, which initView creates a few lines later, so it relies on the response arriving
        // after those steps have run.
        getDesign();
        // From here the three @Subscriber methods receive tagged String events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // initView must come before initParams and initEvent, which both use the views it binds.
        initView();
        initParams();
        initEvent();
    }

    /**
     * 评论变化后重新加载列表
     */
    @Subscriber(tag = "comment")
    public void comment(String event) {
        // Clearing is needed because the response loop inserts with add(j, bean); old entries
        // would otherwise stay behind the new ones. For example, 5 old items plus 3 new ones would
        // give a list of 8, and onClick's size checks would then pass for rows the new data left
        // empty.
        if (designBeanList != null && !designBeanList.isEmpty()) {
            designBeanList.clear();
        }
        // Reloads with the current preference values, so banner, slots and list reflect the
        // changed comment data.
        getDesign();
    }

    /**
     * 提交成功后弹框提示
     */
    @Subscriber(tag = "sooth")
    public void sooth(String event) {
        // The String payload is ignored; only the tag selects this handler.
        showSubmittedDialog();
    }

    /**
     * 保存成功
     */
    @Subscriber(tag = "soothSave")
    public void soothSave(String event) {
        // Same pattern as sooth: the payload is ignored and only a dialog is shown.
        SaveDialog();
    }

    private void initView() {
        // Created once, before any response can be handled; later loads clear and refill this same
        // instance.
        designBeanList = new ArrayList<>();
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        iv_one_class = (ImageView) findViewById(R.id.iv_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        // Set once when the view is bound and not changed by later loads.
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
        // does not spread to other views sharing the same background resource.
        ll_alpha.getBackground().mutate().setAlpha(127);
        // Raw 1 px inset on every side, not scaled like the other sizes.
        ll_alpha.setPadding(1, 1, 1, 1);
        tv_more_car = (TextView) findViewById(R.id.tv_more_car);
        // Only "owner" gets the explanatory title and the more-cars button; for other values the
        // button keeps the visibility set in the layout.
        if (user.equals("owner")) {
            tv_one_class_title.setText("参与评车获取百万报酬，请选择待发布区制作测评资料，如无待发布区说明档位已满，每周会有档位更新，敬请留意。");
            tv_more_car.setVisibility(View.VISIBLE);
            // Height scales from a 1334 px design height: on a 1920 px tall screen, 1920*80/1334 =
            // 115 after integer division.
            tv_more_car.setHeight(mScreenHeight * 80 / 1334);
            tv_more_car.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_more_car.setTypeface(typeface);
            tv_more_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the next screen with no extras.
                    startActivity(new Intent(SoothActivity.this, SoothToCommentActivity.class));
                }
            });
        }
    }

    /**
     * Scales the containers from a 750 x 1334 design grid to the real screen: screen dimension
     * times design value, then integer division by the grid size. On a 1080 x 1920 screen the 42
     * padding becomes 1080*42/750 = 60 horizontally and 1920*42/1334 = 60 vertically. Each
     * setLayoutParams replaces the XML params with plain width/height LinearLayout params, so
     * margins or weights set in XML are dropped.
     */
    private void initParams() {
        //外围布局
        ll_one_class.setPadding(mScreenWidth * 42 / 750, mScreenHeight * 42 / 1334, mScreenWidth * 42 / 750, mScreenHeight * 42 / 1334);
        ll_one_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 114 / 1334));
        ll_one_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 560 / 1334));
        ll_class_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 570 / 1334));
        // Exactly 2:1 in design units, but the real ratio follows the screen: 1080 x 1920 gives
        // 961 x 480.
        iv_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 668 / 750, mScreenHeight * 334 / 1334));
        // Full screen width, unscaled; only the height follows the design grid.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        tv_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 120 / 750, mScreenHeight * 560 / 1334));
        // The five comment rows share one size, 547 x 112 design units, the same width as
        // ll_class_title.
        ll_one_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_two_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_three_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_four_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_five_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        //设置字体
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_one_class_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_one_class_title.setTypeface(typeface);
        tv_schedule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_schedule.setTypeface(typeface);

        // Each slot uses 12 sp for its title and 11 sp for its author and praise lines.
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
     * Only the back arrow and the five rows are routed to onClick; the banner image gets no
     * listener here.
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
     * Back finishes the activity. A row opens SoothCommentActivity with the id of the bean at the
     * row's index and type "3". A row does nothing when its title shows the placeholder 待发布 or the
     * list is too short for its index; with 3 items, rows four and five do nothing. Because the
     * test is on text, an item whose demio equals the placeholder also cannot be opened.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.ll_one_comment:
                // Before the first response the title holds the layout's text, so the size check
                // is what keeps get(0) in range.
                if (!tv_one.getText().toString().trim().equals("待发布") && designBeanList.size() > 0) {
                    intent = new Intent(SoothActivity.this, SoothCommentActivity.class);
                    intent.putExtra("id", designBeanList.get(0).getId());
                    // Type "3" is sent for every row, whatever type extra this screen received.
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
                break;
            case R.id.ll_two_comment:
                if (!tv_two.getText().toString().trim().equals("待发布") && designBeanList.size() > 1) {
                    intent = new Intent(SoothActivity.this, SoothCommentActivity.class);
                    intent.putExtra("id", designBeanList.get(1).getId());
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
                break;
            case R.id.ll_three_comment:
                if (!tv_three.getText().toString().trim().equals("待发布") && designBeanList.size() > 2) {
                    intent = new Intent(SoothActivity.this, SoothCommentActivity.class);
                    intent.putExtra("id", designBeanList.get(2).getId());
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
                break;
            case R.id.ll_four_comment:
                if (!tv_four.getText().toString().trim().equals("待发布") && designBeanList.size() > 3) {
                    intent = new Intent(SoothActivity.this, SoothCommentActivity.class);
                    intent.putExtra("id", designBeanList.get(3).getId());
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
                break;
            case R.id.ll_five_comment:
                // Same rule for the last slot: index 4 needs at least five items.
                if (!tv_five.getText().toString().trim().equals("待发布") && designBeanList.size() > 4) {
                    intent = new Intent(SoothActivity.this, SoothCommentActivity.class);
                    intent.putExtra("id", designBeanList.get(4).getId());
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Reads the ids, posts them with type, and on success rebuilds the banner and all five slots.
     * The response needs resCode 1 and resData holding Banner (url, img) and List, an array whose
     * items each carry id, demio, name, praise and icon, all read as strings. Any parse failure is
     * caught and only printed, and whatever was set before the failure stays.
     */
    private void getDesign() {
        // One request queue is created on the first call and reused by every reload triggered by
        // the "comment" event; onDestroy stops it.
        // With "user", the ids come from the CAR_INFO preferences; otherwise from the USER
        // preferences under BId/DId. A missing key gives "", and that empty value is still sent.
        if (user.equals("user")) {
            //从本地取出保存的车辆信息
            SharedPreferences sharedPreferences = getSharedPreferences("CAR_INFO", MODE_PRIVATE);
            demio_id = sharedPreferences.getString("car_demio_id", "");
            brands_id = sharedPreferences.getString("car_brands_id", "");
        } else {
            SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
            brands_id = preferences.getString("BId", "");
            demio_id = preferences.getString("DId", "");
        }
        // The three fields go into one JSON object that is sent as a string, not as separate form
        // fields.
        JSONObject json = new JSONObject();
        try {
            json.put("BId", brands_id);
            json.put("DId", demio_id);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        // Exactly two form fields are sent: code and json, the latter the serialized object above.
        mParams.put("code", "1009");
        mParams.put("json", json.toString());
        // Logs the outgoing JSON, ids included, under the sooth tag.
        Log.i("sooth", "json: " + json.toString());
        String url = "http://app.example/index.php/Api/Index/Index";
        // The anonymous listener holds a reference to the activity, so the handlers can touch its
        // views and list directly.
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A non-JSON body or a missing key throws into the catch at the end, skipping
                    // every update after that point.
                    JSONObject jsonObject = new JSONObject(response);
                    //获取成功
                    if (jsonObject.getInt("resCode") == 1) {
                        String resData = jsonObject.getString("resData");
                        // resData, Banner and List are each read with getString and then parsed
                        // again from that string form.
                        JSONObject object = new JSONObject(resData);
                        //标题栏跳转链接
                        JSONObject banner = new JSONObject(object.getString("Banner"));
                        // Stored before the image loads; a missing url key throws here and skips
                        // the image and every slot update.
                        title_url = banner.getString("url");
                        //获取标题栏图片
                        Glide.with(SoothActivity.this).load(banner.getString("img")).into(iv_one_class);
                        //设计师名称作者等信息
                        JSONArray listArray = new JSONArray(object.getString("List"));

                        // Only 0 to 5 items are handled; a longer array matches no branch, so
                        // nothing is added and the slots keep their previous content. Each branch
                        // fills slots 1..n from the data and resets the rest to the default head
                        // image, the 待发布 placeholder and the bare 作者：/获赞： labels.
                        if (listArray.length() == 5) {
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                // A missing key in item j throws before its add, so items 0..j-1
                                // stay in the list while no slot view is updated.
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                // On the list cleared by comment(), add(j, ...) appends in order,
                                // so index j lines up with slot j+1.
                                designBeanList.add(j, designBean);
                            }
                            // error() swaps in the default head when the icon fails to load;
                            // crossFade animates the change.
                            Glide.with(SoothActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(SoothActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(SoothActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(SoothActivity.this).load(designBeanList.get(3).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_four_icon);
                            Glide.with(SoothActivity.this).load(designBeanList.get(4).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_five_icon);
                            // Slot titles come from demio, and onClick compares these texts
                            // against the placeholder.
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText(designBeanList.get(3).getDemio());
                            tv_five.setText(designBeanList.get(4).getDemio());
                            // The label prefixes keep filled and empty slots in the same format.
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
                        } else if (listArray.length() == 4) {
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(j, designBean);
                            }
                            Glide.with(SoothActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(SoothActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(SoothActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(SoothActivity.this).load(designBeanList.get(3).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_four_icon);
                            // Slot five loads the bundled default head directly, with no
                            // cross-fade, replacing any icon left by an earlier load.
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText(designBeanList.get(3).getDemio());
                            // This placeholder text is what disables clicks on the row in onClick.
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
                        } else if (listArray.length() == 3) {
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(j, designBean);
                            }
                            Glide.with(SoothActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(SoothActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(SoothActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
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
                        } else if (listArray.length() == 2) {
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(j, designBean);
                            }
                            Glide.with(SoothActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(SoothActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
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
                        } else if (listArray.length() == 1) {
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(j, designBean);
                            }
                            Glide.with(SoothActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_two_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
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
                        } else if (listArray.length() == 0) {
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(j, designBean);
                            }
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_one_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_two_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(SoothActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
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
                        // Any resCode other than 1 only shows a toast. After a comment() reload
                        // this leaves an empty list behind the old slot texts, so no row opens
                        // until a later load succeeds.
                        Toast.makeText(SoothActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; unlike network errors, no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A request failure shows a toast and leaves list and slots unchanged.
                Toast.makeText(SoothActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        // Queued on the inherited request queue; the call returns at once and the listener runs
        // when the response arrives.
        getRequestQueue().add(request);
    }

    /**
     * 提交成功
     */
    private void showSubmittedDialog() {
        // The single negative button only dismisses; the dialog changes nothing else on this
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提交成功，等待审核");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 保存成功
     */
    private void SaveDialog() {
        // Same construction as showSubmittedDialog, differing only in the title.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
        // Unregistering before super.onDestroy stops tagged events from reaching this activity
        // once it is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
