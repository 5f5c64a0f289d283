/*
 * Shows one owner's review page for the item named by the intent's id and type: an owner profile
 * header with counters, a list of design entries and a paged list of comments, all filled from one
 * POST with code 1010 to a single API endpoint. Pulling up past the end asks for the next page. A
 * "comment" EventBus event reloads everything from page 0. The praise and share buttons send their
 * own requests (codes 1021 and 1024) and bump the counters held in the praise and share fields.
 * The page counter, both lists and the counter strings are shared by these callbacks, which change
 * them in place and then refresh the adapters.
 */
package com.dm.mijia.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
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

public class SuvCommentActivity extends BaseActivity {

    /**
     * praise and share hold the counters as decimal strings taken from the server; they stay null
     * until the first successful load, and the increment code parses them with Integer.parseInt.
     */
    private String id, type, user_id, praise, share;
    /**
     * Zero-based page number kept as a string because it is sent as-is in the request JSON; it is
     * raised before a load and rolled back if that load fails.
     */
    private String page = "0";
    /**
     * 0 or 1 from the server; 1 means the current user has already praised, which picks the
     * selected icon.
     */
    private int praise_status;
    private ImageView iv_go_back, iv_share, iv_praise, iv_car_icon;
    private TextView tv_share, tv_prise, tv_select_car_read, tv_car_intro, tv_project_overall, tv_car_user, tv_car_name,
            tv_driving, tv_year, tv_user_height, tv_height, tv_user_weight, tv_weight, tv_pay_time, tv_time, tv_comment;
    private RelativeLayout rl_one_class, rl_comment;
    private LinearLayout ll_car_intro, ll_project_overall, ll_car_user, ll_overall, ll_user, ll_share, ll_line,
            ll_content;
    private RatingBar rating;
    private View view_share;
    private Button bt_write_comment;
    private NoScrollListView lv_design_info, lv_comment;
    private ArrayList<DesignInfoBean> designInfoBeanList;
    private ArrayList<CommentBean> commentBeanList;
    private DesignInfoBean designInfoBean;
    private CommentBean commentBean;
    private DesignInfoAdapter designInfoAdapter;
    private CommentAdapter commentAdapter;
    private PullToRefreshScrollView scrollView;
    private TextView tv_more;

    // 进度条
    private ProgressDialog progressDialog;

