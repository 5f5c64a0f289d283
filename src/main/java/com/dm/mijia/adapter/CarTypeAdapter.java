/*
 * Feeds a RecyclerView grid of brand icons and names. The count is padded up to a multiple of four
 * and capped at 16 until update() finds more than 16 entries. Tapping a real icon shows
 * SelectCarPeriodFragment's static back button, posts the position on the default EventBus with
 * the tag "update", and saves the entry's id and name in the CAR_BRAND_ID preferences. Padding
 * positions are bound empty, with no click listener.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.model.CarTypeBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.ui.fragment.SelectCarPeriodFragment;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * "选择车型"的适配器
 */
public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.Myolder> {

    private Context context;
    private ArrayList<CarTypeBean> carTypeBeanList;
    /**
     * Written only by update(); while false, getItemCount caps lists of more than 16 entries at
     * 16.
     */
    private boolean isMore = false;
    /**
     * The padded count, recomputed on every getItemCount call.
     */
    private int showNum;

    public CarTypeAdapter(Context context, ArrayList<CarTypeBean> carTypeBeanList) {
        this.context = context;
        this.carTypeBeanList = carTypeBeanList;
    }

    /**
     * Holds the most recently inflated item view; only onCreateViewHolder writes it.
     */
    View view;

    public void update() {
        if (carTypeBeanList.size() > 16) {
            isMore = true;
        } else {
            isMore = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public Myolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_type, parent, false);
        Myolder vh = new Myolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final Myolder holder, final int position) {
        // Positions at or past the list size exist only because getItemCount pads the count.
        if (position < carTypeBeanList.size()) {
            Glide.with(context).load(carTypeBeanList.get(position).getImg()).into(holder.iv_car_icon);
            holder.tv_car_type_name.setText(carTypeBeanList.get(position).getName());
            // The listener captures the bind-time position and reads the entry at that index when
            // clicked.
            holder.iv_car_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectCarPeriodFragment.iv_go_back.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(position, "update");// 通知刷新数据
                    SharedPreferences preferences = context.getSharedPreferences("CAR_BRAND_ID", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("car_brand_id", carTypeBeanList.get(position).getId());
                    editor.putString("car_brand_name", carTypeBeanList.get(position).getName());
                    // apply() commits to memory at once and writes to disk in the background.
                    editor.apply();
                }
            });
        } else {
            // Positions past the list are grid padding; the holder's own view is shown empty.
            Glide.with(context).load((String) null).into(holder.iv_car_icon);
            holder.tv_car_type_name.setText("");
            holder.iv_car_icon.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // 补齐为4的整数倍
        int dif = carTypeBeanList.size() % 4;
        // Example: 5 entries leave remainder 1, so the count is 5+3 = 8, which fills two rows of
        // four.
        switch (dif) {
            case 0:
                showNum = carTypeBeanList.size();
                break;
            case 1:
                showNum = carTypeBeanList.size() + 3;
                break;
            case 2:
                showNum = carTypeBeanList.size() + 2;
                break;
            case 3:
                showNum = carTypeBeanList.size() + 1;
                break;
            default:
                break;
        }
        // With 20 entries before update(), isMore is false and 16 is returned; after update(), 20
        // is returned.
        if (isMore) {
            return showNum;
        } else if (carTypeBeanList.size() > 16) {
            return 16;
        } else {
            return showNum;
        }
    }

    class Myolder extends RecyclerView.ViewHolder {
        ImageView iv_car_icon;
        TextView tv_car_type_name;

        public Myolder(View itemView) {
            super(itemView);
            iv_car_icon = (ImageView) itemView.findViewById(R.id.iv_car_icon);
            tv_car_type_name = (TextView) itemView.findViewById(R.id.tv_car_type_name);
            // 设置控件尺寸
            tv_car_type_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv_car_type_name.setTypeface(BaseActivity.typeface);
        }

    }

}
