/*
 * Shows the owner's profile page: the name and avatar saved in the "USER" preferences, rows that
 * open the account, trades, message and settings screens, and a logout button. Sizes scale from a
 * 750 by 1334 design using the screen size BaseActivity records. Logout asks for confirmation and
 * posts the user id to the server. On any response it clears the saved user and replaces the host
 * activity with the login screen.
 */
package com.dm.mijia.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dm.mijia.ui.activity.AccountActivity;
import com.dm.mijia.ui.activity.LoginActivity;
import com.dm.mijia.ui.activity.MessageActivity;
import com.dm.mijia.ui.activity.SetActivity;
import com.dm.mijia.ui.activity.TradesActivity;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主的"我的"页面
 */
public class OwnersMineFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read, tv_name, tv_account, tv_trades, tv_message, tv_set, tv_exit;
    private FrameLayout fl_image;
    private ImageView iv_bg;
    private CircleImageView iv_head;
    private LinearLayout ll_account, ll_trades, ll_message, ll_set;

    /**
     * Read once from preferences when the activity is created; each one is an empty string when
     * nothing is saved.
     */
    private String user_id;
    private String name;
    private String icon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_owners_mine, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Preferences are read before initView because initView shows the name and loads the icon
        // from these fields.
        SharedPreferences preferences = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
        user_id = preferences.getString("id", "");
        name = preferences.getString("name", "");
        icon = preferences.getString("icon", "");

        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        rl_one_class = (RelativeLayout) getView().findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) getView().findViewById(R.id.tv_select_car_read);
        fl_image = (FrameLayout) getView().findViewById(R.id.fl_image);
        iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
        iv_head = (CircleImageView) getView().findViewById(R.id.iv_head);
        // Glide loads the icon into the circular view asynchronously and ties the load to the
        // activity's lifecycle.
        Glide.with(getActivity()).load(icon).into(iv_head);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        tv_name.setText(name);
        ll_account = (LinearLayout) getView().findViewById(R.id.ll_account);
        ll_trades = (LinearLayout) getView().findViewById(R.id.ll_trades);
        ll_message = (LinearLayout) getView().findViewById(R.id.ll_message);
        ll_set = (LinearLayout) getView().findViewById(R.id.ll_set);
        tv_account = (TextView) getView().findViewById(R.id.tv_account);
        tv_trades = (TextView) getView().findViewById(R.id.tv_trades);
        tv_message = (TextView) getView().findViewById(R.id.tv_message);
        tv_set = (TextView) getView().findViewById(R.id.tv_set);
        tv_exit = (TextView) getView().findViewById(R.id.tv_exit);
    }

    private void initParams() {
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth, BaseActivity.mScreenHeight * 106 / 1334));
        // The image frame, background and avatar scale by screen width so they keep their design
        // proportions: a 1080-pixel-wide screen gives a frame 243*1080/750 = 349 pixels tall.
        fl_image.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 243 / 750));
        iv_bg.setLayoutParams(new FrameLayout.LayoutParams(BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 169 / 750));
        // Both sides come from the width, so the avatar stays square and its clipped circle is
        // round: 148*1080/750 = 213 pixels on a 1080-wide screen.
        iv_head.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 148 / 750, BaseActivity.mScreenWidth * 148 / 750));

        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(BaseActivity.typeface);
        // The exit text is left out of this loop: it gets a larger 15sp size and keeps its layout
        // height.
        for (TextView textView : new TextView[]{tv_name, tv_account, tv_trades, tv_message, tv_set}) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTypeface(BaseActivity.typeface);
            // setHeight fixes each row's text at 90 of 1334 design units of screen height.
            textView.setHeight(BaseActivity.mScreenHeight * 90 / 1334);
        }
        tv_exit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_exit.setTypeface(BaseActivity.typeface);
    }

    private void initEvent() {
        ll_account.setOnClickListener(this);
        ll_trades.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account:
                startActivity(new Intent(getActivity(), AccountActivity.class));
                break;
            case R.id.ll_trades:
                Intent intent = new Intent(getActivity(), TradesActivity.class);
                intent.putExtra("user", "owner");
                startActivity(intent);
                break;
            case R.id.ll_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.ll_set:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.tv_exit:
                // Logout starts only from the positive button; cancel just closes the dialog.
                new AlertDialog.Builder(getActivity()).setTitle("确定退出吗?")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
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
        // The callbacks use the application context, which outlives this fragment, so they can
        // still reach preferences and show a toast after the fragment is detached.
        final Context appContext = getActivity().getApplicationContext();
        // A fresh queue serves this single request, and whichever callback runs stops it.
        final RequestQueue queue = Volley.newRequestQueue(appContext);
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1071");
        // The server gets the request code and, in the form field "json", the user id as a JSON
        // string, which is empty when no user was saved.
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.api-host.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                // Any response that reaches this listener clears every key under "USER", whatever
                // the body says; apply writes to disk in the background.
                SharedPreferences.Editor editor = appContext.getSharedPreferences("USER", Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.apply();
                // The preferences are cleared before this check, so the user is logged out even
                // when the fragment has been detached and no navigation is possible.
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // "who" set to "owner" goes to the login screen, and finishing the host activity
                // keeps the back button from returning to this page.
                intent.putExtra("who", "owner");
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the saved user stays, so logout can be tried again.
                queue.stop();
                Toast.makeText(appContext, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }
}
