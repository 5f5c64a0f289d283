/*
 * Binds UserAccount records to account-list rows showing the ride type, car info, price and time,
 * and reuses recycled rows through a ViewHolder kept in each row's tag.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.model.UserAccount;
import com.dm.mijia.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * Function:用户账户界面
 */
public class UserAccountAdapter extends BaseAdapter {

    private ArrayList<UserAccount> userAccountList;
    private Context context;

    public UserAccountAdapter(Context context, ArrayList<UserAccount> userAccountList) {
        this.userAccountList = userAccountList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return userAccountList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the UserAccount.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row and holder are built only when there is no view to recycle; a recycled view
        // already carries its holder as tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_user_item, null);
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Only "1" and "2" set tv_driver, so for any other type a recycled row keeps the text it
        // showed before.
        switch (userAccountList.get(position).getType()) {
            case "1":
                holder.tv_driver.setText("试乘");
                break;
            case "2":
                holder.tv_driver.setText("试驾");
                break;
        }
        holder.tv_brand.setText(userAccountList.get(position).getCartInfo());
        holder.tv_price.setText(userAccountList.get(position).getPrice());
        holder.tv_date.setText(userAccountList.get(position).getTime());

        return convertView;
    }

    class ViewHolder {

        LinearLayout ll_height;
        TextView tv_driver;
        TextView tv_brand;
        TextView tv_price;
        TextView tv_date;

        public ViewHolder(View view) {
            ll_height = (LinearLayout)view.findViewById(R.id.ll_height);
            tv_driver = (TextView)view.findViewById(R.id.tv_driver);
            tv_brand = (TextView)view.findViewById(R.id.tv_brand);
            tv_price = (TextView)view.findViewById(R.id.tv_price);
            tv_date = (TextView)view.findViewById(R.id.tv_date);

            // Each row is set to full screen width and a height of mScreenHeight * 112 / 1334 with
            // integer division, e.g. 1920 px gives 215040 / 1334 = 161 px.
            ll_height.setLayoutParams(new AbsListView.LayoutParams(BaseActivity.mScreenWidth
                    , BaseActivity.mScreenHeight * 112 / 1334));

            tv_driver.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv_driver.setTypeface(BaseActivity.typeface);
            tv_brand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv_brand.setTypeface(BaseActivity.typeface);
            tv_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv_price.setTypeface(BaseActivity.typeface);
            tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv_date.setTypeface(BaseActivity.typeface);
            // getView relies on this tag to fetch the holder for both new and recycled rows.
            view.setTag(this);
        }
    }
}
