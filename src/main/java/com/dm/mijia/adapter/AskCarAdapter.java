/*
 * Binds a list of question entries to list rows, showing each entry's title, asker and update date
 * behind fixed Chinese labels. Rows are recycled: a new row is inflated only when the list passes
 * no convertView. The ViewHolder sizes and styles its views from BaseActivity's static screen size
 * and typeface, then stores itself as the row's tag so later calls can reuse it.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.model.AskListBean;
import com.dm.mijia.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * "车款问答"的适配器
 */
public class AskCarAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<AskListBean> askListBeanList;

    public AskCarAdapter(Context context, ArrayList<AskListBean> askListBeanList) {
        mContext = context;
        this.askListBeanList = askListBeanList;
    }

    @Override
    public int getCount() {
        return askListBeanList.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ask_car, null);
            // The holder attaches itself through setTag, so the new object need not be kept; the
            // getTag cast below depends on this.
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_ask_question.setText(askListBeanList.get(position).getTitle());
        holder.tv_ask_user.setText("提问人：" + askListBeanList.get(position).getName());
        holder.tv_time.setText("更新日期：" + askListBeanList.get(position).getAdd_time());
        return convertView;
    }

    class ViewHolder {
        RelativeLayout ll_item;
        TextView tv_ask_question;
        TextView tv_ask_user;
        TextView tv_time;

        public ViewHolder(View view) {
            // Once these views are found, the row root is sized to full screen width and 133/1334
            // of screen height with integer division: a 1920-pixel-high screen gives 1920*133/1334
            // = 191 pixels.
            ll_item = (RelativeLayout) view.findViewById(R.id.ll_item);
            tv_ask_question = (TextView) view.findViewById(R.id.tv_ask_question);
            tv_ask_user = (TextView) view.findViewById(R.id.tv_ask_user);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            // 设置控件尺寸
            ll_item.setLayoutParams(new AbsListView.LayoutParams(BaseActivity.mScreenWidth,
                    BaseActivity.mScreenHeight * 133 / 1334));
            tv_ask_question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv_ask_question.setTypeface(BaseActivity.typeface);
            tv_ask_user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv_ask_user.setTypeface(BaseActivity.typeface);
            tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv_time.setTypeface(BaseActivity.typeface);
            view.setTag(this);
        }
    }
}
