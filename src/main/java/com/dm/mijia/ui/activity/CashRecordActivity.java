/*
 * Lists the user's income and expense records and opens a detail screen for a tapped row. onCreate
 * reads the user id from the "USER" preferences, calls getRecord, and then initView creates the
 * list and the adapter that shares it. The response handler turns each element of resData into a
 * CashDetialBean, appends it to that list and notifies the adapter. A tap hands the chosen bean to
 * CashDetailAvtivity as an intent extra.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dm.mijia.R;
import com.dm.mijia.adapter.CashDetialAdapter;
import com.dm.mijia.model.CashDetialBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashRecordActivity extends BaseActivity {

	private ImageView iv_go_back;
	private RelativeLayout rl_one_class;
	private TextView tv_select_car_read;
	private ListView lv_cash_record;
	private ArrayList<CashDetialBean> cashDetialBeanList;
	private CashDetialBean cashDetialBean;
	private CashDetialAdapter cashDetialAdapter;
	private String user_id;
	private ImageView iv_no;
	private TextView tv_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_record);
		SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
		user_id = sp.getString("id", "");
		// getRecord runs before initView. The list and views its callback uses are created by
		// initView after this call returns.
		getRecord();
		initView();
		initParams();
		initEvent();

	}

	private void initView() {
		// The adapter keeps this same list, so the response handler appends to it in place and
		// then notifies.
		cashDetialBeanList = new ArrayList<CashDetialBean>();
		iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
		rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
		tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
		lv_cash_record = (ListView) findViewById(R.id.lv_cash_record);
		cashDetialAdapter = new CashDetialAdapter(CashRecordActivity.this,
				cashDetialBeanList);
		lv_cash_record.setAdapter(cashDetialAdapter);
		iv_no = (ImageView) findViewById(R.id.iv_no);
		tv_no = (TextView) findViewById(R.id.tv_no);
	}

	private void initParams() {
		// The header is full width and 106/1334 of the screen height, for example 1920*106/1334 =
		// 152 px.
		rl_one_class.setLayoutParams(new RelativeLayout.LayoutParams(
				BaseActivity.mScreenWidth, BaseActivity.mScreenHeight * 106
						/ 1334));
		tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_select_car_read.setTypeface(typeface);
		tv_no.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_no.setTypeface(BaseActivity.typeface);

	}

	private void initEvent() {
		iv_go_back.setOnClickListener(this);
		lv_cash_record.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(CashRecordActivity.this,CashDetailAvtivity.class);
				// The detail screen reads this key back with getSerializableExtra and needs it
				// before building its views.
				intent.putExtra("cashDetialBean", cashDetialBeanList.get(position));
				startActivity(intent);
			}
		});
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
	
	//获取 收入与支出记录
		private void getRecord() {
			JSONObject json = new JSONObject();
			try {
				json.put("userId", user_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Map<String, String> mParams = new HashMap<String, String>();
			// The request type goes in "code", and the user id is sent as a JSON string in the
			// "json" form field.
			mParams.put("code", "1068");
			mParams.put("json", json.toString());
			Log.i("damai", "json: " + json.toString());
			String url = "https://backend.example/index.php/Api/Index/Index";
			PostFormRequest request = new PostFormRequest(url, mParams,
					new ResponseListener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								int resCode = jsonObject.getInt("resCode");
								// Only resCode 1 fills the list. Each element must carry all seven
								// string keys, or getString throws and control jumps to the catch.
								if (resCode == 1) {
									JSONArray jsonArray = new JSONArray(
											jsonObject.getString("resData"));
									if (jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray
												.length(); i++) {
											JSONObject object = jsonArray
													.getJSONObject(i);
											cashDetialBean = new CashDetialBean();
											cashDetialBean.setId(object
													.getString("id"));
											cashDetialBean.setUser_id(object
													.getString("user_id"));
											cashDetialBean.setMoney(object
													.getString("money"));
											cashDetialBean.setBack(object
													.getString("back"));
											cashDetialBean.setTime(object
													.getString("time"));
											cashDetialBean.setStatus(object
													.getString("status"));
											cashDetialBean.setFront(object
													.getString("front"));
											cashDetialBeanList
													.add(cashDetialBean);
										}
									}
									// An empty resData still lands here, which shows an empty list
									// rather than the empty-state views.
									cashDetialAdapter.notifyDataSetChanged();
									lv_cash_record.setVisibility(View.VISIBLE);
									iv_no.setVisibility(View.GONE);
									tv_no.setVisibility(View.GONE);
								} else {
									// Any other resCode shows a toast along with the empty-state
									// image and text.
									BaseActivity.showToast("暂时没有数据");
									lv_cash_record.setVisibility(View.GONE);
									iv_no.setVisibility(View.VISIBLE);
									tv_no.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								// Any parse failure switches to the empty-state views. Entries
								// added before the failure stay in the list but are hidden.
								e.printStackTrace();
								lv_cash_record.setVisibility(View.GONE);
								iv_no.setVisibility(View.VISIBLE);
								tv_no.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							// A network failure only shows a toast, and the visibility of the
							// views does not change.
							BaseActivity.showToast("网络异常");
						}
					});
			// The request is queued, and the listener above handles the result later.
			getRequestQueue().add(request);
		}

	
}
