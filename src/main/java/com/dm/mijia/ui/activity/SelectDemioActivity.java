/*
 * Lists the entries under a parent id passed in by the starting activity and returns the tapped
 * entry's id and name as its result. The parent id comes from the pid intent extra and goes into
 * the same form post that SelectBrandActivity uses, with type 1 instead of 0. The response
 * callback appends parsed rows to searchCarBeanList, the list the adapter was built on, and then
 * notifies the adapter. A tap reads the row at that position and finishes with RESULT_OK.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public class SelectDemioActivity extends BaseActivity {

    private ImageView
            iv_go_back;

    private RelativeLayout
            rl_one_class;

    private TextView
            tv_select_car_read;

    private LinearLayout
            ll_search;

    private ListView lv_search_car;

    private SearchCarAdapter searchCarAdapter;

    /**
     * Scratch holder reused by the parse loop and the item click; it holds no lasting state.
     */
    private SearchCarBean searchCarBean;

    private ArrayList<SearchCarBean> searchCarBeanList;

    /**
     * Read once in onCreate, before the request is built. If the extra is absent it is null, and
     * JSONObject.put then leaves the pid key out of the payload.
     */
    private String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_demio);

        pid = getIntent().getStringExtra("pid");

        // Queued before initView creates the list and adapter that its callback fills, so it
        // relies on the response arriving after onCreate returns.
        getDemio();

        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        searchCarBeanList = new ArrayList<>();

        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);

        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);

        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);

        ll_search = (LinearLayout) findViewById(R.id.ll_search);

        lv_search_car = (ListView) findViewById(R.id.lv_search_car);

        searchCarAdapter = new SearchCarAdapter(this, searchCarBeanList);

        lv_search_car.setAdapter(searchCarAdapter);

    }

    private void initParams() {
        // Same screen-relative sizing as the brand screen: a 1080x1920 screen gets a 152 px row
        // and 60/15 px search padding.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));

        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);

        ll_search.setPadding((mScreenWidth * 42 / 750), (mScreenWidth * 11 / 750),
                (mScreenWidth * 42 / 750), 0);

    }

    private void initEvent() {
        iv_go_back.setOnClickListener(this);

        lv_search_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so the tapped row and the
                // returned bean match.
                searchCarBean = searchCarBeanList.get(position);

                Intent intent = new Intent();
                // These keys differ from the brand screen's id and name, so the caller must read
                // demio_id and demio_name.
                intent.putExtra("demio_id", searchCarBean.getId());
                intent.putExtra("demio_name",searchCarBean.getName());
                SelectDemioActivity.this.setResult(RESULT_OK, intent);
                SelectDemioActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_go_back:
                finish();
                break;
        }
    }

    private void getDemio(){
        JSONObject json = new JSONObject();
        try {
            json.put("pid", pid);
            // Type 1 goes with the parent id; the code field and URL match the brand request.
            json.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1044");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());

        String url = "http://app.carservice.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);//第一层，从jsonObject中获取json对象
                    if (jsonObject.getInt("resCode") == 1) {
                        String resData = jsonObject.getString("resData");
                        JSONArray arrayRemark = new JSONArray(resData);
                        if(arrayRemark.length() > 0){
                            for(int i = 0; i<arrayRemark.length(); i++){
                                JSONObject remarkObject = arrayRemark.getJSONObject(i);
                                searchCarBean = new SearchCarBean();
                                searchCarBean.setId(remarkObject.getString("id"));
                                // Names come from the demio_name field here rather than name,
                                // while ids still come from id.
                                searchCarBean.setName(remarkObject.getString("demio_name"));
                                searchCarBeanList.add(searchCarBean);
                            }
                        }
                        // Also runs for an empty array, which leaves the list blank and shows no
                        // toast.
                        searchCarAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(SelectDemioActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the brand screen, a parse failure still refreshes the list, so rows
                    // added before the bad entry stay visible. A data-error toast follows.
                    searchCarAdapter.notifyDataSetChanged();
                    Toast.makeText(SelectDemioActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only show a toast; the list is not touched.
                Toast.makeText(SelectDemioActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        getRequestQueue().add(request);
    }
}
