/*
 * Shows the signed-in user's profile page: a masked phone number, an avatar, links to the message,
 * trade and account screens, and a logout button. onActivityCreated reads the profile values from
 * the USER SharedPreferences before initView puts them on screen. Changing the avatar is a chain
 * of activity results: openDialog starts the camera or gallery, onActivityResult sends either
 * image to the system crop screen, and the cropped bitmap is saved, shown and uploaded by update.
 * The upload's callBack writes the server's icon value back into preferences. The fragment
 * registers with EventBus on creation, receives phone changes tagged updatePhone, and unregisters
 * in onDestroy.
 */
package com.dm.mijia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.method.Pitcture.ActionSheetDialog;
import com.dm.mijia.method.Pitcture.Configs;
import com.dm.mijia.method.Pitcture.FileUtil;
import com.dm.mijia.ui.activity.AccountUserActivity;
import com.dm.mijia.ui.activity.LoginActivity;
import com.dm.mijia.ui.activity.MessageActivity;
import com.dm.mijia.ui.activity.TradesActivity;
import com.dm.mijia.ui.activity.UpdatePhoneActivity;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UserMineFragment extends Fragment implements View.OnClickListener {

    private ImageView iv_bg;
    private CircleImageView iv_head;
    private TextView tv_select_car_read;
    private TextView tv_tou;
    private RelativeLayout rl_one_class;
    private FrameLayout fl_image;
    private ImageView iv_message;
    private ImageView iv_trades;
    private ImageView iv_account;
    private TextView tv_message;
    private TextView tv_trades;
    private TextView tv_account;
    private TextView tv_exit;
    private View line1;
    private View line2;
    private String phone;
    private String user_id;
    private LinearLayout ll_message;
    private LinearLayout ll_trades;
    private LinearLayout ll_account;

    /**
     * Avatar address read from preferences. It is an empty string if none was stored.
     */
    private String icon;
    /**
     * Local path of the last cropped avatar. setPicToView sets it and update reads it.
     */
    private String urlpath;
    private ProgressDialog progressDialog;
    /**
     * Created on the first logout attempt and reused by later ones.
     */
    private RequestQueue queue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_user_mine, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These reads must come before initView, which displays phone and icon. A missing key
        // yields an empty string.
        SharedPreferences preferences = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
        icon = preferences.getString("icon", "");
        phone = preferences.getString("phone", "");
        user_id = preferences.getString("id", "");
        // Paired with unregister in onDestroy. updatePhone writes to tv_tou, so it relies on
        // initView having run.
        EventBus.getDefault().register(this);

        initView();
        initParams();
        initEvent();

    }

    @Subscriber(tag = "updatePhone")
    public  void  updatePhone(String newPhone){
        // Masks the middle four digits of an eleven-digit run, so 13812345678 becomes 138****5678.
        // A string with no eleven consecutive digits is shown unchanged.
        tv_tou.setText(newPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }

    private void initView() {

        tv_select_car_read = (TextView) getView().findViewById(R.id.tv_select_car_read);
        tv_tou = (TextView) getView().findViewById(R.id.tv_tou);
        tv_exit = (TextView) getView().findViewById(R.id.tv_exit);
        // The same mask is applied to the stored phone. An empty phone stays empty.
        tv_tou.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
        rl_one_class = (RelativeLayout) getView().findViewById(R.id.rl_one_class);
        iv_head = (CircleImageView) getView().findViewById(R.id.iv_head);
        Glide.with(getActivity()).load(icon).into(iv_head);
        fl_image = (FrameLayout) getView().findViewById(R.id.fl_image);
        iv_message = (ImageView) getView().findViewById(R.id.iv_message);
        iv_trades = (ImageView) getView().findViewById(R.id.iv_trades);
        iv_account = (ImageView) getView().findViewById(R.id.iv_account);
        tv_message = (TextView) getView().findViewById(R.id.tv_message);
        tv_trades = (TextView) getView().findViewById(R.id.tv_trades);
        tv_account = (TextView) getView().findViewById(R.id.tv_account);
        line1 = getView().findViewById(R.id.line1);
        line2 = getView().findViewById(R.id.line2);
        ll_message = (LinearLayout) getView().findViewById(R.id.ll_message);
        ll_trades = (LinearLayout) getView().findViewById(R.id.ll_trades);
        ll_account = (LinearLayout) getView().findViewById(R.id.ll_account);
    }

    private void initParams() {


        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_tou.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_trades.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_account.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        tv_select_car_read.setTypeface(BaseActivity.typeface);
        tv_tou.setTypeface(BaseActivity.typeface);
        tv_message.setTypeface(BaseActivity.typeface);
        tv_trades.setTypeface(BaseActivity.typeface);
        tv_account.setTypeface(BaseActivity.typeface);

        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth, BaseActivity.mScreenHeight * 106 / 1334));
        // Some heights here scale from screen width rather than height. On a 1080-wide screen,
        // iv_bg is 1080 * 169 / 750 = 243 pixels tall and iv_head is 1080 * 148 / 750 = 213 pixels
        // square.
        iv_bg.setLayoutParams(new FrameLayout.LayoutParams(BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 169 / 750));
        iv_head.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 148 / 750, BaseActivity.mScreenWidth * 148 / 750));
        fl_image.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 243 / 750));
        iv_message.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 80 /750, BaseActivity.mScreenWidth * 80 /750));
        iv_trades.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 80 /750, BaseActivity.mScreenWidth * 80 /750));
        iv_account.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 80 /750, BaseActivity.mScreenWidth * 80 /750));
        // Each divider is one pixel wide and 141 design units tall, which is 1920 * 141 / 1334 =
        // 202 pixels on a 1920-high screen.
        line1.setLayoutParams(new LinearLayout.LayoutParams(1, BaseActivity.mScreenHeight * 141 / 1334));
        line2.setLayoutParams(new LinearLayout.LayoutParams(1, BaseActivity.mScreenHeight * 141 / 1334));
        tv_exit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_exit.setTypeface(BaseActivity.typeface);

    }

    private void initEvent() {

        iv_head.setOnClickListener(this);
        tv_tou.setOnClickListener(this);
        tv_exit.setOnClickListener(this);

        ll_message.setOnClickListener(this);
        ll_trades.setOnClickListener(this);
        ll_account.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_account:
                Intent intent = new Intent(getActivity(), AccountUserActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_head: //更换头像
                openDialog();// 弹出对话框
                break;

            case R.id.tv_tou://个人信息修改
                Intent intent1 = new Intent(getActivity(), UpdatePhoneActivity.class);
                startActivity(intent1);
                break;

            case R.id.ll_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;

            case R.id.ll_trades:
                Intent intent2 = new Intent(getActivity(), TradesActivity.class);
                // TradesActivity receives the value user under the extra key user.
                intent2.putExtra("user", "user");
                startActivity(intent2);
                break;

            case R.id.tv_exit:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("确定退出吗?");
                builder.setInverseBackgroundForced(true);
                // Logout starts only from the positive button. The negative button just closes the
                // dialog.
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitLogin();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

                break;
        }
    }

    // 退出登录
    private void exitLogin() {

        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity());
        }
        // Captured before the request so both callbacks can still reach preferences and show
        // toasts after the fragment loses its activity.
        final Context appContext = getActivity().getApplicationContext();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1071");
        // The user id travels as a JSON string inside the form field json, sent with code 1071.
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.api-host.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {

                // Preferences are cleared on any delivered response, whatever its content. Only a
                // Volley error leaves the stored session in place.
                SharedPreferences preferences = appContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.apply();
                // If the fragment has lost its activity, the session is already cleared but no
                // navigation happens.
                if (getActivity() == null) {
                    return;
                }
                // LoginActivity receives who = user, and then the host activity finishes, so Back
                // does not return to this profile.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("who", "user");
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(appContext, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);


    }

    // 处理拍照、相册和裁剪的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Camera result. startCamearPic had the camera write to the external-storage file
            // named Configs.IMAGE_FILE_NAME, so the same path is rebuilt here and passed to crop.
            // A cancelled capture breaks out without cropping.
            case Configs.SystemPicture.REQUESTCODE_TAKE://调用照相机返回图片文件
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                File temp = new File(Environment.getExternalStorageDirectory() + "/"
                        + Configs.IMAGE_FILE_NAME);
                Log.i("damai", "temp: " + temp);
                startPhotoZoom(Uri.fromFile(temp));

                break;
            case Configs.SystemPicture.REQUESTCODE_PICK://直接从相册获取
                // Gallery result, which carries the chosen image as its data Uri. resultCode is
                // not checked here. A null intent raises a NullPointerException that is caught and
                // logged, so nothing further happens.
                try {
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case Configs.SystemPicture.REQUESTCODE_CUTTING://裁剪后返回图片


                // The crop screen returns the bitmap inside the intent because startPhotoZoom asks
                // for return-data. A null intent means no crop.
                if (data != null) {

                    setPicToView(data);


                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void setPicToView(Intent picdata) {

        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The cropped bitmap is under the extra data. FileUtil saves it as img.jpg, it is
            // shown at once from that path, and then it is uploaded.
            Bitmap photo = extras.getParcelable("data");
            urlpath = FileUtil.saveFile(getActivity(), "img.jpg", photo);
            Log.i("damai", "urlpath: " + urlpath);
            Glide.with(this).load(urlpath).into(iv_head);
            // update reads urlpath, so it must run after saveFile.
            update();
        }
    }


    private void update() {
        // The dialog is kept in progressDialog, and every branch of callBack dismisses it.
        showProgressDialog();
        HttpUtils httpUtils = new HttpUtils();// 网络请求方式的实例化
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();


        // Without a saved file, the request still goes out with only code and json.
        if (urlpath != null && !TextUtils.isEmpty(urlpath)) {
            File file = new File(urlpath);
            params.addBodyParameter("icon", file);

        }

        try {
            jsonObject.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The avatar upload uses code 1051 on the shared address. The fields are posted as form
        // body parameters, with icon as a file.
        params.addBodyParameter("code", "1051");
        params.addBodyParameter("json", jsonObject.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.api-host.example/index.php/Api/Index/Index", params, callBack);

    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交");
        progressDialog.show();


    }


    /**
     * Shared by every upload. It uses progressDialog, so showProgressDialog must have run before
     * send.
     */
    RequestCallBack callBack = new RequestCallBack<Object>() {
        @Override
        public void onFailure(HttpException error, String msg) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(ResponseInfo<Object> responseInfo) {
            // The response body is parsed as JSON. resCode 1 means the avatar was accepted, and
            // resData is stored as the new icon, so the next onActivityCreated loads it.
            String json = new String(responseInfo.result.toString());
            try {
                JSONObject obj = new JSONObject(json);
                int mark = obj.getInt("resCode");
                Log.e("damai","mark" + mark);
                if (mark == 1) {
                    Toast.makeText(getActivity(), "头像修改成功", Toast.LENGTH_SHORT).show();
                    String resData = obj.getString("resData");
                    SharedPreferences preferences = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("icon",resData);
                    editor.apply();
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "头像修改失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "头像修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    public void openDialog() {
        // Both items start an activity for result. Their answers return through onActivityResult
        // with REQUESTCODE_TAKE or REQUESTCODE_PICK.
        new ActionSheetDialog(getActivity()).builder().setTitle("选择图片").setCancelable(true).setCanceledOnTouchOutside(true).
                addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startCamearPic();
                    }
                }).addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

                startImageCaptrue();
            }
        }).show();
    }

    // 拍照
    private void startCamearPic() {
        // EXTRA_OUTPUT makes the camera write the full image to a fixed file, which
        // onActivityResult rebuilds by name instead of reading the returned intent.
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), Configs.IMAGE_FILE_NAME)));
        startActivityForResult(takeIntent, Configs.SystemPicture.REQUESTCODE_TAKE);

    }

    // 选择照片
    private void startImageCaptrue() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        // Lets the user pick any image type from external media storage.
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, Configs.SystemPicture.REQUESTCODE_PICK);

    }

    // 裁剪
    public void startPhotoZoom(Uri uri) {
        // Asks for a 1:1 crop scaled to 300 by 300, with the bitmap returned inline under data for
        // setPicToView to read.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, Configs.SystemPicture.REQUESTCODE_CUTTING);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
         // Matches the register in onActivityCreated, so the bus stops delivering updatePhone to
         // this fragment.
         EventBus.getDefault().unregister(this);

    }
}
