/*
 * Lists SearchCarBean names, one TextView row each. getView inflates a row only when the ListView
 * hands back no recycled view. The ViewHolder constructor sizes the text and stores itself as the
 * view's tag, and every call reads that tag back to set the name for the position.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.model.SearchCarBean;
import com.dm.mijia.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * "搜索车型"、"选择品牌"、"选择车系"列表的适配器
 */
public class SearchCarAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SearchCarBean> searchCarBeanList;

    public SearchCarAdapter(Context context, ArrayList<SearchCarBean> searchCarBeanList) {
        mContext = context;
        this.searchCarBeanList = searchCarBeanList;
    }

    @Override
    public int getCount() {
        return searchCarBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchCarBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_search_car, null);
            // No local variable is needed: the constructor sets the holder as the view's tag,
            // which the next line reads.
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_car_name.setText(searchCarBeanList.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_car_name;

        public ViewHolder(View view) {
            // Row height scales with BaseActivity.mScreenHeight at 90/1334. A 1334 px screen gives
            // 90 px, and a 1920 px screen gives 1920*90/1334 = 129 after integer division.
            tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
            // 设置控件尺寸
            tv_car_name.setHeight(BaseActivity.mScreenHeight * 90 / 1334);
            tv_car_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv_car_name.setTypeface(BaseActivity.typeface);
            // The tag is set last, so recycled rows get back a holder whose sizing and typeface
            // are already applied, with no new findViewById.
            view.setTag(this);
        }
    }
}
