/*
 * Shows a training screen with a banner image fetched from the server, two text links that open
 * web pages, and a course row that signals the enclosing screen. All setup runs once in
 * onActivityCreated: the banner request is queued first, then views are looked up, sized from the
 * screen dimensions held in BaseActivity, and wired to onClick. Sizes are written in a 750 by 1334
 * design grid and scaled to the real screen with integer division. Widths scale with screen width
 * and heights with screen height.
 */
package com.dm.mijia.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.ui.activity.WebActivity;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class TrainFragment extends Fragment implements View.OnClickListener {

    private ImageView iv_train;
    private LinearLayout ll_service_specifications;
    private LinearLayout ll_make_agreement;
    private LinearLayout ll_basic_course;
    private TextView tv_service;
    private TextView tv_down;
    private TextView tv_make;
    private TextView tv_download;
    private TextView tv_basic_course;
    private LinearLayout ll_alpha;
    private LinearLayout rl_car_train;
    private LinearLayout ll_one_title;
    private TextView tv_one_class_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_train, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getTrain only queues the request. Volley delivers its callback later on the main thread,
        // and by then initView has assigned iv_train.
        getTrain();
        initView();
        initParams();
        initEvent();

    }

    private void initView() {
        rl_car_train = (LinearLayout) getView().findViewById(R.id.rl_car_train);
        ll_one_title = (LinearLayout) getView().findViewById(R.id.ll_one_title);
        ll_alpha = (LinearLayout) getView().findViewById(R.id.ll_alpha);
        iv_train = (ImageView) getView().findViewById(R.id.iv_train);
        tv_one_class_title = (TextView) getView().findViewById(R.id.tv_one_class_title);
        ll_service_specifications = (LinearLayout) getView().findViewById(R.id.ll_service_specifications);
        ll_make_agreement = (LinearLayout) getView().findViewById(R.id.ll_make_agreement);
        ll_basic_course = (LinearLayout) getView().findViewById(R.id.ll_basic_course);

        tv_service = (TextView) getView().findViewById(R.id.tv_service);

        tv_down = (TextView) getView().findViewById(R.id.tv_down);
        tv_make = (TextView) getView().findViewById(R.id.tv_make);
        tv_download = (TextView) getView().findViewById(R.id.tv_download);
        tv_basic_course = (TextView) getView().findViewById(R.id.tv_basic_course);
        ll_alpha = (LinearLayout) getView().findViewById(R.id.ll_alpha);
        // mutate gives this view its own copy of the background drawable, so the alpha change does
        // not reach other views built from the same resource. 127 of 255 is about half opacity.
        ll_alpha.getBackground().mutate().setAlpha(127);//0~255透明度值
        ll_alpha.setPadding(1, 1, 1, 1);
    }

    private void initParams() {
        // Padding scales design units to the screen. On a 1080 by 1920 screen, 1080 * 42 / 750 =
        // 60 left and right, 1920 * 42 / 1334 = 60 top, and 1920 * 70 / 1334 = 100 bottom. Each
        // value is rounded down by integer division.
        rl_car_train.setPadding(BaseActivity.mScreenWidth * 42 / 750, BaseActivity.mScreenHeight * 42 / 1334, BaseActivity.mScreenWidth * 42 / 750, BaseActivity.mScreenHeight * 70 / 1334);
        // The banner keeps a 668 by 334 design size, which is 961 by 480 pixels on 1080 by 1920.
        // Width and height scale on different axes, so the aspect ratio follows the screen's.
        iv_train.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 668 / 750, BaseActivity.mScreenHeight * 334 / 1334));

        ll_one_title.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 217 / 1334));
        tv_one_class_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_one_class_title.setTypeface(BaseActivity.typeface);

        // The two link rows share one size, and the course row is taller at 124 design units.
        ll_service_specifications.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 98 / 1334));
        ll_make_agreement.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 98 / 1334));
        ll_basic_course.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 124 / 1334));
        tv_service.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_service.setTypeface(BaseActivity.typeface);
        tv_down.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_down.setTypeface(BaseActivity.typeface);
        tv_make.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_make.setTypeface(BaseActivity.typeface);
        tv_download.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_download.setTypeface(BaseActivity.typeface);
        tv_basic_course.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_basic_course.setTypeface(BaseActivity.typeface);


    }

    /**
     * Only these three views get clicks. Taps on tv_service, tv_make and ll_make_agreement never
     * reach onClick.
     */
    private void initEvent() {
        ll_basic_course.setOnClickListener(this);
        tv_down.setOnClickListener(this);
        tv_download.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each link opens WebActivity, passing the page address under the extra url and the
            // header text under title.
            case R.id.tv_down:
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://app.api-host.example/index.php/home/index/question");
                intent.putExtra("title", "摘车计答疑/助驾服务规范");
                startActivity(intent);
                break;

            case R.id.tv_download:
                Intent intent1 = new Intent(getActivity(), WebActivity.class);
                intent1.putExtra("url", "http://app.api-host.example/index.php/home/index/evaluation");
                intent1.putExtra("title", "摘车计车主测评制作约定");
                startActivity(intent1);
                break;

            case R.id.ll_basic_course:
                // This writes a static view of CreateIncomFragment directly, so that fragment must
                // already have set iv_go_back when this row is tapped. The event string Event is
                // posted under the tag selectLesson, and subscribers match on that tag.
                CreateIncomFragment.iv_go_back.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("Event","selectLesson");
                break;
        }
    }

    // 摘车计培训-轮播图
    private void getTrain() {
        // A new queue is made for each call and stopped in both callbacks, so it serves this
        // single request.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        Map<String, String> mParams = new HashMap<>();
        // The same address is used by other calls in the app, and the code field selects this one.
        mParams.put("code", "1026");
        String url = "http://app.api-host.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");

                    // resCode 1 means data is present. resData is itself a JSON string, and so is
                    // its banner field, so each layer is parsed again before content is read and
                    // handed to Glide as the image address.
                    if (resCode == 1) {
                        String resData = jsonObject.getString("resData");
                        JSONObject resDataJaon = new JSONObject(resData);
                        JSONObject banner = new JSONObject(resDataJaon.getString("banner"));
                        Glide.with(getActivity()).load(banner.getString("content")).into(iv_train);
                    } else {
                        Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                // The fragment may have lost its activity by the time the error arrives. In that
                // case no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        queue.add(request);
    }


}