    // 分享回调
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the thread that created the handler, so share callbacks from any thread end up
        // showing their toast there; what 1, 2 and 3 mean success, failure and cancel, and any
        // other code is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 成功
                    showToast("分享成功");
                    break;
                case 2: // 失败
                    showToast("分享失败");
                    break;
                case 3: // 取消
                    showToast("您取消了分享");
                    break;
            }
        }

        ;
    };

    /**
     * Reads the target id and type from the intent and the logged-in user id from the "USER"
     * preferences, where an empty string stands for no user. The first load (tag 0) is sent before
     * initView, which works because tag 0 touches no list until its response arrives, and by then
     * initView has created the lists and adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suv_comment);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        user_id = getSharedPreferences("USER", MODE_PRIVATE).getString("id", "");
        getInfo(page, 0);
        // Registering lets the "comment" tag reach comment(); onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        initParams();
        initEvent();
    }

    /**
     * Reloads the page when an event tagged "comment" is posted, for example by praise() after its
     * request returns. Resetting page to "0" first means a paging failure still in flight no
     * longer matches and so does not roll the counter back.
     */
    @Subscriber(tag = "comment")
    public void comment(String event) {
        page = "0";
        getInfo("0", 1);
    }

    /**
     * The lists are created once here and handed to the adapters, which keep them. getInfo later
     * clears and refills these same instances, so they must never be replaced with new lists.
     */
    private void initView() {
        designInfoBeanList = new ArrayList<>();
        commentBeanList = new ArrayList<>();
        lv_design_info = (NoScrollListView) findViewById(R.id.lv_design_info);
        designInfoAdapter = new DesignInfoAdapter(this, designInfoBeanList);
        lv_design_info.setAdapter(designInfoAdapter);

        // View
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

        // 滑动
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // Only pulling up from the bottom is enabled, so a refresh here always means "load the
        // next page".
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The counter moves before the request so the new page number is sent; if the load
                // fails, getInfo moves it back, e.g. "2" becomes "1".
                page = String.valueOf(Integer.parseInt(page) + 1);
                getInfo(page, 2);
            }
        });

        // 更多
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Lets the design adapter show its full content, then hides the link so it can be
                // used only once.
                designInfoAdapter.update();
                tv_more.setVisibility(View.GONE);
            }
        });
        tv_more.setTypeface(typeface);

    }

    // 布局参数
    private void initParams() {

        tv_share.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_share.setTypeface(typeface);
        tv_prise.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_prise.setTypeface(typeface);

        // Sizes are scaled from a 750x1334 design to the real screen with integer math that rounds
        // down; with a 1920-pixel-high screen the top bar gets 1920*106/1334 = 152 pixels.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight
                * 106 / 1334));
        ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 80
                / 1334));
        ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 1));
        view_share.setLayoutParams(new LinearLayout.LayoutParams(1, mScreenHeight * 80 / 1334));

        // Widths use the 750-wide design, so on a 1080-pixel-wide screen these boxes are
        // 1080*616/750 = 887 pixels wide.
        ll_user.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 320 / 1334));
        ll_car_intro
                .setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 240 / 1334));
        ll_overall.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));

        // The same 67/750 share of the width is used for the left, top and right padding, about 96
        // pixels at 1080 wide.
        ll_content.setPadding(mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, 0);
        // A 1-pixel padding leaves a thin rim of the container's background showing around its
        // content.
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

        // Top and bottom padding are fractions of the screen height, 48 and 24 design units, so
        // the comment header keeps the same proportions on any screen.
        rl_comment.setPadding(0, mScreenHeight * 48 / 1334, 0, mScreenHeight * 24 / 1334);

    }

    // 事件
    private void initEvent() {
        // The activity itself is the click listener; onClick tells the four views apart by id.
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
                // Passes the current counters and praise state to the comment editor; before the
                // first successful load share and praise are still null and praise_status is 0.
                Intent intent = new Intent(this, WriteCommentActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", "通透性（越野）");
                intent.putExtra("type", type);
                intent.putExtra("share", share);
                intent.putExtra("praise", praise);
                intent.putExtra("praise_status", praise_status);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a one-key share panel with fixed title, text, image and links and shows it. Only a
     * completed share raises the share counter, through shareNumDesign; every outcome is also sent
     * to the handler as a toast.
     */
    private void showShare() {
        // 初始化
        try {
            // If the SDK classes are missing, the error is only logged and the method carries on
            // to build the panel.
            ShareSDK.initSDK(this);
        } catch (NoClassDefFoundError e) {
            Log.d("showShare", "NoClassDefFoundError");
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl("http://api.carapp.example/./Public/upload/20160909/57d27924518bc.jpg");
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle("分享内容");
        // 标题的网络链接
        oks.setTitleUrl("http://api.carapp.example/down/index.html");
        // 分享文本
        oks.setText("我是分享文本");

        // 链接
        oks.setUrl("http://api.carapp.example/down/index.html");
        // 评论
        oks.setComment("我是测试评论文本");
        // 网站名称
        oks.setSite(getString(R.string.app_name));
        // 网站地址
        oks.setSiteUrl("http://api.carapp.example/down/index.html");

        // 分享结果回调，成功后分享数加1
        oks.setCallback(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
                // Only the what code goes to the handler, so the toast runs on the handler's
                // thread whatever thread calls this.
                handler.sendEmptyMessage(1);
                // The counter is raised only after the server accepts the share, not when the
                // platform reports success.
                shareNumDesign();
            }

            public void onError(Platform platform, int action, Throwable throwable) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendEmptyMessage(2);
            }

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

    // 分享加1
    private void shareNumDesign() {
        // Tells the server about one more share of this item with request code 1024 and, when
        // resCode is 1, adds one to the shown share count.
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
        String url = "http://api.carapp.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // Parses the count string from the last load; if no load has succeeded
                        // yet, share is null, parseInt throws, and the catch only prints the
                        // trace.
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
     * Loads one page for this item and fills the header, the design list and the comment list. tag
     * 0 is the first load into empty lists, tag 1 is a full reload that empties both lists first,
     * and tag 2 is a paging load that replaces the design entries but appends comments. The page
     * argument is what gets sent, and it can differ from the field if another load changed the
     * field meanwhile.
     */
    private void getInfo(final String page, final int tag) {
        // The lists are cleared before the request is sent so the old rows disappear right away
        // instead of waiting for the response.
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
            json.put("page", page);
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<String, String>();
        // All calls share one URL; the form field "code" selects the action and "json" holds the
        // arguments as a JSON string.
        mParams.put("code", "1010");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.carapp.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // resData and Owner_profile are read as strings and parsed again, so they
                        // can come either as nested objects or as encoded JSON text.
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);
                        JSONObject banner = new JSONObject(object.getString("Owner_profile"));
                        praise = banner.getString("praise");
                        share = banner.getString("share");
                        tv_share.setText(share);
                        tv_prise.setText(praise);
                        praise_status = banner.getInt("praise_status");
                        // Only 0 and 1 change the icon; any other value leaves the current image
                        // in place.
                        switch (praise_status) {
                            case 0:
                                iv_praise.setImageResource(R.mipmap.praise_unselected);
                                break;
                            case 1:
                                iv_praise.setImageResource(R.mipmap.praise_selected);
                                break;
                        }
                        // The icon URL is loaded by Glide with a default head image if it fails;
                        // the count fields get their units (年, 厘米, 千克) added here.
                        Glide.with(SuvCommentActivity.this).load(banner.getString("icon")).error(R.mipmap.defalult_head)
                                .crossFade().into(iv_car_icon);
                        tv_car_name.setText(banner.getString("name"));
                        tv_year.setText(banner.getString("years") + "年");
                        tv_height.setText(banner.getString("stature") + "厘米");
                        tv_weight.setText(banner.getString("weight") + "千克");
                        tv_time.setText(banner.getString("buy_time"));
                        // grade arrives as a string and must parse as a float; if it doesn't, the
                        // catch below shows "加载失败", and the header fields already set stay as they
                        // are.
                        rating.setRating(Float.parseFloat(banner.getString("grade")));
                        tv_comment.setText("评论区/" + banner.getString("message") + "条");

                        // A paging load gets the whole design list again, so the old entries are
                        // dropped to avoid duplicates, while comments from earlier pages are kept.
                        if (tag == 2) {
                            designInfoBeanList.clear();
                        }
                        // Each array entry becomes a new bean; the shared designInfoBean and
                        // commentBean fields only hold the latest one and are not used elsewhere.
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
                        // Each branch of this callback ends the pull indicator, so the scroll view
                        // never stays stuck in the refreshing state.
                        scrollView.onRefreshComplete();
                    } else {
                        // A failed or empty page rolls the counter back only if it still equals
                        // the page that was asked for. For example, if page "3" fails while the
                        // field is "3", the field becomes "2"; if a reload had already reset it to
                        // "0", it stays "0".
                        if (tag == 2 && page.equals(SuvCommentActivity.this.page)) {
                            SuvCommentActivity.this.page = String.valueOf(Integer.parseInt(page) - 1);
                        }
                        scrollView.onRefreshComplete();
                        Toast.makeText(SuvCommentActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    scrollView.onRefreshComplete();
                    Toast.makeText(SuvCommentActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same rollback rule for a network error, so the next pull asks again for the page
                // that failed.
                if (tag == 2 && page.equals(SuvCommentActivity.this.page)) {
                    SuvCommentActivity.this.page = String.valueOf(Integer.parseInt(page) - 1);
                }
                scrollView.onRefreshComplete();
                Toast.makeText(SuvCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    /**
     * Sends a praise for this item with code 1021 while a spinner is shown. On resCode 1 it raises
     * the local count and marks the icon as selected; any other code means the user had already
     * praised.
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
        // The request carries the user id, so the server can tell whether this user has praised
        // before; with no saved user the id is an empty string.
        mParams.put("code", "1021");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.carapp.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // The count changes locally at once; the reload started below then
                        // replaces it with the server's value.
                        praise = String.valueOf(Integer.parseInt(praise) + 1);
                        tv_prise.setText(praise);
                        iv_praise.setImageResource(R.mipmap.praise_selected);
                        praise_status = 1;
                        showToast("点赞成功");
                    } else {
                        showToast("您已经点过赞了");
                    }
                    // Posting the "comment" tag reaches this activity's own comment() subscriber,
                    // which reloads everything from page 0, and also reaches any other registered
                    // subscriber with that tag.
                    EventBus.getDefault().post("comment", "comment");
                    // Each path out of the callback dismisses the dialog that showProgressDialog
                    // opened for this request.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(SuvCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    // 加载缓冲
    private void showProgressDialog() {
        // A new dialog is made on each call and stored in the field, so the callbacks dismiss the
        // most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key can cancel the spinner, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载......");
        progressDialog.show();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps "comment" events from reloading a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
