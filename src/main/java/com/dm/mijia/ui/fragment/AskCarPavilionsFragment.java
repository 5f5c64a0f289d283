/*
 * Lists questions fetched from the server and lets the user open one or start a new question. The
 * list is loaded by a form POST through a Volley queue that the fragment creates on the first load
 * and stops in onDestroy. The parsed rows replace the contents of the single list the adapter
 * holds. An EventBus post tagged "refersh" reloads it, so the fragment registers when its activity
 * is created and unregisters when it is destroyed.
 */
package com.dm.mijia.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dm.mijia.R;
import com.dm.mijia.adapter.AskCarAdapter;
import com.dm.mijia.model.AskListBean;
import com.dm.mijia.ui.activity.QuestionDetailActivity;
import com.dm.mijia.ui.activity.ToAskActivity;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * "精细答疑"：问题列表，点一行看问题详情，"我要提问"去提问；提问或回答之后收到"refersh"重新加载
 */
public class AskCarPavilionsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout ll_ask_car;
    private TextView tv_ask;
    private ListView lv_ask_car;
    private AskCarAdapter askCarAdapter;
    /**
     * The adapter keeps this same list object, so after initView it is only refilled in place,
     * never reassigned.
     */
    private ArrayList<AskListBean> askListBeanList;
    private RequestQueue mQueue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ask_car_pavilions, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initParams();
        initEvent();
        // The first load runs after initView because the response handler writes to the list and
        // adapter that initView creates.
        getAskList();
    }

    @Subscriber(tag = "refersh")
    public void refersh(String event) {
        getAskList();
    }

    private void initView() {
        askListBeanList = new ArrayList<>();
        ll_ask_car = (LinearLayout) getView().findViewById(R.id.ll_ask_car);
        tv_ask = (TextView) getView().findViewById(R.id.tv_ask);
        lv_ask_car = (ListView) getView().findViewById(R.id.lv_ask_car);
        askCarAdapter = new AskCarAdapter(getActivity(), askListBeanList);
        lv_ask_car.setAdapter(askCarAdapter);
    }

    private void initParams() {
        // Sizes scale from a 750 by 1334 design, multiplying before dividing: on a 1920-pixel-tall
        // screen the top padding is 20*1920/1334 = 28 pixels.
        ll_ask_car.setPadding(0, BaseActivity.mScreenHeight * 20 / 1334, 0, 0);
        tv_ask.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750,
                BaseActivity.mScreenHeight * 80 / 1334));
        tv_ask.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_ask.setTypeface(BaseActivity.typeface);
    }

    private void initEvent() {
        tv_ask.setOnClickListener(this);
        lv_ask_car.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ask:
                startActivity(new Intent(getActivity(), ToAskActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
        // position indexes the same list the adapter shows, so the tapped row's id and title go to
        // the detail screen.
        intent.putExtra("id", askListBeanList.get(position).getId());
        intent.putExtra("title", askListBeanList.get(position).getTitle());
        startActivity(intent);
    }

    private void getAskList() {
        // One queue is made on the first load and reused by every refresh.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity());
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1014");
        String url = "http://api.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // resData holds the array as a string, so it is parsed a second time.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("resData"));
                        Log.i("damai", "onResponse: " + jsonArray.length());
                        // Rows are built in a separate list first; if a field is missing, the
                        // exception comes before the clear below and the rows already shown stay.
                        ArrayList<AskListBean> list = new ArrayList<>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            AskListBean askListBean = new AskListBean();
                            askListBean.setId(object.getString("id"));
                            askListBean.setTitle(object.getString("title"));
                            askListBean.setName(object.getString("name"));
                            askListBean.setAdd_time(object.getString("add_time"));
                            list.add(askListBean);
                        }
                        askListBeanList.clear();
                        askListBeanList.addAll(list);
                        askCarAdapter.notifyDataSetChanged();
                    } else {
                        // Any resCode other than 1 keeps the current rows and only shows a no-data
                        // toast.
                        Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing field ends here with a data-error toast.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows a network-error toast and leaves the list as it was.
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mQueue != null) {
            // Nulling the stopped queue lets a later getAskList build a new one.
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroy();
    }
}
