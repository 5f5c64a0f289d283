/*
 * Shows one owner's comfort and convenience review: a profile header with praise and share counts,
 * a list of design items and a paged comment list, all filled by the form POST with code 1010 that
 * getInfo sends and parses. onCreate reads the item id and type from the Intent and the user id
 * from the USER preferences, then starts the first load. Volley delivers the answer on the main
 * thread after onCreate returns, by which time initView has built the lists and adapters. Pulling
 * up at the end loads the next page. Praising posts code 1021 and then fires the "comment" bus
 * event, which reloads from page 0. A completed share posts code 1024 and bumps the share count.
 * The page, praise, share and praise_status fields are shared by these requests and by the
 * write-comment screen.
 */
package com.dm.mijia.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.adapter.CommentAdapter;
import com.dm.mijia.adapter.DesignInfoAdapter;
import com.dm.mijia.model.CommentBean;
import com.dm.mijia.model.DesignInfoBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Clicks on the four header and comment views are routed to this activity's onClick by initEvent.
 * The typeface, the screen size fields, getRequestQueue and showToast used below come from
 * BaseActivity.
 */
public class SoothCommentActivity extends BaseActivity {
    private RelativeLayout rl_one_class;
    private TextView tv_share;
    private TextView tv_prise;
    private ImageView iv_share;
    private ImageView iv_praise;
    private ImageView iv_car_icon;
    private ImageView iv_go_back;
    private LinearLayout ll_project_overall;
    private LinearLayout ll_car_user;
    private LinearLayout ll_overall;
    private RatingBar rating;
    private TextView tv_project_overall;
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
    private LinearLayout ll_line;
    private View view_share;
    private LinearLayout ll_share;
    private LinearLayout ll_content;
    private LinearLayout ll_car_intro;
    private LinearLayout ll_user;
    private TextView tv_comment;
    private RelativeLayout rl_comment;
    private Button bt_write_comment;
    private TextView tv_select_car_read;
    private TextView tv_car_intro;
    private NoScrollListView lv_comment;
    private CommentAdapter commentAdapter;
    private ArrayList<CommentBean> commentBeanList;
    private PullToRefreshScrollView scrollView;

    private String id;
    private String type;
    private String user_id;
    /**
     * Holds the current comment page as a decimal string, starting at "0". Each pull to refresh
     * increments it, the comment event resets it to "0", and a failed pull rolls it back.
     */
    private String page = "0";
    /**
     * Both counts are kept as the server's strings and only parsed to int when incremented
     * locally. They stay null until the first successful load.
     */
    private String praise;
    private String share;
    /**
     * A value of 1 means the current user has already praised this item. It comes from the server
     * and is set to 1 locally after a successful praise.
     */
    private int praise_status;
    private TextView tv_more;

    private DesignInfoAdapter designInfoAdapter;
    private ArrayList<DesignInfoBean> designInfoBeanList;
    private ProgressDialog progressDialog;

    /**
     * These are scratch references for the parse loops; a new bean is created on each iteration,
     * so every list entry is a distinct object.
     */
    private CommentBean commentBean;
    private DesignInfoBean designInfoBean;
    private NoScrollListView lv_design_info;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The share callbacks send only the what code: 1 for completed, 2 for error, 3 for
            // cancelled.
            switch (msg.what) {
                case 1: {
                    // 成功
                    showToast("分享成功");
                }
                break;
                case 2: {
                    // 失败
                    showToast("分享失败");
                }
                break;
                case 3: {
                    // 取消
                    showToast("您取消了分享");
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sooth_comment);

        // The item id and type identify the review and are sent with every request below and
        // passed on to the write-comment screen.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // Mode 0 is MODE_PRIVATE. When no user is stored, user_id is an empty string and is sent
        // as is.
        SharedPreferences sharedPreferences = getSharedPreferences("USER", 0);
        user_id = sharedPreferences.getString("id", "");
        // which is 0 here, so nothing is cleared. The lists are still null at this point, but they
        // are only touched in the asynchronous response, after initView has run.
        getInfo(page, 0);
        // Registration lets comment() receive the "comment" event that praise() posts. onDestroy
        // removes it again.
        EventBus.getDefault().register(this);
        initView();
        initParams();
        initEvent();

    }

    /**
     * Fired by the "comment" tag, which praise() posts after every answer from the server. It
     * reloads page "0" and clears both lists first. The page field goes back to "0" with it, so the
     * next pull asks for page 1 again.
     */
    @Subscriber(tag = "comment")
    public void comment(String event) {
        // The field is reset before the request so that a later pull continues from page 1 and not
        // from the old page.
        page = "0";
        getInfo("0", 1);
    }

