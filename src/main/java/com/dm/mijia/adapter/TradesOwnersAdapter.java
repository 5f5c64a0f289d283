/*
 * Binds TradesBean records to rows of the driver-side trip list, always showing the passenger's
 * name and icon with the vehicle series, area, time, service type and a status label. getView
 * chooses the button text and any click handler from the status string. For status "3" it compares
 * the current time in seconds with the bean's selected time and shows either a notify button or an
 * expired message. The notify button dials the passenger and calls startService. startService
 * posts code "1046" and, on success, sets the bean's status to "4" in the shared list before
 * notifyDataSetChanged rebinds the row.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.model.TradesBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:车主端我的行程适配器
 */
public class TradesOwnersAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<TradesBean> tradesBeanList;
	/**
	 * Built on the first startService call using mContext itself, then reused for later requests.
	 */
	private RequestQueue mQueue;

	public TradesOwnersAdapter(Context context, ArrayList<TradesBean> tradesBeanList) {
		this.mContext = context;
		this.tradesBeanList = tradesBeanList;
	}

	@Override
	public int getCount() {
		return tradesBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the TradesBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Every call inflates a new row, so a listener set for status "3" cannot remain on a row
		// later bound with another status.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_trade_owners, null);
		new ViewHolder(view);
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.tv_user_name.setText("乘客姓名：" + tradesBeanList.get(position).getName());
		Glide.with(mContext).load(tradesBeanList.get(position).getIcon()).into(holder.iv_car_icon);

		holder.tv_driving_car.setText("预约车系：" + tradesBeanList.get(position).getVehicle());
		holder.tv_driver_address.setText("驾乘地点：" + tradesBeanList.get(position).getArea());
		holder.tv_driver_time.setText("驾乘时间：" + tradesBeanList.get(position).getTime());
		switch (tradesBeanList.get(position).getType()) {
			case "1":
				holder.tv_service.setText("所选服务：试乘服务");
				break;
			case "2":
				holder.tv_service.setText("所选服务：试驾服务");
				break;
		}
		//订单状态：1、2 待抢单 3 服务未开始 4 服务已开始 5 订单完成 6 订单取消
		switch (tradesBeanList.get(position).getStatus()) {

			// Statuses "1" and "2" render identically and get no click handler.
			case "1":
				holder.tv_sure_trade.setText("服务未开始");
				holder.bt_release.setText("待抢单");
				break;
			case "2":
				holder.tv_sure_trade.setText("服务未开始");
				holder.bt_release.setText("待抢单");
				break;
			case "3":
				try {


					// Formatting the current time to whole seconds and parsing it back drops the
					// milliseconds, and dividing by 1000 gives epoch seconds, e.g. 90,500 ms
					// becomes 90; getSelected_time is then compared as seconds.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());//获取当前时间
					String time = formatter.format(curDate);
					long timestamp = formatter.parse(time).getTime() / 1000;
					// Only a time strictly before the selected time allows the notify action; an
					// equal or later time shows the expired text with an empty status label and no
					// listener.
					if (timestamp < tradesBeanList.get(position).getSelected_time()) {
						holder.tv_sure_trade.setText("开始服务");
						holder.bt_release.setText("通知乘客出发");
						holder.bt_release.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// ACTION_CALL dials the bean's phone number directly, and
								// startService is called right after startActivity whatever the
								// call's outcome.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tradesBeanList.get(position).getPhone()));
								mContext.startActivity(intent);
								startService(position, tradesBeanList.get(position).getId());
							}
						});
					} else {
						holder.tv_sure_trade.setText("");
						holder.bt_release.setText("订单过期，信用下降");
						holder.bt_release.setFocusable(false);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}


				break;
			case "4":
				holder.tv_sure_trade.setText("服务已开始");
				holder.bt_release.setText("待支付");
				holder.bt_release.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_finish));
				holder.bt_release.setFocusable(false);
				break;
			case "5":
				holder.tv_sure_trade.setText("服务已结束");
				holder.bt_release.setText("订单已完成");
				holder.bt_release.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_finish));
				holder.bt_release.setFocusable(false);
				break;
			case "6":
				holder.tv_sure_trade.setText("服务未开始");
				holder.bt_release.setText("订单已取消");
				holder.bt_release.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_finish));
				holder.bt_release.setFocusable(false);
				break;
		}
		return view;
	}

	/**
	 * 乘客出发
	 */
	private void startService(final int position, String id) {

		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(mContext);
		}
		// The body is {"Id": id}, sent as the "json" form field alongside code "1046".
		JSONObject json = new JSONObject();
		try {
			json.put("Id", id);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> mParams = new HashMap<>();
		mParams.put("code", "1046");
		mParams.put("json", json.toString());
		Log.i("damai", "json: " + json.toString());
		String url = "http://api.carservice.example/index.php/Api/Index/Index";
		PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);

					// Success moves the bean to status "4", so the rebind shows the started state
					// with a disabled-style button; any other resCode, a missing one or unparsable
					// JSON shows the failure toast.
					if (jsonObject.getInt("resCode") == 1) {
						tradesBeanList.get(position).setStatus("4");
						notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors leave the bean's status unchanged.
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();

			}
		});
		//将请求添加对对了中
		mQueue.add(request);
	}

	/**
	 * Uses the same widget lookup and styling as the passenger list's holder; the button height is
	 * screen height * 64 / 1334 with integer division, e.g. 750 px gives 48000 / 1334 = 35.
	 */
	class ViewHolder {
		CircleImageView iv_car_icon;
		TextView tv_user_name;
		TextView tv_driving_car;
		TextView tv_driver_address;
		TextView tv_driver_time;
		TextView tv_service;
		TextView tv_sure_trade;
		TextView bt_release;

		ViewHolder(View view) {
			iv_car_icon = (CircleImageView)view.findViewById(R.id.iv_car_icon);
			tv_user_name = (TextView)view.findViewById(R.id.tv_user_name);
			tv_driving_car = (TextView)view.findViewById(R.id.tv_driving_car);
			tv_driver_address = (TextView)view.findViewById(R.id.tv_driver_address);
			tv_driver_time = (TextView)view.findViewById(R.id.tv_driver_time);
			tv_service = (TextView)view.findViewById(R.id.tv_service);
			tv_sure_trade = (TextView)view.findViewById(R.id.tv_sure_trade);
			bt_release = (TextView)view.findViewById(R.id.bt_release);

			tv_user_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tv_user_name.setTypeface(BaseActivity.typeface);
			tv_driving_car.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tv_driving_car.setTypeface(BaseActivity.typeface);
			tv_driver_address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tv_driver_address.setTypeface(BaseActivity.typeface);
			tv_driver_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tv_driver_time.setTypeface(BaseActivity.typeface);
			tv_service.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tv_service.setTypeface(BaseActivity.typeface);
			tv_sure_trade.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv_sure_trade.setTypeface(BaseActivity.typeface);
			bt_release.setHeight(BaseActivity.mScreenHeight * 64 / 1334);
			bt_release.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			bt_release.setTypeface(BaseActivity.typeface);
			// getView reads the holder back from this tag right after construction.
			view.setTag(this);
		}
	}

}
