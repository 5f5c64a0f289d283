/*
 * Shows car entries in a list that is always at least six rows tall, filling the gap with blank
 * rows when there are fewer entries. Each real row loads the entry's image through Glide with a
 * fallback picture on error. It shows getDemio and getPrice joined by a slash, and builds a second
 * line from the manufacturer and feature depending on which of them are empty. Rows recycle
 * through a ViewHolder stored as the view tag and sized from BaseActivity's screen dimensions.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.model.CarInfoBean;
import com.dm.mijia.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 车系车型列表的适配器
 */
public class CarSeriseAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CarInfoBean> carInfoBeanList;

    public CarSeriseAdapter(Context context, ArrayList<CarInfoBean> carInfoBeanList) {
        mContext = context;
        this.carInfoBeanList = carInfoBeanList;
    }

    /**
     * With 2 entries the count is 6, and getView draws positions 2 to 5 as blanks; with 9 entries
     * it is 9.
     */
    @Override
    public int getCount() {
        // 至少显示6行
        return carInfoBeanList.size() >= 6 ? carInfoBeanList.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_car_serise, null);
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Position can exceed the real entries only because getCount pads to six; this check sends
        // those rows to the blank branch.
        if (carInfoBeanList.size() > position) {
            Glide.with(mContext).load(carInfoBeanList.get(position).getImage()).error(R.mipmap.car_one).crossFade()
                    .into(holder.iv_icon);
            holder.tv_car_name.setText(carInfoBeanList.get(position).getDemio() + "/"
                    + carInfoBeanList.get(position).getPrice());

            // Both empty gives an empty line, and an empty feature alone gives the manufacturer by
            // itself. Otherwise both are joined with a slash, including when only the manufacturer
            // is empty.
            if (TextUtils.isEmpty(carInfoBeanList.get(position).getManufacturer())
                    && TextUtils.isEmpty(carInfoBeanList.get(position).getFeature())) {
                holder.tv_car_serise.setText("");
            } else if (TextUtils.isEmpty(carInfoBeanList.get(position).getFeature())) {
                holder.tv_car_serise.setText(carInfoBeanList.get(position).getManufacturer());
            } else {
                holder.tv_car_serise.setText(carInfoBeanList.get(position).getManufacturer() + "/"
                        + carInfoBeanList.get(position).getFeature());
            }
        } else {
            // Padding rows are shown blank, clearing any data left from a recycled row.
            Glide.clear(holder.iv_icon);
            holder.tv_car_name.setText("");
            holder.tv_car_serise.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_car;
        LinearLayout ll_height;
        ImageView iv_icon;
        TextView tv_car_name;
        TextView tv_car_serise;

        public ViewHolder(View view) {
            ll_car = (LinearLayout) view.findViewById(R.id.ll_car);
            ll_height = (LinearLayout) view.findViewById(R.id.ll_height);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
            tv_car_serise = (TextView) view.findViewById(R.id.tv_car_serise);
            // 设置控件尺寸
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 197 / 750,
                    BaseActivity.mScreenHeight * 120 / 1334);
            // Left, top and bottom margins are 19 units of the 750-wide or 1334-high design; on a
            // 1080-pixel-wide screen the left margin is 1080*19/750 = 27 after integer division,
            // and the icon is 1080*197/750 = 283 wide.
            lp.setMargins(BaseActivity.mScreenWidth * 19 / 750, BaseActivity.mScreenHeight * 19 / 1334, 0,
                    BaseActivity.mScreenHeight * 19 / 1334);
            iv_icon.setLayoutParams(lp);
            // AbsListView params are the type a ListView requires of its direct children; this one
            // spans 666/750 of screen width and 163/1334 of screen height.
            ll_height.setLayoutParams(new AbsListView.LayoutParams(BaseActivity.mScreenWidth * 666 / 750,
                    BaseActivity.mScreenHeight * 163 / 1334));
            tv_car_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_car_name.setTypeface(BaseActivity.typeface);
            tv_car_serise.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv_car_serise.setTypeface(BaseActivity.typeface);
            view.setTag(this);
        }
    }
}
