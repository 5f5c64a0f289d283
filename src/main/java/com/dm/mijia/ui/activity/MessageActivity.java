/*
 * Shows stored notifications from NotificationDao in a list, lets the user long-press a row to
 * delete it after a confirmation dialog, and swaps to an empty-state image and text when there are
 * no rows. onCreate binds the views, scales them to the screen, loads the rows into mList and
 * wires the listeners, in that order, because each step uses fields set by the one before. The
 * inner Adapter reads mList directly, so reloads replace its contents in place and then notify the
 * adapter rather than assigning a new list. The static isForeground flag records whether an
 * instance sits between onResume and onPause.
 */
package com.dm.mijia.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.mijia.R;
import com.dm.mijia.db.NotificationDao;
import com.dm.mijia.model.ListItem;
import com.dm.mijia.ui.base.BaseActivity;

import java.util.List;

public class MessageActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    private TextView tv_select_car_read;
    private RelativeLayout rl_one_class;
    private LinearLayout ll_trade_user;
    private ListView mListView;

    private Adapter mAdapter;
    private ImageView iv_go_back;
    private List<ListItem> mList;
    private ImageView iv_no;
    private TextView tv_no;
    ListItem listItem;
    NotificationDao notificationDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initParams();
        initData();
        initEvent();
    }

    public void initData() {
        notificationDao = new NotificationDao(this);
        listItem = new ListItem();
        // notificationDao must be created here before onResume uses it. The same query(-1L) also
        // runs in onResume, which the lifecycle calls right after onCreate, so the rows are read
        // twice on start.
        mList = notificationDao.query(-1L);
        // The empty state is set only here; onResume shows the list view again once rows exist, and
        // a list that becomes empty after a delete keeps the list view shown.
        if (mList.size()==0) {
            mListView.setVisibility(View.GONE);
            iv_no.setVisibility(View.VISIBLE);
            tv_no.setVisibility(View.VISIBLE);
        }

    }

    private void initParams() {
        // Sizes are scaled from a 750 by 1334 reference layout with integer division; on a
        // 1080-wide screen the side padding is 1080*42/750 = 60 px, truncated from 60.48.
        ll_trade_user.setPadding(mScreenWidth*42/750, 0, mScreenWidth*42/750, mScreenWidth*42/750);
        rl_one_class.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight*106/1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_no.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_no.setTypeface(typeface);
    }

    public void initView(){
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        ll_trade_user = (LinearLayout) findViewById(R.id.ll_trade_user);
        mListView = (ListView) findViewById(R.id.inform_list);
        // The adapter is attached before initData sets mList, which is why getCount treats a null
        // list as zero rows.
        mAdapter=new Adapter();
        mListView.setAdapter(mAdapter);
        iv_no = (ImageView) findViewById(R.id.iv_no);
        tv_no = (TextView) findViewById(R.id.tv_no);
    }

    public void initEvent(){
        mListView.setOnItemLongClickListener(this);
        // Passing this works because BaseActivity acts as the click listener; onClick below
        // handles only the back button.
        iv_go_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mList directly, matching the adapter's row order; the row's own getId,
        // not the adapter's position-based item id, keys the delete.
        final ListItem myItem = mList.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定删除吗?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notificationDao.delete(myItem.getId());
                // Calling onResume here re-queries the DAO and refreshes the adapter, so the
                // deleted row disappears without restarting the activity.
                onResume();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(MessageActivity.this, "您取消删除操作", Toast.LENGTH_SHORT).show();
            }
        }).create().show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList!=null?mList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mList!=null?mList.get(position):position;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position; deletes use ListItem.getId instead.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItem myItem = mList.get(position);
            if (convertView == null) {
                // Rows are inflated only when there is no recycled view; the children are still
                // looked up on each call and every field is rewritten, so a recycled row keeps
                // nothing from its old item.
                convertView = getLayoutInflater().inflate(R.layout.list_item_msg, null);
            }
            TextView tv_msg_title = (TextView) convertView.findViewById(R.id.tv_msg_title);
            tv_msg_title.setText(myItem.getTitle());

            TextView tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
            tvContent.setText(myItem.getContent());
            TextView time = (TextView)  convertView.findViewById(R.id.listItemTime);
            tv_msg_title.setTypeface(typeface);
            tvContent.setTypeface(typeface);
            time.setTypeface(typeface);
            time.setText(myItem.getDate());
            return convertView;
        }
    }

    /**
     * Static, so it is shared by all instances: set true in onResume and false in onPause.
     */
    public static boolean isForeground = false;

    @Override
    public void onResume() {
        isForeground = true;
        isForeground = true;
        List<ListItem>noti = notificationDao.query(-1L);
        // Clearing and refilling keeps the same list object that the adapter reads.
        mList.clear();
        mList.addAll(noti);
        if (mList.size()>0) {
            mListView.setVisibility(View.VISIBLE);
            iv_no.setVisibility(View.GONE);
            tv_no.setVisibility(View.GONE);
        }
        // The notify must follow the refill so the ListView re-reads getCount and redraws its
        // rows.
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }
}
