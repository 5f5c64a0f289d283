/*
 * Shows up to five published car review entries for one brand and model, fetched by a form POST,
 * and lets the user open any row that holds an entry. onCreate reads the intent extras and queues
 * the fetch through getDesign. It then registers with EventBus and builds, sizes and wires the
 * views. The response handler fills designBeanList in server order and copies it into five fixed
 * rows of views. A "comment" event clears the list and fetches again, while "proof" and
 * "proofSave" events only show confirmation dialogs. onClick picks the id to pass on by list index
 * 0 to 4, so the list order must match the row order, and the bus registration made in onCreate is
 * removed in onDestroy.
 */
package com.dm.mijia.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
 * Extends BaseActivity, which supplies the click listener that setOnClickListener(this) relies on,
 * plus the inherited mScreenWidth, mScreenHeight, typeface and getRequestQueue used below.
 */
public class ProofActivity extends BaseActivity {
    /**
     * The five rows share one pattern: for each row, iv_*_icon, tv_*, tv_comment_user_* and
     * tv_prise_* show one entry's icon, model, author and likes, and ll_*_comment is the click
     * target.
     */
    private ImageView iv_go_back, iv_one_class, iv_one_icon, iv_two_icon, iv_three_icon, iv_four_icon, iv_five_icon;
    private TextView tv_select_car_read, tv_one_class_title, tv_schedule, tv_one, tv_two, tv_three, tv_four, tv_five, tv_comment_user_one, tv_comment_user_two, tv_comment_user_three, tv_comment_user_four, tv_comment_user_five, tv_prise_one, tv_prise_two, tv_prise_three, tv_prise_four, tv_prise_five,tv_more_car;
    private LinearLayout ll_one_class, ll_one_title, ll_class_title, ll_one_schedule, ll_one_comment, ll_two_comment, ll_three_comment, ll_four_comment, ll_five_comment,ll_alpha;
    private RelativeLayout rl_one_class;
    /**
     * user picks both the preference file getDesign reads and, for "owner", the extra link. type
     * is sent unchanged in the request. brands_id and demio_id are reloaded from preferences on
     * every fetch.
     */
    private String car_brand_name, user, type, brands_id, demio_id;
    /**
     * Holds the current entries at indices 0 to 4 in server order. onClick reads an index only
     * when it is below the list size.
     */
    private ArrayList<DesignBean> designBeanList;
    /**
     * Scratch reference, reassigned for each parsed entry; only the list keeps the beans.
     */
    private DesignBean designBean;
    private String title_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.activity_proof);
        // The "user" extra must be present, since both getDesign and initView call equals on it.
        user = getIntent().getStringExtra("user");
        type = getIntent().getStringExtra("type");
        car_brand_name = getIntent().getStringExtra("car_brand_name");
        // getDesign only builds and queues the request. The views and designBeanList that its
        // response handler writes are created by initView just below.
        getDesign();
        // Registration enables the three tagged subscribers below; onDestroy removes it again.
        EventBus.getDefault().register(this);
        initView();
        initParams();
        initEvent();

    }

    /**
     * Posted under the "comment" tag, with the payload ignored. Clearing matters because the
     * handler inserts with add(i, bean). On a list still holding five old beans, new entries would
     * be inserted at the front and push the old ones back, so the list would mix old and new ids.
     */
    @Subscriber(tag = "comment")
    public void comment(String comment) {
        if (designBeanList != null) {
            if (!designBeanList.isEmpty()) {
                designBeanList.clear();
            }
        }
        // Re-reads the preference values as well, so a changed car selection is picked up by the
        // refetch.
        getDesign();
    }

    /**
     * Payload unused; the "proof" event only triggers the submitted-for-review dialog.
     */
    @Subscriber(tag = "proof")
    public void proof(String proof) {
        showSubmittedDialog();
    }

    /**
     * Payload unused; the "proofSave" event only triggers the saved dialog.
     */
    @Subscriber(tag = "proofSave")
    public void proofSave(String proofBuild) {
        SaveDialog();
    }

    /**
     * Looks up every view, creates the empty entry list and half-fades the ll_alpha background.
     * For user "owner" it also sets the explanatory title and shows and wires the tv_more_car
     * link.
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
        ll_alpha=(LinearLayout)findViewById(R.id.ll_alpha);
        // mutate gives this view its own drawable state, so the alpha of 127 (about half of 255)
        // does not carry over to other views drawn from the same background resource.
        ll_alpha.getBackground().mutate().setAlpha(127);
        ll_alpha.setPadding(1,1,1,1);
        tv_more_car=(TextView)findViewById(R.id.tv_more_car);
        // Only "owner" gets the title text and the link to ProofToCommentActivity; other users
        // keep whatever the layout defines for these views.
        if(user.equals("owner")){
            tv_one_class_title.setText("参与评车获取百万报酬，请选择待发布区制作测评资料，如无待发布区说明档位已满，每周会有档位更新，敬请留意。");
            tv_more_car.setVisibility(View.VISIBLE);
            // Scales 80 units against a 1334-unit height. On a 1920-pixel-tall screen that is
            // 1920*80/1334 = 153600/1334, which integer division truncates to 115 pixels.
            tv_more_car.setHeight(mScreenHeight*80/1334);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale
            // setting.
            tv_more_car.setTextSize(2, 14);
            tv_more_car.setTypeface(typeface);
            tv_more_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the other review list; nothing is passed along, and this activity
                    // stays on the back stack.
                    startActivity(new Intent(ProofActivity.this,ProofToCommentActivity.class));
                }
            });
        }

    }

    /**
     * Sizes views as fractions of the screen, with widths over 750 and heights over 1334.
     * Multiplying before dividing keeps the ratio from truncating to zero. For example, a
     * 1080-pixel width gives 1080*42/750 = 45360/750, which truncates to 60 pixels of side
     * padding.
     */
    private void initParams() {
        ll_one_class.setPadding(mScreenWidth * 42 / 750, mScreenHeight * 42 / 1334, mScreenWidth * 42 / 750, mScreenHeight * 42 / 1334);
        // Each new LayoutParams replaces the view's previous params entirely, including any
        // margins or weights from the layout file.
        ll_one_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 114 / 1334));
        ll_one_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 560 / 1334));
        ll_class_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 570 / 1334));
        iv_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 668 / 750, mScreenHeight * 334 / 1334));
        // Spans the full screen width; only the height is scaled.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        // Same 560-unit height as ll_one_schedule, so the schedule column lines up with that
        // block.
        tv_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 120 / 750, mScreenHeight * 560 / 1334));
        // All five rows get the same 547 by 112 unit size; on a 750 by 1334 screen that is exactly
        // 547 by 112 pixels.
        ll_one_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_two_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_three_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_four_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_five_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        // Every text size here uses unit 2 (sp): 14 for the car name, 13 for the schedule column,
        // 12 for model names, and 11 for the title, author and like lines.
        tv_select_car_read.setTextSize(2, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_one_class_title.setTextSize(2,11);
        tv_one_class_title.setTypeface(typeface);
        tv_schedule.setTextSize(2,13);
        tv_schedule.setTypeface(typeface);
        tv_one.setTextSize(2,12);
        tv_one.setTypeface(typeface);
        tv_comment_user_one.setTextSize(2,11);
        tv_comment_user_one.setTypeface(typeface);
        tv_prise_one.setTextSize(2,11);
        tv_prise_one.setTypeface(typeface);
        tv_two.setTextSize(2,12);
        tv_two.setTypeface(typeface);
        tv_comment_user_two.setTextSize(2,11);
        tv_comment_user_two.setTypeface(typeface);
        tv_prise_two.setTextSize(2,11);
        tv_prise_two.setTypeface(typeface);
        tv_three.setTextSize(2,12);
        tv_three.setTypeface(typeface);
        tv_comment_user_three.setTextSize(2,11);
        tv_comment_user_three.setTypeface(typeface);
        tv_prise_three.setTextSize(2,11);
        tv_prise_three.setTypeface(typeface);
        tv_four.setTextSize(2,12);
        tv_four.setTypeface(typeface);
        tv_comment_user_four.setTextSize(2,11);
        tv_comment_user_four.setTypeface(typeface);
        tv_prise_four.setTextSize(2,11);
        tv_prise_four.setTypeface(typeface);
        tv_five.setTextSize(2,12);
        tv_five.setTypeface(typeface);
        tv_comment_user_five.setTextSize(2,11);
        tv_comment_user_five.setTypeface(typeface);
        tv_prise_five.setTextSize(2,11);
        tv_prise_five.setTypeface(typeface);

    }

    /**
     * Routes the back button and all five rows to onClick. Rows are clickable even when empty, and
     * onClick decides whether to act.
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
        switch (view.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            // A row opens ProofCommentActivity only if its model text is not the "待发布" placeholder
            // and the list holds an entry at that row's index. The id is read from that same
            // index, so row one uses index 0 and row five uses index 4.
            case R.id.ll_one_comment:
                if (!(tv_one.getText().toString().trim().equals("待发布")) && designBeanList.size() > 0) {
                    Intent intent = new Intent(this, ProofCommentActivity.class);
                    intent.putExtra("id", designBeanList.get(0).getId());
                    // type is the fixed string "5" here, independent of the type extra this
                    // activity received.
                    intent.putExtra("type", "5");
                    startActivity(intent);
                }
                break;
            case R.id.ll_two_comment:
                // Same check for index 1. With a one-entry list this row shows the placeholder,
                // and size 1 is not above 1, so nothing opens.
                if (!(tv_two.getText().toString().trim().equals("待发布")) && designBeanList.size() > 1) {
                    Intent intent = new Intent(this, ProofCommentActivity.class);
                    intent.putExtra("id", designBeanList.get(1).getId());
                    intent.putExtra("type", "5");
                    startActivity(intent);
                }

                break;
            case R.id.ll_three_comment:
                // Index 2; both the text check and the size check must pass.
                if (!(tv_three.getText().toString().trim().equals("待发布")) && designBeanList.size() > 2) {
                    Intent intent = new Intent(this, ProofCommentActivity.class);
                    intent.putExtra("id", designBeanList.get(2).getId());
                    intent.putExtra("type", "5");
                    startActivity(intent);
                }
                break;
            case R.id.ll_four_comment:
                // Index 3; the size check also covers a list emptied by a "comment" event while
                // old row text is still on screen.
                if (!(tv_four.getText().toString().trim().equals("待发布")) && designBeanList.size() > 3) {
                    Intent intent = new Intent(this, ProofCommentActivity.class);
                    intent.putExtra("id", designBeanList.get(3).getId());
                    intent.putExtra("type", "5");
                    startActivity(intent);
                }
                break;
            case R.id.ll_five_comment:
                // Index 4, the last row; five entries are needed for it to open.
                if (!(tv_five.getText().toString().trim().equals("待发布")) && designBeanList.size() > 4) {
                    Intent intent = new Intent(this, ProofCommentActivity.class);
                    intent.putExtra("id", designBeanList.get(4).getId());
                    intent.putExtra("type", "5");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 获取报告参数
     */
    private void getDesign() {
        // One request queue is created on the first call and reused, including for each refetch
        // triggered by the "comment" event.
        // "user" reads the selected car from CAR_INFO. Any other value, including "owner", reads
        // the ids stored under USER. Missing keys become empty strings and are still sent.
        if (user.equals("user")) {
            SharedPreferences sharedPreferences = getSharedPreferences("CAR_INFO", Context.MODE_PRIVATE);
            demio_id = sharedPreferences.getString("car_demio_id", "");
            brands_id = sharedPreferences.getString("car_brands_id", "");
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
            // The same BId and DId key names are used for the fields sent to the server below.
            brands_id = sharedPreferences.getString("BId", "");
            demio_id = sharedPreferences.getString("DId", "");
        }
        // put does not throw for these string values. A null value removes the key, so a missing
        // type extra leaves "type" out of the object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("BId", brands_id);
            jsonObject.put("DId", demio_id);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as two form fields: the fixed code and the object serialized as text, for example
        // json = {"BId":"3","DId":"7","type":"1"}.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1009");
        mParams.put("json", jsonObject.toString());
        Log.i("damai", "json: " + jsonObject.toString());
        String mUrl = "http://app.carapp.example/index.php/Api/Index/Index";
        // The handler runs once per response and writes the views and designBeanList directly.
        PostFormRequest mPostFormRequest = new PostFormRequest(mUrl, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a resCode of 1 is parsed. getString followed by a reparse works whether
                    // resData, Banner and List are embedded JSON or JSON text, because getString
                    // returns the text form of either.
                    if (jsonObject.getInt("resCode") == 1) {
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);
                        JSONObject banner = new JSONObject(object.getString("Banner"));
                        // Reassigned on each successful fetch.
                        title_url = banner.getString("url");
                        // The banner image fills iv_one_class and is loaded before the list, so it
                        // still appears if a list entry later fails to parse.
                        Glide.with(ProofActivity.this).load(banner.getString("img")).into(iv_one_class);
                        JSONArray listArray = new JSONArray(object.getString("List"));
                        // There is one branch for each length from 5 down to 0. They all build the
                        // list the same way and differ only in how many rows get real data. Rows
                        // past the entry count get the default head image, the placeholder model
                        // text and bare author and like labels. Lengths above five match no
                        // branch, so the list stays empty and the rows keep their earlier content.
                        if (listArray.length() == 5) {//代表有五个车型
                            for (int i = 0; i < listArray.length(); i++) {
                                // Each field is read with getString, so a missing key throws and
                                // ends the handler. Beans already added stay in the list. For
                                // example, if the third of five entries lacks "icon", the list
                                // keeps two beans and no row text is updated.
                                JSONObject carQuestionObject = listArray.getJSONObject(i);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                // getString turns a numeric value into text, so a praise of 12 is
                                // stored as "12".
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                // On a cleared list, add(i, ...) with i counting up appends in
                                // order, giving server order at indices 0 to n-1.
                                designBeanList.add(i, designBean);
                            }
                            // If the icon URL fails to load, error swaps in the default head
                            // image; crossFade animates the change.
                            Glide.with(ProofActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(ProofActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(ProofActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(ProofActivity.this).load(designBeanList.get(3).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_four_icon);
                            Glide.with(ProofActivity.this).load(designBeanList.get(4).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_five_icon);
                            // The row text comes from the same index that onClick later uses for
                            // the id, keeping what is shown and what opens in step.
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText(designBeanList.get(3).getDemio());
                            tv_five.setText(designBeanList.get(4).getDemio());
                            // The author and like lines keep their labels and append the value,
                            // for example "获赞：12".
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
                        } else if (listArray.length() == 4) {//代表有四个车型
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(i);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(i, designBean);
                            }
                            Glide.with(ProofActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(ProofActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(ProofActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(ProofActivity.this).load(designBeanList.get(3).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_four_icon);
                            // Loading the default resource replaces any icon a previous fetch left
                            // in this row.
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText(designBeanList.get(3).getDemio());
                            // This exact placeholder text is what onClick compares against, so
                            // changing it here requires the same change there.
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
                        } else if (listArray.length() == 3) {//代表有三个车型
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(i);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(i, designBean);
                            }
                            Glide.with(ProofActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(ProofActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(ProofActivity.this).load(designBeanList.get(2).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_three_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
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
                        } else if (listArray.length() == 2) {//代表有两个车型
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(i);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(i, designBean);
                            }
                            Glide.with(ProofActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(ProofActivity.this).load(designBeanList.get(1).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_two_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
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
                        } else if (listArray.length() == 1) {//代表有一个车型
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(i);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(i, designBean);
                            }
                            Glide.with(ProofActivity.this).load(designBeanList.get(0).getIcon()).error(R.mipmap.defalult_head).crossFade().into(iv_one_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_two_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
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
                        } else if (listArray.length() == 0) {//代表没有该车型的评车数据
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(i);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(i, designBean);
                            }
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_one_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_two_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_three_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_four_icon);
                            Glide.with(ProofActivity.this).load(R.mipmap.defalult_head).into(iv_five_icon);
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
                        // Any other resCode only shows a toast. The list and rows keep their
                        // current state, which after a "comment" event means the list is empty.
                        Toast.makeText(ProofActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only show a toast; nothing is refetched here, and the
                // list keeps its current contents.
                Toast.makeText(ProofActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        // Queued here; results arrive only through the two callbacks above.
        getRequestQueue().add(mPostFormRequest);
    }

    /**
     * 提交成功，等待审核
     */
    private void showSubmittedDialog() {
        // A new dialog is built for each "proof" event, and its single button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提交成功，等待审核");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    /**
     * 保存成功
     */
    private void SaveDialog() {
        // Same single-button dialog as showSubmittedDialog, titled for a completed save and shown
        // on each "proofSave" event.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("保存成功");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so the bus stops holding this activity and stops
        // delivering events to it once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
