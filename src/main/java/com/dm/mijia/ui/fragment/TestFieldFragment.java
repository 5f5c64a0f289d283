/*
 * Shows two texts loaded from a server, plus a next button. getInfo posts the form field code=1022
 * through a Volley queue, and the resData array in the response becomes TestFieldBean objects
 * whose first two contents fill tv_drive and tv_run. The next button makes
 * SelectCarPeriodFragment.iv_go_back visible and posts an EventBus event tagged "replace". The
 * queue is created in getInfo and stopped in onDestroy.
 */
package com.dm.mijia.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dm.mijia.R;
import com.dm.mijia.model.TestFieldBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class TestFieldFragment extends Fragment {
    private LinearLayout ll_test, ll_test_drive, ll_test_run, tv_test_drive, tv_test_run;
    private TextView tv_test_runer, tv_test_runer_service, tv_test_driver, tv_test_driver_service, tv_drive, tv_run, tv_attention;
    private Button bt_next;
    private TestFieldBean testFieldBean;
    /**
     * Filled only by the response handler; index 0 feeds tv_drive and index 1 feeds tv_run.
     */
    private ArrayList<TestFieldBean> testFieldBeanList;
    /**
     * Created in getInfo on each onActivityCreated call and stopped in onDestroy.
     */
    private RequestQueue queue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test_field, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getInfo can run before initView because Volley delivers the response later on the main
        // thread, by which time initView has created testFieldBeanList and found tv_drive and
        // tv_run.
        getInfo();
        initView();
        initParams();
        initEvent();
    }

    @Override
    public void onDestroy() {
        // queue stays null only if onActivityCreated never ran.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    private void initView() {
        testFieldBeanList = new ArrayList<>();
        ll_test = (LinearLayout) getView().findViewById(R.id.ll_test);
        ll_test_drive = (LinearLayout) getView().findViewById(R.id.ll_test_drive);
        ll_test_run = (LinearLayout) getView().findViewById(R.id.ll_test_run);
        tv_test_runer = (TextView) getView().findViewById(R.id.tv_test_runer);
        tv_test_runer_service = (TextView) getView().findViewById(R.id.tv_test_runer_service);
        tv_test_driver = (TextView) getView().findViewById(R.id.tv_test_driver);
        tv_test_driver_service = (TextView) getView().findViewById(R.id.tv_test_driver_service);
        tv_test_drive = (LinearLayout) getView().findViewById(R.id.tv_test_drive);
        tv_test_run = (LinearLayout) getView().findViewById(R.id.tv_test_run);
        tv_drive = (TextView) getView().findViewById(R.id.tv_drive);
        tv_run = (TextView) getView().findViewById(R.id.tv_run);
        tv_attention = (TextView) getView().findViewById(R.id.tv_attention);
        bt_next = (Button) getView().findViewById(R.id.bt_next);
    }

    private void initParams() {
        // Uses the same 750 by 1334 reference scaling; on a 750-wide screen the side padding is
        // exactly 67 pixels.
        ll_test.setPadding(BaseActivity.mScreenWidth * 67 / 750, BaseActivity.mScreenHeight * 67 / 1334, BaseActivity.mScreenWidth * 67 / 750, 0);
        ll_test_drive.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 180 / 1334));
        ll_test_run.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 180 / 1334));
        tv_test_drive.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 150 / 750, BaseActivity.mScreenHeight * 180 / 1334));
        tv_test_run.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 150 / 750, BaseActivity.mScreenHeight * 180 / 1334));
        tv_drive.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 515 / 750, BaseActivity.mScreenHeight * 180 / 1334));
        tv_run.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 515 / 750, BaseActivity.mScreenHeight * 180 / 1334));
        tv_test_runer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_test_runer.setTypeface(BaseActivity.typeface);
        tv_test_runer_service.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_test_runer_service.setTypeface(BaseActivity.typeface);
        tv_test_driver.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_test_driver.setTypeface(BaseActivity.typeface);
        tv_test_driver_service.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_test_driver_service.setTypeface(BaseActivity.typeface);
        tv_drive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv_drive.setTypeface(BaseActivity.typeface);
        tv_run.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv_run.setTypeface(BaseActivity.typeface);
        tv_attention.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv_attention.setTypeface(BaseActivity.typeface);
        bt_next.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 616 / 750, BaseActivity.mScreenHeight * 80 / 1334));
        bt_next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bt_next.setTypeface(BaseActivity.typeface);
    }

    private void initEvent() {
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the static view in SelectCarPeriodFragment having been assigned before
                // this button is pressed.
                SelectCarPeriodFragment.iv_go_back.setVisibility(View.VISIBLE);

                // Posts the string "event" under tag "replace" to the default EventBus; this
                // fragment does no navigation itself.
                EventBus.getDefault().post("event", "replace");

            }
        });
    }

    private void getInfo() {
        queue = Volley.newRequestQueue(getActivity());
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1022");
        String URL = "http://api.service.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(URL, mParams, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips the toast when the error arrives after the fragment has been detached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    // Any resCode other than 1 shows the no-data toast; a missing resCode or
                    // malformed JSON throws and is caught below.
                    if (resCode == 1) {
                        String resData = jsonObject.getString("resData");
                        JSONArray jsonArray = new JSONArray(resData);
                        if (jsonArray.length() > 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject object = jsonArray.getJSONObject(j);
                                testFieldBean = new TestFieldBean();
                                testFieldBean.setId(object.getString("id"));
                                testFieldBean.setType(object.getString("type"));
                                testFieldBean.setContent(object.getString("content"));
                                testFieldBean.setAdd_time(object.getString("add_time"));
                                // add(j, ...) appends in array order because the list starts empty
                                // and j counts up from 0.
                                testFieldBeanList.add(j, testFieldBean);
                            }
                        }
                        // Needs at least two elements. With one, tv_drive is set, then get(1)
                        // throws IndexOutOfBoundsException, which is caught below, so tv_run keeps
                        // its layout text; with none, neither text is set.
                        tv_drive.setText(testFieldBeanList.get(0).getContent());
                        tv_run.setText(testFieldBeanList.get(1).getContent());
                    } else {
                        Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        queue.add(request);
    }
}
