/*
 * Shows AskComBean answers in rows of R.layout.item_list_question_detail with avatar, name, date,
 * praise count, text and an optional image, plus comment and praise icons. The comment icon opens
 * TraceAnswerActivity with the entry's id as "PId" and its user id as "RId". The praise icon calls
 * praise, which shows a spinner dialog and sends the entry id and stored user id with a fixed
 * request code. On resCode 1 it posts a AskComBean carrying the position, new status and count on
 * the EventBus tag "praise"; the adapter never edits its list, so the row changes only when a
 * subscriber updates the data.
 */
package com.dm.mijia.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.model.AskComBean;
import com.dm.mijia.ui.activity.TraceAnswerActivity;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class QuestionDetailAdapter extends BaseAdapter {


    private Context mContext;
    private ArrayList<AskComBean> askComBeanList;
    /**
     * Set only by a successful praise response, and used there to fill the count posted on the
     * EventBus.
     */
    private int praise;
    private String user_id;
    /**
     * Shared scratch value: every getView and every successful praise response overwrite it, so it
     * holds only the last status written.
     */
    private int praise_status;
    /**
     * Each praise call creates a new dialog and stores it here; the response callbacks dismiss
     * whichever dialog this field holds when they run.
     */
    private ProgressDialog progressDialog;
    /**
     * Created on the first praise call from mContext and then reused by this instance only.
     */
    private RequestQueue mQueue;

    public QuestionDetailAdapter(Context context, ArrayList<AskComBean> askComBeanList) {
        mContext = context;
        this.askComBeanList = askComBeanList;
        user_id = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("id", "");
    }

    @Override
    public int getCount() {
        return askComBeanList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_question_detail, null);
            new ViewHolder(convertView);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();

        praise_status = askComBeanList.get(position).getPraise_status();

        // Status 0 shows the plain icon and 1 the red one; any other value leaves the icon a
        // recycled row already had.
        switch (praise_status) {
            case 0:
                holder.iv_praise.setImageResource(R.mipmap.praise);  // 未点赞
                break;
            case 1:
                holder.iv_praise.setImageResource(R.mipmap.praise_red);  // 点过赞了
                break;
        }

        Glide.with(mContext)
                .load(askComBeanList.get(position).getIcon())
                .error(R.mipmap.defalult_head)
                .crossFade()
                .into(holder.iv_icon);  // 头像
        holder.tv_username.setText(askComBeanList.get(position).getName());  // 用户名
        // Keeps the first 10 characters of add_time, so a 19-character value shows only its first
        // 10; a value shorter than 10 characters throws StringIndexOutOfBoundsException.
        holder.tv_date.setText(askComBeanList.get(position).getAdd_time().substring(0, 10));  // 日期
        holder.tv_num.setText(askComBeanList.get(position).getCom_praise());  // 点赞数
        holder.tv_question_content.setText(askComBeanList.get(position).getContent());  // 问题

        // isEmpty is true for both null and "", which hide the image; the else branch sets VISIBLE
        // explicitly because a recycled row may have been hidden.
        if (TextUtils.isEmpty(askComBeanList.get(position).getImg())) {
            holder.iv_question_img.setVisibility(View.GONE);
        } else {
            holder.iv_question_img.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(askComBeanList.get(position).getImg())   // 问题下图片
                    .error(R.mipmap.img)
                    .crossFade()
                    .into(holder.iv_question_img);
        }

        // Both listeners are reset on every bind so a recycled row acts on the entry at its
        // current position.
        holder.iv_zw.setOnClickListener(new View.OnClickListener() {  // 评论
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TraceAnswerActivity.class);
                intent.putExtra("PId", askComBeanList.get(position).getId());
                intent.putExtra("RId", askComBeanList.get(position).getUser_id());
                mContext.startActivity(intent);
            }
        });


        holder.iv_praise.setOnClickListener(new View.OnClickListener() {  // 点赞
            @Override
            public void onClick(View v) {
                praise(position, askComBeanList.get(position).getId());
            }
        });
        return convertView;
    }


    /**
     * Shows the dialog first and dismisses it on every path: success, a non-1 code, a parse
     * exception and a network error.
     */
    private void praise(final int position, String id) {
        showProgressDialog();
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mContext);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1020");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());

        String url = "http://app.backend.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    // resMsg is read before the code is checked, so a reply lacking resMsg goes to
                    // the catch and shows the network toast even when resCode is not 1.
                    String resMsg = jsonObject.getString("resMsg");
                    if (resCode == 1) {
                        // resData is read as a string and parsed again as its own JSON object
                        // holding praise_num and praise_status.
                        JSONObject object = new JSONObject(jsonObject.getString("resData"));
                        praise = object.getInt("praise_num");
                        praise_status = object.getInt("praise_status");
                        Toast.makeText(mContext, resMsg, Toast.LENGTH_SHORT).show();

                        // A new bean carries only the position, status and count as an event; the
                        // entry in askComBeanList is not touched here.
                        AskComBean askComBean = new AskComBean();
                        askComBean.setPosition(position);
                        askComBean.setPraise_status(praise_status);
                        askComBean.setCom_praise(String.valueOf(praise));
                        EventBus.getDefault().post(askComBean, "praise");


                    } else {
                        // Any code other than 1 shows this fixed message, and the server's resMsg
                        // is not displayed.
                        Toast.makeText(mContext, "您已经点过赞了", Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

        mQueue.add(request);
    }


    /**
     * The dialog can be dismissed with back but not by touching outside; dismissing it does not
     * stop the queued request.
     */
    private void showProgressDialog(){
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载......");
        progressDialog.show();
    }

    class ViewHolder {

        LinearLayout ll_item;
        CircleImageView iv_icon;
        TextView tv_username;
        TextView tv_date;
        TextView tv_question_content;
        TextView tv_num;
        ImageView iv_question_img;
        ImageView iv_zw;  // 评论
        ImageView iv_praise;  // 赞


        public ViewHolder(View view){

            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            // Side padding scales with screen width, e.g. mScreenWidth 1080 gives 1080 * 67 / 750
            // = 96 px on each side.
            ll_item.setPadding(BaseActivity.mScreenWidth * 67 / 750, 0, BaseActivity.mScreenWidth * 67 / 750, 0);

            iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_question_content = (TextView) view.findViewById(R.id.tv_question_content);
            tv_num = (TextView) view.findViewById(R.id.tv_num);

            // A square avatar with 1080 * 83 / 750 = 119 px sides at width 1080; the
            // RelativeLayout params assume the avatar's parent is a RelativeLayout.
            iv_icon.setLayoutParams(new RelativeLayout.LayoutParams(BaseActivity.mScreenWidth * 83 / 750, BaseActivity.mScreenWidth * 83 / 750));

            tv_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv_username.setTypeface(BaseActivity.typeface);
            tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv_date.setTypeface(BaseActivity.typeface);
            tv_question_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv_question_content.setTypeface(BaseActivity.typeface);


            iv_question_img = (ImageView) view.findViewById(R.id.iv_question_img);

            iv_zw = (ImageView) view.findViewById(R.id.iv_zw);
            iv_praise = (ImageView) view.findViewById(R.id.iv_praise);


            // At 1080 x 1920 the image box is 1080 * 616 / 750 = 887 px wide and 1920 * 362 / 1334
            // = 521 px high, by integer division.
            iv_question_img.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth* 616 / 750, BaseActivity.mScreenHeight * 362 / 1334));

            view.setTag(this);
        }
    }
}
