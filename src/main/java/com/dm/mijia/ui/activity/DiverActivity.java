/*
 * Shows up to five entries fetched from a server for one brand and model pair, each in a fixed row
 * with an icon, a demio text, an author line and a praise line, and opens DiverCommentActivity
 * with the entry's id when a filled row is tapped. onCreate reads the intent extras, queues the
 * request in getDesign, then finds, sizes and wires the views. The response handler fills
 * designBeanList and the row views; onClick reads the same list by row index. Tagged EventBus
 * events refetch the list or show a confirmation dialog, between registration in onCreate and
 * unregistration in onDestroy.
 */
package com.dm.mijia.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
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
 * BaseActivity supplies mScreenWidth, mScreenHeight, typeface and getRequestQueue, none of which
 * are declared here. It must also implement View.OnClickListener, because initEvent passes this
 * activity to setOnClickListener and onClick below overrides it.
 */
public class DiverActivity extends BaseActivity {

    /**
     * Model and brand ids, read again from shared preferences on every getDesign call and sent to
     * the server as DId and BId. Which preferences file they come from depends on user.
     */
    private String demio_id;
    private String brands_id;
    private ImageView iv_go_back;
    private ImageView iv_one_class;

    private RelativeLayout rl_one_class;
    private LinearLayout ll_one_class;
    private LinearLayout ll_one_title;
    private LinearLayout ll_one_schedule;
    private LinearLayout ll_one_comment;
    private LinearLayout ll_two_comment;
    private LinearLayout ll_three_comment;
    private LinearLayout ll_four_comment;
    private LinearLayout ll_five_comment;
    private LinearLayout ll_class_title;
    private LinearLayout ll_alpha;

    /**
     * Mode taken from the "user" intent extra. Exactly "user" makes getDesign read CAR_INFO, and
     * "owner" makes initView show tv_more_car. Both checks call equals on it, so the extra must be
     * present or onCreate throws a NullPointerException.
     */
    private String user;
    /**
     * Passed through unchanged as the "type" field of the request JSON.
     */
    private String type;
    /**
     * Reassigned for each array element while a response is parsed. The list, not this field, is
     * what the views and onClick read.
     */
    private DesignBean designBean;
    /**
     * Index i backs row i+1, so tv_one maps to index 0 and tv_five to index 4. Created in
     * initView, filled by the response handler, cleared by comment() and read by onClick.
     */
    private ArrayList<DesignBean> designBeanList;
    /**
     * Link field of the Banner object from the last successful response; the banner image itself
     * is loaded into iv_one_class.
     */
    private String title_url;
    private TextView tv_select_car_read;
    private TextView tv_one_class_title;
    private TextView tv_schedule;

    /**
     * The five rows share one pattern: iv_*_icon holds the icon, tv_* the demio text,
     * tv_comment_user_* the author line and tv_prise_* the praise line. Rows one to five match
     * list indices 0 to 4.
     */
    private ImageView iv_one_icon;
    private ImageView iv_two_icon;
    private ImageView iv_three_icon;
    private ImageView iv_four_icon;
    private ImageView iv_five_icon;

    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_four;
    private TextView tv_five;

    private TextView tv_comment_user_one;
    private TextView tv_comment_user_two;
    private TextView tv_comment_user_three;
    private TextView tv_comment_user_four;
    private TextView tv_comment_user_five;

    private TextView tv_prise_one;
    private TextView tv_prise_two;
    private TextView tv_prise_three;
    private TextView tv_prise_four;
    private TextView tv_prise_five;

    /**
     * Shown only when user is "owner"; a tap opens DiverToCommentActivity.
     */
    private TextView tv_more_car;

