/*
 * Lists withdrawal accounts, each row showing a name, an account and a selection mark. Which rows
 * are marked comes from the caller's isCheck map, keyed by row position as a string. The adapter
 * only reads that map, so a change of selection is made in the map itself. Rows recycle through a
 * ViewHolder kept as the view tag.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.model.CashAccount;
import com.dm.mijia.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "提现账号"的适配器
 */
public class CashAccountAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CashAccount> cashAccountList;
    // 用来记录是否被选中
    private HashMap<String, Boolean> isCheck;

    /**
     * The map reference is stored as passed, so later changes the caller makes to it show on the
     * next redraw.
     */
    public CashAccountAdapter(Context context, ArrayList<CashAccount> cashAccountList, HashMap<String, Boolean> isCheck) {
        mContext = context;
        this.cashAccountList = cashAccountList;
        this.isCheck = isCheck;
    }

    @Override
    public int getCount() {
        return cashAccountList.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_cash_account, null);
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_alipay.setText(cashAccountList.get(position).getName());
        holder.tv_account.setText(cashAccountList.get(position).getAccount());
        // Position 3 is looked up as key "3". The Boolean is unboxed, so every position below
        // getCount needs an entry in the map.
        if (!isCheck.get("" + position)) {
            // Both branches set visibility, so a recycled row never keeps the previous row's mark.
            holder.iv_selected.setVisibility(View.GONE);
        } else {
            holder.iv_selected.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_selected;
        TextView tv_alipay;
        TextView tv_account;

        public ViewHolder(View view) {
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            tv_alipay = (TextView) view.findViewById(R.id.tv_alipay);
            tv_account = (TextView) view.findViewById(R.id.tv_account);
            // 设置控件尺寸
            tv_alipay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv_alipay.setTypeface(BaseActivity.typeface);
            tv_account.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv_account.setTypeface(BaseActivity.typeface);
            view.setTag(this);
        }
    }
}
