/*
 * Shows one question with its header data and a paged list of answers, and lets the user like it,
 * share it, or go to the answer screen. onCreate reads the question id and title from the intent
 * and the user id from preferences, then builds the views. It then calls getDetail, which posts a
 * form request, fills the header and appends AskComBean items to the list that the adapter
 * renders. Pull-down reloads page "0", pull-up advances the page string, and rollbackPage undoes
 * that step when a load fails. EventBus events tagged "refersh" and "praise" reload the list or
 * patch one answer's like state, and registration lasts from onCreate to onDestroy.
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
import com.dm.mijia.adapter.QuestionDetailAdapter;
import com.dm.mijia.model.AskComBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.CircleImageView;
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
 * Uses the screen size fields, typeface, getRequestQueue and showToast it inherits from
 * BaseActivity, and serves as the click listener for its own buttons through onClick.
 */
public class QuestionDetailActivity extends BaseActivity {
    private ImageView              iv_go_back;
    private RelativeLayout         rl_one_class;
    private TextView               tv_select_car_read;
    private LinearLayout           ll_line;
    private LinearLayout           ll_share;
    private TextView               tv_share;
    private ImageView              iv_share;
    private ImageView              iv_praise;
    private TextView               tv_prise;
    private LinearLayout           ll_question;
    private CircleImageView        iv_icon;
    private TextView               tv_username;
    private TextView               tv_date;
    private TextView               tv_question_content;
    private Button                 bt_answer;
    private ImageView              iv_question_img;
    private LinearLayout           ll_answer;
    private TextView               tv_answer;
    private NoScrollListView       lv_question;
    private PullToRefreshScrollView scrollView;
    private View                   view_share;
    /**
     * Backing list shared with the adapter; it is changed in place and then followed by
     * notifyDataSetChanged, so assigning a new list here would leave the adapter showing the old
     * one.
     */
    private ArrayList<AskComBean>  askComBeanList;
    private String                 user_id;
    private QuestionDetailAdapter  questionDetailAdapter;
    /**
     * Holds only the most recently parsed answer; each answer in a response gets a fresh instance
     * that is added to the list.
     */
    private AskComBean             askComBean;
    /**
     * Static, so every instance of this screen shares one id and title, and opening another detail
     * screen overwrites them.
     */
    public static String           id;
    public static String           title;
    /**
     * Like and share counts kept as the strings the server returned; praise() and shareNumQuestion
     * parse them with Integer.parseInt to add one, so getDetail must have loaded decimal numbers
     * into them first.
     */
    private String                 praise;
    private String                 share;
    /**
     * Server value 0 or 1, mirrored by the like icon.
     */
    private int                    praise_status;
    private ProgressDialog         progressDialog;

    /**
     * Current page index as a decimal string, sent as "page" in the detail request; it starts at
     * "0" and each pull-up adds one.
     */
    private String page = "0";

    /**
     * Steps page back by one after a failed load so the next pull-up asks for the same page again;
     * for example "3" becomes "2", while "0" stays "0" so the index never goes negative.
     */
    private void rollbackPage() {
        int p = Integer.parseInt(page);
        if (p > 0) {
            page = String.valueOf(p - 1);
        }
    }


    /**
     * A Handler built without a looper argument binds to the thread that creates the activity,
     * which is the main thread, so share results turn into toasts there; codes 1, 2 and 3 mean
     * success, error and cancel, and any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    showToast("分享成功");
                }
                break;
                case 2: {
                    showToast("分享失败");
                }
                break;
                case 3: {
                    showToast("您取消了分享");
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        // Both values are read before initView, which puts title into the header text; id is sent
        // in every request below.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        // An empty user id is sent when no user is stored.
        user_id = getSharedPreferences("USER", MODE_PRIVATE).getString("id", "");
        // Registered before the first load; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // initView must run before getDetail, because getDetail uses the list and adapter that
        // initView creates.
        initView();
        getDetail(page);
        initParams();
        initEvent();
    }

    @Subscriber(tag = "refersh")
    public void refersh(String msg) {
        // Clearing here and notifying the adapter empties the list at once; getDetail then reloads
        // page "0", and the page field goes back to it.
        if (askComBeanList != null && !askComBeanList.isEmpty()) {
            askComBeanList.clear();
            questionDetailAdapter.notifyDataSetChanged();
        }
        page = "0";
        getDetail(page);
    }

    /**
     * Patches the like count and status of one answer. The event's position must be a valid index
     * into askComBeanList or get throws, and only these two fields are copied onto the list
     * element.
     */
    @Subscriber(tag = "praise")
    public void praise(AskComBean askComBean) {
        AskComBean askComBean1 = askComBeanList.get(askComBean.getPosition());
        askComBean1.setCom_praise(askComBean.getCom_praise());
        askComBean1.setPraise_status(askComBean.getPraise_status());
        askComBeanList.set(askComBean.getPosition(), askComBean1);
        questionDetailAdapter.notifyDataSetChanged();
    }

