/*
 * Shows a pull-to-refresh list of help-driver entries for the province the device is in. On start
 * it reads the saved user id, shows a spinner and asks AMap for a single location fix; when the
 * fix succeeds, the province goes into city and the first page is requested. getTrades posts a
 * form with a JSON payload through one shared Volley queue and appends the parsed entries to
 * helpDriverBeanList, which the adapter shows. Pull-down reloads from page "0" and pull-up moves
 * to the next page. EventBus "remove" posts drop entries by id, and onDestroy unregisters and
 * stops location and the queue.
 */
package com.dm.mijia.ui.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dm.mijia.R;
import com.dm.mijia.adapter.HelpDriverAdapter;
import com.dm.mijia.model.HelpDriverBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HelpDriverFragment extends Fragment {
    private RelativeLayout ll_help_driver;
    private PullToRefreshListView lv_trades;
    private HelpDriverAdapter helpDriverAdapter;
    private ArrayList<HelpDriverBean> helpDriverBeanList;
    private HelpDriverBean helpDriverBean;
    private ProgressDialog progressDialog;

    private String user_id;
    /**
     * Decimal page number kept as a string; "0" is the first page and makes getTrades clear the
     * list before loading.
     */
    private String page = "0";
    /**
     * Province from the location fix, sent as "province"; null until a fix succeeds.
     */
    private String city;
    /**
     * Created on the first getTrades call and reused for every later request.
     */
    private RequestQueue mQueue;

    private ImageView iv_no;
    private TextView tv_no;

    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient mLocationClient = null;
    /**
     * 定位参数
     */
    AMapLocationClientOption mLocationOption = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help_driver, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Empty string when no id has been saved.
        user_id = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE).getString("id", "");
        // getTrades, reached from the location callback started here, uses the list and adapter
        // that initView creates below.
        getLog();
        EventBus.getDefault().register(this);
        initView();
        initParams();
    }

    /**
     * Receives id strings posted with tag "remove"; walks the list by index and removes an entry
     * when its id equals the posted id.
     */
    @Subscriber(tag = "remove")
    public void remove(String id) {
        for (int j = 0; j < helpDriverBeanList.size(); j++) {
            if (helpDriverBeanList.get(j).getId().equals(id)) {
                helpDriverBeanList.remove(j);
            }
        }
        // When nothing is left, the list is hidden and the empty-state image and text are shown
        // instead.
        if (helpDriverBeanList.size() == 0) {
            iv_no.setVisibility(View.VISIBLE);
            tv_no.setVisibility(View.VISIBLE);
            lv_trades.setVisibility(View.GONE);
        }
        helpDriverAdapter.notifyDataSetChanged();
    }

    private void initView() {
        helpDriverBeanList = new ArrayList<>();
        ll_help_driver = (RelativeLayout) getView().findViewById(R.id.ll_help_driver);
        lv_trades = (PullToRefreshListView) getView().findViewById(R.id.lv_trades);
        // BOTH turns on pull-down and pull-up, which drive the two listener methods below.
        lv_trades.setMode(PullToRefreshBase.Mode.BOTH);
        iv_no = (ImageView) getView().findViewById(R.id.iv_no);
        tv_no = (TextView) getView().findViewById(R.id.tv_no);

        // The adapter holds this same list, so later adds and clears appear after
        // notifyDataSetChanged.
        helpDriverAdapter = new HelpDriverAdapter(getActivity(), helpDriverBeanList);
        lv_trades.setAdapter(helpDriverAdapter);
        tv_no.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_no.setTypeface(BaseActivity.typeface);

        lv_trades.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down resets to "0" so getTrades clears old entries; flag 1 marks a
                // pull-down request.
                page = "0";
                getTrades(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is kept as a string, so it is parsed and formatted again each
                // time, for example "2" becomes "3". The number goes up before the request is
                // sent, and goes back if the request fails.
                page = String.valueOf(Integer.parseInt(page) + 1);
                // Flag 2 marks pull-up; only this flag makes onErrorResponse roll the page back.
                getTrades(page, 2);

            }
        });
    }

    private void initParams() {
        // Padding scales a 42-unit margin from a 750 x 1334 design, e.g. a 1080-wide screen gives
        // 1080*42/750 = 60 px after integer division.
        ll_help_driver.setPadding(BaseActivity.mScreenWidth * 42 / 750, BaseActivity.mScreenHeight * 42 / 1334, BaseActivity.mScreenWidth * 42 / 750, BaseActivity.mScreenHeight * 42 / 1334);
    }

    private void getLog() {
        // The spinner stays up until the location fails or a server reply or error arrives.
        showProgressDialog();
        /**
         * 声明AMapLocationListener监听定位信息
         */
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null result is ignored, so the spinner is left showing.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        amapLocation.getLocationType();//获取当前定位结果来源
                        city = amapLocation.getProvince();
                        Log.i("damai", "获取城市: " + city);
                        // First load always asks for page "0" with flag 0.
                        getTrades("0", 0);
                    } else {
                        //定位失败
                        Log.i("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                        // On failure no request is sent, so the list stays empty.
                        progressDialog.dismiss();
                    }
                }
            }

        };
        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);

        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Loads one page; upDownFlag is 0 for the first load, 1 for pull-down, 2 for pull-up, and the
     * page parameter shadows the field.
     */
    private void getTrades(final String page, final int upDownFlag) {
        // Clearing here makes any request for page "0" replace the list instead of appending to
        // it.
        if (page.equals("0") && helpDriverBeanList.size() > 0) {
            helpDriverBeanList.clear();
            helpDriverAdapter.notifyDataSetChanged();
        }
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity());
        }
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user_id);
            // With Android's JSONObject a null value removes the key, so before a fix the payload
            // has no "province".
            json.put("province", city);
            json.put("page", page);
            // The flag goes as a string, e.g. 2 becomes "2".
            json.put("upDownFlag", upDownFlag + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1037");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("resCode");
                    if (status == 1) {
                        // getString on an array value returns its JSON text, so resData parses
                        // whether the server sends an array or a string holding one.
                        String resData = jsonObject.getString("resData");
                        JSONArray arrayRemark = new JSONArray(resData);
                        if (arrayRemark.length() > 0) {
                            for (int i = 0; i < arrayRemark.length(); i++) {
                                JSONObject remarkObject = arrayRemark.getJSONObject(i);
                                helpDriverBean = new HelpDriverBean();
                                // A missing key throws JSONException and jumps to the catch block;
                                // entries added in earlier iterations stay in the list.
                                helpDriverBean.setId(remarkObject.getString("id"));
                                helpDriverBean.setDemio_name(remarkObject.getString("demio_name"));
                                helpDriverBean.setArea(remarkObject.getString("area"));
                                helpDriverBean.setTime(remarkObject.getString("time"));
                                helpDriverBean.setType(remarkObject.getString("type"));
                                helpDriverBean.setName(remarkObject.getString("name"));
                                helpDriverBean.setIcon(remarkObject.getString("icon"));
                                // Entries are appended; only the clear at the start of getTrades
                                // removes old ones.
                                helpDriverBeanList.add(helpDriverBean);
                            }
                        }
                        helpDriverAdapter.notifyDataSetChanged();
                        lv_trades.onRefreshComplete();
                    } else {
                        lv_trades.onRefreshComplete();
                        // Only an empty first page swaps in the empty-state views; on later pages
                        // the loaded entries stay visible.
                        if (page.equals("0")) {
                            lv_trades.setVisibility(View.GONE);
                            iv_no.setVisibility(View.VISIBLE);
                            tv_no.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    lv_trades.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                lv_trades.onRefreshComplete();
                // Rolls back the pull-up increment, e.g. a failed request for "3" sets the field
                // back to "2".
                if (upDownFlag == 2) {
                    HelpDriverFragment.this.page = String.valueOf(Integer.parseInt(page) - 1);
                }
                // getActivity is null once the fragment is detached, so the toast is skipped then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request runs asynchronously; the listener above handles the reply.
        mQueue.add(request);
    }

    /**
     * A new dialog is built on each call; back can cancel it, a touch outside cannot.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the location client started in getLog.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        if (mQueue != null) {
            // Stopping the queue halts any requests still pending.
            mQueue.stop();
        }
        super.onDestroy();
    }
}
