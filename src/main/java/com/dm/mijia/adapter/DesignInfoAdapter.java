/*
 * Lists design items, each showing "第N项：" followed by the option number and option name, an image
 * loaded through Glide with a fallback on error, and the content text. The visible count stays
 * capped at five until update() sees more than five entries; after that, all entries show.
 * update() also tells the list to redraw. Rows recycle through a ViewHolder kept as the view tag
 * and sized from BaseActivity's screen dimensions.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.model.DesignInfoBean;
import com.dm.mijia.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 设计信息列表的适配器
 */
public class DesignInfoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<DesignInfoBean> designInfoBeanList;
    /**
     * False until update() runs; while false, getCount shows at most five entries.
     */
    private boolean isMore = false;

    public DesignInfoAdapter(Context context, ArrayList<DesignInfoBean> designInfoBeanList) {
        mContext = context;
        this.designInfoBeanList = designInfoBeanList;
    }

    /**
     * Recomputes the flag from the current size, so it turns off again if the list drops to five
     * or fewer, where getCount returns the size anyway.
     */
    public void update() {
        if (designInfoBeanList.size() > 5) {
            isMore = true;
        } else {
            isMore = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 8 entries before update() give 5; after update() they give 8; 3 entries give 3
        // either way.
        if (isMore) {
            return designInfoBeanList.size();
        } else if (designInfoBeanList.size() > 5) {
            return 5;
        } else {
            return designInfoBeanList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so an entry cannot be looked up through the
        // adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_design_info, null);
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_front_appearance.setText("第" + designInfoBeanList.get(position).getOption() + "项："
                + designInfoBeanList.get(position).getOption_name());
        Glide.with(mContext).load(designInfoBeanList.get(position).getImg()).error(R.mipmap.add_tp).crossFade()
                .into(holder.iv_front_appearance);
        holder.tv_front_appear.setText(designInfoBeanList.get(position).getContent());
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_front_appearance;
        LinearLayout ll_front_appear;
        TextView tv_front_appearance;
        TextView tv_front_appear;
        ImageView iv_front_appearance;

        public ViewHolder(View view) {
            ll_front_appearance = (LinearLayout) view.findViewById(R.id.ll_front_appearance);
            ll_front_appear = (LinearLayout) view.findViewById(R.id.ll_front_appear);
            tv_front_appearance = (TextView) view.findViewById(R.id.tv_front_appearance);
            tv_front_appear = (TextView) view.findViewById(R.id.tv_front_appear);
            iv_front_appearance = (ImageView) view.findViewById(R.id.iv_front_appearance);
            // 设置控件尺寸
            ll_front_appearance.setPadding(1, 1, 1, 1);
            // On a 1080-pixel-wide screen the width is 1080*616/750 = 887 pixels after integer
            // division; the heights scale the same way from 1334.
            ll_front_appear.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 616 / 750,
                    BaseActivity.mScreenHeight * 430 / 1334));
            iv_front_appearance.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 616 / 750,
                    BaseActivity.mScreenHeight * 350 / 1334));
            // 80 units of title height plus the image's 350 equal the 430 given to
            // ll_front_appear.
            tv_front_appearance.setHeight(BaseActivity.mScreenHeight * 80 / 1334);
            tv_front_appearance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_front_appearance.setTypeface(BaseActivity.typeface);
            tv_front_appear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv_front_appear.setTypeface(BaseActivity.typeface);
            view.setTag(this);
        }
    }
}
