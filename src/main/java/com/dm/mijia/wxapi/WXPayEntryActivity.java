/*
 * Receives the WeChat Pay result, reports a successful payment to the backend, and then lets the
 * user rate the service. onCreate reads the user from the USER preferences and the order details
 * from PayActivity's static fields, then hands the launching intent to the WeChat API, which calls
 * onResp. onResp picks one of three backend updates by the order body text, and a separate rating
 * request is sent when the pay button is tapped. Each request posts the form fields code and json
 * to one URL through a shared Volley queue. A reply with resCode 1 counts as success, and success
 * posts EventBus events so that other screens can refresh.
 */
package com.dm.mijia.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.model.TradesBean;
import com.dm.mijia.ui.activity.CreateIncomActivity;
import com.dm.mijia.ui.activity.PayActivity;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.CircleImageView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	// 返回按钮
	private ImageView iv_back;
	// 司机的头像
	private CircleImageView iv_icon;
	// 选购的服务
	private TextView tv_select_car_read;
	// 布局容器
	private LinearLayout ll_pay;
	// 服务
	private TextView tv_service;
	// 支付方式
	private TextView tv_pay_way;
	// 司机的姓名
	private TextView tv_name;
	// 需要支付的金额
	private TextView tv_money;
	// 评价
	private TextView tv_grade;
	// RatingBar 设置评分
	private RatingBar rating;
	// 支付按钮
	private Button bt_pay;

	private String userId;

	private String name;

	private String icon;

	private String body;

	/**
	 * Static, so one queue serves every instance of this activity; getQueue creates it lazily with
	 * the application context, so the queue holds no reference to an activity.
	 */
	private static RequestQueue sQueue;

	private RequestQueue getQueue() {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return sQueue;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		SharedPreferences preferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		// Missing preferences fall back to empty strings, which are then sent as userId and shown
		// as the name.
		userId = preferences.getString("id", "");
		name = preferences.getString("name", "");
		icon = preferences.getString("icon", "");
		// 获取订单
		body = PayActivity.body;
		api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
		// Dispatches the WeChat result in the launching intent to onReq or onResp; body is read
		// first because onResp uses it to choose the backend call.
		api.handleIntent(getIntent(), this);

		initView();
		initParams();
		initEvent();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_go_back);
		iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
		Glide.with(this).load(icon).
				error(R.mipmap.defalult_head)
				.crossFade()
				.into(iv_icon);
		tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		tv_service = (TextView) findViewById(R.id.tv_service);
		// Only the service codes 1 and 2 set a label; any other value leaves the layout's text
		// unchanged.
		switch (PayActivity.service) {
		case "1":
			tv_service.setText("试乘服务");
			break;

		case "2":
			tv_service.setText("试驾服务");
			break;
		}
		tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setText("服务费用 ¥" + PayActivity.totalMoney);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		bt_pay = (Button) findViewById(R.id.bt_pay);
		rating = (RatingBar) findViewById(R.id.rating);
	}

	/**
	 * 设置控件参数
	 */
	private void initParams() {
		// 设置ll_pay的padding值
		ll_pay.setPadding(mScreenWidth * 67 / 750, mScreenHeight * 67 / 1334,
				mScreenWidth * 67 / 750, 0);
		tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_select_car_read.setTypeface(typeface);
		tv_service.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_service.setTypeface(typeface);
		tv_pay_way.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_pay_way.setTypeface(typeface);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_name.setTypeface(typeface);
		tv_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_money.setTypeface(typeface);
		tv_grade.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		tv_grade.setTypeface(typeface);
		// Sizes are scaled from a 750 by 1334 design using the inherited screen size, with integer
		// division: on a 1080 by 1920 screen the button is 1080*616/750 = 887 by 1920*80/1334 =
		// 115 pixels.
		bt_pay.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616
				/ 750, mScreenHeight * 80 / 1334));
		bt_pay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		bt_pay.setTypeface(typeface);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// The activity itself handles both clicks in onClick below.
		iv_back.setOnClickListener(this);
		bt_pay.setOnClickListener(this);
		rating.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The float rating is truncated, so 3.5 stars shows as 3分; score later sends the
				// first character of this text.
				tv_grade.setText((int)rating + "分");
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent, and the new WeChat result is
		// dispatched to onResp again.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("damai", "onResp: " + resp.errCode);
		// errCode 0 means the payment succeeded; any other code closes the screen without
		// contacting the backend.
		if (resp.errCode != 0) {// 支付失败则关闭评价页面
			finish();
		} else {
			 // The order body chooses the backend operation: 服务购买 sends code 1057 through
			 // updateBalance, 合作计划 sends 1061 through updatePlan, and any other body marks the
			 // order paid with 1058 through updateStatus.
			 if (body.equals("服务购买")) {//服务购买成功提示
			 updateBalance();
			 } else if(body.equals("合作计划")){
				 updatePlan();
			 }else {// 更新订单状态为已支付
			 updateStatus();
			 }
		}	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_go_back:
			// 关闭当前界面
			finish();
			break;
		case R.id.bt_pay:
			// 提交评分等级
			score();
			// The screen closes as soon as the rating request is queued; the reply is handled
			// later by that request's listener.
			finish();
			break;
		}
	}

	/**
	 * 提交服务购买结果
	 */
	private void updateBalance() {
		// Sends the user ID and the amount paid with code 1058's sibling code 1057; if a put
		// fails, the error is only printed and that field is left out of the JSON.
		RequestQueue queue = getQueue();
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("price", PayActivity.totalMoney);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Map<String, String> mParams = new HashMap<>();
		mParams.put("code", "1057");
		mParams.put("json", json.toString());
		Log.i("damai", "json: " + json.toString());
		final String url = "http://api.example/index.php/Api/Index/Index";
		PostFormRequest request = new PostFormRequest(url,mParams,new ResponseListener<String>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(WXPayEntryActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					//存储判断结果
					int resCode = object.getInt("resCode");
					// resCode 1 records is_pay, posts the integer 1 under the des tag for
					// subscribers and closes the screen; any other code only shows a failure
					// toast, and a reply that is not JSON or lacks resCode is just printed.
					if (resCode == 1) {//服务购买成功
						Toast.makeText(WXPayEntryActivity.this, "服务购买成功",
								Toast.LENGTH_SHORT).show();
						// 更新用户的已经购买信息
						SharedPreferences preferences = getSharedPreferences(
								"USER", Context.MODE_PRIVATE);
						Editor editor = preferences.edit();
						// apply writes to disk asynchronously but updates the in-memory
						// preferences at once, so the value logged below already reads 1.
						editor.putString("is_pay", "1");
						editor.apply();
						Log.i("damai",
								"onActivityCreated: " + preferences.getString("is_pay", ""));
						// 更新用户界面
						EventBus.getDefault().post(1, "des");
						finish();
					} else {
						Toast.makeText(WXPayEntryActivity.this, "服务购买失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		queue.add(request);
	}
	
	
	/**
	 * 更新订单的状态
	 */
	private void updateStatus() {
		RequestQueue queue = getQueue();
		JSONObject json = new JSONObject();
		try {
			// Marks the order identified by PayActivity.orderid as paid with code 1058; on success
			// the activity stays open so the user can rate.
			json.put("Id", PayActivity.orderid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Map<String, String> mParams = new HashMap<>();
		mParams.put("code", "1058");
		mParams.put("json", json.toString());
		Log.i("damai", "json: " + json.toString());
		final String url = "http://api.example/index.php/Api/Index/Index";
		PostFormRequest request = new PostFormRequest(url,mParams, new ResponseListener<String>(){

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(WXPayEntryActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					//存储判断结果
					int resCode = object.getInt("resCode");
					if (resCode == 1) {// 更改订单状态成功
						Toast.makeText(WXPayEntryActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						//新建交易对象
						TradesBean tradesBean = new TradesBean();
						// The event carries the list position from PayActivity and status 5, and
						// is posted under the pay tag for subscribers.
						tradesBean.setPosition(PayActivity.position);
						tradesBean.setStatus("5");
						//更新用户界面
						EventBus.getDefault().post(tradesBean, "pay");
					} else {
						Toast.makeText(WXPayEntryActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
		queue.add(request);
	}
	
	/**
	 * 用户评价等级加星
	 */
	private void score() {
		RequestQueue queue = getQueue();
		JSONObject json = new JSONObject();
		try {
			json.put("Id", PayActivity.orderid);
			// The score is the first character of the grade label, e.g. 4分 gives 4.
			json.put("score", tv_grade.getText().toString().trim().substring(0, 1));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Map<String, String> mParams = new HashMap<>();
		// Code 1036 stores the rating for PayActivity.orderid.
		mParams.put("code", "1036");
		mParams.put("json", json.toString());
		Log.i("damai", "json: " + json.toString());
		final String url = "http://api.example/index.php/Api/Index/Index";
		PostFormRequest request = new PostFormRequest(url,mParams, new ResponseListener<String>(){

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(WXPayEntryActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {
				
				try {
					JSONObject object = new JSONObject(response);
					//存储判断结果
					int resCode = object.getInt("resCode");
					if (resCode == 1) {// 评分成功
						Toast.makeText(WXPayEntryActivity.this, "评分成功",
								Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(1, "des");
						finish();
					} else {
						Toast.makeText(WXPayEntryActivity.this, "评分失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		queue.add(request);
	}
	/**
	 * 购买计划
	 */
	private void updatePlan() {
		RequestQueue queue = getQueue();
		JSONObject json = new JSONObject();
		try {
			// Sends the user ID, and the amount as plan_price, with code 1061.
			json.put("userId", userId);
			json.put("plan_price", PayActivity.totalMoney);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Map<String, String> mParams = new HashMap<>();
		mParams.put("code", "1061");
		mParams.put("json", json.toString());
		Log.i("damai", "json: " + json.toString());
		final String url = "http://api.example/index.php/Api/Index/Index";
		PostFormRequest request = new PostFormRequest(url,mParams, new ResponseListener<String>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(WXPayEntryActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					//存储判断结果
					int resCode = object.getInt("resCode");
					if (resCode == 1) {// 购买计划成功
						showToast("支付成功");
						// On success this opens CreateIncomActivity, records plan_pay as 1 in the
						// USER preferences, posts 1 under des and closes this screen; showToast
						// comes from the base activity.
						Intent intent = new Intent(WXPayEntryActivity.this,CreateIncomActivity.class);
						startActivity(intent);
						SharedPreferences preferences = getSharedPreferences(
								"USER", Context.MODE_PRIVATE);
						Editor editor = preferences.edit();
						editor.putString("plan_pay", "1");
						editor.apply();
						//更新用户界面
						EventBus.getDefault().post(1, "des");
						finish();
					} else {
						showToast("支付失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
		queue.add(request);
	}

}
