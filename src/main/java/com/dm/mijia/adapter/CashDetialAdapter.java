/*
 * Shows withdrawal history rows: a status word chosen from the record's status code, the remaining
 * balance, the date taken from the start of the time string, and the amount with a minus sign in
 * front. Rows recycle through a ViewHolder stored as the view tag, whose text sizes and typeface
 * are set once when it is created.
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
import com.dm.mijia.model.CashDetialBean;
import com.dm.mijia.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * "提现记录"的适配器
 */
public class CashDetialAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CashDetialBean> cashDetialBeanList;

    public CashDetialAdapter(Context context, ArrayList<CashDetialBean> cashDetialBeanList) {
        mContext = context;
        this.cashDetialBeanList = cashDetialBeanList;
    }

    @Override
    public int getCount() {
        return cashDetialBeanList.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_cash_detial, null);
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // 提现状态：1、正在申请——2、提现驳回——3、提现成功。
        switch (cashDetialBeanList.get(position).getStatus()) {
            case "1":
                holder.tv_cash_status.setText("正在申请");
                break;
            case "2":
                holder.tv_cash_status.setText("提现驳回");
                break;
            case "3":
                holder.tv_cash_status.setText("提现成功");
                break;
            default:
                break;
        }
        // The balance is shown with a "余额：" label added here.
        holder.tv_blance.setText("余额：" + cashDetialBeanList.get(position).getBack());
        // Keeps the first 11 characters of the time, so the time string must have at least 11, or
        // substring throws.
        holder.tv_date.setText(cashDetialBeanList.get(position).getTime().substring(0, 11));
        // The sign is added as text: a money value of "50" shows as "-50".
        holder.tv_cash_money.setText("-" + cashDetialBeanList.get(position).getMoney());
        return convertView;
    }

    class ViewHolder {
        TextView tv_cash_status;
        TextView tv_blance;
        TextView tv_date;
        TextView tv_cash_money;

        public ViewHolder(View view) {
            tv_cash_status = (TextView) view.findViewById(R.id.tv_cash_status);
            tv_blance = (TextView) view.findViewById(R.id.tv_blance);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_cash_money = (TextView) view.findViewById(R.id.tv_cash_money);
            // 设置控件尺寸
            tv_cash_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv_cash_status.setTypeface(BaseActivity.typeface);
            tv_blance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv_blance.setTypeface(BaseActivity.typeface);
            tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv_date.setTypeface(BaseActivity.typeface);
            tv_cash_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv_cash_money.setTypeface(BaseActivity.typeface);
            view.setTag(this);
        }
    }
}
