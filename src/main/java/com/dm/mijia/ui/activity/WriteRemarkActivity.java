/*
 * Shows a screen for writing a remark on one article, with share and praise counters beside it.
 * onCreate reads the article id, title, counts and praise state from the launching intent and the
 * user id from the USER preferences, then finds, sizes and wires the views in that order.
 * Submitting a remark, toggling praise and a completed share each post a form to the same endpoint
 * through the request queue, carrying an operation code and a JSON payload. Replies update the
 * shown counters locally. Leaving by the back icon, the back key or after a remark reply posts a
 * "remark" EventBus event.
 */
package com.dm.mijia.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 写留言界面
 */
public class WriteRemarkActivity extends BaseActivity {
    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private LinearLayout ll_line;
    private View view_share;


    private ImageView iv_share;
    private ImageView iv_praise;

    private LinearLayout ll_remark;
    private EditText et_remark;
    private LinearLayout ll_share;
    private TextView tv_share;
    /**
     * Share count as text from the intent; a successful share reply parses it as an integer and
     * adds one, so it must hold a decimal number, e.g. "7" becomes "8".
     */
    private String share;
    private TextView tv_prise;
    /**
     * Praise count as text from the intent; praise replies add or subtract one after parsing it as
     * an integer.
     */
    private String praise;
    private Button bt_ok;
    private String user_id;
    private String id;  // 该文章的id
    /**
     * Replaced by each showProgressDialog call; every response callback dismisses whichever dialog
     * this field holds when it runs.
     */
    private ProgressDialog progressDialog;
    private String title;
    /**
     * 0 shows the unselected icon, 1 the selected one, and any other value leaves the layout's own
     * image.
     */
    private int praise_status;  // 文章是否已被点赞

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_remark);

        // The stored user id is sent as userId with remarks and praise.
        SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        user_id = sharedPreferences.getString("id", "");
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        share = getIntent().getStringExtra("share");
        praise = getIntent().getStringExtra("praise");
        praise_status = getIntent().getIntExtra("praise_status", 0);

        // The extras above must be read first, because initView writes title, share, praise and
        // praise_status into views, and initParams can only size views that initView has found.
        initView();
        initParams();
        initEvent();
    }

    /**
     * 初始化控件.
     */
    private void initView() {
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_select_car_read.setText(title);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        view_share = findViewById(R.id.view_share);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_prise = (TextView) findViewById(R.id.tv_prise);
        tv_share.setText(share);
        tv_prise.setText(praise);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);

        if (praise_status == 0) {   // 未点赞
            iv_praise.setImageResource(R.mipmap.praise_unselected);
        } else if (praise_status == 1) {    // 已点赞
            iv_praise.setImageResource(R.mipmap.praise_selected);
        }

        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        et_remark = (EditText) findViewById(R.id.et_remark);
        bt_ok = (Button) findViewById(R.id.bt_ok);
    }

    /**
     * 控件参数.
     */
    private void initParams() {
        // Heights scale against a 1334 pixel design height, multiplying before dividing so integer
        // division loses little: on a 1920 pixel screen 1920*106/1334 gives 152.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,mScreenHeight* 106 / 1334));
        ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,mScreenHeight*80/1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_share.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_share.setTypeface(typeface);
        tv_prise.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_prise.setTypeface(typeface);
        // A one pixel high divider spanning the screen width; view_share below is the matching one
        // pixel wide divider.
        ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,1));
        view_share.setLayoutParams(new LinearLayout.LayoutParams(1,mScreenHeight*80/1334));

        // Widths scale against a 750 pixel design width: on a 1080 pixel screen 1080*67/750 gives
        // 96 pixels of padding and 1080*616/750 gives an 887 pixel input width.
        ll_remark.setPadding(mScreenWidth*67/750,mScreenWidth*67/750,mScreenWidth*67/750,0);
        et_remark.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*616/750,mScreenHeight*214/1334));
        et_remark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_remark.setTypeface(typeface);
        bt_ok.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*616/750,mScreenHeight*80/1334));
        bt_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bt_ok.setTypeface(typeface);
    }

    /**
     * 初始化事件.
     */
    private void initEvent() {
        // All four clicks are routed to onClick, which switches on the view id.
        iv_go_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_praise.setOnClickListener(this);

        bt_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:   // 点击返回按钮
                // Tells subscribers to the "remark" tag that this screen is closing, the same
                // event sent by the back key and after a remark reply.
                EventBus.getDefault().post("remark", "remark");
                finish();
                break;
            case R.id.bt_ok:    // 点击确定按钮
                 // Trimming first means input of only spaces counts as empty and is not sent.
                 if (!TextUtils.isEmpty(et_remark.getText().toString().trim())) {  // 输入框不能为空
                     commit();
                 } else {
                     Toast.makeText(this, "请输入留言内容", Toast.LENGTH_SHORT).show();
                 }
                break;
            case R.id.iv_share: // 点击分享图标
                showShare();
                break;
            case R.id.iv_praise:    // 点击点赞按钮
                praise();
                break;
        }
    }

    /**
     * 打开分享 .
     */
    private void showShare() {
        // A NoClassDefFoundError from initialising the sharing library is only logged, and the
        // share dialog is still built.
        try {
            ShareSDK.initSDK(this);
        }catch (NoClassDefFoundError e){
            Log.d("showShare","NoClassDefFoundError");
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl("http://app.example/./Public/upload/20160909/57d27924518bc.jpg");
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("分享内容");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://app.example/down/index.html");
        // text是分享文本
        oks.setText("我是分享文本");
        oks.setUrl("http://app.example/down/index.html");
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://app.example/down/index.html");

        // 分享结果通过回调返回
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = action;
				msg.obj = platform;
				// sendEmptyMessage sets only the what code, so the handler sees 2 here, 1 on
				// completion and 3 on cancel.
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = action;
				msg.obj = platform;
				handler.sendEmptyMessage(1);
                // The share count is raised on the server only after a completed share, never on
                // error or cancel.
                shareNum();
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:// 成功
                    showToast("分享成功");
                    break;
                case 2:// 失败
                    showToast("分享失败");
                    break;
                case 3:// 取消
                    showToast("您取消了分享");
                    break;

            }

        }

    };

    /**
     * 分享数量加一.
     */
    private void shareNum() {
        RequestQueue mQueue = getRequestQueue();
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<String, String>();
        // The form carries the operation code and the JSON payload as a string, the same shape
        // used by commit and praise.
        mParams.put("code", "1023");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.example/index.php/Api/Index/Index";
        PostFormRequest mPostFormRequest = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // Only the local copy changes: "7" becomes "8" and is shown; a non-numeric
                        // count throws and is caught below, leaving the text as it was.
                        share = String.valueOf(Integer.parseInt(share) + 1);
                        tv_share.setText(share);
                    } else {
                        Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mQueue.add(mPostFormRequest);
    }

    /**
     * 留言.
     */
    private void commit() {
        // The spinner stays up until a reply or error arrives; the Back key can dismiss it earlier
        // because the dialog is cancelable.
        showProgressDialog();
        RequestQueue mQueue = getRequestQueue();
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("userId", user_id);
            json.put("content", et_remark.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1005");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.example/index.php/Api/Index/Index";
        PostFormRequest mPostFormRequest = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(WriteRemarkActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        Toast.makeText(WriteRemarkActivity.this, "留言成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WriteRemarkActivity.this, "留言失败", Toast.LENGTH_SHORT).show();

                    }
                    // Success and failure codes both post the event and close the screen, so only
                    // the toast text tells them apart.
                    EventBus.getDefault().post("remark", "remark"); // 发送留言事件
                    progressDialog.dismiss();
                    finish();

                } catch (Exception e) {
                    // An unparsable reply or a missing resCode closes only the spinner, leaving
                    // the screen open with the typed text.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        });
        mQueue.add(mPostFormRequest);
    }

    /**
     * 点赞.
     */
    private void praise() {
        // Acts as a toggle: the same request is sent whether or not the article is praised, and
        // the reply message says which way the server went.
        showProgressDialog();
        RequestQueue mQueue = getRequestQueue();
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1030");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.example/index.php/Api/Index/Index";
        PostFormRequest mPostFormRequest = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(WriteRemarkActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int resCode = jsonObject.getInt("resCode");
                    String resMsg = jsonObject.getString("resMsg");
                    if (resCode == 1) {
                        // The direction comes from the exact resMsg text; a success code with any
                        // other message changes neither count nor icon, but still dismisses the
                        // spinner.
                        if (resMsg.equals("点赞成功")) {
                            // For example praise "12" becomes "13" here, or "11" in the cancel
                            // branch.
                            praise = String.valueOf(Integer.parseInt(praise) + 1);
                            tv_prise.setText(praise);
                            iv_praise.setImageResource(R.mipmap.praise_selected);
                            Toast.makeText(WriteRemarkActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                        } else if (resMsg.equals("取消赞成功")) {
                            praise = String.valueOf(Integer.parseInt(praise) - 1);
                            tv_prise.setText(praise);
                            iv_praise.setImageResource(R.mipmap.praise_unselected);
                            Toast.makeText(WriteRemarkActivity.this, "取消赞成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WriteRemarkActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();

                } catch (Exception e) {
                    // Bad JSON, a missing field or a non-numeric praise count all end here with
                    // the spinner closed and a failure toast.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(WriteRemarkActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mQueue.add(mPostFormRequest);
    }

    /**
     * Builds a new dialog on every call, so back-to-back requests each get their own spinner while
     * the field keeps only the latest.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);  //设置是否可以通过点击Back键取消
        progressDialog.setCanceledOnTouchOutside(false); //设置在点击Dialog外是否取消Dialog进度条
        progressDialog.setMessage("正在加载......");
        progressDialog.show();
    }

    /**
     * 监听物理按键.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 返回键
                // Posts the closing event before the key reaches the base class, matching the back
                // icon in onClick.
                EventBus.getDefault().post("remark", "remark");
                break;
        }
        // Returning the base result leaves the usual back handling, such as finishing the
        // activity, in place.
        return super.onKeyDown(keyCode, event);
    }

}
