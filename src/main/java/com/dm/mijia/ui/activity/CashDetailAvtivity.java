/*
 * Displays one cash record that CashRecordActivity passes in as the serializable extra
 * "cashDetialBean". onCreate reads the bean before initView, because initView copies its id,
 * money, time and back fields into labels. initParams then applies sizes and the shared typeface.
 * The back arrow is the only interactive view, and it finishes the screen.
 */
package com.dm.mijia.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.model.CashDetialBean;
import com.dm.mijia.ui.base.BaseActivity;

public class CashDetailAvtivity extends BaseActivity {

	private ImageView iv_go_back;
	private TextView tv_select_car_read;
	private RelativeLayout rl_one_class;
	private TextView tv_no;
	private TextView tv_sno;
	private TextView tv_typ;
	private TextView tv_type;
	private TextView tv_ex;
	private TextView tv_expend;
	private TextView tv_expend_ways;
	private TextView tv_expend_away;
	private TextView tv_date;
	private TextView tv_time;
	private TextView tv_blance;
	private TextView tv_balance;
	private CashDetialBean cashDetialBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_detail_avtivity);
		// This must run before initView, which reads the bean to fill the labels.
		cashDetialBean=(CashDetialBean) getIntent().getSerializableExtra("cashDetialBean");
		initView();
		initParams();
		initEvent();
	}

	private void initView() {
		// 初始化控件
		iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
		tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
		rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_sno = (TextView) findViewById(R.id.tv_sno);
		tv_typ = (TextView) findViewById(R.id.tv_typ);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_ex = (TextView) findViewById(R.id.tv_ex);
		tv_expend = (TextView) findViewById(R.id.tv_expend);
		tv_expend_ways = (TextView) findViewById(R.id.tv_expend_ways);
		tv_expend_away = (TextView) findViewById(R.id.tv_expend_away);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_blance = (TextView) findViewById(R.id.tv_blance);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		// The amounts get a "元" suffix. tv_type, tv_expend_away and tv_date are not set here, so
		// they keep whatever text the layout gives them.
		tv_sno.setText(cashDetialBean.getId());
		tv_expend.setText(cashDetialBean.getMoney()+"元");
		tv_time.setText(cashDetialBean.getTime());
		tv_balance.setText(cashDetialBean.getBack()+"元");
	}

	/**
	 * The header is full width and 106/1334 of the screen height, for example 152 px on a 1920 px
	 * screen. The title uses 14sp, and every detail label uses 12sp with the BaseActivity
	 * typeface.
	 */
	private void initParams() {
		// 初始化控件参数
		rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(
				BaseActivity.mScreenWidth, BaseActivity.mScreenHeight * 106
						/ 1334));
		tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_select_car_read.setTypeface(typeface);
		tv_no.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_no.setTypeface(typeface);
		tv_sno.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_sno.setTypeface(typeface);
		tv_typ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_typ.setTypeface(typeface);
		tv_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_type.setTypeface(typeface);
		tv_ex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_ex.setTypeface(typeface);
		tv_expend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_expend.setTypeface(typeface);
		tv_expend_ways.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_expend_ways.setTypeface(typeface);
		tv_expend_away.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_expend_away.setTypeface(typeface);
		tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_date.setTypeface(typeface);
		tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_time.setTypeface(typeface);
		tv_blance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_blance.setTypeface(typeface);
		tv_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_balance.setTypeface(typeface);
	}

	/**
	 * Only the back arrow is wired, and onClick finishes the activity for its id.
	 */
	private void initEvent() {
		// 初始化监听
		iv_go_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_go_back:
			finish();
			break;
		default:
			break;
		}
	}

}
