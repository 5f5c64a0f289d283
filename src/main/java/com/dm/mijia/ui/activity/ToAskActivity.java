/*
 * Lets the stored user post a question with a title, a body and an optional picture. onCreate
 * reads the user id from the USER preferences; tapping the image view opens a dialog, and the
 * camera or gallery result comes back through onActivityResult, goes through PhotoZoom, and is
 * saved to a file whose path is kept in urlpath. Submitting checks the body length, shows a
 * progress dialog and sends a multipart POST, and the shared callback dismisses the dialog and, on
 * success, posts an event and closes the screen.
 */
package com.dm.mijia.ui.activity;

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

public class ToAskActivity extends BaseActivity {
    //返回
    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    //标题
    private TextView tv_select_car_read;
    private LinearLayout ll_ask;
    //问题标题和内容
    private EditText et_ask_title, et_ask_content;
    //配图
    private ImageView iv_add_img;
    //提交
    private Button bt_ok;

    private ProgressDialog progressDialog;
    /**
     * Empty string when no id is stored under USER; it is sent as userId as is.
     */
    private String user_id;
    /**
     * Path of the saved picture; null until setPicToView runs, and toAsk attaches the file only
     * when this is set.
     */
    private String urlpath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_ask);
        SharedPreferences sp = getSharedPreferences("USER",
                Context.MODE_PRIVATE);
        user_id = sp.getString("id", "");
        //实例化界面控件
        initView();
        //控件属性设置
        initParams();
        //控件的OnClick事件
        initEvent();
    }

    private void initView() {
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        ll_ask = (LinearLayout) findViewById(R.id.ll_ask);
        et_ask_title = (EditText) findViewById(R.id.et_ask_title);
        et_ask_content = (EditText) findViewById(R.id.et_ask_content);
        iv_add_img = (ImageView) findViewById(R.id.iv_add_img);
        bt_ok = (Button) findViewById(R.id.bt_ok);
    }

    private void initParams() {
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));

        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);

        // The top padding also uses the width ratio, so it equals the side padding: 1080 * 67 /
        // 750 = 96 on a 1080-pixel-wide screen.
        ll_ask.setPadding(mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, 0);
        et_ask_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        et_ask_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_ask_title.setTypeface(typeface);

        et_ask_content.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 314 / 1334));
        et_ask_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_ask_content.setTypeface(typeface);

        bt_ok.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        bt_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bt_ok.setTypeface(typeface);

    }

    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        iv_add_img.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            //点击添加图片
            case R.id.iv_add_img:
                SelectHeadTools.openDialog(ToAskActivity.this);

                break;
            //提交
            case R.id.bt_ok:
                // The trimmed body must be longer than 100 characters, so exactly 100 is rejected;
                // the title is not checked.
                if(et_ask_content.getText().toString().trim().length()>100) {
                    toAsk();
                }else {
                    Toast.makeText(this,"问题必须大于100字",Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    //提交提问
    private void toAsk() {
        // The callback below dismisses this dialog instance on failure, on success and on a parse
        // error.
        showProgressDialog();

        //使用xutils发送请求
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();

        // The file part is added only when a picture was saved; otherwise the form carries just
        // the code and json fields.
        if (urlpath!=null && !TextUtils.isEmpty(urlpath)) {
            File file = new File(urlpath);
            params.addBodyParameter("img", file);
        }

        try {
            jsonObject.put("userId", user_id);
            jsonObject.put("title", et_ask_title.getText().toString().trim());
            jsonObject.put("content", et_ask_content.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON with userId, title and content travels as the text field json, next to the
        // request code field.
        params.addBodyParameter("code", "1015");
        params.addBodyParameter("json", jsonObject.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "" +
                "http://api.example/index.php/Api/Index/Index", params, callBack);
    }

    //回调函数
    RequestCallBack callBack = new RequestCallBack<Object>() {

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            progressDialog.dismiss();
            showToast("网络异常");
        }

        @Override
        public void onSuccess(ResponseInfo<Object> resultString) {
            // The result is turned into text with toString and parsed as JSON; only resCode 1
            // counts as success.
            String json = new String(resultString.result.toString());

            try {
                JSONObject jsonObject1 = new JSONObject(json);
                int resCode = jsonObject1.getInt("resCode");
                if (resCode == 1) {
                    showToast("提交成功");
                    //发送数据
                    EventBus.getDefault().post("event", "refersh");
                    progressDialog.dismiss();
                    finish();
                } else {
                    progressDialog.dismiss();
                    showToast("提交失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure still dismisses the dialog but keeps the screen open.
                progressDialog.dismiss();
            }

        }
    };

    //自定义等待框
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(ToAskActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置点击进度对话框外的区域对话框不消失
        progressDialog.setCancelable(true);
        // Because cancelable is true, the back key can still close the dialog; only outside
        // touches are ignored.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交");
        progressDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cases 0 and 1 both pass the chosen picture to PhotoZoom.startPhotoZoom; case 2 takes a
        // bitmap from the returned extras.
        switch (requestCode) {
            case Configs.SystemPicture.REQUESTCODE_TAKE:// 当选择拍照时调用
                // The captured image is read from a fixed path on external storage built from
                // Configs.IMAGE_FILE_NAME, not from data.
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/" + Configs.IMAGE_FILE_NAME);
                Log.i("damai", "temp: " + temp);
                // A cancelled capture skips the crop step.
                if (resultCode == RESULT_OK) {

                    PhotoZoom.startPhotoZoom(ToAskActivity.this, Uri.fromFile(temp));
                }
                break;
            case Configs.SystemPicture.REQUESTCODE_PICK:// 当选择从本地获取图片时
                // 做非空判断，当我们觉得不满意想重新剪裁的时候便不会报异常，下同
                try {
                    PhotoZoom.startPhotoZoom(ToAskActivity.this, data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();// 用户点击取消操作
                }
                break;
            case Configs.SystemPicture.REQUESTCODE_CUTTING:// 返回的结果
                // A null data, as after cancelling, is skipped so setPicToView never sees it.
                if (data != null)
                    setPicToView(data);
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // The bitmap is written under the name img.jpg; the returned path is kept for toAsk
            // and shown in the add-image view.
            urlpath = FileUtil.saveFile(this, "img.jpg", photo);
            Log.i("damai", "urlpath: " + urlpath);
            Glide.with(this).load(urlpath).into(iv_add_img);
        }
    }

}
