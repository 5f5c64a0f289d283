/*
 * Shows a paged, pull-to-refresh list of trades in one of two modes chosen by the "user" extra.
 * The value "user" uses request code 1049 and TradesAdapter; any other value uses code 1050 and
 * TradesOwnersAdapter. Both modes fill the same tradesBeanList and share the string page counter:
 * pulling down resets to page 0 and clears the list, while pulling up advances the page and
 * appends rows. A failed pull-up moves the counter back. Status changes arrive through the
 * EventBus tag "pay" between register in onCreate and unregister in onDestroy.
 */
package com.dm.mijia.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.dm.mijia.R;
import com.dm.mijia.adapter.TradesAdapter;
import com.dm.mijia.adapter.TradesOwnersAdapter;
import com.dm.mijia.model.TradesBean;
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

public class TradesActivity extends BaseActivity {

    private ImageView iv_go_back;
    private TextView tv_select_car_read;
    private RelativeLayout rl_one_class;
    private LinearLayout ll_trade_user;
    private PullToRefreshListView lv_trades;
    private String user_id;
    private String user;
    /**
     * Page number kept as a decimal string; "0" is the first page and triggers clearing of the
     * list.
     */
    private String page = "0";
    /**
     * Scratch reference reused for each row while a response is parsed.
     */
    private TradesBean tradesBean;
    /**
     * The one list behind whichever adapter is active; page 0 clears it and later pages append to
     * it.
     */
    private ArrayList<TradesBean> tradesBeanList;
    private TradesAdapter tradesAdapter;
    private ImageView iv_no;
    private TradesOwnersAdapter tradesOwnersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trades);
        user = getIntent().getStringExtra("user");

        user_id = getSharedPreferences("USER", MODE_PRIVATE).getString("id", "");
        // Registered before the first request so "pay" events can reach this activity; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // initView must run before the first load, because it creates the list and the adapter
        // that getTrades and getTrade fill.
        initView();
        if (user.equals("user")) {
            getTrades(page, 0);
        } else {
            getTrade(page, 0);
        }

        initParams();
        initEvent();
    }

    /**
     * Copies only the status from the event bean into the row at its position and keeps the row's
     * other fields. The position must index the current list, and only tradesAdapter is refreshed.
     */
    @Subscriber(tag = "pay")
    public void pay(TradesBean tradesInfo) {
        TradesBean tradesBean = tradesBeanList.get(tradesInfo.getPosition());
        tradesBean.setStatus(tradesInfo.getStatus());
        tradesBeanList.set(tradesInfo.getPosition(), tradesBean);
        tradesAdapter.notifyDataSetChanged();
    }

    private void initView() {
        tradesBeanList = new ArrayList<>();
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        ll_trade_user = (LinearLayout) findViewById(R.id.ll_trade_user);
        lv_trades = (PullToRefreshListView) findViewById(R.id.lv_trades);
        // BOTH enables pull-down refresh and pull-up loading on the same list.
        lv_trades.setMode(PullToRefreshBase.Mode.BOTH);
        iv_no = (ImageView) findViewById(R.id.iv_no);
        if (user.equals("user")) {
            tradesAdapter = new TradesAdapter(TradesActivity.this, TradesActivity.this, tradesBeanList);
            lv_trades.setAdapter(tradesAdapter);
        } else {
            tradesOwnersAdapter = new TradesOwnersAdapter(TradesActivity.this, tradesBeanList);
            lv_trades.setAdapter(tradesOwnersAdapter);
        }
        lv_trades.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page "0" with flag 1, which also clears the current rows.
                page = "0";
                if (user.equals("user")) {
                    getTrades(page, 1);
                } else {
                    getTrade(page, 1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter advances before the request, e.g. "2" becomes "3" sent with flag 2;
                // onErrorResponse undoes this if the request fails.
                page = String.valueOf(Integer.parseInt(page) + 1);
                if (user.equals("user")) {
                    getTrades(page, 2);
                } else {
                    getTrade(page, 2);
                }
            }
        });
    }

    private void initParams() {
        // On a 1080x1920 screen, left and right padding are 1080*42/750 = 60 px and the top is
        // 1920*42/1334 = 60 px, with integer division.
        ll_trade_user.setPadding(mScreenWidth * 42 / 750, mScreenHeight * 42 / 1334, mScreenWidth * 42 / 750, mScreenWidth * 42 / 750);
        rl_one_class.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
    }

    private void initEvent() {
        iv_go_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
        }
    }

    private void getTrades(String page, int upDownFlag) {
        // Page 0 empties the list at once, so a refresh shows no rows until the response arrives;
        // later pages never clear it.
        if (page.equals("0") && tradesBeanList.size() > 0) {
            tradesBeanList.clear();
            tradesAdapter.notifyDataSetChanged();
        }
        RequestQueue queue = getRequestQueue();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user_id);
            json.put("page", page);
            // The flag is 0 for the first load, 1 for pull-down and 2 for pull-up, sent as a
            // string.
            json.put("upDownFlag", upDownFlag + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        // Code 1049 selects the list for the "user" mode; getTrade sends 1050 for the other mode.
        mParams.put("code", "1049");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.carservice.example/index.php/Api/Index/Index";
        // The listener uses the page parameter rather than the field, so each response is judged
        // by the page it actually requested.
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On resCode 1 each element of resData becomes one TradesBean appended to the
                    // list. A missing key throws into the catch below, and rows parsed before the
                    // failing element stay in the list.
                    if (jsonObject.getInt("resCode") == 1) {
                        String resData = jsonObject.getString("resData");
                        JSONArray arrayRemark = new JSONArray(resData);
                        if (arrayRemark.length() > 0) {
                            for (int i = 0; i < arrayRemark.length(); i++) {
                                JSONObject remarkObject = arrayRemark.getJSONObject(i);
                                tradesBean = new TradesBean();
                                tradesBean.setId(remarkObject.getString("id"));
                                tradesBean.setVehicle(remarkObject.getString("Vehicle"));
                                tradesBean.setArea(remarkObject.getString("area"));
                                tradesBean.setTime(remarkObject.getString("time"));
                                tradesBean.setType(remarkObject.getString("type"));
                                tradesBean.setScore(remarkObject.getString("score"));
                                tradesBean.setPrice(remarkObject.getString("price"));
                                tradesBean.setStatus(remarkObject.getString("status"));
                                tradesBean.setAdd_time(remarkObject.getString("add_time"));
                                tradesBean.setMotorman_id(remarkObject.getString("motorman_id"));
                                tradesBean.setName(remarkObject.getString("name"));
                                tradesBean.setIcon(remarkObject.getString("icon"));
                                tradesBean.setPhone(remarkObject.getString("phone"));
                                tradesBeanList.add(tradesBean);
                            }
                        }

                        tradesAdapter.notifyDataSetChanged();
                        lv_trades.onRefreshComplete();
                    } else {
                        lv_trades.onRefreshComplete();
                        if (page.equals("0")) {
                            lv_trades.setVisibility(View.GONE);
                            iv_no.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(TradesActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    lv_trades.onRefreshComplete();
                    Toast.makeText(TradesActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the pull-up increment only if the field still equals the requested page,
                // so a pull-down that reset it meanwhile is kept. For example, a failed request
                // for "3" moves the field from "3" back to "2", but a field already reset to "0"
                // stays "0".
                if (upDownFlag == 2 && page.equals(TradesActivity.this.page)) {
                    TradesActivity.this.page = String.valueOf(Integer.parseInt(page) - 1);
                }
                lv_trades.onRefreshComplete();
                Toast.makeText(TradesActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
        queue.add(request);
    }

    /**
     * Mirrors getTrades for the other mode: it sends code 1050 and fills tradesOwnersAdapter. Its
     * rows take selected_time and carry no price or motorman_id.
     */
    private void getTrade(String page, int upDownFlag) {
        if (page.equals("0") && tradesBeanList.size() > 0) {
            tradesBeanList.clear();
            tradesOwnersAdapter.notifyDataSetChanged();
        }
        RequestQueue queue = getRequestQueue();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user_id);
            json.put("page", page);
            json.put("upDownFlag", upDownFlag + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1050");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.carservice.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("resCode") == 1) {
                        String resData = jsonObject.getString("resData");
                        JSONArray arrayRemark = new JSONArray(resData);
                        if (arrayRemark.length() > 0) {
                            for (int i = 0; i < arrayRemark.length(); i++) {
                                JSONObject remarkObject = arrayRemark.getJSONObject(i);
                                tradesBean = new TradesBean();
                                tradesBean.setId(remarkObject.getString("id"));
                                tradesBean.setVehicle(remarkObject.getString("Vehicle"));
                                tradesBean.setArea(remarkObject.getString("area"));
                                tradesBean.setTime(remarkObject.getString("time"));
                                tradesBean.setType(remarkObject.getString("type"));
                                tradesBean.setScore(remarkObject.getString("score"));
                                tradesBean.setStatus(remarkObject.getString("status"));
                                tradesBean.setAdd_time(remarkObject.getString("add_time"));
                                tradesBean.setName(remarkObject.getString("name"));
                                tradesBean.setIcon(remarkObject.getString("icon"));
                                tradesBean.setPhone(remarkObject.getString("phone"));
                                // selected_time is read as a long; an absent or non-numeric value
                                // throws and falls into the data-error branch.
                                tradesBean.setSelected_time(remarkObject.getLong("selected_time"));
                                tradesBeanList.add(tradesBean);
                            }
                        }

                        tradesOwnersAdapter.notifyDataSetChanged();
                        lv_trades.onRefreshComplete();
                    } else {
                        lv_trades.onRefreshComplete();
                        if (page.equals("0")) {
                            lv_trades.setVisibility(View.GONE);
                            iv_no.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(TradesActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    lv_trades.onRefreshComplete();
                    Toast.makeText(TradesActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (upDownFlag == 2 && page.equals(TradesActivity.this.page)) {
                    TradesActivity.this.page = String.valueOf(Integer.parseInt(page) - 1);
                }
                lv_trades.onRefreshComplete();
                Toast.makeText(TradesActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
        queue.add(request);
    }


    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no "pay" event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
