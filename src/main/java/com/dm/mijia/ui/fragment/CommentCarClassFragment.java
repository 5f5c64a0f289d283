/*
 * Loads the list of car types from the server and shows them in a four-column grid with a "more"
 * label underneath. onActivityCreated starts the network request first, then binds views, scales
 * padding and sizes from the screen dimensions in BaseActivity, and wires the click listener. The
 * response callback parses the JSON into CarTypeBean objects, appends them to the shared list and
 * attaches a CarTypeAdapter. Tapping the label calls update() on that adapter. The request queue
 * is stopped when the view is torn down.
 */
package com.dm.mijia.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dm.mijia.R;
import com.dm.mijia.adapter.CarTypeAdapter;
import com.dm.mijia.model.CarTypeBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentCarClassFragment extends Fragment implements View.OnClickListener {

    private RecyclerView rv_car_type;
    private TextView tv_more_car;
    private RelativeLayout rl_comment_car;
    /**
     * Created in initView and filled by the response callback; the adapter is built over this same
     * list.
     */
    private ArrayList<CarTypeBean> carTypeBeanList;
    private CarTypeAdapter carTypeAdapter;
    /**
     * Reused for each JSON item, but each loop pass assigns a new instance, so every list entry is
     * a separate object.
     */
    private CarTypeBean carTypeBean;
    /**
     * Created in getCarType and stopped in onDestroyView.
     */
    private RequestQueue queue;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_car_class, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is queued before initView runs. Volley delivers responses on the main
        // thread, so the callback cannot run until this method returns. By then carTypeBeanList
        // and rv_car_type already exist.
        getCarType();
        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        carTypeBeanList=new ArrayList<>();
        rv_car_type= (RecyclerView) getView().findViewById(R.id.rv_car_type);
        tv_more_car= (TextView) getView().findViewById(R.id.tv_more_car);
        rl_comment_car= (RelativeLayout) getView().findViewById(R.id.rl_comment_car);
        rv_car_type.setLayoutManager(new GridLayoutManager(getActivity(),4));
        rv_car_type.addItemDecoration(new DividerGridItemDecoration(getActivity()));
    }

    private void initParams() {
        // Scales from a 750×1334 design. For example, on a 1080×1920 screen the horizontal padding
        // is 1080*42/750 = 60 and the vertical padding is 1920*42/1334 = 60 after integer
        // division.
        rl_comment_car.setPadding(BaseActivity.mScreenWidth*42/750,BaseActivity.mScreenHeight*42/1334,
                BaseActivity.mScreenWidth*42/750,BaseActivity.mScreenHeight*42/1334);
        rv_car_type.setPadding(1,1,1,1);
        // For example, 1920*80/1334 = 115 pixels on a 1920-pixel-tall screen.
        tv_more_car.setHeight(BaseActivity.mScreenHeight*80/1334);
        tv_more_car.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tv_more_car.setTypeface(BaseActivity.typeface);
    }

    private void initEvent() {
        tv_more_car.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_more_car:
                // the adapter only exists once the car types have been loaded
                if (carTypeAdapter!=null){
                    carTypeAdapter.update();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroyView() {
        // Stops the dispatcher threads. The callbacks also return early when the fragment no
        // longer has an activity.
        if (queue!=null){
            queue.stop();
        }
        super.onDestroyView();
    }

    private void getCarType(){
        // Each call builds its own queue and overwrites the field.
        queue= Volley.newRequestQueue(getActivity());
        Map<String,String> mParams=new HashMap<String, String>();
        mParams.put("code","1006");
        String url="http://app.server.example/index.php/Api/Index/Index";
        PostFormRequest request=new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // Returns early when the fragment is detached, since the adapter and toasts need
                // an activity context.
                if (getActivity()==null) return;
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int resCode=jsonObject.getInt("resCode");
                    // resCode 1 means success. Any other value shows a "no data for now" toast and
                    // leaves the grid without an adapter.
                    if (resCode==1){
                        String resData=jsonObject.getString("resData");
                        // resData holds a JSON array encoded as a string, so it is parsed a second
                        // time.
                        JSONArray jsonArray=new JSONArray(resData);
                        Log.i("damai","onResponse: "+jsonArray.length());
                        // An empty array adds nothing, but an adapter over the empty list is still
                        // attached below.
                        if (jsonArray.length()>0){
                            for (int j=0;j<jsonArray.length();j++){
                                JSONObject carQuestionObject=jsonArray.getJSONObject(j);
                                carTypeBean=new CarTypeBean();
                                // getString throws when a key is missing. The catch below then
                                // stops the loop, so items added earlier stay in the list but no
                                // adapter is attached.
                                carTypeBean.setId(carQuestionObject.getString("id"));
                                carTypeBean.setName(carQuestionObject.getString("name"));
                                carTypeBean.setImg(carQuestionObject.getString("img"));
                                carTypeBean.setSize(carQuestionObject.getString("size"));
                                carTypeBean.setOrder(carQuestionObject.getString("order"));
                                carTypeBean.setTime(carQuestionObject.getString("time"));
                                carTypeBeanList.add(carTypeBean);
                            }}
                        // The adapter is attached once, after all items are added.
                        carTypeAdapter=new CarTypeAdapter(getActivity(),carTypeBeanList);
                        rv_car_type.setAdapter(carTypeAdapter);
                    }else {
                        Toast.makeText(getActivity(),"暂时没有数据",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity()==null) return;
                // Network or server failure shows a "network error" toast.
                Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }
}
