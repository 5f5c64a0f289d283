/*
 * Binds a list of HelpDriverBean entries to rows of R.layout.item_list_trade_owners and lets the
 * user grab an entry from its row. getView fills each row through a ViewHolder kept as the row's
 * tag, and the row's bt_release click passes that entry's id to grab. grab sends the stored user
 * id and the entry id as a form POST on a request queue shared by every instance. It then shows a
 * toast, and on resCode 1 it also posts the id on the EventBus under the tag "remove".
 */
package com.dm.mijia.adapter;

import android.content.Context;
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
import com.dm.mijia.model.HelpDriverBean;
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

public class HelpDriverAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HelpDriverBean> helpDriverBeanList;
    /**
     * Read once in the constructor from the "USER" preferences key "id", and empty when that key
     * is absent, so a change to that key only shows in an adapter built afterwards.
     */
    private String user_id;
    /**
     * Static, so all adapter instances share one queue; it is created on the first grab from the
     * application context rather than from mContext.
     */
    private static RequestQueue sQueue;

    // 自定义构造方法
    public HelpDriverAdapter(Context context, ArrayList<HelpDriverBean> helpDriverBeanList) {
        // The list is held by reference, so entries the caller adds or removes are what getCount
        // and getView see on the next bind.
        mContext = context;
        this.helpDriverBeanList = helpDriverBeanList;
        user_id = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("id", "");
    }

    @Override
    public int getCount() {
        return helpDriverBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean, so getItem callers get an Integer equal to
        // the argument.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_trade_owners, null);
            // The ViewHolder constructor stores itself on the view with setTag, so the new object
            // need not be kept here; a recycled convertView already carries its holder.
            new ViewHolder(convertView);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.tv_user_name.setText("乘客姓名：" + helpDriverBeanList.get(position).getName());  // 姓名
        Glide.with(mContext)
                .load(helpDriverBeanList.get(position).getIcon())
                .into(holder.iv_car_icon);  // 头像
        holder.tv_driving_car.setText("预约车系：" + helpDriverBeanList.get(position).getDemio_name());  // 车系
        holder.tv_driver_address.setText("驾乘地点：" + helpDriverBeanList.get(position).getArea());   // 驾驶地点

        holder.tv_driver_time.setText("驾乘时间：" + helpDriverBeanList.get(position).getTime());  // 预约时间

        // getType is compared as a String, so it must not be null, since a switch on a null String
        // throws NullPointerException; only "1" and "2" set the service text.
        switch (helpDriverBeanList.get(position).getType()) {
            case "1":
                holder.tv_service.setText("所选服务：试乘服务");
                break;
            case "2":
                holder.tv_service.setText("所选服务：试驾服务");
                break;
        }

        // The listener is set again on every bind so that a recycled row grabs the entry at its
        // current position, which the final parameter captures.
        holder.bt_release.setOnClickListener(new View.OnClickListener() {  // 抢单
            @Override
            public void onClick(View v) {
                grab(helpDriverBeanList.get(position).getId());
            }
        });
        return convertView;
    }

    /**
     * Builds the JSON {userId, Id}, wraps it with a fixed request code as the form fields "code"
     * and "json", and queues the request; the outcome is reported only through toasts and the
     * EventBus.
     */
    private void grab(final String id) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user_id);
            json.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1045");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());

        String url = "http://app.backend.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only resCode 1 counts as success; any other code, a body that is not JSON or
                    // a missing resCode key all end in the failure toast.
                    if (jsonObject.getInt("resCode") == 1) {
                        Toast.makeText(mContext, "抢单成功", Toast.LENGTH_SHORT).show();
                        // Subscribers registered for the tag "remove" receive the grabbed entry's
                        // id; this adapter does not change its own list.
                        EventBus.getDefault().post(id, "remove");
                    } else {
                        Toast.makeText(mContext, "抢单失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "抢单失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for transport or HTTP errors, as opposed to a server reply with a failing
                // resCode.
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

        sQueue.add(request);
    }


    /**
     * Looks up each row's views once, applies the shared typeface and the text sizes in sp, and
     * tags itself onto the row so getView can reuse it.
     */
    class ViewHolder {

        CircleImageView iv_car_icon;  // 表头像
        TextView tv_user_name;  // 会员名
        TextView tv_driving_car;
        TextView tv_driver_address;
        TextView tv_driver_time;
        TextView tv_service;
        TextView tv_sure_trade;
        TextView bt_release;  // 抢单按钮


        ViewHolder(View view) {
            iv_car_icon = (CircleImageView) view.findViewById(R.id.iv_car_icon);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_driving_car = (TextView) view.findViewById(R.id.tv_driving_car);
            tv_driver_address = (TextView) view.findViewById(R.id.tv_driver_address);
            tv_driver_time = (TextView) view.findViewById(R.id.tv_driver_time);
            tv_service = (TextView) view.findViewById(R.id.tv_service);
            tv_sure_trade = (TextView) view.findViewById(R.id.tv_sure_trade);
            bt_release = (TextView) view.findViewById(R.id.bt_release);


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

            // The button height scales with screen height by integer division, e.g. mScreenHeight
            // 1920 gives 1920 * 64 / 1334 = 92 px.
            bt_release.setHeight(BaseActivity.mScreenHeight * 64 / 1334);
            bt_release.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            bt_release.setTypeface(BaseActivity.typeface);

            view.setTag(this);
        }
    }
}