    /**
     * From the "car_brand_name" extra; initView puts it into tv_select_car_read.
     */
    private String car_brand_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initView because initView uses both user and car_brand_name.
        // getDesign only builds and queues the request. The list its handler fills is created in
        // initView, so the handler must not run before initView has run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diver);
        user = getIntent().getStringExtra("user");
        type = getIntent().getStringExtra("type");
        car_brand_name = getIntent().getStringExtra("car_brand_name");
        getDesign();
        // Paired with unregister in onDestroy. Events posted with the tags below reach this
        // instance only between the two calls.
        EventBus.getDefault().register(this);
        initView();
        // initParams and initEvent work on the views that initView has just found, so they must
        // come after it.
        initParams();
        initEvent();
    }

    /**
     * Runs on an event posted with tag "comment"; the string payload is ignored. The list is
     * emptied before the refetch so its size matches the new response. For example, with 3 old
     * entries and 2 new ones the size ends at 2, not 5, because the handler inserts at indices 0
     * to n-1 ahead of anything left over.
     */
    @Subscriber(tag = "comment")
    public void comment(String str) {
        if (designBeanList != null && !designBeanList.isEmpty()) {
            designBeanList.clear();
        }
        getDesign();
    }

    /**
     * Runs on tag "diver" and only shows the submission dialog; the payload is ignored.
     */
    @Subscriber(tag = "diver")
    public void diver(String str) {
        showSubmittedDialog();
    }

    /**
     * Runs on tag "diverSave" and only shows the save dialog; the payload is ignored.
     */
    @Subscriber(tag = "diverSave")
    public void diverSave(String str) {
        SaveDialog();
    }

    /**
     * Finds every view and creates designBeanList. Creating the list here, rather than in the
     * response handler, means onClick can call size() on it even before any response arrives.
     */
    private void initView() {
        designBeanList = new ArrayList<>();
        iv_go_back = (ImageView) this.findViewById(R.id.iv_go_back);
        iv_one_class = (ImageView) this.findViewById(R.id.iv_one_class);
        tv_select_car_read = (TextView) this.findViewById(R.id.tv_select_car_read);
        tv_select_car_read.setText(car_brand_name);

        tv_one_class_title = (TextView) this.findViewById(R.id.tv_one_class_title);
        tv_schedule = (TextView) this.findViewById(R.id.tv_schedule);
        iv_one_icon = (ImageView) this.findViewById(R.id.iv_one_icon);
        iv_two_icon = (ImageView) this.findViewById(R.id.iv_two_icon);
        iv_three_icon = (ImageView) this.findViewById(R.id.iv_three_icon);
        iv_four_icon = (ImageView) this.findViewById(R.id.iv_four_icon);
        iv_five_icon = (ImageView) this.findViewById(R.id.iv_five_icon);

        tv_one = (TextView) this.findViewById(R.id.tv_one);
        tv_comment_user_one = (TextView) this.findViewById(R.id.tv_comment_user_one);
        tv_prise_one = (TextView) this.findViewById(R.id.tv_prise_one);
        tv_two = (TextView) this.findViewById(R.id.tv_two);
        tv_comment_user_two = (TextView) this.findViewById(R.id.tv_comment_user_two);
        tv_prise_two = (TextView) this.findViewById(R.id.tv_prise_two);
        tv_three = (TextView) this.findViewById(R.id.tv_three);
        tv_comment_user_three = (TextView) this.findViewById(R.id.tv_comment_user_three);
        tv_prise_three = (TextView) this.findViewById(R.id.tv_prise_three);
        tv_four = (TextView) this.findViewById(R.id.tv_four);
        tv_comment_user_four = (TextView) this.findViewById(R.id.tv_comment_user_four);
        tv_prise_four = (TextView) this.findViewById(R.id.tv_prise_four);
        tv_five = (TextView) this.findViewById(R.id.tv_five);
        tv_comment_user_five = (TextView) this.findViewById(R.id.tv_comment_user_five);
        tv_prise_five = (TextView) this.findViewById(R.id.tv_prise_five);

        rl_one_class = (RelativeLayout) this.findViewById(R.id.rl_one_class);
        ll_one_class = (LinearLayout) this.findViewById(R.id.ll_one_class);
        ll_one_title = (LinearLayout) this.findViewById(R.id.ll_one_title);
        ll_one_schedule = (LinearLayout) this.findViewById(R.id.ll_one_schedule);
        ll_class_title = (LinearLayout) this.findViewById(R.id.ll_class_title);
        ll_one_comment = (LinearLayout) this.findViewById(R.id.ll_one_comment);
        ll_two_comment = (LinearLayout) this.findViewById(R.id.ll_two_comment);
        ll_three_comment = (LinearLayout) this.findViewById(R.id.ll_three_comment);
        ll_four_comment = (LinearLayout) this.findViewById(R.id.ll_four_comment);
        ll_five_comment = (LinearLayout) this.findViewById(R.id.ll_five_comment);
        ll_alpha = (LinearLayout) this.findViewById(R.id.ll_alpha);
        // mutate() gives this view its own drawable state, so the alpha of 127 out of 255, about
        // half opacity, does not change other views that share the same background resource. The
        // layout must give ll_alpha a background, or getBackground returns null.
        ll_alpha.getBackground().mutate().setAlpha(127);
        // One pixel of padding on every side.
        ll_alpha.setPadding(1, 1, 1, 1);

        tv_more_car = (TextView) this.findViewById(R.id.tv_more_car);
        // Only the "owner" mode gets the alternate title text and the extra button.
        if (user.equals("owner")) {
            tv_one_class_title.setText("参与评车获取百万报酬，请选择待发布区制作测评资料，如无待发布区说明档位已满，每周会有档位更新，敬请留意。");
            tv_more_car.setVisibility(View.VISIBLE);
            // The height is 80 units of a 1334-unit reference height. On a 1920-pixel-tall screen
            // it is 80 * 1920 / 1334 = 153600 / 1334, which is 115 pixels after integer division.
            tv_more_car.setHeight(mScreenHeight * 80 / 1334);
            tv_more_car.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_more_car.setTypeface(typeface);
            tv_more_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(DiverActivity.this, DiverToCommentActivity.class));
                }
            });
        }
    }

    /**
     * Sizes are given on a 750 by 1334 reference and scaled to mScreenWidth and mScreenHeight.
     * Each value is multiplied before dividing so integer division keeps precision. For example,
     * 42 on a width of 1080 gives 45360 / 750 = 60, while 42 / 750 done first would give 0.
     */
    private void initParams() {
        ll_one_class.setPadding(mScreenWidth * 42 / 750, mScreenHeight * 42 / 1334, mScreenWidth * 42 / 750, mScreenHeight * 42 / 1334);
        // The title and schedule blocks share a width of 666/750. The schedule block and
        // tv_schedule share a height of 560/1334, so the schedule column lines up with the block
        // that holds it.
        ll_one_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 114 / 1334));
        ll_one_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 560 / 1334));
        ll_class_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 570 / 1334));
        iv_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 668 / 750, mScreenHeight * 334 / 1334));
        // Full screen width, with a height of 106/1334.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        tv_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 120 / 750, mScreenHeight * 560 / 1334));

        // All five rows get the same size. On a 1080 by 1920 screen that is 547 * 1080 / 750 = 787
        // pixels wide and 112 * 1920 / 1334 = 161 pixels tall.
        ll_one_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_two_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_three_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_four_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_five_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));

        // Sizes are in sp, so they follow the user's font scale. typeface is the shared font from
        // BaseActivity.
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_one_class_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_one_class_title.setTypeface(typeface);
        tv_schedule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_schedule.setTypeface(typeface);

        // Each row uses 12sp for the demio text and 11sp for the author and praise lines; rows two
        // to five repeat the same settings.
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
     * Only the back button and the five rows get listeners. All of them go to this activity, and
     * onClick tells them apart by view id.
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
    public void onClick(View view) {
        // Dispatches on the id of the tapped view. Ids not listed here fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_go_back:
                // Closes this screen and returns to whatever started it.
                this.finish();
                break;

            case R.id.ll_one_comment:
                // A slot showing "待发布" has no list entry behind it. Checking the text and the list
                // size keeps designBeanList.get(0) from running on an empty list. The same rule guards
                // slots two to five, with indices 1 to 4.
                if (designBeanList.size() > 0 && !tv_one.getText().toString().trim().equals("待发布")) {
                    // The "id" extra carries the DesignBean id of the first entry, and
                    // DiverCommentActivity receives nothing else from here.
                    Intent intent1 = new Intent(DiverActivity.this, DiverCommentActivity.class);
                    intent1.putExtra("id", designBeanList.get(0).getId());
                    startActivity(intent1);
                }
                break;

            case R.id.ll_two_comment:
                // The same guard as row one, with index 1. The size check and the text check must
                // both pass.
                if (designBeanList.size() > 1 && !tv_two.getText().toString().trim().equals("待发布")) {
                    Intent intent2 = new Intent(DiverActivity.this, DiverCommentActivity.class);
                    intent2.putExtra("id", designBeanList.get(1).getId());
                    startActivity(intent2);
                }
                break;

            case R.id.ll_three_comment:
                // Index 2 backs row three.
                if (designBeanList.size() > 2 && !tv_three.getText().toString().trim().equals("待发布")) {
                    Intent intent3 = new Intent(DiverActivity.this, DiverCommentActivity.class);
                    intent3.putExtra("id", designBeanList.get(2).getId());
                    startActivity(intent3);
                }
                break;

            case R.id.ll_four_comment:
                // Index 3 backs row four.
                if (designBeanList.size() > 3 && !tv_four.getText().toString().trim().equals("待发布")) {
                    Intent intent4 = new Intent(DiverActivity.this, DiverCommentActivity.class);
                    intent4.putExtra("id", designBeanList.get(3).getId());
                    startActivity(intent4);
                }
                break;

            case R.id.ll_five_comment:
                // Index 4 backs row five, so five entries are needed before this row opens
                // anything.
                if (designBeanList.size() > 4 && !tv_five.getText().toString().trim().equals("待发布")) {
                    Intent intent5 = new Intent(DiverActivity.this, DiverCommentActivity.class);
                    intent5.putExtra("id", designBeanList.get(4).getId());
                    startActivity(intent5);
                }
                break;
        }
    }

    /**
     * Reads the ids from preferences, builds the request JSON and queues a form POST. The list and
     * the row views change only inside the response handler. Nothing is returned, and the call
     * does not wait for the reply.
     */
    private void getDesign() {
        // Exactly "user" reads the CAR_INFO file. Any other value, "owner" included, reads USER. A
        // missing key yields an empty string, which is then sent as it is.
        if (user.equals("user")) {
            //获取车档案信息
            SharedPreferences settings = this.getSharedPreferences("CAR_INFO", Context.MODE_PRIVATE);
            demio_id = settings.getString("car_demio_id", "");
            brands_id = settings.getString("car_brands_id", "");
        } else {
            SharedPreferences preferences = this.getSharedPreferences("USER", Context.MODE_PRIVATE);
            brands_id = preferences.getString("BId", "");
            demio_id = preferences.getString("DId", "");
        }
        // JSONObject.put declares the checked JSONException, so it must be caught. A failure here
        // is only printed, and the request is still sent with whatever fields were set.
        JSONObject json = new JSONObject();
        try {
            json.put("BId", brands_id);
            json.put("DId", demio_id);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server gets the JSON as text in the form field "json", together with a fixed "code"
        // value. The same JSON is logged under the tag app_log.
        final Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1009");
        mParams.put("json", json.toString());
        Log.i("app_log", "json: " + json.toString());

        String url = "http://app.example/index.php/Api/Index/Index";
        // Both outcomes go through one ResponseListener: onResponse parses the body and
        // onErrorResponse only shows a toast.
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    // Only resCode 1 updates the screen. Any other value shows the "暂时没有数据" toast
                    // and leaves the list and views as they were.
                    if (resCode == 1) {
                        // resData and Banner are read as strings and parsed a second time.
                        // org.json's getString turns a nested object into its JSON text, so this
                        // works whether the server sends them as objects or as JSON strings.
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);
                        JSONObject banner = new JSONObject(object.getString("Banner"));
                        title_url = banner.getString("url");
                        // Glide.with(this activity) ties the load to the activity's lifecycle; a
                        // missing "img" key throws before the list is read.
                        Glide.with(DiverActivity.this).load(banner.getString("img")).into(iv_one_class);
                        JSONArray listArray = new JSONArray(object.getString("List"));
                        // The branches cover lengths 0 to 5, and each fills the first n rows from
                        // the array. An array longer than 5 matches no branch, so the list and the
                        // row views stay unchanged.
                        if (listArray.length() == 5) {
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                // add(j, ...) inserts at position j. Because comment() empties the
                                // list before each refetch, position j ends up holding array
                                // element j, and row j+1 shows it.
                                designBeanList.add(j, designBean);
                            }
                            // error() puts defalult_head in the view if the icon URL fails to
                            // load, and crossFade() fades the loaded image in.
                            Glide.with(DiverActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(DiverActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(DiverActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(DiverActivity.this).load(designBeanList.get(3).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_four_icon);
                            Glide.with(DiverActivity.this).load(designBeanList.get(4).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_five_icon);

                            // With five entries every row shows server data, so onClick can open
                            // all five unless the server itself sends "待发布" as a demio.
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
                            Glide.with(DiverActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(DiverActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(DiverActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(DiverActivity.this).load(designBeanList.get(3).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_four_icon);
                            // Loading the drawable resource itself needs no error fallback.
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);

                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText(designBeanList.get(3).getDemio());
                            tv_five.setText("待发布");

                            tv_comment_user_one.setText("作者：" + designBeanList.get(0).getName());
                            tv_comment_user_two.setText("作者：" + designBeanList.get(1).getName());
                            tv_comment_user_three.setText("作者：" + designBeanList.get(2).getName());
                            tv_comment_user_four.setText("作者：" + designBeanList.get(3).getName());
                            // Only the label is shown, with no name after it, so no stale name
                            // from an earlier response stays on screen.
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
                            Glide.with(DiverActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(DiverActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(DiverActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);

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
                            Glide.with(DiverActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(DiverActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);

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
                            Glide.with(DiverActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_two_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);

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
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_one_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_two_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(DiverActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);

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
                        Toast.makeText(DiverActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any failure while parsing, such as malformed JSON or a missing key like
                    // "praise", ends the update here. Entries added before the failure stay in the
                    // list, and views set before it keep their new values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport or HTTP failure shows the "网络异常" toast, and the list and views keep
                // their previous contents.
                Toast.makeText(DiverActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        getRequestQueue().add(request);
    }

    /**
     * Has a single button that only dismisses the dialog; no other state changes.
     */
    private void showSubmittedDialog() {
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
     * Built the same way as showSubmittedDialog, with a different title.
     */
    private void SaveDialog() {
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
        // once it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
