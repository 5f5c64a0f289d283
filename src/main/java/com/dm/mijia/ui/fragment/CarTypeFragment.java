/*
 * Lists the car models of one brand and loads further pages when the user pulls up at the end of
 * the list. The brand id and name come from the CAR_BRAND_ID preferences. Each page is requested
 * with code "1007" and appended to `carInfoBeanList`, which backs the adapter. Tapping a row posts
 * that car's id on the EventBus tag "carDetail" and saves its brand and model fields to CAR_INFO,
 * where `CarDetailFragment` reads "car_demio_name". One request queue is shared across page loads
 * and stopped in `onDestroy`.
 */
package com.dm.mijia.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dm.mijia.R;
import com.dm.mijia.adapter.CarSeriseAdapter;
import com.dm.mijia.model.CarInfoBean;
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

public class CarTypeFragment extends Fragment implements AdapterView.OnItemClickListener {

    private LinearLayout ll_car_series;
    private PullToRefreshListView lv_car_series;
    private CarSeriseAdapter carSeriseAdapter;
    private ArrayList<CarInfoBean> carInfoBeanList;
    private CarInfoBean carInfoBean;

    // 车辆品牌ID
    String car_brand_id;
    // 车辆品牌名
    String car_brand_name;

    /**
     * Last page loaded successfully, kept as a string. "0" is the first page requested, and the
     * field only changes when a page load succeeds.
     */
    private String page = "0";

    /**
     * Created lazily on the first request and reused for every later page, so all loads share one
     * queue.
     */
    private RequestQueue queue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_car_type, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CAR_BRAND_ID", Activity.MODE_PRIVATE);

        car_brand_id = sharedPreferences.getString("car_brand_id", "");
        car_brand_name = sharedPreferences.getString("car_brand_name", "");
        SelectCarPeriodFragment.tv_select_car_read.setText(car_brand_name + "系列");

        // The first page is requested before the views exist. The response arrives later on the
        // main thread, after `initView` has created the list and adapter.
        getCarInfo(page);
        initView();
        initParams();
        initEvent();
    }

    private void initView() {

        carInfoBeanList = new ArrayList<>();

        ll_car_series = (LinearLayout) getView().findViewById(R.id.ll_car_series);
        lv_car_series = (PullToRefreshListView) getView().findViewById(R.id.lv_car_series);

        // Only a pull up at the bottom of the list triggers a refresh, which serves as "load next
        // page".
        lv_car_series.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        carSeriseAdapter = new CarSeriseAdapter(getActivity(), carInfoBeanList);
        lv_car_series.setAdapter(carSeriseAdapter);

        lv_car_series.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page after the last successful one. From "0" it asks for "1".
                // Because `page` advances only on success, a failed load asks for the same page
                // again on the next pull.
                getCarInfo(String.valueOf(Integer.parseInt(page) + 1));
            }
        });
    }

    private void initParams() {

        // Padding is scaled from a 750×1334 design grid. On a 1080×1920 screen, horizontal padding
        // is 1080*42/750 = 60 and vertical padding is 1920*42/1334 = 60.
        ll_car_series.setPadding(
                BaseActivity.mScreenWidth * 42 / 750,
                BaseActivity.mScreenHeight * 42 / 1334,
                BaseActivity.mScreenWidth * 42 / 750,
                BaseActivity.mScreenHeight * 42 / 1334);
        lv_car_series.setPadding(1, 1, 1, 1);
    }

    private void initEvent() {
        lv_car_series.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked position is shifted down by one before indexing the data list. For example,
        // position 3 reads item 2. The size check keeps the index below the list size.
        if (carInfoBeanList.size() > position - 1) {
            // Subscribers registered for the "carDetail" tag receive the selected car's id string.
            EventBus.getDefault().post(carInfoBeanList.get(position - 1).getId(), "carDetail");

            // Saves the chosen car's brand and model ids and names for later screens. `apply()`
            // writes asynchronously.
            SharedPreferences preferences = getActivity().getSharedPreferences("CAR_INFO", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("car_brands_id", carInfoBeanList.get(position - 1).getBrands_id());
            editor.putString("car_brands_name", carInfoBeanList.get(position - 1).getBrands_name());
            editor.putString("car_demio_id", carInfoBeanList.get(position - 1).getDemio_id());
            editor.putString("car_demio_name", carInfoBeanList.get(position - 1).getDemio());
            editor.apply();
        }
    }

    private void getCarInfo(final String page) {
        // The application context is used because the queue outlives a single request.
        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        JSONObject json = new JSONObject();

        try {
            // The request body carries the brand id and the page number, both as strings.
            json.put("Id", car_brand_id);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1007");
        mParams.put("json", json.toString());

        Log.i("damai", "json: " + json.toString());
        String url = "http://app.carapp.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int resCode = jsonObject.getInt("resCode");

                    if (resCode == 1) {

                        String resData = jsonObject.getString("resData");
                        JSONArray arrayRemark = new JSONArray(resData);

                        // Each element becomes a new `CarInfoBean` appended to the list, so pages
                        // accumulate rather than replace earlier rows.
                        if (arrayRemark.length() > 0) {

                            for (int i = 0; i < arrayRemark.length(); i++) {

                                JSONObject remarkObject = arrayRemark.getJSONObject(i);

                                carInfoBean = new CarInfoBean();

                                carInfoBean.setId(remarkObject.getString("id"));
                                carInfoBean.setImage(remarkObject.getString("image"));
                                carInfoBean.setSize(remarkObject.getString("size"));
                                carInfoBean.setPrice(remarkObject.getString("price"));
                                carInfoBean.setDemio_id(remarkObject.getString("demio_id"));
                                carInfoBean.setDemio(remarkObject.getString("demio"));
                                carInfoBean.setBrands_id(remarkObject.getString("brands_id"));
                                carInfoBean.setBrands_name(remarkObject.getString("brands_name"));
                                carInfoBean.setAdd_time(remarkObject.getString("add_time"));
                                carInfoBean.setStatus(remarkObject.getString("status"));
                                carInfoBean.setFeature(remarkObject.getString("feature"));
                                carInfoBean.setManufacturer(remarkObject.getString("manufacturer"));

                                carInfoBeanList.add(carInfoBean);
                            }
                        }

                        // Commits the requested page number only after its rows were added, so the
                        // next pull asks for the page after it.
                        CarTypeFragment.this.page = page;
                        carSeriseAdapter.notifyDataSetChanged();

                        // Every path, including success, failure, parse error and network error,
                        // ends the refresh so the pull indicator is hidden.
                        lv_car_series.onRefreshComplete();
                    } else {
                        lv_car_series.onRefreshComplete();
                        Toast.makeText(CarTypeFragment.this.getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }

                } catch(Exception e){
                    e.printStackTrace();
                    lv_car_series.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                lv_car_series.onRefreshComplete();
                // The toast needs a live activity; a response can arrive after the fragment is
                // detached.
                if (CarTypeFragment.this.getActivity() != null) {
                    Toast.makeText(CarTypeFragment.this.getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        queue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends pending requests. Clearing the field makes a later `getCarInfo`
        // build a new queue.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
    }
}
