/*
 * Binds a list of TradesBean records to trip rows in a ListView. Each row shows either the
 * assigned driver (when the bean has a motorman id) or the signed-in passenger, plus the vehicle,
 * area, time, service type and an order-status label with an action button. getView picks the
 * button text and click handler from the status string. A click may open SeeCarUserInfoActivity or
 * PayActivity, or send a form POST through the lazily built Volley queue. A successful cancel
 * rewrites the bean's status to "6" in the same list the caller passed in and calls
 * notifyDataSetChanged, so getView rebinds the row in its new state.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.model.TradesBean;
import com.dm.mijia.ui.activity.PayActivity;
import com.dm.mijia.ui.activity.SeeCarUserInfoActivity;
import com.dm.mijia.ui.activity.TradesActivity;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Function:我的行程适配器
 */
public class TradesAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, Glide, resources, toasts, starting activities and reading the
     * "USER" preferences; getQueue takes its application context instead.
     */
    private Context mContext;
    /**
     * Rows are indexed directly by ListView position, and cancel mutates entries of this same list
     * in place rather than a copy.
     */
    private ArrayList<TradesBean> tradesBeanList;
    /**
     * Overwritten on every getView call, so it only ever refers to the most recently bound row.
     */
    private ViewHolder holder;
    /**
     * Read once in the constructor from the "USER" preferences, empty string when absent, and
     * shown on rows that have no motorman id.
     */
    private String name;
    /**
     * Finished by the status "2" button before the rebook request is queued.
     */
    private TradesActivity activity;
    /**
     * Created on first use by getQueue and then shared by cancel and again.
     */
    private RequestQueue mQueue;

    public TradesAdapter(TradesActivity activity, Context context, ArrayList<TradesBean> tradesBeanList) {
        this.mContext = context;
        this.activity = activity;
        this.tradesBeanList = tradesBeanList;
        name = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE)
                .getString("name", "");
    }

    @Override
    public int getCount() {
        return tradesBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the TradesBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not used, so a listener or
        // background set for one status cannot stay on a row bound with another status.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_trade, null);
        // The ViewHolder constructor stores itself as the view's tag, which the next line reads
        // back; the new object is not kept otherwise.
        new ViewHolder(view);
        holder = (ViewHolder) view.getTag();
        // A motorman id that is neither null nor empty marks a trip with a driver: that driver's
        // name and icon are shown and the icon opens their profile; otherwise the local user's
        // name and the default head image are shown with no click handler.
        if (!TextUtils.isEmpty(tradesBeanList.get(position).getMotorman_id())) {
            holder.tv_user_name.setText("车主姓名：" + tradesBeanList.get(position).getName());
            Glide.with(mContext).load(tradesBeanList.get(position).getIcon()).into(holder.iv_car_icon);
            holder.iv_car_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SeeCarUserInfoActivity.class);
                    // position is captured when the row is bound, and the bean at that index is
                    // read when the click happens.
                    intent.putExtra("motorman_id", tradesBeanList.get(position).getMotorman_id());
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.tv_user_name.setText("乘客姓名：" + name);
            Glide.with(mContext).load(R.mipmap.defalult_head).into(holder.iv_car_icon);
        }
        holder.tv_driving_car.setText("驾驶车辆：" + tradesBeanList.get(position).getVehicle());
        holder.tv_driver_address.setText("驾乘地点：" + tradesBeanList.get(position).getArea());
        holder.tv_driver_time.setText("驾乘时间：" + tradesBeanList.get(position).getTime());
        // Only "1" and "2" set a service label, other values leave tv_service as inflated, and a
        // null type throws NullPointerException because a String switch calls hashCode.
        switch (tradesBeanList.get(position).getType()) {
            case "1":
                holder.tv_service.setText("所选服务：试乘服务");
                break;
            case "2":
                holder.tv_service.setText("所选服务：试驾服务");
                break;
        }
        //订单状态：1 已发布等待回应 2 24小时无人接单 3 服务未开始 4 服务已开始 5 订单完成 6 订单取消
        switch (tradesBeanList.get(position).getStatus()) {
            // Statuses "1", "5" and "6" get the finished background, no click listener, and a
            // non-focusable button.
            case "1":
                holder.tv_sure_trade.setText("订单已确定");
                holder.bt_release.setText("订单已发布，等待回应");
                holder.bt_release.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_finish));
                holder.bt_release.setFocusable(false);
                break;
            case "2":
                holder.tv_sure_trade.setText("24小时无人接单");
                holder.bt_release.setText("重新预约");
                holder.bt_release.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The screen is finished and the "NewTrade" tagged event is posted first;
                        // only then does again() queue the rebook request, so its reply arrives
                        // after finish has been requested.
                        activity.finish();
                        EventBus.getDefault().post("event", "NewTrade");
                        again(position, tradesBeanList.get(position).getId());
                    }
                });
                break;
            case "3":
                holder.tv_sure_trade.setText("服务未开始");
                holder.bt_release.setText("取消订单");
                holder.bt_release.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On a successful reply cancel sets this bean's status to "6", so the next
                        // bind shows the cancelled branch.
                        cancel(position, tradesBeanList.get(position).getId());
                    }
                });
                break;
            case "4":
                holder.tv_sure_trade.setText("服务已开始");
                holder.bt_release.setText("支付和评价");
                holder.bt_release.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PayActivity receives the list position, the order id, a fixed body
                        // label, the price and the service type, all read from the bean at click
                        // time.
                        Intent intent = new Intent(mContext, PayActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("id", tradesBeanList.get(position).getId());
                        intent.putExtra("body", "订单");
                        intent.putExtra("price", tradesBeanList.get(position).getPrice());
                        intent.putExtra("service", tradesBeanList.get(position).getType());
                        Log.i("damai", "id: " + tradesBeanList.get(position).getId());
                        mContext.startActivity(intent);
                    }
                });
                break;
            case "5":
                holder.tv_sure_trade.setText("服务已结束");
                holder.bt_release.setText("订单已完成");
                holder.bt_release.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_finish));
                holder.bt_release.setFocusable(false);
                break;
            case "6":
                holder.tv_sure_trade.setText("服务未开始");
                holder.bt_release.setText("订单已取消");
                holder.bt_release.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_finish));
                holder.bt_release.setFocusable(false);
                break;
        }
        return view;
    }

    /**
     * Lazily builds one Volley queue on the application context and returns that same instance on
     * later calls, so cancel and again share it.
     */
    private RequestQueue getQueue() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mQueue;
    }

    /**
     * 取消订单
     */
    private void cancel(final int position, String id) {

        // Each call reuses the adapter's shared request queue.
        RequestQueue queue = getQueue();
        // The key is constant and the value a String, so put cannot raise the JSONException the
        // catch logs; on Android a null id removes the key and the body becomes {}.
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        // The form carries an operation code and the JSON body as a string; cancel sends code
        // "1035" and again sends "1034" to the same URL.
        mParams.put("code", "1035");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.carservice.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // getInt throws when resCode is missing or not numeric; that case and
                    // malformed JSON fall to the catch below and show the same failure toast as
                    // any code other than 1.
                    if (jsonObject.getInt("resCode") == 1) {
                        Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
                        // Setting status "6" on the bean at the bound position, then notifying,
                        // makes getView render the cancelled branch for that row.
                        tradesBeanList.get(position).setStatus("6");
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures end here and leave the bean's status unchanged.
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
        //将请求添加对对了中
        queue.add(request);
    }

    /**
     * 重新预约
     */
    private void again(final int position, String id) {

        // Sends the same {"Id": id} body as cancel but with code "1034"; on success no bean is
        // changed, so notifyDataSetChanged only rebinds the rows with their current statuses.
        RequestQueue queue = getQueue();
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1034");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.carservice.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("resCode") == 1) {
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
        //将请求添加对对了中
        queue.add(request);
    }

    /**
     * Looks up each row widget once and applies the shared typeface and font sizes: 11 sp for
     * detail lines, 12 sp for the status label and button.
     */
    class ViewHolder {
        CircleImageView iv_car_icon;
        TextView tv_user_name;
        TextView tv_driving_car;
        TextView tv_driver_address;
        TextView tv_driver_time;
        TextView tv_service;
        TextView tv_sure_trade;
        TextView bt_release;

        ViewHolder(View view) {
            iv_car_icon = (CircleImageView)view.findViewById(R.id.iv_car_icon);
            tv_user_name = (TextView)view.findViewById(R.id.tv_user_name);
            tv_driving_car = (TextView)view.findViewById(R.id.tv_driving_car);
            tv_driver_address = (TextView)view.findViewById(R.id.tv_driver_address);
            tv_driver_time = (TextView)view.findViewById(R.id.tv_driver_time);
            tv_service = (TextView)view.findViewById(R.id.tv_service);
            tv_sure_trade = (TextView)view.findViewById(R.id.tv_sure_trade);
            bt_release = (TextView)view.findViewById(R.id.bt_release);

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
            // The button height scales with screen height using integer math: a 1334 px screen
            // gives 64 px, and a 1920 px screen gives 1920 * 64 / 1334 = 92 px after truncation.
            bt_release.setHeight(BaseActivity.mScreenHeight * 64 / 1334);
            bt_release.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            bt_release.setTypeface(BaseActivity.typeface);
            // getView depends on this tag being set before it calls getTag.
            view.setTag(this);
        }
    }

}