    private void initView() {
        // These list instances are handed to the adapters and are only cleared and refilled
        // afterwards, never replaced. That is why notifyDataSetChanged is enough to show new rows.
        designInfoBeanList = new ArrayList<>();
        commentBeanList = new ArrayList<>();

        lv_design_info = (NoScrollListView) findViewById(R.id.lv_design_info);
        designInfoAdapter = new DesignInfoAdapter(SoothCommentActivity.this, designInfoBeanList);
        lv_design_info.setAdapter(designInfoAdapter);

        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_prise = (TextView) findViewById(R.id.tv_prise);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);
        iv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_car_intro = (TextView) findViewById(R.id.tv_car_intro);
        ll_project_overall = (LinearLayout) findViewById(R.id.ll_project_overall);
        ll_overall = (LinearLayout) findViewById(R.id.ll_overall);
        rating = (RatingBar) findViewById(R.id.rating);
        tv_project_overall = (TextView) findViewById(R.id.tv_project_overall);
        tv_car_user = (TextView) findViewById(R.id.tv_car_user);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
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
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        bt_write_comment = (Button) findViewById(R.id.bt_write_comment);
        lv_comment = (NoScrollListView) findViewById(R.id.lv_comment);
        commentAdapter = new CommentAdapter(SoothCommentActivity.this, commentBeanList);
        lv_comment.setAdapter(commentAdapter);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // Only pulling up past the end triggers a refresh, so there is no pull-down reload. A full
        // reload happens only through the comment event.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                // 加载下一页
                page = String.valueOf(Integer.parseInt(page) + 1);

