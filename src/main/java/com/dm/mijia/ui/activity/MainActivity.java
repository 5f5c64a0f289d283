/*
 * Home screen with a banner pager that advances every three seconds, three image tiles below it,
 * and two entry tiles that route by the login state in the "USER" preferences. onCreate starts
 * push, registers a broadcast receiver and sends the home-data request. It then finds views,
 * starts the banner timer, computes sizes from the screen dimensions and applies them. The
 * response fills the banner list the timer handler cycles through and loads the bottom images.
 * onStart refreshes the cached user id so a login made in LoginActivity takes effect on return,
 * and onDestroy stops the timer, its queued messages and the receiver.
 */
package com.dm.mijia.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.adapter.BannerAdapter;
import com.dm.mijia.model.SlideBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.ExampleUtil;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private RelativeLayout rl_main, rl_second_main, ll_select_car, ll_car_user;
    private FrameLayout iv_banner;
    private ImageView iv_zs_one, iv_zs_two, iv_zs_three;
    private ViewPager mViewPager;
    private CircleIndicator mIndicator;
    private BannerAdapter bannerAdapter;
    private ArrayList<SlideBean> slideBeansList;
    private ArrayList<SlideBean> bottomList;
    private SlideBean slideBean;
    private View view_select, view_zs_one, view_zs_two;

    /**
     * Pixel sizes derived in initSize from a 750 x 1334 design; initParams must run after initSize
     * to use them.
     */
    private int w_rl_main, h_rl_main, banner_w, banner_h, w_select_car, h_select_car, car_user_w, w_zs_two, h_zs_two;

    private TimerTask task;
    private Timer timer;
    Handler handler;
    /**
     * Index of the banner page on show; the handler advances it and wraps to 0 after the last
     * page.
     */
    private int bannerCount = 0;

    /**
     * Cached user id, where empty means not logged in. It is set in onCreate and refreshed in
     * onStart.
     */
    private String id;
    SharedPreferences preferences;

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.dm.mijia.MESSAGE_RECEIVED_ACTION";

    /**
     * True only between onResume and onPause. It is public and static so other classes can check
     * it without an instance.
     */
    public static boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // "USER" is the file LoginActivity writes after a successful login.
        preferences = getSharedPreferences("USER", MODE_PRIVATE);
        id = preferences.getString("id", "");
        Log.i("damai", "id:" + id);

        init();
        registerMessageReceiver();
        // The request is sent before initView runs, yet its response handler uses slideBeansList,
        // bottomList and the pager. It therefore depends on the reply arriving after onCreate has
        // set them up.
        getMain();
        initView();
        // Runs before initView, but the first tick comes 3 seconds later, by which time the list
        // and pager exist.
        setBanner();
        initSize();
        initParams();
        initEvent();
    }

    // 初始化banner
    @SuppressLint("HandlerLeak")
    public void setBanner() {
        // Created on the main thread, so messages sent from the timer thread are handled there,
        // where the pager may be changed.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Guards the empty list: without it size()-1 is -1, bannerCount would
                        // never equal it and would grow without bound.
                        if (slideBeansList.size() == 0)
                            break;
                        // Wraps at the last page: with 3 slides the pages go 0, 1, 2, 0, 1, and so
                        // on.
                        if (bannerCount != slideBeansList.size() - 1) {
                            bannerCount++;
                        } else {
                            bannerCount = 0;
                        }
                        mViewPager.setCurrentItem(bannerCount);
                        break;
                }
                super.handleMessage(msg);
            }
        };

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        // First tick after 3000 ms, then every 3000 ms until onDestroy cancels the timer.
        timer.schedule(task, 3 * 1000, 3 * 1000);
    }

    // 初始化view
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (CircleIndicator) findViewById(R.id.indicator);

        slideBeansList = new ArrayList<>();
        bottomList = new ArrayList<>();

        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        rl_second_main = (RelativeLayout) findViewById(R.id.rl_second_main);
        ll_select_car = (RelativeLayout) findViewById(R.id.ll_select_car);
        ll_car_user = (RelativeLayout) findViewById(R.id.ll_car_user);
        iv_banner = (FrameLayout) findViewById(R.id.iv_banner);

        iv_zs_one = (ImageView) findViewById(R.id.iv_zs_one);
        iv_zs_two = (ImageView) findViewById(R.id.iv_zs_two);
        iv_zs_three = (ImageView) findViewById(R.id.iv_zs_three);

        view_select = findViewById(R.id.view_select);
        view_zs_one = findViewById(R.id.view_zs_one);
        view_zs_two = findViewById(R.id.view_zs_two);
    }

    //初始化需要计算的大小
    private void initSize() {
        Log.i("damai", mScreenHeight + " = " + mScreenWidth);
        // Every product and division here is int, so each value is truncated before
        // Double.valueOf. On a 1080 x 1920 screen this gives side padding 1080*28/750 = 40 and
        // top/bottom padding 1920*110/1334 = 158.
        w_rl_main = Double.valueOf((mScreenWidth * 28) / 750).intValue();
        h_rl_main = Double.valueOf((mScreenHeight * 110) / 1334).intValue();

        // Banner box: a 1080 px width gives 1080*695/750 = 1000, and a 1920 px height gives 558.
        banner_w = Double.valueOf((mScreenWidth * 695) / 750).intValue();
        banner_h = Double.valueOf((mScreenHeight * 388) / 1334).intValue();

        // The select-car tile takes 17/25 of a 697/750 row and the owner tile takes 8/25 of a
        // 695/750 row. On 1080 px wide that is 682 and 320, and both are 451 high on 1920.
        w_select_car = Double.valueOf((((mScreenWidth * 697) / 750) * 17) / 25).intValue();
        h_select_car = Double.valueOf((mScreenHeight * 314) / 1334).intValue();
        car_user_w = Double.valueOf((((mScreenWidth * 695) / 750) * 8) / 25).intValue();

        // The middle bottom image fills what the two side images, each car_user_w wide, leave
        // over. On a 1080 px wide screen that is 1000 - 320*2 = 360, with height 591 on 1920.
        w_zs_two = Double.valueOf(((mScreenWidth * 695) / 750) - (((mScreenWidth * 695) / 750) * 8) / 25 * 2).intValue();
        h_zs_two = Double.valueOf((mScreenHeight * 411) / 1334).intValue();

        Log.i("damai", h_rl_main + " = " + w_rl_main);
        Log.i("damai", banner_h + " = " + banner_w);
        Log.i("damai", w_select_car + " = " + h_select_car + " = " + car_user_w);
        Log.i("damai", h_zs_two + " = " + w_zs_two);
    }

    // 初始化参数
    private void initParams() {
        rl_main.setPadding(w_rl_main, h_rl_main, w_rl_main, h_rl_main);
        // A frame of 2 design pixels: on 1080 x 1920 that is 2*1080/750 = 2 px at the sides and
        // 2*1920/1334 = 2 px at top and bottom.
        rl_second_main.setPadding(2 * mScreenWidth / 750, 2 * mScreenHeight / 1334, 2 * mScreenWidth / 750, 2 * mScreenHeight / 1334);

        iv_banner.setLayoutParams(new RelativeLayout.LayoutParams(banner_w, banner_h));
        // The params type must match each view's parent layout. The banner sits in a
        // RelativeLayout, while the tiles and images sit in LinearLayouts.
        ll_select_car.setLayoutParams(new LinearLayout.LayoutParams(w_select_car, h_select_car));
        ll_car_user.setLayoutParams(new LinearLayout.LayoutParams(car_user_w, h_select_car));

        iv_zs_one.setLayoutParams(new LinearLayout.LayoutParams(car_user_w, h_zs_two));
        iv_zs_two.setLayoutParams(new LinearLayout.LayoutParams(w_zs_two, h_zs_two));
        iv_zs_three.setLayoutParams(new LinearLayout.LayoutParams(car_user_w, h_zs_two));

        // Thin separators between tiles, the same 2-design-pixel width as the frame padding.
        view_select.setLayoutParams(new LinearLayout.LayoutParams(2 * mScreenWidth / 750, h_select_car));
        view_zs_one.setLayoutParams(new LinearLayout.LayoutParams(2 * mScreenWidth / 750, h_zs_two));
        view_zs_two.setLayoutParams(new LinearLayout.LayoutParams(2 * mScreenWidth / 750, h_zs_two));
    }

    private void initEvent() {
        ll_select_car.setOnClickListener(this);
        ll_car_user.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_car_user:
                // role and plan_pay are read fresh on each click, while the login check uses the
                // id field refreshed in onStart.
                SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
                String role = preferences.getString("role", "");
                String plan_pay = preferences.getString("plan_pay", "");
                Log.i("damai", "onClick: " + role);
                if (!TextUtils.isEmpty(id)) {
                    // Same routing as after an owner login, except that any plan_pay other than
                    // "1" goes to OpenCooperationActivity.
                    if (role.equals("1")) {
                        intent = new Intent(MainActivity.this, RegisterOwnerActivity.class);
                        intent.putExtra("login", "login");
                        startActivity(intent);
                    } else {
                        if (plan_pay.equals("1")) {
                            intent = new Intent(MainActivity.this, CreateIncomActivity.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent(MainActivity.this, OpenCooperationActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    // Not logged in: LoginActivity gets "owner", so its register button and
                    // post-login routing follow the owner path.
                    intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("who", "owner");
                    startActivity(intent);
                }
                break;
            case R.id.ll_select_car:
                // A logged-in user goes straight to period selection. Otherwise login opens with
                // "user", and LoginActivity itself then opens SelectCarPeriodActivity.
                if (!TextUtils.isEmpty(id)) {
                    intent = new Intent(MainActivity.this, SelectCarPeriodActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("who", "user");
                    startActivity(intent);
                }
                break;
        }
    }

    private void getMain() {
        Map<String, String> mParams = new HashMap<>();
        // Only the operation code is sent; the reply's resData holds the Head_banner and
        // Bottom_banner arrays.
        mParams.put("code", "1001");

        String url = "http://api.example/index.php/Api/Index/Index";

        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("resCode") == 1) {
                        String resData = jsonObject.getString("resData");
                        // Reading with getString and then re-parsing works whether resData and the
                        // banner fields arrive as nested JSON or as JSON text inside a string.
                        JSONObject resDataJaon = new JSONObject(resData);
                        JSONArray arrayHead = new JSONArray(resDataJaon.getString("Head_banner"));
                        if (arrayHead.length() > 0) {
                            for (int i = 0; i < arrayHead.length(); i++) {
                                JSONObject slideJsonObject = arrayHead.getJSONObject(i);
                                slideBean = new SlideBean();
                                slideBean.setId(slideJsonObject.getString("id"));
                                slideBean.setContent(slideJsonObject.getString("content"));
                                slideBean.setUrl(slideJsonObject.getString("url"));
                                slideBeansList.add(slideBean);
                            }
                        }

                        // The adapter is set even when Head_banner is empty; the handler's size
                        // check then keeps the pager still.
                        bannerAdapter = new BannerAdapter(MainActivity.this, slideBeansList);
                        mViewPager.setAdapter(bannerAdapter);
                        mIndicator.setViewPager(mViewPager);

                        mViewPager.setCurrentItem(0);

                        // Bottom_banner is parsed after the pager is set up, so a failure here
                        // still leaves the top banner working.
                        JSONArray arrayBottom = new JSONArray(resDataJaon.getString("Bottom_banner"));
                        if (arrayBottom.length() > 0) {
                            for (int j = 0; j < arrayBottom.length(); j++) {
                                JSONObject slideJsonObject = arrayBottom.getJSONObject(j);
                                slideBean = new SlideBean();
                                slideBean.setId(slideJsonObject.getString("id"));
                                slideBean.setContent(slideJsonObject.getString("content"));
                                slideBean.setUrl(slideJsonObject.getString("url"));
                                // Inserting at j appends, since this runs once and the list starts
                                // empty.
                                bottomList.add(j, slideBean);
                            }
                        }

                        // Only the first three entries are shown, each behind its own size check,
                        // so fewer than three leaves the remaining images unloaded. The content
                        // field is what Glide loads.
                        if (bottomList.size() > 0)
                            Glide.with(MainActivity.this).load(bottomList.get(0).getContent()).into(iv_zs_one);
                        if (bottomList.size() > 1)
                            Glide.with(MainActivity.this).load(bottomList.get(1).getContent()).into(iv_zs_two);
                        if (bottomList.size() > 2)
                            Glide.with(MainActivity.this).load(bottomList.get(2).getContent()).into(iv_zs_three);
                    } else
                        Toast.makeText(MainActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // A parse failure is only logged; nothing is shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        getRequestQueue().add(request);
    }

    //初始化极光推送
    private void init() {
        JPushInterface.init(getApplicationContext());
    }

    @Override
    protected void onStart() {
        // Re-read each time the screen becomes visible, so after LoginActivity saves an id and
        // finishes, the tiles skip the login screen.
        id = preferences.getString("id", "");
        Log.i("damai", "id==" + id);
        super.onStart();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes registerMessageReceiver. Cancelling the timer stops new ticks, and clearing the
        // handler drops any tick already queued, so the pager is not touched after destroy.
        unregisterReceiver(mMessageReceiver);
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private MessageReceiver mMessageReceiver;

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only affects ordered broadcasts; the filter accepts MESSAGE_RECEIVED_ACTION
        // alone.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds a "message : ..." line, and adds an "extras : ..." line only when
            // ExampleUtil.isEmpty reports that extras has content.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }
}
