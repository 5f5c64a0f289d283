/*
 * Lets the user type a keyword, posts it to the API, lists the car models that come back, and
 * returns the tapped model to the calling screen. onCreate finds the views, sizes them, then wires
 * the listeners. The search button reaches search() through onClick. search() empties the shared
 * list, cancels earlier requests tagged with this activity, and sends a new one. The response
 * callback fills the same ArrayList the adapter holds, so notifyDataSetChanged redraws it. A row
 * tap reads that list by position and hands the model's fields back through setResult before
 * finishing.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dm.mijia.R;
import com.dm.mijia.adapter.SearchCarAdapter;
import com.dm.mijia.model.SearchCarBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索车型类
 */
public class SearchCarActivity extends BaseActivity {
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private LinearLayout ll_search;
    private EditText et_key;
    private TextView tv_search;
    private ListView lv_search_car;
    private SearchCarAdapter searchCarAdapter;
    /**
     * Shared by reference with searchCarAdapter, so it must be changed in place (clear/add) and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<SearchCarBean> searchCarBeanList;
    /**
     * Reused both for each row parsed from a response and for the row the user taps.
     */
    private SearchCarBean searchCarBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_car);
        initView();
        // Must run after initView because it resizes the views found there.
        initParams();
        initEvent();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Created before the adapter so the adapter is given this very instance.
        searchCarBeanList=new ArrayList<>();
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        et_key = (EditText) findViewById(R.id.et_key);
        tv_search = (TextView) findViewById(R.id.tv_search);
        lv_search_car = (ListView) findViewById(R.id.lv_search_car);
        searchCarAdapter=new SearchCarAdapter(this,searchCarBeanList);
        lv_search_car.setAdapter(searchCarAdapter);
    }

    /**
     * 初始化View参数
     */
    private void initParams() {
        // Height is scaled from a 1334-pixel-high design; multiplying before dividing keeps
        // integer precision, e.g. a 1920-pixel screen gives 1920*106/1334 = 152.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        // Side padding is 42/750 of the width and top padding 11/750, e.g. on a 1080-pixel-wide
        // screen 1080*42/750 = 60 and 1080*11/750 = 15.
        ll_search.setPadding(mScreenWidth * 42 / 750, mScreenWidth * 11 / 750, mScreenWidth * 42 / 750, 0);
        et_key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_key.setTypeface(typeface);
        tv_search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_search.setTypeface(typeface);
    }

    /**
     * 所有事件
     */
    private void initEvent() {
        // The activity itself is the click listener; onClick dispatches by view id.
        tv_search.setOnClickListener(this);
        lv_search_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes searchCarBeanList directly because the adapter shows that
                // list in the same order.
                searchCarBean=searchCarBeanList.get(position);
                Intent intent=new Intent();
                intent.putExtra("id",searchCarBean.getId());
                intent.putExtra("name",searchCarBean.getName());
                intent.putExtra("ride_price",searchCarBean.getRide_price());
                intent.putExtra("drive_price",searchCarBean.getDrive_price());
                // The caller reads id, name, ride_price and drive_price from this intent when it
                // receives RESULT_OK.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // 搜索
                search();
                break;
        }
    }

    private void search() {
        if (searchCarBeanList != null || !searchCarBeanList.isEmpty()) {
            // Emptying and redrawing before the request keeps old results off screen while waiting
            // and stops new rows being appended to old ones.
            searchCarBeanList.clear();
            searchCarAdapter.notifyDataSetChanged();
        }
        // Drops any earlier search still in flight, matched by the tag set below, so a slow older
        // response cannot add stale rows after this search.
        getRequestQueue().cancelAll(this);
        JSONObject json = new JSONObject();
        try {
            // The keyword is trimmed; an empty field is still sent as an empty key.
            json.put("key", et_key.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        // The request body is two form fields: a fixed code and the payload as a JSON string.
        mParams.put("code", "1031");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    // Only resCode 1 counts as success; any other value shows a "no data" toast
                    // and leaves the list empty.
                    if (resCode == 1) {
                        String resData = jsonObject.getString("resData");
                        JSONArray arrayRemark = new JSONArray(resData);
                        // An empty array skips the loop, and the notify below redraws an empty
                        // list with no message.
                        if (arrayRemark.length() > 0) {
                            for (int i = 0; i < arrayRemark.length(); i++) {
                                JSONObject remarkObject = arrayRemark.getJSONObject(i);
                                searchCarBean=new SearchCarBean();
                                // getString throws if a key is missing; rows added before the
                                // failure stay in the list.
                                searchCarBean.setId(remarkObject.getString("id"));
                                searchCarBean.setName(remarkObject.getString("name"));
                                searchCarBean.setRide_price(remarkObject.getString("ride_price"));
                                searchCarBean.setDrive_price(remarkObject.getString("drive_price"));
                                searchCarBeanList.add(searchCarBean);
                            }
                        }
                        searchCarAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(SearchCarActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SearchCarActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On network failure the list stays empty from the clear done before the request.
                Toast.makeText(SearchCarActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        request.setTag(this);
        getRequestQueue().add(request);
    }
}
