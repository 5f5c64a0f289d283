/*
 * Shows a list of TradesBean records in rows of R.layout.item_list_record, each with the name,
 * avatar, vehicle, area, time and service type. getView fills each row through a ViewHolder kept
 * as the row's tag, and the rows handle no clicks and make no network calls.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.model.TradesBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.widgets.CircleImageView;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to the list show on the next bind.
     */
    private ArrayList<TradesBean> tradesBeanList;

    public RecordAdapter(Context context, ArrayList<TradesBean> tradesBeanList) {
        mContext = context;
        this.tradesBeanList = tradesBeanList;
    }

    @Override
    public int getCount() {
        return tradesBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the TradesBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_record, null);
            // The constructor tags the row with itself, so the returned holder need not be kept;
            // recycled rows reuse it through getTag.
            new ViewHolder(convertView);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.tv_user_name.setText("乘客姓名：" + tradesBeanList.get(position).getName());  // 姓名
        // No error image is set, so if the load fails the avatar shows no placeholder.
        Glide.with(mContext).load(tradesBeanList.get(position).getIcon()).into(holder.iv_car_icon);  // 头像
        holder.tv_driving_car.setText("预约车系：" + tradesBeanList.get(position).getVehicle());  // 车系
        holder.tv_driver_address.setText("驾乘地点：" + tradesBeanList.get(position).getArea());   // 驾驶地点

        holder.tv_driver_time.setText("驾乘时间：" + tradesBeanList.get(position).getTime());  // 预约时间
        // A null type throws NullPointerException in the String switch; values other than "1" and
        // "2" leave tv_service unchanged.
        switch (tradesBeanList.get(position).getType()) {  // 所选服务 类型
            case "1":
                holder.tv_service.setText("所选服务：试乘服务");
                break;
            case "2":
                holder.tv_service.setText("所选服务：试驾服务");
                break;

        }
        return convertView;
    }

    /**
     * Finds each row view once and applies the shared typeface at 11 sp, so getView only sets
     * text.
     */
    class ViewHolder {

        CircleImageView iv_car_icon;  // 表头像
        TextView tv_user_name;  // 会员名
        TextView tv_driving_car;
        TextView tv_driver_address;
        TextView tv_driver_time;
        TextView tv_service;

        ViewHolder(View view) {
            iv_car_icon = (CircleImageView) view.findViewById(R.id.iv_car_icon);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);  // 乘客姓名
            tv_driving_car = (TextView) view.findViewById(R.id.tv_driving_car);  // 驾驶车系
            tv_driver_address = (TextView) view.findViewById(R.id.tv_driver_address);  // 驾乘地点
            tv_driver_time = (TextView) view.findViewById(R.id.tv_driver_time);  // 预约时间
            tv_service = (TextView) view.findViewById(R.id.tv_service);  // 服务类型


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

            view.setTag(this);
        }
    }
}
