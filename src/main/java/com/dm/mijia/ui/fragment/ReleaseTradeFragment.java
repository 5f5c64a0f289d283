/*
 * Shows a summary of a pending test-ride or test-drive booking and publishes it to the server when
 * the release button is tapped. The booking details come from the "TRADES_INFO" preferences, and
 * the passenger's name and avatar come from "USER". The place and province come from the fragment
 * arguments. All of these are read in onActivityCreated before the views are bound. A tap opens a
 * progress dialog and then posts the details as one JSON string through a Volley queue. The
 * response callback closes that dialog and then either hides the order section and shows a
 * confirmation dialog, or shows a failure toast.
 */
package com.dm.mijia.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseTradeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_release_trade;
    private LinearLayout ll_trade_release;
    private CircleImageView iv_car_icon;
    private TextView tv_user_name;
    private TextView tv_driving_car;
    private TextView tv_driver_address;
    private TextView tv_driver_time;
    private TextView tv_service;
    private TextView tv_sure_trade;
    private Button bt_release;
    /**
     * These strings are copied once in onActivityCreated and read later by initView and release; a
     * missing preference key becomes an empty string rather than null.
     */
    private String time;
    private String timestamp;
    private String price;
    private String address;
    private String car_id;// 车型
    private String car_name;// 车型
    private String userId;
    private String type;
    private String user_name;
    private String icon;
    private String province_id;
    /**
     * Replaced on every tap by showProgressDialog; the request callbacks dismiss whichever dialog
     * is current, so it must exist before release queues a request.
     */
    private ProgressDialog progressDialog;
    /**
     * Created lazily on the first release and reused by later taps; stopped in onDestroy.
     */
    private RequestQueue queue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout parameters; attachToRoot is false because the
        // fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_release_trade, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("TRADES_INFO", Context.MODE_PRIVATE);
        car_id = sharedPreferences.getString("car_id", "");
        car_name = sharedPreferences.getString("car_name", "");
        userId = sharedPreferences.getString("userId", "");
        type = sharedPreferences.getString("type", "");
        time = sharedPreferences.getString("time", "");
        timestamp = sharedPreferences.getString("timestamp", "");
        price = sharedPreferences.getString("price", "");
        SharedPreferences sp = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
        user_name = sp.getString("name", "");
        icon = sp.getString("icon", "");
        // getArguments must be non-null, so this fragment has to be created with a Bundle; an
        // absent key yields null, which string concatenation later shows as "null".
        Bundle bundle = getArguments();
        address = bundle.getString("address");
        province_id = bundle.getString("province_id");
        // onActivityCreated runs after onCreateView, so getView() is non-null here; initView must
        // run first because initParams and initEvent use the views it finds.
        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        ll_release_trade = (LinearLayout) getView().findViewById(R.id.ll_release_trade);
        ll_trade_release = (LinearLayout) getView().findViewById(R.id.ll_trade_release);
        iv_car_icon = (CircleImageView) getView().findViewById(R.id.iv_car_icon);
        // Glide loads the avatar asynchronously and ties the request to the activity's lifecycle.
        Glide.with(getActivity()).load(icon).into(iv_car_icon);
        tv_user_name = (TextView) getView().findViewById(R.id.tv_user_name);
        tv_driving_car = (TextView) getView().findViewById(R.id.tv_driving_car);
        tv_driver_address = (TextView) getView().findViewById(R.id.tv_driver_address);
        tv_driver_time = (TextView) getView().findViewById(R.id.tv_driver_time);
        tv_service = (TextView) getView().findViewById(R.id.tv_service);
        tv_sure_trade = (TextView) getView().findViewById(R.id.tv_sure_trade);
        bt_release = (Button) getView().findViewById(R.id.bt_release);
        tv_user_name.setText("乘客姓名：" + user_name);
        tv_driving_car.setText("驾驶车辆：" + car_name);
        tv_driver_address.setText("驾乘地点：" + address);
        tv_driver_time.setText("驾乘时间：" + time);
        // Only "1" and "2" set a service label; any other value leaves tv_service with its text
        // from the layout.
        switch (type) {
            case "1":
                tv_service.setText("所选服务：试乘服务");
                break;
            case "2":
                tv_service.setText("所选服务：试驾服务");
                break;
        }
    }

    private void initParams() {
        // Sizes scale a 750 by 1334 design to the real screen, and multiplying before dividing
        // keeps integer division from truncating the ratio to zero. On a 1080 by 1920 screen, the
        // side padding is 1080*42/750 = 60 px and the top padding is 1920*42/1334 = 60 px.
        ll_release_trade.setPadding(BaseActivity.mScreenWidth * 42 / 750, BaseActivity.mScreenHeight * 42 / 1334
                , BaseActivity.mScreenWidth * 42 / 750, 0);
        tv_user_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_user_name.setTypeface(BaseActivity.typeface);
        tv_driving_car.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_driving_car.setTypeface(BaseActivity.typeface);
        tv_driver_address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_driver_address.setTypeface(BaseActivity.typeface);
        tv_driver_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_driver_time.setTypeface(BaseActivity.typeface);
        tv_service.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_service.setTypeface(BaseActivity.typeface);
        tv_sure_trade.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_sure_trade.setTypeface(BaseActivity.typeface);
        // Same scaling: a 1920 px tall screen gives 1920*64/1334 = 92 px.
        bt_release.setHeight(BaseActivity.mScreenHeight * 64 / 1334);
        bt_release.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bt_release.setTypeface(BaseActivity.typeface);
    }

    private void initEvent() {
        bt_release.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_release:
                // The dialog is shown before the request is queued so that progressDialog is
                // already set when either callback dismisses it.
                showProgressDialog();
                release();
                break;
        }
    }

    private void release() {
        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // A failing put is only logged, and the request is still sent with whatever fields were
        // added before the failure.
        JSONObject json = new JSONObject();
        try {
            json.put("Id", car_id);
            json.put("userId", userId);
            json.put("type", type);
            json.put("time", time);
            json.put("send_time", timestamp);
            json.put("province_id", price);
            json.put("area", address);
            json.put("province_id", province_id);
            json.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request carries two form fields: the fixed "code" value and the whole booking
        // serialized as the "json" string.
        final Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1033");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // The callback can arrive after the fragment is detached; without an activity
                // there is no context for dialogs or toasts, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws if resCode is missing or not numeric; that exception reaches
                    // the catch below and is handled like a failure.
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("订单发布成功");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        // On success the order section is hidden and the spinner closed; the
                        // confirmation dialog's single button only dismisses it.
                        ll_trade_release.setVisibility(View.GONE);
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "订单发布失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Malformed JSON or any other exception ends the same way as a resCode other
                    // than 1.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "订单发布失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // Reached on network or HTTP errors.
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue exists only if release was tapped at least once; stop halts its dispatcher
        // threads.
        if (queue != null) {
            queue.stop();
        }
    }

    private void showProgressDialog() {
        // A new dialog is built for each tap. The back key can cancel it but touches outside
        // cannot, and cancelling it leaves the queued request running.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在发布...");
        progressDialog.show();
    }
}
