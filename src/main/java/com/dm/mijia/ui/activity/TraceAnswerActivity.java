/*
 * Lets the user write a follow-up answer, optionally attach one cropped photo, and post both to
 * the server as a multipart form with request code "1018". onCreate reads the RId and PId extras
 * and the stored user id. The add-image button opens a picker dialog, and onActivityResult chains
 * camera or gallery results into a crop step; setPicToView then saves the cropped bitmap and
 * records its path in urlpath. The submit button checks the text length before trace() sends the
 * request. The shared callBack closes the progress dialog and, on success, broadcasts a refresh
 * event and finishes.
 */
package com.dm.mijia.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class TraceAnswerActivity extends BaseActivity {

    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private LinearLayout ll_ask;
    private EditText et_ask_content;
    private ImageView iv_add_img;
    private Button bt_ok;

    private String user_id;
    /**
     * Both ids come unchanged from the launching intent's extras and are only forwarded in the
     * request JSON; they are null if the extra is absent.
     */
    private String RId, PId;
    private ProgressDialog progressDialog;
    /**
     * Null until a crop result is saved; once set, trace() attaches that file as the "img" part,
     * and a later crop replaces it.
     */
    private String urlpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        RId = getIntent().getStringExtra("RId");
        PId = getIntent().getStringExtra("PId");
        // Falls back to an empty string when no "id" is stored, and that value is still sent as
        // userId.
        user_id = getSharedPreferences("USER", MODE_PRIVATE).getString("id", "");
        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_select_car_read.setText("");
        ll_ask = (LinearLayout) findViewById(R.id.ll_ask);
        et_ask_content = (EditText) findViewById(R.id.et_ask_content);
        iv_add_img = (ImageView) findViewById(R.id.iv_add_img);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        tv_select_car_read.setText("");
    }

    private void initParams() {
        // Sizes are scaled from a 750x1334 reference layout with integer division; on a 1080x1920
        // screen the header height is 1920*106/1334 = 152 px.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);

        // On a 1080-px-wide screen each side padding is 1080*67/750 = 96 px; the bottom padding is
        // zero.
        ll_ask.setPadding(mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, 0);
        et_ask_content.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 414 / 1334));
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
            case R.id.iv_add_img:
                SelectHeadTools.openDialog(TraceAnswerActivity.this);
                break;
            case R.id.bt_ok:

                // The trimmed text must be longer than 200 characters, so exactly 200 still shows
                // the toast and sends nothing.
                if (et_ask_content.getText().toString().trim().length() > 200) {
                    trace();
                } else {
                    Toast.makeText(TraceAnswerActivity.this, "回答必须大于200字", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void trace() {
        // The dialog must exist before the request is sent, because every branch of callBack
        // dismisses progressDialog.
        showProgressDialog();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();

        File file = null;
        // The image part is added only when a crop has produced a saved path; without one only the
        // text fields are posted.
        if (urlpath != null && !TextUtils.isEmpty(urlpath)) {
            file = new File(urlpath);
            params.addBodyParameter("img", file);
        }
        try {
            // The question id is read from a static field of QuestionDetailActivity, so it holds
            // whatever that activity last stored there.
            jsonObject.put("Id", QuestionDetailActivity.id);
            jsonObject.put("userId", user_id);
            jsonObject.put("RId", RId);
            jsonObject.put("PId", PId);
            jsonObject.put("content", et_ask_content.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("code", "1018");
        params.addBodyParameter("json", jsonObject.toString());
        Log.i("damai", "json: " + jsonObject.toString());
        // The POST is asynchronous; its outcome is handled only in callBack.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.carservice.example/index.php/Api/Index/Index", params, callBack);
    }

    /**
     * One callback instance is shared by every submission. resCode 1 counts as success; any other
     * code, non-JSON text or a missing resCode shows the failure toast.
     */
    RequestCallBack callBack = new RequestCallBack<Object>() {
        @Override
        public void onFailure(HttpException e, String s) {
            progressDialog.dismiss();
            Toast.makeText(TraceAnswerActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(ResponseInfo<Object> responseInfo) {
            String json = new String(responseInfo.result.toString()); //返回的是json数据;
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("resCode") == 1) {
                    Toast.makeText(TraceAnswerActivity.this, "追问成功", Toast.LENGTH_SHORT).show();
                    // Posts the string "event" under the tag "refersh", so subscribers registered
                    // for that tag can reload before this screen closes.
                    EventBus.getDefault().post("event", "refersh");
                    progressDialog.dismiss();
                    finish();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(TraceAnswerActivity.this, "追问失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(TraceAnswerActivity.this, "追问失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back can close the spinner, but the request is not tied to it, so callBack still runs
        // and dismisses it again later.
        progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        progressDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        progressDialog.setMessage("正在提交");
        progressDialog.show();
    }



    /**
     * Handles the three steps of the photo flow: a camera or gallery result starts cropping, and
     * the crop result is saved by setPicToView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case Configs.SystemPicture.REQUESTCODE_TAKE:
                // 设置文件保存路径这里放在跟目录下
                File picture = new File(Environment.getExternalStorageDirectory()
                        + "/" + Configs.IMAGE_FILE_NAME);
                Log.i("damai", "temp: " + picture);
                if (resultCode == RESULT_OK) {
                    PhotoZoom.startPhotoZoom(this, Uri.fromFile(picture));
                }
                break;

            case Configs.SystemPicture.REQUESTCODE_PICK:
                try {

                    // A cancelled gallery pick can deliver a null intent; the caught
                    // NullPointerException makes cancel a no-op.
                    PhotoZoom.startPhotoZoom(this, data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;

            case Configs.SystemPicture.REQUESTCODE_CUTTING:
                // A cancelled crop can return no intent, in which case the current image and
                // urlpath stay unchanged.
                if (data != null) {
                    setPicToView(data);
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {

        // The crop result carries the bitmap in the "data" extra. It is saved under the name
        // img.jpg, the returned path goes to urlpath, and Glide previews it in place of the add
        // button.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");//获取压缩的图片
            urlpath = FileUtil.saveFile(this, "img.jpg", photo);
            Log.i("damai", "urlpath: " + urlpath);
            Glide.with(this).load(urlpath).into(iv_add_img);
        }
    }
}
