/*
 * Course schedule page: it receives an "id" and a "type" through its Intent, posts them to the API
 * as form field "json" with a fixed request code, and fills a banner image and six fixed title
 * rows from the reply. Each parsed entry becomes a ScheduleBean in scheduleBeanList, in reply
 * order, and tapping the nth title opens CourseActivity with that entry's id and title plus the
 * page's own id and type. The request is queued before the views are bound, which relies on the
 * reply being handled after onCreate has finished, by then initView has created the list and found
 * the views. Taps that arrive before the data are ignored by size checks.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.model.ScheduleBean;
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
 * @desc 一课内页
 */
public class OneClassActivity extends BaseActivity {
    private ImageView iv_go_back, iv_one_class;
    private LinearLayout ll_one_class, ll_class_title, ll_one_title, ll_one_schedule, ll_alpha;
    private TextView tv_select_car_read, tv_one_class_title, tv_schedule;
    private TextView tv_title_one, tv_title_two, tv_title_three, tv_title_four, tv_title_five, tv_title_six;
    private RelativeLayout rl_one_class;
    private ScheduleBean scheduleBean;
    /**
     * Filled only by the reply to getCourse; index n maps to title row n+1, and its size guards
     * the click handlers.
     */
    private ArrayList<ScheduleBean> scheduleBeanList;
    /**
     * id and type come from the launching Intent; both are sent in the request and passed on to
     * CourseActivity. title_url holds the banner link from the reply.
     */
    private String id, title_url, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_class);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        getCourse();
        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        // The list must exist before the reply arrives, since onResponse appends to it without a
        // null check.
        scheduleBeanList = new ArrayList<ScheduleBean>();
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        ll_one_class = (LinearLayout) findViewById(R.id.ll_one_class);
        ll_class_title = (LinearLayout) findViewById(R.id.ll_class_title);
        ll_one_title = (LinearLayout) findViewById(R.id.ll_one_title);
        ll_one_schedule = (LinearLayout) findViewById(R.id.ll_one_schedule);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_one_class_title = (TextView) findViewById(R.id.tv_one_class_title);
        tv_schedule = (TextView) findViewById(R.id.tv_schedule);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        iv_one_class = (ImageView) findViewById(R.id.iv_one_class);
        tv_title_one = (TextView) findViewById(R.id.tv_title_one);
        tv_title_two = (TextView) findViewById(R.id.tv_title_two);
        tv_title_three = (TextView) findViewById(R.id.tv_title_three);
        tv_title_four = (TextView) findViewById(R.id.tv_title_four);
        tv_title_five = (TextView) findViewById(R.id.tv_title_five);
        tv_title_six = (TextView) findViewById(R.id.tv_title_six);
        ll_alpha = (LinearLayout) findViewById(R.id.ll_alpha);
        // mutate gives this view its own copy of the background drawable, so the alpha of 127,
        // about half opacity, does not change other views sharing the same drawable resource.
        ll_alpha.getBackground().mutate().setAlpha(127);  //0~255透明度值
        ll_alpha.setPadding(1,1,1,1);
    }

    private void initParams() {
        // All sizes are fractions of a 750 by 1334 reference; on a 1920-high screen the bottom
        // padding is 1920*163/1334 = 234 px after integer truncation.
        ll_one_class.setPadding(mScreenWidth*42/750, mScreenHeight*42/1334, mScreenWidth*42/750, mScreenHeight*163/1334);
        iv_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*668/750, mScreenHeight*334/1334));
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight*106/1334));
        ll_one_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*666/750, mScreenHeight*97/1334));

        ll_one_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*666/750, mScreenHeight*570/1334));
        tv_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*142/750, mScreenHeight*570/1334));
        ll_class_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*570/1334));
        // Six title rows of 95 units add up to 570, the height given to the schedule column and
        // ll_class_title, so the rows fill it up to rounding: on a 1920-high screen each row is
        // 136 px and the column 820 px.
        tv_title_one.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*95/1334));
        tv_title_two.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*95/1334));
        tv_title_three.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*95/1334));
        tv_title_four.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*95/1334));
        tv_title_five.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*95/1334));
        tv_title_six.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*95/1334));


        tv_schedule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_schedule.setTypeface(typeface);
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_one_class_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_one_class_title.setTypeface(typeface);
        tv_title_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_title_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_title_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_title_four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_title_five.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_title_six.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_title_one.setTypeface(typeface);
        tv_title_two.setTypeface(typeface);
        tv_title_three.setTypeface(typeface);
        tv_title_four.setTypeface(typeface);
        tv_title_five.setTypeface(typeface);
        tv_title_six.setTypeface(typeface);
    }

    private void initEvent() {
        // Passing this relies on BaseActivity being the click listener; all seven views route to
        // onClick below.
        iv_go_back.setOnClickListener(this);
        tv_title_one.setOnClickListener(this);
        tv_title_two.setOnClickListener(this);
        tv_title_three.setOnClickListener(this);
        tv_title_four.setOnClickListener(this);
        tv_title_five.setOnClickListener(this);
        tv_title_six.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.tv_title_one:
                if (scheduleBeanList.size() < 1) break;
                // All six branches build the same four extras: the page id as QId, the entry's id
                // and title, and the page type.
                Intent intent = new Intent(OneClassActivity.this, CourseActivity.class);
                intent.putExtra("QId", id);
                // Index 0 to 5 maps to title one to six; a tap is ignored until that item has
                // arrived.
                intent.putExtra("Id", scheduleBeanList.get(0).getId());
                intent.putExtra("title", scheduleBeanList.get(0).getTitle());
                intent.putExtra("type",type);
                startActivity(intent);
                break;
            case R.id.tv_title_two:
                if (scheduleBeanList.size() < 2) break;
                Intent intent1 = new Intent(OneClassActivity.this, CourseActivity.class);
                intent1.putExtra("QId", id);
                intent1.putExtra("Id", scheduleBeanList.get(1).getId());
                intent1.putExtra("title", scheduleBeanList.get(1).getTitle());
                intent1.putExtra("type",type);
                startActivity(intent1);
                break;
            case R.id.tv_title_three:
                if (scheduleBeanList.size() < 3) break;
                Intent intent2 = new Intent(OneClassActivity.this, CourseActivity.class);
                intent2.putExtra("QId", id);
                intent2.putExtra("Id", scheduleBeanList.get(2).getId());
                intent2.putExtra("title", scheduleBeanList.get(2).getTitle());
                intent2.putExtra("type",type);
                startActivity(intent2);
                break;
            case R.id.tv_title_four:
                if (scheduleBeanList.size() < 4) break;
                Intent intent3 = new Intent(OneClassActivity.this, CourseActivity.class);
                intent3.putExtra("QId", id);
                intent3.putExtra("Id", scheduleBeanList.get(3).getId());
                intent3.putExtra("title", scheduleBeanList.get(3).getTitle());
                intent3.putExtra("type",type);
                startActivity(intent3);
                break;
            case R.id.tv_title_five:
                if (scheduleBeanList.size() < 5) break;
                Intent intent4 = new Intent(OneClassActivity.this, CourseActivity.class);
                intent4.putExtra("QId", id);
                intent4.putExtra("Id", scheduleBeanList.get(4).getId());
                intent4.putExtra("title", scheduleBeanList.get(4).getTitle());
                intent4.putExtra("type",type);
                startActivity(intent4);
                break;
            case R.id.tv_title_six:
                if (scheduleBeanList.size() < 6) break;
                Intent intent5 = new Intent(OneClassActivity.this, CourseActivity.class);
                intent5.putExtra("QId", id);
                intent5.putExtra("Id", scheduleBeanList.get(5).getId());
                intent5.putExtra("title", scheduleBeanList.get(5).getTitle());
                intent5.putExtra("type",type);
                startActivity(intent5);
                break;
        }
    }

    private void getCourse() {
        // A missing Intent extra leaves id or type null, and put with a null value drops that key
        // rather than sending it. A failed put is only printed, and the request still goes out
        // with whatever keys were added.
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        // The API takes two form fields: a fixed request code and the JSON text built above.
        mParams.put("code", "1003");
        mParams.put("json", json.toString());
        Log.i("damai","json: "+json.toString());
        String url = "http://app.service.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws if resCode is absent or not numeric; the catch below turns
                    // that into the no-data toast.
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        String resData = jsonObject.getString("resData");
                        // getString on a nested object returns its JSON text, so re-parsing here
                        // works whether resData is sent as an object or as a quoted string; the
                        // same holds for the banner and info fields.
                        JSONObject resDataJaon = new JSONObject(resData);
                        JSONObject banner = new JSONObject(resDataJaon.getString("Car_read_banner"));
                        title_url = banner.getString("url");
                        // Glide loads the image asynchronously into iv_one_class, tied to this
                        // activity's lifecycle.
                        Glide.with(OneClassActivity.this).load(banner.getString("img")).into(iv_one_class);
                        JSONArray jsonArray = new JSONArray(resDataJaon.getString("info"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject infoJson = jsonArray.getJSONObject(i);
                            scheduleBean = new ScheduleBean();
                            scheduleBean.setId(infoJson.getString("id"));
                            scheduleBean.setTitle(infoJson.getString("title"));
                            scheduleBean.setCourse_type(infoJson.getString("course_type"));
                            // add(i, ...) appends, because the list starts empty and the loop
                            // index equals its size on each pass.
                            scheduleBeanList.add(i, scheduleBean);
                        }
                        // Exactly six entries are assumed; with fewer, get throws, the catch below
                        // shows the no-data toast, and the titles already set stay while the rest remain
                        // blank.
                        tv_title_one.setText("    "+scheduleBeanList.get(0).getTitle());
                        tv_title_two.setText("    "+scheduleBeanList.get(1).getTitle());
                        tv_title_three.setText("    "+scheduleBeanList.get(2).getTitle());
                        tv_title_four.setText("    "+scheduleBeanList.get(3).getTitle());
                        tv_title_five.setText("    "+scheduleBeanList.get(4).getTitle());
                        tv_title_six.setText("    "+scheduleBeanList.get(5).getTitle());
                    } else {
                        // A resCode other than 1 leaves the titles blank and the list empty, so
                        // all six taps do nothing.
                        Toast.makeText(OneClassActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(OneClassActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure nothing is parsed, and the page stays empty.
                Toast.makeText(OneClassActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        // Only enqueues the request; the reply comes back later through the listener above.
        getRequestQueue().add(request);
    }
}
