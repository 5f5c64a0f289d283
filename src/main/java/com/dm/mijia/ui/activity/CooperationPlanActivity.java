/*
 * Shows a cooperation plan screen with four labels filled from a server reply, and views sized in
 * proportion to the screen. onCreate queues the request, looks up the views, scales them against a
 * 750 by 1334 reference layout, then wires clicks to the shared onClick. Confirming opens the
 * payment screen and closes this one, the plan link opens a web page, and back closes the screen.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CooperationPlanActivity extends BaseActivity {
	private TextView tv_select_car_read;
	private ImageView iv_go_back;
	private LinearLayout ll_plan;
	private TextView tv_is_open;
	private ImageView iv_comment_car;
	private ImageView iv_answer_question;
	private ImageView iv_help_driver;
	private TextView tv_comment_car;
	private TextView tv_answer_question;
	private TextView tv_help_driver;
	private TextView tv_detail;
	private TextView tv_plan;
	private Button bt_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooperation_plan);
		// The request is only queued here, yet its reply handler writes to views that initView
		// assigns, so it relies on the reply being handled after onCreate has run.
		getInfo();
		initView();
		initParams();
		initEvent();
	}

	private void initView() {

		tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
		iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
		ll_plan = (LinearLayout) findViewById(R.id.ll_plan);
		tv_is_open = (TextView) findViewById(R.id.tv_is_open);
		iv_comment_car = (ImageView) findViewById(R.id.iv_comment_car);
		iv_answer_question = (ImageView) findViewById(R.id.iv_answer_question);
		iv_help_driver = (ImageView) findViewById(R.id.iv_help_driver);
		tv_comment_car = (TextView) findViewById(R.id.tv_comment_car);
		tv_answer_question = (TextView) findViewById(R.id.tv_answer_question);
		tv_help_driver = (TextView) findViewById(R.id.tv_help_driver);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_plan = (TextView) findViewById(R.id.tv_plan);
		bt_ok = (Button) findViewById(R.id.bt_ok);
	}

	private void initParams() {
		tv_select_car_read
				.setHeight(BaseActivity.mScreenHeight * 106 / 1334);
		tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_select_car_read.setTypeface(typeface);

		// Side padding is 67 of 750 units, so with the 616-unit button the content spans 67 + 616
		// + 67 = 750, the full reference width.
		ll_plan.setPadding(BaseActivity.mScreenWidth * 67 / 750,
				BaseActivity.mScreenHeight * 67 / 1334,
				BaseActivity.mScreenWidth * 67 / 750, 0);

		tv_is_open.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_is_open.setTypeface(typeface);

		// Both sides of each icon come from screen width, so the icons stay square on any aspect
		// ratio.
		iv_comment_car.setLayoutParams(new LinearLayout.LayoutParams(
				BaseActivity.mScreenWidth * 67 / 750,
				BaseActivity.mScreenWidth * 67 / 750));

		iv_answer_question.setLayoutParams(new LinearLayout.LayoutParams(
				BaseActivity.mScreenWidth * 67 / 750,
				BaseActivity.mScreenWidth * 67 / 750));

		iv_help_driver.setLayoutParams(new LinearLayout.LayoutParams(
				BaseActivity.mScreenWidth * 67 / 750,
				BaseActivity.mScreenWidth * 67 / 750));

		tv_comment_car.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_comment_car.setTypeface(typeface);

		tv_answer_question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_answer_question.setTypeface(typeface);

		tv_help_driver.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_help_driver.setTypeface(typeface);

		tv_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		tv_detail.setTypeface(typeface);

		tv_plan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		tv_plan.setTypeface(typeface);

		bt_ok.setLayoutParams(new LinearLayout.LayoutParams(
				BaseActivity.mScreenWidth * 616 / 750,
				BaseActivity.mScreenHeight * 80 / 1334));

		bt_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		bt_ok.setTypeface(typeface);

	}

	private void initEvent() {
		// The activity is the listener for all three views, and onClick tells them apart by id.
		iv_go_back.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		tv_plan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_go_back:
			CooperationPlanActivity.this.finish();
			break;

		case R.id.bt_ok:
			Intent intent = new Intent(this,
					CooperationPlanPayActivity.class);
			startActivity(intent);
			// Finishing after the start means back on the payment screen does not return here.
			CooperationPlanActivity.this.finish();
			break;

		case R.id.tv_plan:
			// The plan page opens in the web screen with address and title passed as extras, while
			// this screen stays underneath.
			Intent intent2 = new Intent(this,
					WebActivity.class);
			intent2.putExtra("url", "http://app.service.example/index.php/home/index/z_plan");
			intent2.putExtra("title", "摘车计车主合作计划");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	private void getInfo() {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("code", "1060");
		String url ="http://app.service.example/index.php/Api/Index/Index";
		PostFormRequest request = new PostFormRequest(url, mParams,
				new ResponseListener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Only resCode 1 counts as success; any other value shows a no-data
							// toast and leaves the labels as the layout set them.
							if(jsonObject.getInt("resCode") == 1){
								// resData is read as text and parsed again, so it must hold a JSON
								// object in string form; a missing key or bad JSON is caught below
								// and only printed, and labels set before the failing key keep
								// their new text.
								String resData = jsonObject.getString("resData");
								JSONObject resDataJaon = new JSONObject(resData);
								tv_is_open.setText(resDataJaon.getString("title"));
								tv_comment_car.setText(resDataJaon.getString("assess"));
								tv_answer_question.setText(resDataJaon.getString("question"));
								tv_help_driver.setText(resDataJaon.getString("drive"));
							}else{
								showToast("暂时没有数据");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onErrorResponse(VolleyError error) {
						BaseActivity.showToast("网络异常");
					}
				});
		getRequestQueue().add(request);
	}

}
