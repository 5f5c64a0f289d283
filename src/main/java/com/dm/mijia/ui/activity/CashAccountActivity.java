/*
 * Shows the user's withdrawal accounts, fetched from the backend, and opens the withdraw screen
 * for whichever account is tapped. onCreate reads the user id from the "USER" preferences, starts
 * getAccount, registers with EventBus, and then builds, sizes and wires the views. getAccount
 * posts code "1065" with the user id as JSON, and its response refills cashAccountList. The
 * adapter shares that list with the activity, along with the isCheck map of selection flags. An
 * "addAccount" event refetches the list, and a "back" event closes the screen.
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
import com.dm.mijia.adapter.CashAccountAdapter;
import com.dm.mijia.model.CashAccount;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CashAccountActivity extends BaseActivity {

	private ImageView iv_go_back;
	private RelativeLayout rl_one_class;
	private TextView tv_select_car_read;
	private TextView tv_cash_record;
	private RelativeLayout rl_add_account;
	private TextView tv_add_account;
	private ListView lv_account;
	private ArrayList<CashAccount> cashAccountList;
	private CashAccount cashAccount;
	private String user_id;
	private CashAccountAdapter cashAccountAdapter;
	private HashMap<String, Boolean> isCheck;
	private ImageView iv_no;
	private TextView tv_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_account);
		SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
		// If no id is stored, the empty default is still sent as userId.
		user_id = sp.getString("id", "");
		getAccount();
		// Registration is what lets the two @Subscriber methods below receive tagged events.
		EventBus.getDefault().register(this);
		initView();
		initParams();
		initEvent();
	}
	
	/**
	 * Refetches the accounts when an "addAccount" event is posted; the string payload is ignored.
	 */
	@Subscriber(tag="addAccount")
	public void addAccount(String s){
		getAccount();
	}
	
	/**
	 * Closes this screen on a "back" event; the payload is ignored.
	 */
	@Subscriber(tag="back")
	public void back(String s){
		finish();
	}

	private void initView() {
		// 初始化控件
		cashAccountList = new ArrayList<CashAccount>();
		// Keys are row positions as decimal strings ("0", "1", …), mapped to whether that row is
		// selected. The adapter reads the same map.
		isCheck = new HashMap<String, Boolean>();
		iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
		rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
		tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
		tv_cash_record = (TextView) findViewById(R.id.tv_cash_record);
		rl_add_account = (RelativeLayout) findViewById(R.id.rl_add_account);
		tv_add_account = (TextView) findViewById(R.id.tv_add_account);
		lv_account = (ListView) findViewById(R.id.lv_account);
		cashAccountAdapter = new CashAccountAdapter(CashAccountActivity.this,
				cashAccountList,isCheck);
		lv_account.setAdapter(cashAccountAdapter);
		iv_no = (ImageView) findViewById(R.id.iv_no);
		tv_no = (TextView) findViewById(R.id.tv_no);
		
	}

	/**
	 * The header takes the full screen width and 106/1334 of the screen height, multiplied before
	 * dividing to keep integer precision. For example, a 1920 px screen gives 1920*106/1334 = 152
	 * px.
	 */
	private void initParams() {
		// 初始化布局参数
		rl_one_class.setLayoutParams(new RelativeLayout.LayoutParams(
				BaseActivity.mScreenWidth, BaseActivity.mScreenHeight * 106
						/ 1334));
		tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_select_car_read.setTypeface(typeface);
		tv_cash_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_cash_record.setTypeface(typeface);
		tv_add_account.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_add_account.setTypeface(typeface);
		tv_no.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_no.setTypeface(BaseActivity.typeface);

	}

	private void initEvent() {
		// 初始化监听事件
		iv_go_back.setOnClickListener(this);
		rl_add_account.setOnClickListener(this);
		tv_cash_record.setOnClickListener(this);
		lv_account.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When the tapped row is not yet selected, every flag is cleared and only this row
				// is set. The adapter then shows exactly one selection. Both branches open
				// WithdrawActivity with the same extras.
				if (isCheck.get(position + "") == false) {
					for (int i = 0; i < cashAccountList.size(); i++) {
						isCheck.put(i + "", false);
					}
					isCheck.put(position + "", true);
					Intent intent = new Intent(CashAccountActivity.this,
							WithdrawActivity.class);
					intent.putExtra("account", cashAccountList.get(position)
							.getAccount());
					intent.putExtra("name", cashAccountList.get(position)
							.getName());
					// Passes along the "withdraw" string this screen was started with, or null if
					// it had none.
					intent.putExtra("withdraw", getIntent().getStringExtra("withdraw"));
					startActivity(intent);
					
				} else {
					Intent intent = new Intent(CashAccountActivity.this,
							WithdrawActivity.class);
					intent.putExtra("account", cashAccountList.get(position)
							.getAccount());
					intent.putExtra("name", cashAccountList.get(position)
							.getName());
					intent.putExtra("withdraw", getIntent().getStringExtra("withdraw"));
					startActivity(intent);
				}
				// Redraws the rows so the changed flags in isCheck show.
				cashAccountAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_go_back:
			finish();
			break;
		case R.id.tv_cash_record:
			Intent intent = new Intent(CashAccountActivity.this,
					CashRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_add_account:
			Intent intent1 = new Intent(CashAccountActivity.this,
					AddAccountActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	
	//获取我的提现账户
		private void getAccount() {
			// This clears the previous entries before a refetch, so an "addAccount" reload does
			// not duplicate rows. The null check covers the first call from onCreate, which runs
			// before initView creates the list.
			if(cashAccountList!=null && !cashAccountList.isEmpty()){
				cashAccountList.clear();
				cashAccountAdapter.notifyDataSetChanged();
			}
			JSONObject json = new JSONObject();
			try {
				json.put("userId", user_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Map<String, String> mParams = new HashMap<String, String>();
			// The request type goes in "code", and the user id is sent as a JSON string in the
			// "json" form field.
			mParams.put("code", "1065");
			mParams.put("json", json.toString());
			Log.i("damai", "json: " + json.toString());
			String url = "https://backend.example/index.php/Api/Index/Index";
			PostFormRequest request = new PostFormRequest(url, mParams,
					new ResponseListener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								// Only resCode 1 fills the list. getInt throws if the key is
								// missing, which the catch below absorbs.
								int resCode = jsonObject.getInt("resCode");
								if (resCode == 1) {
									JSONArray jsonArray = new JSONArray(
											jsonObject.getString("resData"));
									if (jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray
												.length(); i++) {
											JSONObject object = jsonArray
													.getJSONObject(i);
											cashAccount = new CashAccount();
											cashAccount.setId(object
													.getString("id"));
											cashAccount.setUser_id(object
													.getString("user_id"));
											cashAccount.setName(object
													.getString("name"));
											cashAccount.setAccount(object
													.getString("account"));
											cashAccountList.add(cashAccount);
										}
									}
									// After a fill, the first account starts selected. For
									// example, three accounts give {"0":true,"1":false,"2":false}.
									// An empty resData adds no flags and still shows the empty
									// list.
									for (int i = 0; i < cashAccountList.size(); i++) {
										if (i == 0) {
											isCheck.put(i + "", true);
										} else {
											isCheck.put(i + "", false);
										}
									}

									cashAccountAdapter.notifyDataSetChanged();
									lv_account.setVisibility(View.VISIBLE);
									iv_no.setVisibility(View.GONE);
									tv_no.setVisibility(View.GONE);
								} else {
									// Any resCode other than 1 hides the list and shows the
									// empty-state image and text.
									BaseActivity.showToast("暂时没有数据");
									lv_account.setVisibility(View.GONE);
									iv_no.setVisibility(View.VISIBLE);
									tv_no.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								// Parse errors are only logged, and view visibility stays as it
								// was.
								e.printStackTrace();
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							// A network failure only shows a toast and leaves the current list on
							// screen.
							BaseActivity.showToast("网络异常");
						}
					});
			// The request is queued, and the listener above handles the result later.
			getRequestQueue().add(request);
		}

	
}