                // which 2 replaces the design list with this page's items and appends the new
                // comments.
                getInfo(page, 2);
            }
        });

        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is hidden right after the adapter's update call, so it can be used only
                // once per screen.
                designInfoAdapter.update();
                tv_more.setVisibility(View.GONE);
            }
        });

        tv_more.setTypeface(typeface);
    }

    private void initParams() {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so these sizes follow the user's font scale.
        tv_share.setTextSize(2, 12);
        tv_share.setTypeface(typeface);
        tv_prise.setTextSize(2, 12);
        tv_prise.setTypeface(typeface);

        // Heights and widths are scaled from a 750 by 1334 layout. Multiplying before dividing
        // keeps the integer precision: on a 1920 px tall screen the bar is 1920*106/1334 = 152 px.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 80 / 1334));
        // The line and the share divider are fixed at 1 px in one dimension, whatever the screen
        // size.
        ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 1));
        view_share.setLayoutParams(new LinearLayout.LayoutParams(1, mScreenHeight * 80 / 1334));
        // On a 1080 px wide screen the cards are 1080*616/750 = 887 px wide.
        ll_user.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 320 / 1334));
        ll_car_intro.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 240 / 1334));
        ll_overall.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        // The same 67/750 of the screen width is used as the left, top and right padding, which
        // keeps the content centred with equal margins.
        ll_content.setPadding(mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, 0);
        ll_project_overall.setPadding(1, 1, 1, 1);
        ll_car_user.setPadding(1, 1, 1, 1);

        tv_car_intro.setHeight(mScreenHeight * 80 / 1334);

        tv_select_car_read.setTextSize(2, 14);
        tv_select_car_read.setTypeface(typeface);

        tv_car_intro.setTextSize(2, 14);
        tv_car_intro.setTypeface(typeface);

        tv_project_overall.setTextSize(2, 12);
        tv_project_overall.setTypeface(typeface);

        tv_car_user.setTextSize(2, 11);
        tv_car_user.setTypeface(typeface);
        tv_car_name.setTextSize(2, 11);
        tv_car_name.setTypeface(typeface);
        tv_driving.setTextSize(2, 11);
        tv_driving.setTypeface(typeface);
        tv_year.setTextSize(2, 11);
        tv_year.setTypeface(typeface);
        tv_user_height.setTextSize(2, 11);
        tv_user_height.setTypeface(typeface);
        tv_height.setTextSize(2, 11);
        tv_height.setTypeface(typeface);
        tv_user_weight.setTextSize(2, 11);
        tv_user_weight.setTypeface(typeface);
        tv_weight.setTextSize(2, 11);
        tv_weight.setTypeface(typeface);
        tv_pay_time.setTextSize(2, 11);
        tv_pay_time.setTypeface(typeface);
        tv_time.setTextSize(2, 11);
        tv_time.setTypeface(typeface);

        tv_comment.setTextSize(2, 12);
        tv_comment.setTypeface(typeface);
        bt_write_comment.setTextSize(2, 12);
        bt_write_comment.setTypeface(typeface);
        rl_comment.setPadding(0, mScreenHeight * 48 / 1334, 0, mScreenHeight * 24 / 1334);
    }

    private void initEvent() {
        // All four listeners are this activity, so onClick tells them apart by view id.
        iv_go_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
        bt_write_comment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;

            case R.id.iv_share:
                showShare();
                break;

            case R.id.iv_praise:
                praise();
                break;

            case R.id.bt_write_comment:
                // The current counts and praise status go along so the next screen can show them.
                // They are null or 0 if the first load has not answered yet.
                Intent intent = new Intent(SoothCommentActivity.this, WriteCommentActivity.class);
                intent.putExtra("id", id);
                // The title is the fixed name of this review section, comfort and convenience.
                intent.putExtra("title", "舒适便利性");
                intent.putExtra("type", type);
                intent.putExtra("share", share);
                intent.putExtra("praise", praise);
                intent.putExtra("praise_status", praise_status);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void showShare() {
        try {
            // A NoClassDefFoundError from initialization is only logged, and the share sheet is
            // still built afterwards.
            ShareSDK.initSDK(this);
        } catch (NoClassDefFoundError e) {
            Log.d("showShare", "NoClassDefFoundError");
        }

        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl("http://app.medrive.example/./Public/upload/20160909/57d27924518bc.jpg");

        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("分享内容");
        oks.setTitleUrl("http://app.medrive.example/down/index.html");
        oks.setText("我是分享文本");
        oks.setUrl("http://app.medrive.example/down/index.html");
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://app.medrive.example/down/index.html");

        // 分享结果通过handler提示
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = arg1;
                msg.obj = platform;
                // Only the what code reaches the handler, so the handler shows a toast and
                // receives no platform data.
                handler.sendEmptyMessage(1);
                // 分享之后的接口
                shareNumDesign();

            }

            @Override
            public void onError(Platform platform, int arg1, Throwable arg2) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = arg1;
                msg.obj = platform;
                handler.sendEmptyMessage(2);

            }

            @Override
            public void onCancel(Platform platform, int arg1) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = arg1;
                msg.obj = platform;
                handler.sendEmptyMessage(3);

            }
        });

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Reports one share of this item with code 1024 and the Id alone. On success it bumps the
     * share count locally rather than reloading.
     */
    private void shareNumDesign() {
        RequestQueue queue = getRequestQueue();
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1024");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.medrive.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // If share is still null or not a number, parseInt throws and the catch
                        // only prints the trace, so the count is left unchanged and no toast is
                        // shown.
                        share = String.valueOf(Integer.parseInt(share) + 1);
                        tv_share.setText(share);
                    } else {
                        showToast("分享失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
            }
        });

        // 发起请求
        queue.add(request);
    }

    // which: 1 清空评论和设计列表后重新加载，2 清空设计列表后加载下一页
    private void getInfo(final String page, final int which) {
        // Clearing before the request makes the old rows vanish at once, and the response then
        // refills both lists from page 0.
        if (which == 1) {
            commentBeanList.clear();
            commentAdapter.notifyDataSetChanged();
            designInfoBeanList.clear();
            designInfoAdapter.notifyDataSetChanged();
        }

        RequestQueue queue = getRequestQueue();
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("type", type);
            // The parameter page shadows the field, so the response code below reaches the field
            // as SoothCommentActivity.this.page.
            json.put("page", page);
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1010");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.medrive.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // org.json getString turns a nested object or array into its JSON text, so
                        // resData and its parts parse here whether the server sends them as
                        // strings or as nested JSON.
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);
                        // Any missing key in this profile throws JSONException and jumps to the
                        // catch. Header views set before that point keep their new values.
                        JSONObject banner = new JSONObject(object.getString("Owner_profile"));

                        praise = banner.getString("praise");
                        share = banner.getString("share");
                        tv_share.setText(share);
                        tv_prise.setText(praise);
                        praise_status = banner.getInt("praise_status");
                        // Only 0 and 1 change the icon; any other value leaves the previous image
                        // in place.
                        switch (praise_status) {
                            case 0:
                                iv_praise.setImageResource(R.mipmap.praise_unselected);
                                break;

                            case 1:
                                iv_praise.setImageResource(R.mipmap.praise_selected);
                                break;
                        }
                        // Glide loads the icon asynchronously and shows the default head image if
                        // loading fails.
                        Glide.with(SoothCommentActivity.this).load(banner.getString("icon")).
                                error(R.mipmap.defalult_head).crossFade()
                                .into(iv_car_icon);
                        tv_car_name.setText(banner.getString("name"));
                        tv_year.setText(banner.getString("years") + "年");
                        tv_height.setText(banner.getString("stature") + "厘米");
                        tv_weight.setText(banner.getString("weight") + "千克");
                        tv_time.setText(banner.getString("buy_time"));
                        // A grade such as "4.5" becomes 4.5f stars, and a non-numeric grade throws
                        // into the catch.
                        rating.setRating(Float.parseFloat(banner.getString("grade")));
                        tv_comment.setText("评论区/" + banner.getString("message") + "条");

                        // The design list holds only the latest page's items, while comments
                        // accumulate across pages. For which 0 or 1 the list is already empty at
                        // this point.
                        if (which == 2) {
                            designInfoBeanList.clear();
                        }
                        // An empty array skips the loop, but the adapter is still notified so a
                        // cleared list is redrawn.
                        JSONArray designArray = new JSONArray(object.getString("Design_info"));
                        if (designArray.length() > 0) {
                            for (int j = 0; j < designArray.length(); j++) {
                                JSONObject designObject = designArray.getJSONObject(j);
                                designInfoBean = new DesignInfoBean();
                                designInfoBean.setId(designObject.getString("id"));
                                designInfoBean.setOption(designObject.getString("option"));
                                designInfoBean.setOption_name(designObject.getString("option_name"));
                                designInfoBean.setImg(designObject.getString("img"));
                                designInfoBean.setContent(designObject.getString("content"));
                                designInfoBean.setGrand(designObject.getString("grand"));
                                designInfoBean.setSize(designObject.getString("size"));
                                designInfoBean.setAdd_time(designObject.getString("add_time"));

                                designInfoBeanList.add(designInfoBean);
                            }
                        }
                        designInfoAdapter.notifyDataSetChanged();

                        // Comments arrive under Evaluate_msg, and each one needs all six keys or
                        // the parse stops in the catch.
                        JSONArray commentArray = new JSONArray(object.getString("Evaluate_msg"));
                        if (commentArray.length() > 0) {
                            for (int j = 0; j < commentArray.length(); j++) {
                                JSONObject designObject = commentArray.getJSONObject(j);
                                commentBean = new CommentBean();
                                commentBean.setId(designObject.getString("id"));
                                commentBean.setUser_id(designObject.getString("user_id"));
                                commentBean.setContent(designObject.getString("content"));
                                commentBean.setTime(designObject.getString("time"));
                                commentBean.setName(designObject.getString("name"));
                                commentBean.setIcon(designObject.getString("icon"));

                                commentBeanList.add(commentBean);
                            }
                        }
                        commentAdapter.notifyDataSetChanged();

                        // The pull indicator must be released on every path, including resCode !=
                        // 1 and network errors, or it keeps spinning. An exception thrown during
                        // parsing skips this call, so the catch below releases it instead.
                        scrollView.onRefreshComplete();

                    } else {
                        // A failed pull undoes its increment. For example, pulling from "1" to "2"
                        // and failing restores "1", so the next pull asks for page 2 again. The
                        // equality check skips the rollback when a comment reload has already
                        // reset the field to "0" meanwhile.
                        if (which == 2 && page.equals(SoothCommentActivity.this.page)) {
                            SoothCommentActivity.this.page = String.valueOf(Integer.parseInt(page) - 1);
                        }
                        scrollView.onRefreshComplete();
                        Toast.makeText(SoothCommentActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    scrollView.onRefreshComplete();
                    Toast.makeText(SoothCommentActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // This is the same rollback as for a non-success resCode, applied when the request
                // itself fails.
                if (which == 2 && page.equals(SoothCommentActivity.this.page)) {
                    SoothCommentActivity.this.page = String.valueOf(Integer.parseInt(page) - 1);
                }
                scrollView.onRefreshComplete();
                Toast.makeText(SoothCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

        // 发起请求
        queue.add(request);
    }

    /**
     * Sends a praise for this item and user with code 1021 while a spinner dialog is shown, and
     * dismisses the dialog when the answer arrives.
     */
    private void praise() {
        showProgressDialog();
        RequestQueue queue = getRequestQueue();
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("type", type);
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1021");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.medrive.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // The count is bumped locally for immediate feedback. The comment event
                        // posted below then reloads the header, and the server's values replace
                        // these.
                        praise = String.valueOf(Integer.parseInt(praise) + 1);
                        tv_prise.setText(praise);
                        iv_praise.setImageResource(R.mipmap.praise_selected);
                        praise_status = 1;
                        showToast("点赞成功");
                    } else {
                        showToast("您已经点过赞了");
                    }
                    // The reload is triggered on both success and refusal, so comment() clears the
                    // lists and fetches page 0.
                    EventBus.getDefault().post("comment", "comment");
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(SoothCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key can dismiss the spinner, but touching outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载......");
        progressDialog.show();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps the bus from delivering events to a destroyed
        // activity and from holding a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
