/*
 * Fetches a banner image and a list of question entries from the server, then shows the titles of
 * the first five entries in five fixed rows. The request is queued while the view is created, and
 * the response fills carQuestionList, whose index k backs row k+1. Tapping a row title opens one
 * of five activities with that entry's id and type. When the "is_pay" preference equals "2", rows
 * two through five open ServicePayActivity instead. That preference is read when the view is
 * created and again on every resume.
 */
package com.dm.mijia.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.model.CarQuestionBean;
import com.dm.mijia.ui.activity.FiveClassActivity;
import com.dm.mijia.ui.activity.FourClassActivity;
import com.dm.mijia.ui.activity.OneClassActivity;
import com.dm.mijia.ui.activity.ServicePayActivity;
import com.dm.mijia.ui.activity.ThreeClassActivity;
import com.dm.mijia.ui.activity.TwoClassActivity;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCarClassFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout rl_select_car_class;
    private LinearLayout rl_;
    private ImageView iv_headache;
    private TextView tv_one;
    private TextView tv_one_class;
    private TextView tv_two;
    private TextView tv_two_class;
    private TextView tv_three;
    private TextView tv_three_class;
    private TextView tv_four;
    private TextView tv_four_class;
    private TextView tv_five;
    private TextView tv_five_class;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_three;
    private LinearLayout ll_four;
    private LinearLayout ll_five;
    /**
     * The inflated root is kept so initView can look up children before onCreateView returns,
     * while getView() is still null.
     */
    private View view;
    /**
     * Holds only the most recently parsed entry; each loop pass creates a new bean before adding
     * it to the list.
     */
    private CarQuestionBean carQuestionBean;
    /**
     * Created empty in initView and filled by the response; its size decides which rows react to
     * taps.
     */
    private ArrayList<CarQuestionBean> carQuestionList;
    /**
     * A new queue is created each time the view is created and stopped in onDestroyView.
     */
    private RequestQueue queue;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping halts the queue's dispatcher threads so a queue does not stay running for each
        // recreated view.
        if (queue != null) {
            queue.stop();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity's inflater; attach is false because the fragment manager
        // attaches the returned view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_select_car_class, container, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
        // Read here so onClick has a value before the first onResume; a missing key gives an empty
        // string, which matches no case.
        is_pay = sharedPreferences.getString("is_pay", "");
        Log.i("damai", "onActivityCreated: " + is_pay);
        // getCourse can run before initView because Volley posts responses to the main thread. The
        // callback therefore cannot run until onCreateView returns, and by then carQuestionList
        // exists and the views are found.
        getCourse();
        initView();
        initParams();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
        // Re-read on each resume so a value written to "USER" while another screen was in front
        // applies to the next tap.
        is_pay = sharedPreferences.getString("is_pay", "");
    }

    private void initView() {
        carQuestionList = new ArrayList<>();
        rl_select_car_class = (RelativeLayout) view.findViewById(R.id.rl_select_car_class);
        rl_ = (LinearLayout) view.findViewById(R.id.rl_);
        // mutate gives this view its own drawable state, so setting alpha 127 of 255 (about half
        // opaque) does not change other views sharing the background. The layout must give rl_ a
        // background, or getBackground returns null.
        rl_.getBackground().mutate().setAlpha(127);
        rl_.setPadding(1, 1, 1, 1);
        iv_headache = (ImageView) view.findViewById(R.id.iv_headache);
        tv_one = (TextView) view.findViewById(R.id.tv_one);
        tv_one_class = (TextView) view.findViewById(R.id.tv_one_class);
        tv_two = (TextView) view.findViewById(R.id.tv_two);
        tv_two_class = (TextView) view.findViewById(R.id.tv_two_class);
        tv_three = (TextView) view.findViewById(R.id.tv_three);
        tv_three_class = (TextView) view.findViewById(R.id.tv_three_class);
        tv_four = (TextView) view.findViewById(R.id.tv_four);
        tv_four_class = (TextView) view.findViewById(R.id.tv_four_class);
        tv_five = (TextView) view.findViewById(R.id.tv_five);
        tv_five_class = (TextView) view.findViewById(R.id.tv_five_class);
        ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
        ll_two = (LinearLayout) view.findViewById(R.id.ll_two);
        ll_three = (LinearLayout) view.findViewById(R.id.ll_three);
        ll_four = (LinearLayout) view.findViewById(R.id.ll_four);
        ll_five = (LinearLayout) view.findViewById(R.id.ll_five);
    }

    private void initParams() {
        // On a 1080 by 1920 screen, the side padding is 1080*42/750 = 60 px and the bottom padding
        // is 1920*193/1334 = 277 px.
        rl_select_car_class.setPadding(BaseActivity.mScreenWidth * 42 / 750, BaseActivity.mScreenHeight * 42 / 1334
                , BaseActivity.mScreenWidth * 42 / 750, BaseActivity.mScreenHeight * 193 / 1334);
        // The banner keeps the design's 668 by 334 proportion; a 1080 by 1920 screen gives 961 by
        // 480 px.
        iv_headache.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 668 / 750,
                BaseActivity.mScreenHeight * 334 / 1334));
        // Each row is 666/750 of the width and 95/1334 of the height, so 136 px on a 1920 px
        // screen. Inside a row, the label column takes 208/750 of the width and the title column
        // 460/750.
        ll_one.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        ll_two.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        ll_three.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        ll_four.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        ll_five.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        tv_one.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 208 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        tv_one_class.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 460 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        tv_two.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 208 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        tv_two_class.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 460 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        tv_three.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 208 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        tv_three_class.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 460 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        tv_four.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 208 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        tv_four_class.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 460 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        tv_five.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 208 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        tv_five_class.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 460 / 750, BaseActivity.mScreenHeight * 95 / 1334));
        tv_one.setTypeface(BaseActivity.typeface);
        tv_one_class.setTypeface(BaseActivity.typeface);
        tv_two.setTypeface(BaseActivity.typeface);
        tv_two_class.setTypeface(BaseActivity.typeface);
        tv_three.setTypeface(BaseActivity.typeface);
        tv_three_class.setTypeface(BaseActivity.typeface);
        tv_four.setTypeface(BaseActivity.typeface);
        tv_four_class.setTypeface(BaseActivity.typeface);
        tv_five.setTypeface(BaseActivity.typeface);
        tv_five_class.setTypeface(BaseActivity.typeface);
        tv_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_one_class.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_two_class.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_three_class.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_four_class.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_five.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_five_class.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    private void initEvent() {
        // Only the title columns react to taps; the label views tv_one through tv_five have no
        // listener.
        tv_one_class.setOnClickListener(this);
        tv_two_class.setOnClickListener(this);
        tv_three_class.setOnClickListener(this);
        tv_four_class.setOnClickListener(this);
        tv_five_class.setOnClickListener(this);
    }

    /**
     * Public and mutable; onClick compares it with "2" to redirect rows two through five to the
     * payment screen.
     */
    public String is_pay;

    @Override
    public void onClick(View v) {
        // Row k+1 uses list index k; a row only opens its activity once the response has supplied
        // that many entries.
        switch (v.getId()) {
            case R.id.tv_one_class:
                // Row one ignores is_pay and needs at least one entry; with an empty list, because
                // the response has not arrived or failed, the tap does nothing.
                if (carQuestionList.size() < 1) break;
                // This local is declared in the first case but scoped to the whole switch block,
                // so later cases assign it before use.
                Intent intent = new Intent(getActivity(), OneClassActivity.class);
                intent.putExtra("id", carQuestionList.get(0).getId());
                intent.putExtra("type", carQuestionList.get(0).getType());
                startActivity(intent);
                break;
            case R.id.tv_two_class:
                // With is_pay "2" the payment screen opens even if no entries were loaded;
                // otherwise row two needs at least two entries, and rows three to five need three,
                // four and five.
                if (is_pay.equals("2")) {
                    startActivity(new Intent(getActivity(), ServicePayActivity.class));
                } else if (carQuestionList.size() > 1) {
                    intent = new Intent(getActivity(), TwoClassActivity.class);
                    intent.putExtra("id", carQuestionList.get(1).getId());
                    intent.putExtra("type", carQuestionList.get(1).getType());
                    startActivity(intent);
                }
                break;
            case R.id.tv_three_class:
                if (is_pay.equals("2")) {
                    startActivity(new Intent(getActivity(), ServicePayActivity.class));
                } else if (carQuestionList.size() > 2) {
                    intent = new Intent(getActivity(), ThreeClassActivity.class);
                    intent.putExtra("id", carQuestionList.get(2).getId());
                    intent.putExtra("type", carQuestionList.get(2).getType());
                    startActivity(intent);
                }
                break;
            case R.id.tv_four_class:
                if (is_pay.equals("2")) {
                    startActivity(new Intent(getActivity(), ServicePayActivity.class));
                } else if (carQuestionList.size() > 3) {
                    intent = new Intent(getActivity(), FourClassActivity.class);
                    intent.putExtra("id", carQuestionList.get(3).getId());
                    intent.putExtra("type", carQuestionList.get(3).getType());
                    startActivity(intent);
                }
                break;
            case R.id.tv_five_class:
                if (is_pay.equals("2")) {
                    startActivity(new Intent(getActivity(), ServicePayActivity.class));
                } else if (carQuestionList.size() > 4) {
                    intent = new Intent(getActivity(), FiveClassActivity.class);
                    intent.putExtra("id", carQuestionList.get(4).getId());
                    intent.putExtra("type", carQuestionList.get(4).getType());
                    startActivity(intent);
                }
                break;
        }
    }

    private void getCourse() {
        // A fresh queue with the activity context; the one from a previous view was stopped in
        // onDestroyView.
        queue = Volley.newRequestQueue(getActivity());
        final Map<String, String> mParams = new HashMap<String, String>();
        // The only form field is "code"; no user data is sent with this request.
        mParams.put("code", "1002");
        String url = "http://api.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        // getString returns a nested object as its JSON text, which the
                        // constructors parse again, so both nested objects and JSON encoded as
                        // strings are accepted.
                        String resData = jsonObject.getString("resData");
                        JSONObject resDataJaon = new JSONObject(resData);
                        JSONObject banner = new JSONObject(resDataJaon.getString("Car_class_banner"));
                        // The banner's "content" value is loaded by Glide as an image source into
                        // the header view.
                        Glide.with(getActivity()).load(banner.getString("content")).into(iv_headache);
                        JSONArray jsonArray = new JSONArray(resDataJaon.getString("Car_question"));
                        if (jsonArray.length() > 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject carQuestionObject = jsonArray.getJSONObject(j);
                                carQuestionBean = new CarQuestionBean();
                                carQuestionBean.setId(carQuestionObject.getString("id"));
                                carQuestionBean.setType(carQuestionObject.getString("type"));
                                carQuestionBean.setTitle(carQuestionObject.getString("title"));
                                // add at index j equals appending, because the list starts empty
                                // and j counts up from 0.
                                carQuestionList.add(j, carQuestionBean);
                            }
                        }
                        // The titles are indented with four spaces. If fewer than five entries
                        // arrive, get throws and the catch below stops the updates. For example,
                        // with three entries rows one to three get titles, get(3) throws, and rows
                        // four and five keep their layout text.
                        tv_one_class.setText("    " + carQuestionList.get(0).getTitle());
                        tv_two_class.setText("    " + carQuestionList.get(1).getTitle());
                        tv_three_class.setText("    " + carQuestionList.get(2).getTitle());
                        tv_four_class.setText("    " + carQuestionList.get(3).getTitle());
                        tv_five_class.setText("    " + carQuestionList.get(4).getTitle());
                    } else {
                        // Any resCode other than 1 leaves the rows empty and shows a "no data yet"
                        // toast.
                        Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parsing errors and short lists are only logged. Entries added before the
                    // failure stay in the list, so their rows still open on tap.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error leaves the list empty, so only the payment redirect can still
                // react to taps.
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }
}
