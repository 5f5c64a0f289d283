/*
 * Shows RemarkBean entries in rows of R.layout.item_list_remark, each with an avatar, a name and
 * the remark text. getView fills each row through a ViewHolder kept as the row's tag, and the rows
 * handle no clicks.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.model.RemarkBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.widgets.CircleImageView;

import java.util.ArrayList;

public class RemarkAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<RemarkBean> remarkBeanList;

    public RemarkAdapter(Context context, ArrayList<RemarkBean> remarkBeanList) {
        mContext = context;
        this.remarkBeanList = remarkBeanList;
    }

    @Override
    public int getCount() {
        return remarkBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the RemarkBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_remark, null);
            // The constructor attaches the holder with setTag, which getTag reads back on this and
            // later binds.
            new ViewHolder(convertView);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // If the icon fails to load, R.mipmap.defalult_head is shown, faded in by crossFade.
        Glide.with(mContext).load(remarkBeanList.get(position).getIcon()).error(R.mipmap.defalult_head).crossFade().into(holder.iv_icon);
        holder.tv_remark_name.setText(remarkBeanList.get(position).getName());
        holder.tv_remark_content.setText(remarkBeanList.get(position).getContent());


        return convertView;
    }

    class ViewHolder {

        View view_divider_line;
        CircleImageView iv_icon;
        TextView tv_remark_name;
        TextView tv_remark_content;

        public ViewHolder(View view) {

            view_divider_line = view.findViewById(R.id.view_divider_line);
            iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
            tv_remark_name = (TextView) view.findViewById(R.id.tv_remark_name);
            tv_remark_content = (TextView) view.findViewById(R.id.tv_remark_content);


            // The divider is the full screen width and 1 px high; LinearLayout params assume its
            // parent is a LinearLayout.
            view_divider_line.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth, 1));


            tv_remark_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv_remark_name.setTypeface(BaseActivity.typeface);
            tv_remark_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv_remark_content.setTypeface(BaseActivity.typeface);


            // Storing the holder as the tag is what lets getView reuse a recycled row without
            // looking up its views again.
            view.setTag(this);
        }
    }
}
