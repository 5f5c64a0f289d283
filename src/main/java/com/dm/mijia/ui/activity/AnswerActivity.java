/*
 * Lets the user write an answer of more than 200 characters to a question, optionally with one
 * cropped picture, and uploads both as a multipart POST. The screen title comes from the launching
 * intent, and the question id is read from QuestionDetailActivity.id when sending. A picked or
 * shot picture passes through onActivityResult to PhotoZoom for cropping; setPicToView saves the
 * crop and keeps its path in urlpath, which answer then attaches. showProgressDialog runs before
 * the request so the callback can dismiss progressDialog on every outcome.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.method.Pitcture.Configs;
import com.dm.mijia.method.Pitcture.FileUtil;
import com.dm.mijia.method.Pitcture.PhotoZoom;
import com.dm.mijia.method.Pitcture.SelectHeadTools;
import com.dm.mijia.ui.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class AnswerActivity extends BaseActivity {

    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private LinearLayout ll_ask;
    private EditText et_ask_content;
    private ImageView iv_add_img;
    private Button bt_ok;

    /**
     * Set by showProgressDialog just before each upload and dismissed by the callback.
     */
    private ProgressDialog progressDialog;
    private String user_id;
    private String title;
    /**
     * Path of the last saved crop; it stays set, so later submits reuse the same picture until a
     * new crop replaces it.
     */
    private String urlpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);

        SharedPreferences sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("id", "");

        title = getIntent().getStringExtra("title");

        initView();
        initParams();
        initEvent();
    }

    /**
     * 通过id来获取控件
     */
    private void initView() {
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        // The title from the intent is applied as soon as the view is found.
        tv_select_car_read.setText(title);
        ll_ask = (LinearLayout) findViewById(R.id.ll_ask);
        et_ask_content = (EditText) findViewById(R.id.et_ask_content);
        iv_add_img = (ImageView) findViewById(R.id.iv_add_img);
        bt_ok = (Button) findViewById(R.id.bt_ok);
    }

    /**
     * 设置屏幕适配和字体
     */
    private void initParams() {
        //标题高度
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                mScreenHeight * 106 / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);

        // Left, top and right padding share one scaled value: 1080*67/750 = 96 px on a 1080-wide
        // screen.
        ll_ask.setPadding(mScreenWidth * 67/750,mScreenWidth * 67/750,mScreenWidth * 67/750,0);

        // The input box and the button share a width of 616/750 of the screen, for example
        // 1080*616/750 = 887 px.
        et_ask_content.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750,
                mScreenHeight * 414 / 1334));
        et_ask_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_ask_content.setTypeface(typeface);

        bt_ok.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750,
                mScreenHeight * 80 / 1334));
        bt_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bt_ok.setTypeface(typeface);
    }

    /**
     * 设置事件监听
     */
    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        iv_add_img.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_go_back://返回
                this.finish();
                break;
            case R.id.iv_add_img://添加图片
                // The dialog starts the picture flow; its results come back through
                // onActivityResult.
                SelectHeadTools.openDialog(this);
                break;
            case R.id.bt_ok://确定
                // The check is strictly greater than 200 characters after trimming, so 200 is
                // rejected and 201 is accepted.
                if (et_ask_content.getText().toString().trim().length() > 200){
                    answer();
                }else{
                    Toast.makeText(this,"回答必须大于200字",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void answer() {
        showProgressDialog();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();

        // The image part is added only after a crop has been saved; without one, just the text
        // fields are sent.
        if (urlpath != null && (!TextUtils.isEmpty(urlpath))) {
            File file = new File(urlpath);
            params.addBodyParameter("img", file);
        }

        try {
            // The question id comes from a static field, so it is whatever QuestionDetailActivity
            // last stored there.
            jsonObject.put("Id", QuestionDetailActivity.id);
            jsonObject.put("userId",user_id);
            jsonObject.put("content",et_ask_content.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same endpoint as the other requests; the body is multipart because it may carry a
        // file.
        params.addBodyParameter("code", "1017");
        params.addBodyParameter("json", jsonObject.toString());
        Log.i("damai", "json: " + jsonObject.toString());

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.server.example/index.php/Api/Index/Index",
                params, callBack);
    }

    /**
     * A single callback instance serves every upload from this screen.
     */
    RequestCallBack callBack = new RequestCallBack<Object>() {
        @Override
        public void onFailure(HttpException arg0, String arg1) {
            progressDialog.dismiss();
            Toast.makeText(AnswerActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(ResponseInfo<Object> arg0) {
            // The response body is handled as text and parsed as JSON.
            String json = new String(arg0.result.toString());
            try {
                JSONObject jsonObject = new JSONObject(json);

                // Only resCode 1 counts as success; success broadcasts the tag "refersh" and
                // closes the screen, while other codes keep the form open.
                int resCode = jsonObject.getInt("resCode");
                if (resCode == 1) {
                    Toast.makeText(AnswerActivity.this,"回答成功",Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post("event", "refersh");
                    progressDialog.dismiss();
                    finish();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(AnswerActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A response that cannot be parsed dismisses the dialog without any toast, and the
                // screen stays open.
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
    };

    /**
     * 进度框
     */
    private void showProgressDialog() {
        // A new dialog is built for each upload and replaces the earlier reference.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable means the back key can hide the spinner while the upload carries on; only
        // touches outside it are ignored.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交");
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Gallery pick: the chosen image is sent straight to cropping.
            case Configs.SystemPicture.REQUESTCODE_PICK:
                //从图库返回时 data 可能为空，会出现空指针
                try {
                    PhotoZoom.startPhotoZoom(this, data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;
            case Configs.SystemPicture.REQUESTCODE_TAKE:
                // The camera writes its photo to this fixed file on external storage, which is
                // then handed to cropping.
                File temp = new File(Environment.getExternalStorageDirectory() + "/" + Configs.IMAGE_FILE_NAME);
                Log.i("damai","temp: "+temp);
                //用户确认了拍照
                if (resultCode == Activity.RESULT_OK) {
                    // Cropping starts only when the user confirmed the shot; a cancelled shot does
                    // nothing.
                    PhotoZoom.startPhotoZoom(this, Uri.fromFile(temp));
                }
                break;
            case Configs.SystemPicture.REQUESTCODE_CUTTING:
                //得到裁剪的图片
                if (data != null) {
                    // The crop result carries the bitmap in its extras; a null intent is skipped
                    // and urlpath keeps its previous value.
                    setPicToView(data);
                }

                break;

        }
        // Called after the switch so the base activity still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setPicToView(Intent picdata) {
        // With no extras nothing is saved, and the earlier picture, if any, stays attached.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The cropped bitmap arrives under the "data" extra.
            Bitmap photo = extras.getParcelable("data");
            //返回一个路径
            urlpath = FileUtil.saveFile(this, "img.jpg", photo);
            // urlpath now points at the saved img.jpg, and answer will upload it.
            Log.i("damai", "urlpath: " + urlpath);
            // Glide shows the saved file in the add-image button as a preview.
            Glide.with(this).load(urlpath).into(iv_add_img);
        }
    }
}
