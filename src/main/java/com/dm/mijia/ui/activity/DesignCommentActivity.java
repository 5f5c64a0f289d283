/*
 * Shows one owner's review of a car's looks and design: an owner profile, a list of design items
 * and a paged list of comments. All three come from one form POST (code 1010) whose JSON reply
 * getInfo parses into the views and two adapter-backed lists. Like and share requests (codes 1021
 * and 1024) update the counters held in the praise, share and praise_status fields, and a like
 * also posts the "comment" event that reloads page 0. Pulling up from the bottom raises the page
 * field and fetches the next page, and rollBackPage undoes that step when the fetch fails.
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
import android.util.TypedValue;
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

//颜值与设计的评论
public class DesignCommentActivity extends BaseActivity {
    private NoScrollListView lv_design_info;
    private DesignInfoAdapter designInfoAdapter;
    /**
     * Backing list of designInfoAdapter; getInfo clears and fills this same instance, so it must
     * never be reassigned after initView.
     */
    private ArrayList<DesignInfoBean> designInfoBeanList;
    private TextView tv_share;
    private TextView tv_prise;
    private ImageView iv_go_back;
    private ImageView iv_share;
    private ImageView iv_praise;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private TextView tv_car_intro;
    private LinearLayout ll_project_overall;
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
    private LinearLayout ll_share;
    private LinearLayout ll_content;
    private TextView tv_comment;
    private RelativeLayout rl_comment;
    private NoScrollListView lv_comment;
    private CommentAdapter commentAdapter;
    /**
     * Backing list of commentAdapter; comments from later pages are appended here, so it grows
     * until a tag 1 reload clears it.
     */
    private ArrayList<CommentBean> commentBeanList;
    /**
     * Scratch reference for parsing: each loop pass in getInfo points it at a new bean before
     * adding it to designInfoBeanList.
     */
    private DesignInfoBean designInfoBean;
    /**
     * Scratch reference reused the same way for each comment parsed in getInfo.
     */
    private CommentBean commentBean;
    /**
     * Article id from the launching intent; it is sent as "Id" in every request and passed on to
     * WriteCommentActivity.
     */
    private String id;
    private LinearLayout ll_user;
    private LinearLayout ll_car_intro;
    private Button bt_write_comment;
    private LinearLayout ll_car_user;
    private ImageView iv_car_icon;
    private ProgressDialog progressDialog;
    private View view_share;
    private TextView tv_more;
    private PullToRefreshScrollView scrollView;
    /**
     * Current page number kept as a decimal string because it is put into the request JSON as is;
     * it is parsed to int each time it is moved up or down.
     */
    private String page = "0";
    private String user_id;
    private String type;
    /**
     * Like count as a decimal string from the last load; it stays null until the first successful
     * getInfo and is incremented locally after a successful like.
     */
    private String praise;
    /**
     * Share count as a decimal string; it is set by getInfo and raised by one in shareNumDesign
     * after the server accepts a share.
     */
    private String share;
    /**
     * 0 means not yet liked and 1 means liked, as sent by the server; it selects the like icon and
     * is forwarded to WriteCommentActivity.
     */
    private int praise_status;

    /**
     * Only a pull-up load (tag 2) has already advanced the page, so only that tag is stepped back,
     * e.g. "3" becomes "2" and the next pull asks for page 3 again.
     */
    private void rollBackPage(int tag) {
        if (tag == 2) {
            page = String.valueOf(Integer.parseInt(page) - 1);
        }
    }

    /**
     * The first load runs before initView with tag 0, the only tag that leaves the lists alone,
     * because the lists and adapters do not exist until initView creates them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_comment);
        // The logged-in user id comes from the "USER" preferences and is sent as "userId", which
        // lets the server report whether this user has liked the article.
        SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        user_id = sharedPreferences.getString("id", "");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // 获取列表信息
        getInfo(page, 0);
        // Registers comment(String) for the "comment" tag; onDestroy unregisters it so the bus
        // holds no reference after the activity is gone.
        EventBus.getDefault().register(this);
        initView();
        initParams();
        initEvent();
    }

    /**
     * Posted under the "comment" tag, including by praise() in this class, so a like also reloads
     * the page. It always asks for page "0" with tag 1, which empties both lists first, and it
     * puts the page field back to "0".
     */
    @Subscriber(tag = "comment")
    public void comment(String state) {
        page = "0";
        // 获取列表信息
        getInfo("0", 1);
    }

    /**
     * Binds every view and attaches each adapter to its list, so later list changes in getInfo
     * show up once notifyDataSetChanged is called; it must run before any tag 1 or tag 2 load.
     */
    private void initView() {
        designInfoBeanList = new ArrayList<>();
        commentBeanList = new ArrayList<>();
        lv_design_info = (NoScrollListView) findViewById(R.id.lv_design_info);
        designInfoAdapter = new DesignInfoAdapter(this, designInfoBeanList);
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
        commentAdapter = new CommentAdapter(this, commentBeanList);
        lv_comment.setAdapter(commentAdapter);
        // 为ScrollView设置上拉加载更多
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // 设置刷新模式
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // 刷新监听
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            // The page is raised before the request, e.g. from "0" to "1"; if the reply is an
            // error or a non-1 resCode, rollBackPage lowers it again.
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载更多
                page = String.valueOf(Integer.parseInt(page) + 1);
                // Tag 2 clears only the design list once the new page arrives; the comments from
                // the new page are appended to those already shown.
                getInfo(page, 2);
            }
        });
        tv_more = (TextView) findViewById(R.id.tv_more);
        // A one-shot expand control: it tells the design adapter to update its display and then
        // hides itself, so it cannot be clicked twice.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                designInfoAdapter.update();
                tv_more.setVisibility(View.GONE);
            }
        });
        // The shared typeface is assumed to come from BaseActivity, as do mScreenWidth and
        // mScreenHeight used in initParams.
        tv_more.setTypeface(typeface);
    }

    /**
     * Sizes are scaled from a 750 by 1334 reference layout; for a 1080 by 1920 screen,
     * rl_one_class is 1920*106/1334 = 152 px high and ll_user is 1080*616/750 = 887 px wide.
     * Multiplying before dividing keeps integer division from rounding small ratios to zero.
     */
    private void initParams() {
        tv_share.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_share.setTypeface(typeface);
        tv_prise.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_prise.setTypeface(typeface);
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 80 / 1334));
        // A fixed 1 px high strip that acts as a horizontal divider, so it does not scale with the
        // screen.
        ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 1));
        // Vertical 1 px separator between the share and like controls, with the same scaled height
        // as ll_share so it spans that row.
        view_share.setLayoutParams(new LinearLayout.LayoutParams(1, mScreenHeight * 80 / 1334));
        ll_user.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750,
                mScreenHeight * 320 / 1334));
        ll_car_intro.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750,
                mScreenHeight * 240 / 1334));
        ll_overall.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750,
                mScreenHeight * 80 / 1334));
        // The same width-based inset is used on left, top and right, so the top padding follows
        // the screen width and not the height.
        ll_content.setPadding(mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, 0);
        ll_project_overall.setPadding(1, 1, 1, 1);
        ll_car_user.setPadding(1, 1, 1, 1);
        tv_car_intro.setHeight(mScreenHeight * 80 / 1334);
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_car_intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_car_intro.setTypeface(typeface);
        tv_project_overall.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_project_overall.setTypeface(typeface);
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
        tv_comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_comment.setTypeface(typeface);
        bt_write_comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bt_write_comment.setTypeface(typeface);
        rl_comment.setPadding(0, mScreenHeight * 48 / 1334, 0, mScreenHeight * 24 / 1334);
    }

    /**
     * The activity itself handles all four clicks, and onClick below dispatches on the view id.
     */
    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
        bt_write_comment.setOnClickListener(this);
    }

    /**
     * Ids not listed fall through to default and are ignored.
     */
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
            // The counters passed here are the values from the last load or local update; before
            // the first reply arrives, share and praise are still null.
            Intent intent = new Intent(this, WriteCommentActivity.class);
            intent.putExtra("id", id);// 评论文章的标题ID
            intent.putExtra("title", "颜值与设计");// 评论文章的标题
            intent.putExtra("type", type);
            intent.putExtra("share", share);// 文章的分享次数
            intent.putExtra("praise", praise);// 文章的点赞次数
            intent.putExtra("praise_status", praise_status);// 是否是点过赞 0为没点过，1为已经点过
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * Clicking share calls this. It starts ShareSDK and opens the one-key share UI with fixed
     * content; a missing SDK class is only logged, and the code still goes on to build the share
     * dialog.
     */
    private void showShare() {
        try {
            ShareSDK.initSDK(this);
        } catch (NoClassDefFoundError e) {
            Log.d("showShare", "NoClassDefFoundError");
        }

        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl("http://app.example/./Public/upload/20160909/57d27924518bc.jpg");
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle("分享内容");
        // 标题的网络链接
        oks.setTitleUrl("http://app.example/down/index.html");
        // 分享文本
        oks.setText("我是分享文本");
        // 分享链接
        oks.setUrl("http://app.example/down/index.html");
        // 对这条分享的评论
        oks.setComment("我是测试评论文本");
        // 分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl("http://app.example/down/index.html");
        // Each outcome sends a distinct what code to handler (1 done, 2 error, 3 cancelled), so
        // the toast is shown on the thread that created handler, whichever thread the callback
        // comes from.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendEmptyMessage(1);
                // Only a completed share reports back to the server to raise the share count;
                // errors and cancels leave the count unchanged.
                shareNumDesign();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendEmptyMessage(3);
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Posts code 1024 with the article id. A resCode of 1 raises the local count, e.g. "5" becomes
     * "6", and shows it without reloading the page; any other code shows a failure toast.
     */
    private void shareNumDesign() {
        // A single Volley queue is shared by all requests of this activity.
        RequestQueue queue = getRequestQueue();
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1024");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("resCode") == 1) {
                        // If share is still null or not numeric, parseInt throws, and the catch
                        // below only prints the trace, leaving the displayed count unchanged.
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
        queue.add(request);
    }

    /**
     * Created as a field initializer on the activity's thread; it maps the what codes from the
     * share callback to toasts, and any other code does nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                showToast("分享成功");
                break;
            case 2:
                showToast("分享失败");
                break;
            case 3:
                showToast("您取消了分享");
                break;
            default:
                break;
            }
        }
    };

    /**
     * Loads one page of the article. Tag 0 is the first load, tag 1 empties both lists at once
     * before asking, and tag 2 is a pull-up load that keeps the comments and replaces the design
     * items only after a successful reply. The reply updates the counters, like icon, owner
     * profile, rating and comment count, then fills the lists.
     */
    private void getInfo(String page, final int tag) {
        // Clearing here, before the request, means a tag 1 reload shows empty lists while it
        // waits, and they stay empty if the request fails.
        if (tag == 1) {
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
            // The page is taken from the parameter, not the field, so comment() can ask for "0"
            // whatever the field holds.
            json.put("page", page);
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1010");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("resCode") == 1) {
                        // resData and Owner_profile are JSON held in string values, so each is
                        // read as a string and parsed again.
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);
                        JSONObject banner = new JSONObject(object.getString("Owner_profile"));
                        praise = banner.getString("praise");// 点赞次数
                        share = banner.getString("share");// 分享次数
                        tv_share.setText(share);
                        tv_prise.setText(praise);
                        praise_status = banner.getInt("praise_status");// 是否点赞 1为已点赞，0为未点赞
                        // A status other than 0 or 1 leaves the like icon as it was.
                        switch (praise_status) {
                        case 0:
                            iv_praise.setImageResource(R.mipmap.praise_unselected);
                            break;
                        case 1:
                            iv_praise.setImageResource(R.mipmap.praise_selected);
                            break;
                        default:
                            break;
                        }
                        // If the avatar URL fails to load, Glide shows the default head image.
                        Glide.with(DesignCommentActivity.this).load(banner.getString("icon"))
                                .error(R.mipmap.defalult_head).crossFade().into(iv_car_icon);// 车主头像
                        tv_car_name.setText(banner.getString("name"));// 车主昵称
                        tv_year.setText(banner.getString("years") + "年");
                        tv_height.setText(banner.getString("stature") + "厘米");// 车主身高
                        tv_weight.setText(banner.getString("weight") + "千克");// 车主体重
                        tv_time.setText(banner.getString("buy_time"));// 购车时间
                        // The grade arrives as a string; if it is not numeric, parseFloat throws
                        // and the catch below ends the refresh, leaving the comment count and both
                        // lists unchanged.
                        rating.setRating(Float.parseFloat(banner.getString("grade")));// 总评分
                        tv_comment.setText("评论区/" + banner.getString("message") + "条");
                        // For a pull-up load the design items are replaced by this reply's items,
                        // while comments below are appended, so comments build up across pages.
                        if (tag == 2) {
                            designInfoBeanList.clear();
                        }
                        JSONArray designArray = new JSONArray(object.getString("Design_info"));
                        // An empty array adds nothing, but notifyDataSetChanged still runs, so a
                        // tag 2 reply with no design items leaves that list empty.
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
                        // Every path of the reply, including the error and catch branches, ends
                        // the pull indicator, so the scroll view can be pulled again.
                        scrollView.onRefreshComplete();
                    } else {
                        // A non-1 resCode, such as when no more pages exist, undoes the page step,
                        // e.g. "2" goes back to "1".
                        rollBackPage(tag);
                        scrollView.onRefreshComplete();
                        Toast.makeText(DesignCommentActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parsing failure does not roll back the page, so after it the next pull
                    // skips to the page after the failed one.
                    e.printStackTrace();
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure also undoes a pull-up page step, so retrying asks for the same
                // page.
                rollBackPage(tag);
                scrollView.onRefreshComplete();
                Toast.makeText(DesignCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    /**
     * Posts code 1021 with article, type and user id while a spinner shows. A resCode of 1 raises
     * the local count, e.g. "3" becomes "4", and marks the icon as liked; any other code is shown
     * as already liked.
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

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1021");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // Like the share count, this parse throws if praise is still null; the
                        // catch then dismisses the dialog and still posts the reload event.
                        praise = String.valueOf(Integer.parseInt(praise) + 1);
                        tv_prise.setText(praise);
                        iv_praise.setImageResource(R.mipmap.praise_selected);
                        praise_status = 1;
                        showToast("点赞成功");
                    } else {
                        showToast("您已经点过赞了");
                    }
                    // This activity is itself subscribed, so the event runs comment(), which
                    // reloads page 0 with tag 1 and replaces the local counters with the server's.
                    EventBus.getDefault().post("comment", "comment");
                    // The dialog is dismissed here, or in the catch below if parsing throws; the
                    // error callback dismisses it separately.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    EventBus.getDefault().post("comment", "comment");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only dismisses the dialog and shows a toast; it posts no
                // reload and leaves the counters as they were.
                progressDialog.dismiss();
                Toast.makeText(DesignCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    /**
     * A new dialog is made on each call and stored in the field that the praise callbacks dismiss,
     * so only the most recent one is dismissed through the field.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(DesignCommentActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);// 可以用返回键取消
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载......");
        progressDialog.show();
    }

    /**
     * Unregisters before the base teardown, matching the register call in onCreate.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
