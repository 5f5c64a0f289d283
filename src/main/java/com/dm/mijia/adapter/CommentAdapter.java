/*
 * Shows comment rows with the commenter's round avatar, name and text. The avatar is loaded with
 * Glide, cross-fading in and falling back to a default head image on error. Rows recycle through a
 * ViewHolder stored as the view tag, which also sets the divider to full screen width and one
 * pixel high.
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
import com.dm.mijia.model.CommentBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.widgets.CircleImageView;

import java.util.ArrayList;

/**
 * 评论列表的适配器
 */
public class CommentAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CommentBean> commentBeanList;

    public CommentAdapter(Context context, ArrayList<CommentBean> commentBeanList) {
        mContext = context;
        this.commentBeanList = commentBeanList;
    }

    @Override
    public int getCount() {
        return commentBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the bean, so callers must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_comment, null);
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Loading into a recycled ImageView makes Glide drop the earlier request for that view, so
        // a late image never lands on the wrong row.
        Glide.with(mContext).load(commentBeanList.get(position).getIcon()).error(R.mipmap.defalult_head).crossFade()
                .into(holder.iv_icon);
        holder.tv_remark_name.setText(commentBeanList.get(position).getName());
        holder.tv_remark_content.setText(commentBeanList.get(position).getContent());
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
            // 设置控件尺寸
            view_divider_line.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth, 1));
            tv_remark_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv_remark_name.setTypeface(BaseActivity.typeface);
            tv_remark_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv_remark_content.setTypeface(BaseActivity.typeface);
            view.setTag(this);
        }
    }
}
