/*
 * First screen of owner sign-up. onCreate registers with EventBus, then finds the views, sizes
 * them and sets the click handling, in that order, because sizing and listeners need the views.
 * Tapping the head opens SelectHeadTools. A camera or album result is sent to PhotoZoom's crop,
 * and the cropped bitmap is saved as owner.jpg, with its path kept in img and shown. Next checks
 * that the three fields are filled, then passes them, the hashed password and img to
 * RegisterOwnerActivity. A "destroy" event closes this screen.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.method.Pitcture.Configs;
import com.dm.mijia.method.Pitcture.FileUtil;
import com.dm.mijia.method.Pitcture.PhotoZoom;
import com.dm.mijia.method.Pitcture.SelectHeadTools;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.widgets.CircleImageView;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 车主注册1：用户名、手机号、密码和头像，下一步填写车辆信息
 */
public class OwnerUserActivity extends BaseActivity {
    private TextView tv_select_car_read, tv_real_name, tv_username, tv_pass, tv_next;
    private EditText et_real_name, et_username, et_pass;
    private CircleImageView iv_head;

    /**
     * Path of the saved avatar. It stays null until a crop is saved, or becomes null if saving
     * fails, and is passed on as is.
     */
    private String img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_user);

        // This registration is undone in onDestroy. Without the unregister, the bus would keep
        // holding this finished activity.
        EventBus.getDefault().register(this);
        initView();
        initParams();
        initEvent();
    }

    //车主注册完成后关闭
    @Subscriber(tag = "destroy")
    public void destroy(int i) {
        // The int payload is ignored: any post with the tag "destroy" closes this screen.
        finish();
    }

    private void initView() {
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        tv_next = (TextView) findViewById(R.id.tv_next);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_username = (EditText) findViewById(R.id.et_username);
        et_pass = (EditText) findViewById(R.id.et_pass);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
    }

    private void initParams() {
        // Sizes scale from a 750x1334 layout. This height is 106/1334 of the screen height, so a
        // 1920 px screen gives 1920*106/1334 = 152.
        tv_select_car_read.setHeight(mScreenHeight * 106 / 1334);
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        // The head is a square whose sides are 148/750 of the screen width. A 1080 px width gives
        // 1080*148/750 = 213.
        iv_head.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 148 / 750, mScreenWidth * 148 / 750));
        tv_real_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_real_name.setTypeface(typeface);
        tv_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_username.setTypeface(typeface);
        tv_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_pass.setTypeface(typeface);
        et_real_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_real_name.setTypeface(typeface);
        et_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_username.setTypeface(typeface);
        et_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_pass.setTypeface(typeface);
        // 80/1334 of the screen height, which is 80 px on a 1334 px screen and 115 px on a 1920 px
        // one.
        tv_next.setHeight(mScreenHeight * 80 / 1334);
        tv_next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_next.setTypeface(typeface);
    }

    private void initEvent() {
        // The activity itself is the listener, and onClick tells the two views apart by id.
        iv_head.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                SelectHeadTools.openDialog(this);
                break;
            case R.id.tv_next:
                // Each field is trimmed first, so one that holds only spaces counts as empty and
                // blocks the next step.
                if (TextUtils.isEmpty(et_real_name.getText().toString().trim())
                        || TextUtils.isEmpty(et_username.getText().toString().trim())
                        || TextUtils.isEmpty(et_pass.getText().toString().trim())) {
                    showToast("请完善信息");
                    return;
                }
                Intent intent = new Intent(this, RegisterOwnerActivity.class);
                intent.putExtra("login", "register");
                intent.putExtra("name", et_real_name.getText().toString().trim());
                intent.putExtra("phone", et_username.getText().toString().trim());
                // The intent carries RegisterUserActivity.md5 of the trimmed password rather than
                // the typed text.
                intent.putExtra("password", RegisterUserActivity.md5(et_pass.getText().toString().trim()));
                // img may be null when no avatar was cropped and saved.
                intent.putExtra("img", img);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The photo is read from the external storage root under Configs.IMAGE_FILE_NAME, and
            // it goes to crop only when the camera reports RESULT_OK.
            case Configs.SystemPicture.REQUESTCODE_TAKE://拍照
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + Configs.IMAGE_FILE_NAME);
                    PhotoZoom.startPhotoZoom(this, Uri.fromFile(temp));
                }
                break;
            case Configs.SystemPicture.REQUESTCODE_PICK://相册
                // An album pick goes to crop whenever an Intent comes back, using its data Uri.
                if (data != null) {
                    PhotoZoom.startPhotoZoom(this, data.getData());
                }
                break;
            case Configs.SystemPicture.REQUESTCODE_CUTTING://裁剪后的头像
                if (data != null && data.getExtras() != null) {
                    // The crop returns the bitmap in the "data" extra, because PhotoZoom asks for
                    // return-data.
                    Bitmap photo = data.getExtras().getParcelable("data");
                    // The same file name is reused each time, so a new avatar overwrites the last
                    // one. If the save fails, img becomes null and Glide is given null.
                    img = FileUtil.saveFile(this, "owner.jpg", photo);
                    Log.i("damai", "img: " + img);
                    Glide.with(this).load(img).into(iv_head);
                }
                break;
        }
        // super runs after the request codes are handled, so fragments still receive the result
        // too.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
