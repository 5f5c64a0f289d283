/*
 * Shows the stored user's trade records in a list. onCreate reads the user id from the "USER"
 * preferences, posts it to the server, then binds and sizes the views. When the reply arrives,
 * each array entry becomes a TradesBean that is appended to tradesBeanList, and the adapter shows
 * that list. The list and adapter are shared between initView and the response callback, so the
 * callback relies on initView having created them. The back arrow closes the screen.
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

import com.android.volley.VolleyError;
import com.dm.mijia.R;
import com.dm.mijia.adapter.RecordAdapter;
import com.dm.mijia.model.TradesBean;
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
 * 交易记录
 */
public class RecordActivity extends BaseActivity {
    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private LinearLayout ll_trade_user;
    private ListView lv_trades;

    private RecordAdapter recordAdapter;
    /**
     * Holds only the most recently parsed entry; each one is also appended to tradesBeanList.
     */
    private TradesBean tradesBean;

    /**
     * Read from the "USER" preferences and sent as is; it is an empty string when no id is stored.
     */
    private String user_id;

    /**
     * Backing list shared with recordAdapter; entries are appended in response order and never
     * cleared here.
     */
    private ArrayList<TradesBean> tradesBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        user_id = getSharedPreferences("USER",MODE_PRIVATE).getString("id","");

        // The request starts before the views are bound; its callback writes to tradesBeanList and
        // recordAdapter, which initView sets up.
        gerRecord();

        initView();
        initParams();
        initEvent();
    }
    private void initView() {
        // The adapter is given this same list instance, so later adds appear once
        // notifyDataSetChanged is called.
        tradesBeanList = new ArrayList<>();
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        ll_trade_user = (LinearLayout) findViewById(R.id.ll_trade_user);
        lv_trades = (ListView) findViewById(R.id.lv_trades);

        recordAdapter = new RecordAdapter(this,tradesBeanList);
        lv_trades.setAdapter(recordAdapter);
    }

    private void initParams() {
        // Sizes scale from a 750x1334 design. On a 1080-wide screen the side padding is
        // 1080*42/750 = 60 px after integer division; the bottom padding is also computed from the
        // width.
        ll_trade_user.setPadding(mScreenWidth * 42 / 750, mScreenHeight * 42 / 1334, mScreenWidth * 42 / 750,mScreenWidth * 42 / 750);
        // Header row height: on a 1920-high screen, 1920*106/1334 = 152 px.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,mScreenHeight * 106 / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tv_select_car_read.setTypeface(typeface);
    }

    private void initEvent() {
        // The activity itself is the listener, and onClick dispatches by view id.
        iv_go_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; any other id does nothing.
        switch (v.getId()){
            case R.id.iv_go_back:
                finish();
                break;
        }
    }
    /**
     * 交易记录
     */
    private void gerRecord() {
        // 1. 创建一个RequestQueue对象。
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        // "code" selects the server operation, and the user id travels as a JSON string under
        // "json".
        mParams.put("code", "1032");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A resCode other than 1 shows the "no data" toast. Any parse error or missing
                    // key jumps to the catch and shows the data-error toast, and entries already
                    // added stay in the list.
                    if (jsonObject.getInt("resCode") == 1) {
                        String resData = jsonObject.getString("resData");
                        // resData is itself a JSON array encoded as a string, so it is parsed a
                        // second time.
                        JSONArray arrayRemark = new JSONArray(resData);
                        // An empty array leaves the list unchanged and shows no toast.
                        if (arrayRemark.length() > 0) {
                            for (int i = 0; i < arrayRemark.length(); i++) {
                                JSONObject remarkObject = arrayRemark.getJSONObject(i);
                                tradesBean = new TradesBean();
                                // Every field is read with getString, so a missing key throws and
                                // stops the loop part way through.
                                tradesBean.setId(remarkObject.getString("id"));
                                tradesBean.setVehicle(remarkObject.getString("Vehicle"));
                                tradesBean.setArea(remarkObject.getString("area"));
                                tradesBean.setTime(remarkObject.getString("time"));
                                tradesBean.setType(remarkObject.getString("type"));
                                tradesBean.setScore(remarkObject.getString("score"));
                                tradesBean.setAdd_time(remarkObject.getString("add_time"));
                                tradesBean.setMotorman_id(remarkObject.getString("motorman_id"));
                                tradesBean.setName(remarkObject.getString("name"));
                                tradesBean.setIcon(remarkObject.getString("icon"));

                                tradesBeanList.add(tradesBean);
                            }
                            // The adapter is refreshed once, after the whole batch has been added.
                            recordAdapter.notifyDataSetChanged();
                        }
                    }else {
                        Toast.makeText(RecordActivity.this,"暂时没有数据",Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(RecordActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure only shows a toast; nothing retries the request.
                Toast.makeText(RecordActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
        // 4.将Request添加到RequestQueue中
        getRequestQueue().add(request);
    }
}
