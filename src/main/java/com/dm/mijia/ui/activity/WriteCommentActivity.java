/*
 * Shows one item's share and praise counts together with a comment box, and sends comment, praise
 * and share-count requests. The id, title, type, counts and praise state come from the starting
 * intent, and the user id comes from the "USER" preferences. Share results from the share dialog
 * reach the handler as message codes and are shown as toasts; a completed share also increments
 * the server-side share count. Comment and praise requests show a progress dialog that each
 * response callback dismisses. Leaving by the back icon, the back key or a comment response posts
 * a "comment"-tagged event.
 */
package com.dm.mijia.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class WriteCommentActivity extends BaseActivity {

    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private LinearLayout ll_line;
    private View view_share;
    private LinearLayout ll_share;
    private TextView tv_share;
    private TextView tv_prise;
    private ImageView iv_share;
    private ImageView iv_praise;
    private LinearLayout ll_comment;
    private EditText et_comment;
    private Button bt_ok;

    private String user_id;
    /**
     * Item id sent as "Id" by the share-count, comment and praise requests.
     */
    private String id;
    private String title;
    /**
     * Sent only by the praise request, next to the item id.
     */
    private String type;
    /**
     * Count strings from the intent; the share and praise callbacks parse them as integers, add
     * one and write them back, for example "12" becomes "13".
     */
    private String share;
    private String praise;
    private int praise_status;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);

        user_id = getSharedPreferences("USER", Context.MODE_PRIVATE).getString("id", "");
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        share = getIntent().getStringExtra("share");
        praise = getIntent().getStringExtra("praise");
        // Defaults to 0 when the extra is absent, which shows the unselected praise icon.
        praise_status = getIntent().getIntExtra("praise_status", 0);
        initView();
        initParams();
        initEvent();
    }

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
        // Only 0 and 1 pick an icon; any other value leaves the image the layout defines.
        if (praise_status == 0) {
            iv_praise.setImageResource(R.mipmap.praise_unselected);
        } else if (praise_status == 1) {
            iv_praise.setImageResource(R.mipmap.praise_selected);
        }
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);
        bt_ok = (Button) findViewById(R.id.bt_ok);
    }

    private void initParams() {
        tv_share.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_share.setTypeface(typeface);
        tv_prise.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_prise.setTypeface(typeface);

        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 80 / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 1));
        // One-pixel-wide divider as tall as the share bar, so both use the same 80/1334 height.
        view_share.setLayoutParams(new LinearLayout.LayoutParams(1, mScreenHeight * 80 / 1334));

        // Sizes are fractions of a 750-unit width and a 1334-unit height; on a 1080-pixel-wide
        // screen the padding is 1080 * 67 / 750 = 96 pixels and the comment box is 887 pixels
        // wide.
        ll_comment.setPadding(mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, 0);
        et_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 214 / 1334));
        et_comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_comment.setTypeface(typeface);
        bt_ok.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        bt_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bt_ok.setTypeface(typeface);
    }

    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                // Posts the same "comment"-tagged event as the back key and the comment response,
                // so every way out of this screen sends it.
                EventBus.getDefault().post("comment", "comment");
                finish();
                break;
            case R.id.bt_ok:
                commit();
                break;
            case R.id.iv_share:
                showShare();
                break;
            case R.id.iv_praise:
                praise();
                break;
        }
    }

    /**
     * Share results arrive as message codes 1 for success, 2 for failure and 3 for cancel. Sending
     * them through this handler makes the toasts run on the main thread, where the handler was
     * created along with the activity.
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
            }
        }
    };

    private void showShare() {
        try {
            // A missing share-library class is only logged, and the dialog is still built below.
            ShareSDK.initSDK(this);
        } catch (NoClassDefFoundError e) {
            Log.d("showShare", "NoClassDefFoundError");
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl("http://app.example/" + "./Public/upload/20160909/57d27924518bc.jpg");
        oks.disableSSOWhenAuthorize();
        oks.setTitle("分享内容");
        oks.setTitleUrl("http://app.example/down/index.html");
        oks.setText("我是分享文本");
        oks.setUrl("http://app.example/down/index.html");
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://app.example/down/index.html");
        // Each outcome sends an empty message whose code picks the toast. The Message objects
        // built inside these callbacks are never sent.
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
                // Only a completed share reports to the server; failed or cancelled shares leave
                // the count unchanged.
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
        oks.show(this);
    }

    /**
     * Reports one completed share for this item; the shown count goes up by one only when the
     * server answers resCode 1.
     */
    private void shareNumDesign() {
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
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // If the share extra is not a number, parseInt throws, the catch below
                        // logs it and the count stays as shown.
                        share = String.valueOf(Integer.parseInt(share) + 1);
                        tv_share.setText(share);
                    } else {
                        Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

        queue.add(request);
    }

    /**
     * Sends the trimmed comment text. The progress dialog stays up until a callback dismisses it.
     */
    private void commit() {
        showProgressDialog();
        RequestQueue queue = getRequestQueue();
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("userId", user_id);
            json.put("content", et_comment.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1011");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    // Whatever the resCode, the outcome is toasted, the event is posted, the
                    // dialog is dismissed and the screen closes; only the toast text differs.
                    if (resCode == 1) {
                        Toast.makeText(WriteCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WriteCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                    EventBus.getDefault().post("comment", "comment");
                    progressDialog.dismiss();
                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            // A network error also closes the screen after the toast, dropping the typed comment.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(WriteCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        queue.add(request);
    }

    /**
     * Asks the server to record a praise for this item, type and user. Any resCode other than 1 is
     * shown as an already-praised message.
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
                    // The value is unused, but a missing resMsg key throws here, so such a
                    // response goes to the catch and changes neither the count nor the icon.
                    jsonObject.getString("resMsg");
                    if (resCode == 1) {
                        praise = String.valueOf(Integer.parseInt(praise) + 1);
                        tv_prise.setText(praise);
                        iv_praise.setImageResource(R.mipmap.praise_selected);
                        showToast("点赞成功");
                    } else {
                        showToast("您已经点过赞了");
                    }
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(WriteCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

        queue.add(request);
    }

    /**
     * Builds a new dialog on every call and stores it in the field, and the callbacks dismiss
     * whatever dialog the field holds when they run.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
        progressDialog.setCancelable(true);						//设置进度条可以按退回键取消
        progressDialog.setCanceledOnTouchOutside(false);		//设置点击进度对话框外的区域对话框不消失
        progressDialog.setMessage("正在加载......");
        progressDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Posts the event before default handling, which closes the activity on back.
                EventBus.getDefault().post("comment", "comment");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