    private void initView() {
        askComBeanList = new ArrayList<>();
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_select_car_read.setText(title);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        view_share = findViewById(R.id.view_share);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_prise = (TextView) findViewById(R.id.tv_prise);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);
        iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_question_content = (TextView) findViewById(R.id.tv_question_content);
        bt_answer = (Button) findViewById(R.id.bt_answer);
        iv_question_img = (ImageView) findViewById(R.id.iv_question_img);
        ll_answer = (LinearLayout) findViewById(R.id.ll_answer);
        tv_answer = (TextView) findViewById(R.id.tv_answer);
        lv_question = (NoScrollListView) findViewById(R.id.lv_question);
        questionDetailAdapter = new QuestionDetailAdapter(this, askComBeanList);
        lv_question.setAdapter(questionDetailAdapter);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // BOTH enables the pull-down and pull-up gestures handled below.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // Resetting to "0" makes getDetail clear the list, so the reload replaces
                        // the answers instead of appending to them.
                        page = "0";
                        getDetail(page);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // The page advances before the request is sent, for example from "1" to
                        // "2", and rollbackPage reverts the step if the load fails.
                        page = String.valueOf(Integer.parseInt(page) + 1);
                        getDetail(page);
                    }
                });
    }

    private void initParams() {
        // 第一分类
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        // Sizes scale with the screen; a height of mScreenHeight*80/1334 on a screen height of
        // 1920 gives 153600/1334, which is 115 after integer division.
        ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 80 / 1334));
        view_share.setLayoutParams(new LinearLayout.LayoutParams(1, mScreenHeight * 80 / 1334));
        // Fixed height of 1 regardless of screen size.
        ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 1));
        // The inset is 67/750 of the width; for a width of 1080 that is 72360/750, which gives 96.
        ll_question.setPadding(mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, 0);
        iv_icon.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth * 83 / 750, mScreenWidth * 83 / 750));

        // Text sizes are given in sp, so they follow the user's font scale and not the screen
        // ratios used above.
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_share.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_share.setTypeface(typeface);
        tv_prise.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_prise.setTypeface(typeface);


        tv_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_username.setTypeface(typeface);
        tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_date.setTypeface(typeface);
        tv_question_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_question_content.setTypeface(typeface);
        bt_answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bt_answer.setTypeface(typeface);
        // The image box takes 616/750 of the width and 362/1334 of the height.
        iv_question_img.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*616/750, mScreenHeight*362/1334));

        ll_answer.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 75 / 1334));
        tv_answer.setPadding(mScreenWidth * 67 / 750, 0, 0, 0);
        tv_answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_answer.setTypeface(typeface);
    }

    private void initEvent() {
        // The activity itself receives these clicks, and onClick dispatches on the view id.
        iv_go_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
        bt_answer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back: {
                finish();
            }
            break;
            // 分享
            case R.id.iv_share: {
                showShare();
            }
            break;
            // 点赞
            case R.id.iv_praise: {
                praise();
            }
            break;
            // Only the title goes into the intent; the question id stays in the public static
            // field.
            case R.id.bt_answer: {
                Intent intent = new Intent(this, AnswerActivity.class);
                intent.putExtra("title", title);
                startActivity(intent);
            }
            break;
        }
    }

    private void showShare() {
        // If a ShareSDK class is missing, the error is logged and the share sheet is still built.
        try {
            ShareSDK.initSDK(this);
        } catch (NoClassDefFoundError e) {
            Log.d("showShare", "NoClassDefFoundError");
        }
        OnekeyShare oks = new OnekeyShare();

        oks.setImageUrl("http://host.example/./Public/upload/20160909/57d27924518bc.jpg");
        oks.disableSSOWhenAuthorize();
        oks.setTitle("分享内容");
        oks.setTitleUrl("http://host.example/down/index.html");  // 标题的超链接
        oks.setText("我是分享文本");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://host.example/down/index.html");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://host.example/down/index.html");

        // Each outcome maps to a handler code: 1 for success, 2 for error, 3 for cancel. Only
        // success also reports the share to the server through shareNumQuestion.
        oks.setCallback(new PlatformActionListener() {
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = i;
                msg.obj = platform;
                handler.sendEmptyMessage(1);
                shareNumQuestion();
            }

            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = i;
                msg.obj = platform;
                handler.sendEmptyMessage(2);
            }

            public void onCancel(Platform platform, int i) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = i;
                msg.obj = platform;
                handler.sendEmptyMessage(3);
            }
        });
        oks.show(this);
    }

    /**
     * Reports one completed share of this question. On resCode 1 it adds one to the local share
     * count and shows it; any other code shows a failure toast and leaves the count as it was.
     */
    private void shareNumQuestion() {

        // All requests share one Volley queue.
        RequestQueue queue = getRequestQueue();

        JSONObject json = new JSONObject();
        try {

            // Only the question id is sent, under the key "Id".
            json.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> mParams = new HashMap<String, String>();
        // Every request in this screen posts to the same endpoint, with a form field "code"
        // choosing the operation and a field "json" carrying the parameters as a JSON string.
        mParams.put("code", "1025");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://host.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // Needs share to be loaded by getDetail first; a null or non-numeric value
                        // throws here, and the catch only logs it, so the display stays unchanged.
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
     * Loads one page of the question and its answers. The header fields are overwritten on every
     * page while answers are appended, so page "0" empties the list first to avoid duplicates.
     */
    private void getDetail(String page) {
        if (page.equals("0") && askComBeanList.size() > 0) {
            askComBeanList.clear();
            questionDetailAdapter.notifyDataSetChanged();
        }
        RequestQueue queue = getRequestQueue();

        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("Id", id);
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1016");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://host.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // resData is itself a JSON string and is parsed a second time; its
                        // "Ask_list" holds the question and "Ask_com_list" holds the answers.
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);
                        JSONObject banner = new JSONObject(object.getString("Ask_list"));
                        /**
                         * 问题详情
                         */
                        Glide.with(QuestionDetailActivity.this).load(banner.getString("icon")).error(R.mipmap.defalult_head).crossFade().into(iv_icon);
                        praise = banner.getString("praise");
                        share = banner.getString("share");
                        tv_share.setText(share);
                        tv_prise.setText(praise);
                        praise_status = banner.getInt("praise_status");
                        // A status other than 0 or 1 leaves the current icon unchanged.
                        switch (praise_status) {
                            case 0: {
                                iv_praise.setImageResource(R.mipmap.praise_unselected);
                            }
                            break;
                            case 1: {
                                iv_praise.setImageResource(R.mipmap.praise_selected);
                            }
                            break;
                        }
                        tv_username.setText(banner.getString("name"));
                        // Keeps the first ten characters of add_time; a shorter string throws and
                        // falls into the catch, which only ends the refresh.
                        tv_date.setText(banner.getString("add_time").substring(0, 10));
                        tv_question_content.setText(banner.getString("content"));
                        // An empty img string hides the picture so no empty image box takes up
                        // space.
                        if (banner.getString("img").equals("")) {
                            iv_question_img.setVisibility(View.GONE);
                        } else {
                            iv_question_img.setVisibility(View.VISIBLE);
                            Glide.with(QuestionDetailActivity.this).load(banner.getString("img")).error(R.mipmap.img).crossFade().into(iv_question_img);
                        }
                        /**
                         * 回答列表
                         */
                        JSONArray askComArray = new JSONArray(object.getString("Ask_com_list"));
                        // An empty answer array still takes the success path: nothing is added and
                        // the page is not rolled back.
                        if (askComArray.length() > 0) {
                            for (int i = 0; i < askComArray.length(); i++) {
                                JSONObject askComObject = askComArray.getJSONObject(i);
                                askComBean = new AskComBean();
                                askComBean.setId(askComObject.getString("id"));
                                askComBean.setUser_id(askComObject.getString("user_id"));
                                askComBean.setName(askComObject.getString("name"));
                                askComBean.setIcon(askComObject.getString("icon"));
                                askComBean.setContent(askComObject.getString("content"));
                                askComBean.setImg(askComObject.getString("img"));
                                askComBean.setCom_praise(askComObject.getString("com_praise"));
                                askComBean.setPraise_id(askComObject.getString("praise_id"));
                                askComBean.setAdd_time(askComObject.getString("add_time"));
                                askComBean.setPid(askComObject.getString("pid"));
                                askComBean.setReply_id(askComObject.getString("reply_id"));
                                // praise_status is read as an int, and every other field as a
                                // string.
                                askComBean.setPraise_status(askComObject.getInt("praise_status"));
                                askComBeanList.add(askComBean);
                            }
                        }
                        questionDetailAdapter.notifyDataSetChanged();
                        // Every path through this callback ends the pull-to-refresh animation;
                        // without this the view would stay in its refreshing state.
                        scrollView.onRefreshComplete();
                    } else {
                        // Any resCode other than 1 is treated as no data: the page step is undone
                        // and a toast is shown.
                        rollbackPage();
                        scrollView.onRefreshComplete();
                        Toast.makeText(QuestionDetailActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure also undoes the page step, so a retry asks for the same page.
                rollbackPage();
                scrollView.onRefreshComplete();
                Toast.makeText(QuestionDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    /**
     * Likes the question for this user. On resCode 1 the local count rises by one, the icon
     * switches to selected and praise_status becomes 1; any other code shows the already-liked
     * toast.
     */
    private void praise() {
        // The dialog is shown before the request and dismissed on every response path, including
        // parse errors and network errors.
        showProgressDialog();
        RequestQueue queue = getRequestQueue();

        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1019");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://host.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // Same precondition as the share count: praise must already hold the
                        // number loaded by getDetail.
                        praise = String.valueOf(Integer.parseInt(praise) + 1);
                        tv_prise.setText(praise);
                        iv_praise.setImageResource(R.mipmap.praise_selected);
                        praise_status = 1;
                        showToast("点赞成功");
                    } else {
                        showToast("您已经点过赞了");
                    }
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(QuestionDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    private void showProgressDialog() {
        // A new dialog is created on each call and replaces the field, so a dismiss in a callback
        // acts on the most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key can close it, but touches outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载......");
        progressDialog.show();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so no tagged event reaches this activity after it has been
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
