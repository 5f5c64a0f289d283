/*
 * Shows the detail page for one car: an auto-advancing image banner, a strip of six thumbnails,
 * and six text buttons that each open a detail activity. `onActivityCreated` reads the "user" and
 * "id" arguments and picks the display name from one of two preference files. It then starts the
 * network request and builds the views, sets up the banner timer, sizes the layout and attaches
 * click listeners. The request response fills `slideBeansList`, which the banner adapter and the
 * timer-driven handler both read. The timer and handler are torn down in `onDestroyView`.
 */
package com.dm.mijia.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.adapter.CarBannerAdapter;
import com.dm.mijia.ui.activity.DesignActivity;
import com.dm.mijia.ui.activity.DiverActivity;
import com.dm.mijia.ui.activity.HedgeActivity;
import com.dm.mijia.ui.activity.ProofActivity;
import com.dm.mijia.ui.activity.SoothActivity;
import com.dm.mijia.ui.activity.SuvActivity;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Value of the "user" argument. The text "user" selects the CAR_INFO preferences branch, and
     * the value is forwarded unchanged to every detail activity.
     */
    private String user;
    private String id;
    /**
     * Display name shown in the parent fragment's text view and passed as "car_brand_name" to each
     * detail activity.
     */
    private String car_brand_name;

    private LinearLayout ll_alpha;
    private LinearLayout ll_one_title;

    private ViewPager mViewPager;
    private CircleIndicator mIndicator;
    /**
     * Banner image URLs. It starts empty in `initView` and is appended to in the request response.
     * The adapter and the auto-scroll handler read the same list instance.
     */
    private ArrayList<String> slideBeansList;
    private CarBannerAdapter bannerAdapter;

    private LinearLayout rl_car_detail;

    private LinearLayout ll_small_car;
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;
    private ImageView iv_four;
    private ImageView iv_five;
    private ImageView iv_six;
    private FrameLayout iv_banner;

    private LinearLayout ll_design;
    private LinearLayout ll_sooth;
    private LinearLayout ll_suv;

    private TextView tv_car_introduction;
    private TextView tv_design;
    private TextView tv_drive;
    private TextView tv_sooth;
    private TextView tv_hedge;
    private TextView tv_proof;
    private TextView tv_suv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_car_detail, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must carry "user" and "id"; `id` becomes the "Id" field of the detail
        // request.
        Bundle bundle = this.getArguments();
        user = bundle.getString("user");
        id = bundle.getString("id");

        // With "user", the name comes from "car_demio_name" in CAR_INFO, the key
        // `CarTypeFragment.onItemClick` writes. Otherwise it comes from "demio" in the USER
        // preferences and goes to `CreateIncomFragment`'s text view.
        if (user.equals("user")) {
            SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("CAR_INFO", Activity.MODE_PRIVATE);
            car_brand_name = sharedPreferences.getString("car_demio_name", "");
            SelectCarPeriodFragment.tv_select_car_read.setText(car_brand_name);
        } else {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);

            car_brand_name = sharedPreferences.getString("demio", "");
            CreateIncomFragment.tv_select_car_read.setText(car_brand_name);
        }

        // The request is started first, but Volley delivers its response later on the main thread,
        // after this method has returned. `initView` has therefore already created
        // `slideBeansList` and found the views the response touches.
        getCarDetail();
        initView();
        setBanner();
        initParams();
        initEvent();
    }

    @SuppressLint("HandlerLeak")
    public void setBanner() {
        // The timer fires on a background thread, so page changes are routed through this
        // main-thread handler, where the ViewPager may be touched.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (slideBeansList.size() != 0) {
                            // Advances one page and wraps after the last. With 3 images,
                            // `bannerCount` goes 0→1→2→0. While the list is still empty (no
                            // response yet), ticks are ignored.
                            if (bannerCount != slideBeansList.size() - 1) {
                                bannerCount++;
                            } else {
                                bannerCount = 0;
                            }
                            mViewPager.setCurrentItem(bannerCount);
                        }
                        break;
                }
                super.handleMessage(msg);
            }

        };

        // First tick after 3000 ms, then one every 3000 ms. Each tick only posts a message with
        // what=1.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(task, 3000, 3000);
    }

    Handler handler;
    private Timer timer;
    private TimerTask task;
    /**
     * Index of the banner page shown by auto-scroll. It is not updated by manual swipes.
     */
    private int bannerCount = 0;

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops new ticks. Clearing the handler drops ticks already queued,
        // so no page change reaches a ViewPager whose view is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Returns null rather than throwing when the server sent fewer than six images. For example,
     * with 4 images, indexes 4 and 5 give null.
     */
    private String imageAt(int index) {
        return index < slideBeansList.size() ? slideBeansList.get(index) : null;
    }

    private void initView() {

        // Created here, before any response can arrive, so the response can append to it directly.
        slideBeansList = new ArrayList<>();

        ll_alpha = (LinearLayout) this.getView().findViewById(R.id.ll_alpha);
        ll_one_title = (LinearLayout) this.getView().findViewById(R.id.ll_one_title);

        // 127 of 255 is about half opacity. `mutate()` gives this view its own drawable state, so
        // other views sharing the same background drawable keep their alpha.
        ll_alpha.getBackground().mutate().setAlpha(127);// 0~255透明度值

        mViewPager = (ViewPager) this.getView().findViewById(R.id.viewPager);
        mIndicator = (CircleIndicator) this.getView().findViewById(R.id.indicator);

        // The first touch cancels the timer for good, so auto-scroll stops once the user
        // interacts. Returning false lets the ViewPager still handle the swipe.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                timer.cancel();

                return false;
            }
        });

        rl_car_detail = (LinearLayout) this.getView().findViewById(R.id.rl_car_detail);

        ll_small_car = (LinearLayout) this.getView().findViewById(R.id.ll_small_car);
        iv_one = (ImageView) this.getView().findViewById(R.id.iv_one);
        iv_two = (ImageView) this.getView().findViewById(R.id.iv_two);
        iv_three = (ImageView) this.getView().findViewById(R.id.iv_three);
        iv_four = (ImageView) this.getView().findViewById(R.id.iv_four);
        iv_five = (ImageView) this.getView().findViewById(R.id.iv_five);
        iv_six = (ImageView) this.getView().findViewById(R.id.iv_six);
        iv_banner = (FrameLayout) this.getView().findViewById(R.id.iv_banner);

        ll_design = (LinearLayout) this.getView().findViewById(R.id.ll_design);
        ll_sooth = (LinearLayout) this.getView().findViewById(R.id.ll_sooth);
        ll_suv = (LinearLayout) this.getView().findViewById(R.id.ll_suv);

        tv_car_introduction = (TextView) this.getView().findViewById(R.id.tv_car_introduction);
        tv_design = (TextView) this.getView().findViewById(R.id.tv_design);
        tv_drive = (TextView) this.getView().findViewById(R.id.tv_drive);
        tv_sooth = (TextView) this.getView().findViewById(R.id.tv_sooth);
        tv_hedge = (TextView) this.getView().findViewById(R.id.tv_hedge);
        tv_proof = (TextView) this.getView().findViewById(R.id.tv_proof);
        tv_suv = (TextView) this.getView().findViewById(R.id.tv_suv);
    }

    private void initParams() {
        ll_alpha.setPadding(1, 1, 1, 1);

        // Sizes are scaled from a 750×1334 design grid with integer division, multiplying first to
        // keep precision. On a 1080×1920 screen, the width is 1080*666/750 = 959 and the height is
        // 1920*212/1334 = 305.
        ll_one_title.setLayoutParams(new LinearLayout.LayoutParams(
                BaseActivity.mScreenWidth * 666 / 750,
                BaseActivity.mScreenHeight * 212 / 1334));

        rl_car_detail.setPadding(
                BaseActivity.mScreenWidth * 42 / 750,
                BaseActivity.mScreenHeight * 42 / 1334,
                BaseActivity.mScreenWidth * 42 / 750,
                BaseActivity.mScreenHeight * 70 / 1334);

        iv_banner.setLayoutParams(new LinearLayout.LayoutParams(
                BaseActivity.mScreenWidth * 666 / 750,
                BaseActivity.mScreenHeight * 396 / 1334));

        ll_small_car.setLayoutParams(new LinearLayout.LayoutParams(
                BaseActivity.mScreenWidth * 666 / 750,
                BaseActivity.mScreenHeight * 66 / 1334));
        ll_small_car.setPadding(1, 0, 1, 1);

        // The introduction text is given the same scaled height as the title block above it.
        tv_car_introduction.setHeight(BaseActivity.mScreenHeight * 212 / 1334);
        tv_car_introduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_car_introduction.setTypeface(BaseActivity.typeface);

        tv_design.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_design.setTypeface(BaseActivity.typeface);
        tv_drive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_drive.setTypeface(BaseActivity.typeface);
        tv_sooth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_sooth.setTypeface(BaseActivity.typeface);
        tv_hedge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_hedge.setTypeface(BaseActivity.typeface);
        tv_proof.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_proof.setTypeface(BaseActivity.typeface);
        tv_suv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_suv.setTypeface(BaseActivity.typeface);

        // The three button rows share one size: full content width and 85/1334 of the screen
        // height.
        ll_design.setLayoutParams(new LinearLayout.LayoutParams(
                BaseActivity.mScreenWidth * 666 / 750,
                BaseActivity.mScreenHeight * 85 / 1334));

        ll_sooth.setLayoutParams(new LinearLayout.LayoutParams(
                BaseActivity.mScreenWidth * 666 / 750,
                BaseActivity.mScreenHeight * 85 / 1334));

        ll_suv.setLayoutParams(new LinearLayout.LayoutParams(
                BaseActivity.mScreenWidth * 666 / 750,
                BaseActivity.mScreenHeight * 85 / 1334));

    }

    private void initEvent() {
        tv_design.setOnClickListener(this);
        tv_drive.setOnClickListener(this);
        tv_sooth.setOnClickListener(this);
        tv_hedge.setOnClickListener(this);
        tv_proof.setOnClickListener(this);
        tv_suv.setOnClickListener(this);
    }

    /**
     * Each of the six buttons starts its own activity with the same extras. Only the target class
     * and "type" ("1" to "6") differ.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_design:
                Intent intent1 = new Intent(getActivity(), DesignActivity.class);
                intent1.putExtra("user", user);
                intent1.putExtra("type", "1");
                intent1.putExtra("car_brand_name", car_brand_name);
                startActivity(intent1);
                break;
            case R.id.tv_drive:
                Intent intent2 = new Intent(getActivity(), DiverActivity.class);
                intent2.putExtra("user", user);
                intent2.putExtra("type", "2");
                intent2.putExtra("car_brand_name", car_brand_name);
                startActivity(intent2);
                break;
            case R.id.tv_sooth:
                Intent intent3 = new Intent(getActivity(), SoothActivity.class);
                intent3.putExtra("user", user);
                intent3.putExtra("type", "3");
                intent3.putExtra("car_brand_name", car_brand_name);
                startActivity(intent3);
                break;
            case R.id.tv_hedge:
                Intent intent4 = new Intent(getActivity(), HedgeActivity.class);
                intent4.putExtra("user", user);
                intent4.putExtra("type", "4");
                intent4.putExtra("car_brand_name", car_brand_name);
                startActivity(intent4);
                break;
            case R.id.tv_proof:
                Intent intent5 = new Intent(getActivity(), ProofActivity.class);
                intent5.putExtra("user", user);
                intent5.putExtra("type", "5");
                intent5.putExtra("car_brand_name", car_brand_name);
                startActivity(intent5);
                break;
            case R.id.tv_suv:
                Intent intent6 = new Intent(getActivity(), SuvActivity.class);
                intent6.putExtra("user", user);
                intent6.putExtra("type", "6");
                intent6.putExtra("car_brand_name", car_brand_name);
                startActivity(intent6);
                break;
        }
    }

    private void getCarDetail() {
        // A fresh queue is created for this single request and stopped in both callbacks once the
        // request completes.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject json = new JSONObject();

        try {
            json.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The server expects form fields: "code" set to "1008" and "json" holding the serialized
        // `{"Id": id}` object.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1008");
        mParams.put("json", json.toString());

        Log.i("damai", "json: " + json.toString());
        String url = "http://app.carapp.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int resCode = jsonObject.getInt("resCode");

                    // Only `resCode` 1 carries data. `resData` is itself a JSON string, parsed
                    // again here into an object.
                    if (resCode == 1) {

                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);

                        // "image" holds a JSON array of URL strings, appended in order to the list
                        // the banner timer also reads.
                        JSONArray conentArray = new JSONArray(object.getString("image"));

                        for (int j = 0; j < conentArray.length(); j++) {

                            String content = conentArray.getString(j);
                            slideBeansList.add(content);
                        }

                        // The adapter is built only after the list is filled. The indicator is
                        // bound to the pager after `setAdapter`, then the pager is set to the
                        // first page.
                        bannerAdapter = new CarBannerAdapter(CarDetailFragment.this.getActivity(), slideBeansList);

                        mViewPager.setAdapter(bannerAdapter);
                        mIndicator.setViewPager(mViewPager);
                        mViewPager.setCurrentItem(0);

                        // Thumbnails take the first six images in order. The `error` drawable is
                        // the fallback Glide uses when a load fails.
                        Glide.with(CarDetailFragment.this.getActivity())
                                .load(imageAt(0)).error(R.mipmap.car_one).crossFade()
                                .into(iv_one);
                        Glide.with(CarDetailFragment.this.getActivity())
                                .load(imageAt(1)).error(R.mipmap.car_one).crossFade()
                                .into(iv_two);
                        Glide.with(CarDetailFragment.this.getActivity())
                                .load(imageAt(2)).error(R.mipmap.car_one).crossFade()
                                .into(iv_three);
                        Glide.with(CarDetailFragment.this.getActivity())
                                .load(imageAt(3)).error(R.mipmap.car_one).crossFade()
                                .into(iv_four);
                        Glide.with(CarDetailFragment.this.getActivity())
                                .load(imageAt(4)).error(R.mipmap.car_one).crossFade()
                                .into(iv_five);
                        Glide.with(CarDetailFragment.this.getActivity())
                                .load(imageAt(5)).error(R.mipmap.car_one).crossFade()
                                .into(iv_six);

                    } else {
                        Toast.makeText(CarDetailFragment.this.getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }

                } catch(Exception e){
                    // Missing keys or malformed JSON end here. Images appended before the failure
                    // stay in the list, but no adapter is set up.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure: the per-request queue is stopped just as on success, then a
                // toast is shown.
                queue.stop();

                Toast.makeText(CarDetailFragment.this.getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }
}
