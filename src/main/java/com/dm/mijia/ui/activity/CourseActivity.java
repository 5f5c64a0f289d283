/*
 * Shows one course item with its HTML body, share and praise counts, and a paged list of remarks.
 * onCreate reads the stored user id and the intent extras, then getInfo fills the counts, the
 * praise icon, the WebView body and the first remarks. Pulling from the bottom calls get with the
 * next page number, which appends remarks. A "remark" event clears the list and reloads page 0.
 * Each request posts the form fields code and json to the same endpoint, and the callbacks update
 * the shared praise, share and praise_status fields that the write-remark intent passes on.
 */
package com.dm.mijia.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.dm.mijia.R;
import com.dm.mijia.adapter.RemarkAdapter;
import com.dm.mijia.model.RemarkBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseActivity extends BaseActivity {
	private ImageView iv_go_back, iv_share, iv_praise;

	/**
	 * Server value 0 or 1 that picks the praise icon. praise() sets it locally after a toggle, and
	 * it is forwarded to WriteRemarkActivity.
	 */
	private int praise_status;
	/**
	 * page is the last page loaded by get, as a decimal string, starting at "0". praise and share
	 * are counts kept as strings and parsed with Integer.parseInt when changed locally, so a
	 * non-numeric or null value throws inside the callbacks' catch blocks.
	 */
	private String id, type,q_id,title,page = "0",
			praise,share,content,user_id;
	/**
	 * Holds only the most recently built remark; each parsed entry replaces it before being added
	 * to the list.
	 */
	private RemarkBean remarkBean;
	/**
	 * The same instance is given to remarkAdapter. It is appended to by getInfo and get and
	 * cleared by remark(), and the adapter must be notified after each change.
	 */
	private ArrayList<RemarkBean> remarkBeanList;
	private RelativeLayout rl_one_class, rl_remark;
	private LinearLayout ll_line, ll_share, ll_content;
	private Button bt_write_remark;
	private TextView tv_select_car_read, tv_share, tv_prise, tv_remark;
	private PullToRefreshScrollView scrollView;
	private NoScrollListView lv_remark;
	private View view_share;
	private RemarkAdapter remarkAdapter;
	private WebView tv_content;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"USER", Context.MODE_PRIVATE);
		// Empty string when no id is stored; it is still sent as userId in every request.
		user_id = sharedPreferences.getString("id", "");
		q_id = getIntent().getStringExtra("QId");
		id = getIntent().getStringExtra("Id");
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		// The request is asynchronous, and its callback writes to the views and the list that
		// initView sets up, which happens later in this method.
		getInfo(page);
		// Lets remark(String) receive events posted with the tag "remark". onDestroy unregisters
		// it.
		EventBus.getDefault().register(this);
		initView();
		initParams();
		initEvent();
	}

	@Subscriber(tag = "remark")
	public void remark(String s) {
		// A new remark was posted elsewhere. The list is cleared and page 0 is loaded again so the
		// new entry shows without duplicates. The page field is reset with it, so the next pull
		// asks for page 1 again.
		if(null != remarkBeanList && !remarkBeanList.isEmpty()){
			remarkBeanList.clear();
			remarkAdapter.notifyDataSetChanged();
		}
		page = "0";
		get("0");
	}

	private void initView() {
		// Created before the adapter so the adapter and the network callbacks share this one list.
		remarkBeanList = new ArrayList<RemarkBean>();
		iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
		rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
		tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
		tv_select_car_read.setText(title);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		ll_line = (LinearLayout) findViewById(R.id.ll_line);
		view_share = findViewById(R.id.view_share);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_prise = (TextView) findViewById(R.id.tv_prise);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		// Only pulling up at the end of the content starts a refresh. There is no pull-down
		// reload.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		rl_remark = (RelativeLayout) findViewById(R.id.rl_remark);
		bt_write_remark = (Button) findViewById(R.id.bt_write_remark);
		lv_remark = (NoScrollListView) findViewById(R.id.lv_remark);
		remarkAdapter = new RemarkAdapter(CourseActivity.this, remarkBeanList);

		lv_remark.setAdapter(remarkAdapter);
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
						// Each pull from the bottom asks for the next page. The results are
						// appended, so the list grows page by page. page advances only when that
						// page loads, and is reset in the remark handler, which passes "0" to get.
						get(String.valueOf(Integer.parseInt(page)+1));
					}
				});
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_content = (WebView) findViewById(R.id.tv_content);
		tv_content.setBackgroundColor(getResources().getColor(R.color.gray));
		// JavaScript is on, and the wide viewport, overview mode and single-column layout fit the
		// HTML to the view width. Text is drawn at the larger preset size.
		tv_content.getSettings().setJavaScriptEnabled(true);
		tv_content.getSettings().setUseWideViewPort(true);
		tv_content.setWebChromeClient(new WebChromeClient());
		tv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		tv_content.getSettings().setLoadWithOverviewMode(true);
		tv_content.getSettings().setTextSize(WebSettings.TextSize.LARGER);

	}

	private void initParams() {
		// Heights scale as value * screen height / 1334. Multiplying first keeps precision: for a
		// height of 1920, 106 * 1920 / 1334 gives 152, while 106 / 1334 alone would be 0.
		rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 106 * mScreenHeight / 1334));
		ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 80 * mScreenHeight / 1334));
		tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_select_car_read.setTypeface(typeface);
		tv_share.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_share.setTypeface(typeface);
		tv_prise.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_prise.setTypeface(typeface);
		tv_remark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_remark.setTypeface(typeface);
		bt_write_remark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		bt_write_remark.setTypeface(typeface);
		// A one-pixel full-width divider. view_share is a one-pixel-wide divider as tall as the
		// share bar.
		ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 1));
		view_share.setLayoutParams(new LinearLayout.LayoutParams(1, 80 * mScreenHeight / 1334));
		// Horizontal padding scales by width / 750: for a width of 1080, 67 * 1080 / 750 gives 96
		// on the left, top and right.
		ll_content.setPadding(67 * mScreenWidth / 750, 67 * mScreenWidth / 750, 67 * mScreenWidth / 750, 0);
		rl_remark.setPadding(0, 48 * mScreenHeight / 1334, 0, 24 * mScreenHeight / 1334);
	}

	private void initEvent() {
		// The activity itself is the listener; onClick dispatches on the view id.
		iv_go_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_praise.setOnClickListener(this);
		bt_write_remark.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_go_back:
			finish();
			break;
		case R.id.iv_share:
			showShare();
			break;
		case R.id.iv_praise:
			praise();
			break;
		case R.id.bt_write_remark:
			// Extras are the field values at click time. If the first load has not returned yet,
			// share and praise are still null.
			Intent intent = new Intent(CourseActivity.this,
					WriteRemarkActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("title", title);
			intent.putExtra("share", share);
			intent.putExtra("praise", praise);
			intent.putExtra("praise_status", praise_status);
			startActivity(intent);
			break;
		}
	}

	
	/**
	 * A NoClassDefFoundError from initSDK is only logged, and the share sheet is still built and
	 * shown. The callback turns each outcome into a handler message code: 1 for done, 2 for error,
	 * 3 for cancel.
	 */
	private void showShare() {
		try {
			ShareSDK.initSDK(this);
		} catch (NoClassDefFoundError e) {
	        Log.d("showShare", "NoClassDefFoundError");
		}

		OnekeyShare oks = new OnekeyShare();

		// 分享的网络图片
		oks.setImageUrl("http://app.course-host.example/./Public/upload/20160909/57d27924518bc.jpg");
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.app_name));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://app.course-host.example/down/index.html");
		// text是分享文本
		oks.setText(title);
		oks.setUrl("http://app.course-host.example/down/index.html");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://app.course-host.example/down/index.html");

		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onComplete(Platform platform, int i,
								   HashMap<String, Object> hashMap) {
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = i;
				msg.obj = platform;
				// Only the what code reaches the handler, which shows the toast on the main
				// thread.
				handler.sendEmptyMessage(1);
				// Only a completed share reports back to the server and raises the local count.
				shareNum();
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = i;
				msg.obj = platform;
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = i;
				msg.obj = platform;
				handler.sendEmptyMessage(3);
			}
		});
		
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Reports one share for this Id. On resCode 1 the local count goes up by one without
	 * reloading, for example "12" becomes "13". Any other code shows a failure toast and leaves
	 * the count unchanged.
	 */
	private void shareNum() {
		RequestQueue queue = getRequestQueue();
		JSONObject json = new JSONObject();
		try {
			json.put("Id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("code", "1023");
		mParams.put("json", json.toString());
		Log.i("damai", "json: " + json.toString());
		String url = "http://app.course-host.example/index.php/Api/Index/Index";
		PostFormRequest request = new PostFormRequest(url, mParams,
				new ResponseListener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int resCode = jsonObject.getInt("resCode");
							if (resCode == 1) {
								share = String.valueOf(Integer.parseInt(share)+1);
								tv_share.setText(share);
							} else {
								showToast("分享失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("网络异常");
					}
				});
		queue.add(request);
	}

	/**
	 * Initial load, with the same code 1004 request as get, but it also renders the HTML body. It
	 * leaves the page field untouched, so page stays "0" and the first pull asks for page 1.
	 */
	private void getInfo(final String page) {
		RequestQueue queue = getRequestQueue();
		JSONObject json = new JSONObject();
		try {
			json.put("Id", id);
			json.put("QId", q_id);
			json.put("type",type);
			json.put("page",page);
			json.put("userId",user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("code", "1004");
		mParams.put("json", json.toString());
		Log.i("damai", "json: " + json.toString());
		String url = "http://app.course-host.example/index.php/Api/Index/Index";
		PostFormRequest request = new PostFormRequest(url, mParams,
				new ResponseListener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int resCode = jsonObject.getInt("resCode");
							if (resCode == 1) {
								String resData = jsonObject.getString("resData");
								JSONObject resDataJson = new JSONObject(resData);
								JSONObject object = new JSONObject(resDataJson.getString("info"));
								praise = object.getString("praise");
								share = object.getString("share");
								tv_share.setText(share);
								tv_prise.setText(praise);
								//0未赞,1已赞
								praise_status = object.getInt("praise_status");
								tv_remark.setText("留言区/"+object.getString("message")+"条");
								switch (praise_status){
									case 0:
										iv_praise.setImageResource(R.mipmap.praise_unselected);
										break;
									case 1:
										iv_praise.setImageResource(R.mipmap.praise_selected);
										break;
								}
								content = object.getString("content");
								// Prefixes the server host to every src that follows exactly `<img
								// src="`, so that getNewContent keeps it. Only the exact uppercase
								// text background-color:#FFFFFF is swapped for #E6E6E6.
								String str = content.replaceAll("<img src=\"","<img src=\"http://app.course-host.example");
								String str_content = str.replaceAll("background-color:#FFFFFF","background-color:#E6E6E6");
								tv_content.loadDataWithBaseURL(null, getNewContent(str_content), "text/html", "utf-8", null);
								// Remarks are appended to whatever the list holds. An empty array
								// still reaches notifyDataSetChanged.
								JSONArray arrayRemark = new JSONArray(resDataJson.getString("Course_msg"));
								if (arrayRemark.length() > 0) {
									for (int i = 0; i < arrayRemark.length(); i++) {
										JSONObject remarkObject = arrayRemark.getJSONObject(i);
										remarkBean = new RemarkBean();
										remarkBean.setIcon(remarkObject.getString("icon"));
										remarkBean.setName(remarkObject.getString("name"));
										remarkBean.setContent(remarkObject.getString("content"));
										remarkBean.setId(remarkObject.getString("id"));
										remarkBean.setTime(remarkObject.getString("time"));
										remarkBeanList.add(remarkBean);
									}
								}
								remarkAdapter.notifyDataSetChanged();
								scrollView.onRefreshComplete();
							} else {
								Toast.makeText(CourseActivity.this,"暂时没有数据", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						scrollView.onRefreshComplete();
						Toast.makeText(CourseActivity.this,"网络异常", Toast.LENGTH_SHORT).show();
					}
				});
		queue.add(request);
	}

	// 让内容中的图片按宽度自适应
	private String getNewContent(String htmltext){
		Whitelist whitelist = Whitelist.relaxed()
				.addTags("font")
				.addAttributes("font", "color", "size", "face")
				.addAttributes(":all", "style", "class", "align");
		Document doc= Jsoup.parse(Jsoup.clean(htmltext, whitelist));
		Elements elements=doc.getElementsByTag("img");
		for (Element element : elements) {
			element.attr("width","100%").attr("height", "auto");
		}
		Log.d("VACK",doc.toString());
		// Returns the whole re-parsed document, including the html, head and body wrapper that
		// Jsoup.parse adds.
		return doc.toString();
	}

	/**
	 * Loads one page of remarks and refreshes the counts and praise icon from the same response.
	 * It is used by pull-to-refresh and by remark().
	 */
	private void get(final String page) {
		RequestQueue queue = getRequestQueue();
		JSONObject json = new JSONObject();
		try {
			json.put("Id", id);
			json.put("QId", q_id);
			json.put("type",type);
			json.put("page",page);
			json.put("userId",user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("code", "1004");
		mParams.put("json", json.toString());
		Log.i("damai", "json: " + json.toString());
		String url = "http://app.course-host.example/index.php/Api/Index/Index";
		PostFormRequest request = new PostFormRequest(url, mParams,
				new ResponseListener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int resCode = jsonObject.getInt("resCode");
							if (resCode == 1) {
								String resData = jsonObject.getString("resData");
								JSONObject resDataJson = new JSONObject(resData);
								JSONObject object = new JSONObject(resDataJson.getString("info"));
								praise = object.getString("praise");
								share = object.getString("share");
								tv_share.setText(share);
								tv_prise.setText(praise);
								//0未赞,1已赞
								praise_status = object.getInt("praise_status");
								tv_remark.setText("留言区/"+object.getString("message")+"条");
								switch (praise_status){
									case 0:
										iv_praise.setImageResource(R.mipmap.praise_unselected);
										break;
									case 1:
										iv_praise.setImageResource(R.mipmap.praise_selected);
										break;
								}
								JSONArray arrayRemark = new JSONArray(resDataJson.getString("Course_msg"));
								if (arrayRemark.length() > 0) {
									for (int i = 0; i < arrayRemark.length(); i++) {
										JSONObject remarkObject = arrayRemark.getJSONObject(i);
										remarkBean = new RemarkBean();
										remarkBean.setIcon(remarkObject.getString("icon"));
										remarkBean.setName(remarkObject.getString("name"));
										remarkBean.setContent(remarkObject.getString("content"));
										remarkBean.setId(remarkObject.getString("id"));
										remarkBean.setTime(remarkObject.getString("time"));
										remarkBeanList.add(remarkBean);
									}
								}
								// page advances only on resCode 1. If page is "2", a pull sends
								// "3"; if that fails, the next pull sends "3" again.
								CourseActivity.this.page = page;
								remarkAdapter.notifyDataSetChanged();
								scrollView.onRefreshComplete();
							} else {
								// Every response path ends the refresh so the pull footer stops
								// spinning.
								scrollView.onRefreshComplete();
								showToast("暂时没有数据");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						scrollView.onRefreshComplete();
						showToast("网络异常");
					}
				});
		queue.add(request);
	}

	/**
	 * Toggles praise for this Id and user. The server decides the direction, and the dialog stays
	 * up until a response arrives.
	 */
	private void praise() {
		showProgressDialog();
		RequestQueue queue = getRequestQueue();
		JSONObject json = new JSONObject();
		try {
			json.put("Id", id);
			json.put("userId", user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("code", "1030");
		mParams.put("json", json.toString());
		Log.i("damai", "json: " + json.toString());
		String url = "http://app.course-host.example/index.php/Api/Index/Index";
		PostFormRequest request = new PostFormRequest(url, mParams,
				new ResponseListener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int resCode = jsonObject.getInt("resCode");
							String resMsg = jsonObject.getString("resMsg");
							if (resCode == 1) {
								// resMsg is compared to two exact strings. The first raises the
								// count by one (for example "5" becomes "6") and selects the icon;
								// the second lowers it and unselects the icon. A resCode of 1 with
								// any other message changes nothing.
								if (resMsg.equals("点赞成功")) {
									praise = String.valueOf(Integer.parseInt(praise)+1);
									tv_prise.setText(praise);
									iv_praise.setImageResource(R.mipmap.praise_selected);
									praise_status = 1;
									Toast.makeText(CourseActivity.this,"点赞成功", Toast.LENGTH_SHORT).show();
								}else if (resMsg.equals("取消赞成功")){
									praise = String.valueOf(Integer.parseInt(praise)-1);
									tv_prise.setText(praise);
									iv_praise.setImageResource(R.mipmap.praise_unselected);
									praise_status = 0;
									Toast.makeText(CourseActivity.this,"取消赞成功", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(CourseActivity.this,"点赞失败", Toast.LENGTH_SHORT).show();
							}
							// Reached for both result codes.
							progressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast.makeText(CourseActivity.this,"网络异常", Toast.LENGTH_SHORT).show();
					}
				});
		queue.add(request);
	}

	private void showProgressDialog() {
		// A new dialog is made on every call and replaces the field, so callbacks dismiss the
		// newest one. Back cancels it; touching outside does not.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在加载......");
		progressDialog.show();
	}

	@Override
	public void onDestroy() {
		// Stops "remark" events from reaching this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					showToast("分享成功");
					break;
				case 2:
					showToast("分享失败");
					break;
				case 3:
					showToast("您取消了分享");
					break;
			}
		}
	};

}
