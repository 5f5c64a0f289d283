/*
 * Shows the payment summary for the cooperation plan, with a price read from the stored user
 * preferences and views sized against the same 750 by 1334 reference layout. onCreate reads the
 * price first, then looks up and fills the views, scales them, and wires back and pay to onClick.
 * Paying sends fixed order values and the shown price to the payment screen and closes this one.
 */
package com.dm.mijia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;

public class CooperationPlanPayActivity extends BaseActivity {
	private ImageView iv_go_back;
	private RelativeLayout rl_one_class;
	private TextView tv_select_car_read;
	private LinearLayout ll_service;
	private LinearLayout ll_service_pay;
	private TextView tv_select_car_service;
	private TextView tv_select_car_money;
	private TextView tv_service_content;
	private TextView tv_plan_content;
	private LinearLayout ll_service_content;
	private TextView tv_total;
	private TextView tv_price;
	private Button bt_pay;
	private TextView tv_ask_point;
	private TextView tv_ask_select;
	private TextView tv_driver_point;
	private TextView tv_driver_select;
	private TextView tv_comment_point;
	private TextView tv_comment_select;
	private TextView tv_car_point;
	private TextView tv_car_select;
	private LinearLayout ll_select_car_service;
	private String collaborate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooperation_plan_pay);
		// The price must be read before initView, which writes it into two labels; with nothing
		// stored, the empty default leaves both showing only the currency prefix.
		SharedPreferences preferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
		collaborate = preferences.getString("collaborate", "");
		initView();
		initParams();
		initEvent();
	}

	private void initView() {

		iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
		rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
		tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
		ll_service = (LinearLayout) findViewById(R.id.ll_service);
		ll_service_pay = (LinearLayout) findViewById(R.id.ll_service_pay);
		tv_select_car_service = (TextView) findViewById(R.id.tv_select_car_service);
		tv_select_car_money = (TextView) findViewById(R.id.tv_select_car_money);
		// The money label and the total label get the same text, and onClick later parses the
		// price back out of tv_price.
		tv_select_car_money.setText("¥ " + collaborate);
		tv_service_content = (TextView) findViewById(R.id.tv_service_content);
		tv_plan_content = (TextView) findViewById(R.id.tv_plan_content);
		ll_service_content = (LinearLayout) findViewById(R.id.ll_service_content);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_price.setText("¥ " + collaborate);
		tv_ask_point = (TextView) findViewById(R.id.tv_ask_point);
		tv_ask_select = (TextView) findViewById(R.id.tv_ask_select);
		tv_driver_point = (TextView) findViewById(R.id.tv_driver_point);
		tv_driver_select = (TextView) findViewById(R.id.tv_driver_select);
		tv_comment_point = (TextView) findViewById(R.id.tv_comment_point);
		tv_comment_select = (TextView) findViewById(R.id.tv_comment_select);
		tv_car_point = (TextView) findViewById(R.id.tv_car_point);
		tv_car_select = (TextView) findViewById(R.id.tv_car_select);
		bt_pay = (Button) findViewById(R.id.bt_pay);
		ll_select_car_service = (LinearLayout) findViewById(R.id.ll_select_car_service);
	}

	private void initParams() {
		// The header row spans the full screen width and 106 of 1334 units of height.
		rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(
				BaseActivity.mScreenWidth, mScreenHeight * 106 / 1334));

		// The box height of 835 units equals its two children, 136 for the service row and 699 for
		// the content list, all 616 units wide; since each is truncated on its own, the parts can
		// differ from the whole by a pixel.
		ll_service_pay
				.setLayoutParams(new LinearLayout.LayoutParams(
						BaseActivity.mScreenWidth * 616 / 750,
						BaseActivity.mScreenHeight * 835 / 1334));

		tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		// With 67 units of padding each side, 67 + 616 + 67 = 750, so the 616-wide children fill
		// the reference width.
		ll_service.setPadding(BaseActivity.mScreenWidth * 67 / 750,
				0, BaseActivity.mScreenWidth * 67 / 750, 0);

		// This inset is fixed at one pixel on left, right and bottom and none at top, so it does
		// not scale with the screen.
		ll_service_pay.setPadding(1, 0, 1, 1);

		ll_select_car_service
				.setLayoutParams(new LinearLayout.LayoutParams(
						BaseActivity.mScreenWidth * 616 / 750,
						BaseActivity.mScreenHeight * 136 / 1334));
		ll_service_content
				.setLayoutParams(new LinearLayout.LayoutParams(
						BaseActivity.mScreenWidth * 616 / 750,
						BaseActivity.mScreenHeight * 699 / 1334));

		tv_select_car_read.setTypeface(typeface);

		tv_select_car_service.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv_select_car_service.setTypeface(typeface);

		tv_select_car_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv_select_car_money.setTypeface(typeface);

		tv_service_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_service_content.setTypeface(typeface);

		tv_plan_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_plan_content.setTypeface(typeface);

		// The four point labels get only the typeface and keep the text size set in the layout.
		tv_ask_point.setTypeface(typeface);
		tv_comment_point.setTypeface(typeface);
		tv_car_point.setTypeface(typeface);
		tv_driver_point.setTypeface(typeface);

		tv_ask_select.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_ask_select.setTypeface(typeface);

		tv_driver_select.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_driver_select.setTypeface(typeface);

		tv_comment_select.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_comment_select.setTypeface(typeface);

		tv_car_select.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_car_select.setTypeface(typeface);

		tv_total.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv_total.setTypeface(typeface);

		tv_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv_price.setTypeface(typeface);

		bt_pay.setLayoutParams(new LinearLayout.LayoutParams(
				BaseActivity.mScreenWidth * 616 / 750,
				BaseActivity.mScreenHeight * 80 / 1334));

		bt_pay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		bt_pay.setTypeface(typeface);

	}

	private void initEvent() {
		iv_go_back.setOnClickListener(this);
		bt_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_go_back:
			CooperationPlanPayActivity.this.finish();
			break;

		case R.id.bt_pay:
			Intent intent = new Intent(this,
					PayActivity.class);
			// Every extra is passed as a string, the number-like ones included.
			intent.putExtra("position", "0");
			intent.putExtra("id", "2");
			intent.putExtra("body", "合作计划");
			// substring(2) drops the two-character prefix written in initView and trim removes
			// spaces, so "¥ 199" becomes "199" and an empty stored price becomes an empty string;
			// the label must keep that prefix or the wrong characters are cut.
			intent.putExtra("price", tv_price.getText().toString()
					.substring(2).trim());
			intent.putExtra("service", "4");
			startActivity(intent);
			// Closing here means back from the payment screen skips this summary.
			CooperationPlanPayActivity.this.finish();
			break;
		default:
			break;
		}
	}

}
