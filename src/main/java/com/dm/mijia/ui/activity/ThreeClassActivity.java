/*
 * Shows a unit's schedule screen: a banner image and six course titles, fetched from the server
 * for the id and type passed in the starting Intent. onCreate reads those extras, queues the
 * request, then finds and sizes the views. The response handler fills scheduleBeanList and the six
 * title views, and onClick later reads that same list by position to open CourseActivity for the
 * chosen course. Sizes are scaled from the screen dimensions held by BaseActivity, and all text
 * uses its shared typeface.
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

public class ThreeClassActivity extends BaseActivity {

    private ImageView iv_go_back;
    //标题
    private TextView tv_select_car_read;
    //单元名
    private TextView tv_three_class_title;
    //课程表
    private TextView tv_schedule;
    //课程表轮播图
    private ImageView iv_three_class;
    //线型布局

    private LinearLayout ll_three_class, ll_class_title, ll_three_title, ll_three_schedule;
    //相对布局
    private RelativeLayout rl_three_class;
    //课程标题
    private TextView tv_title_one, tv_title_two, tv_title_three, tv_title_four, tv_title_five, tv_title_six;


    //传入的参数
    private String id;

    //获取得到的ScheduleBean解析后的数据存入到list中
    private ArrayList<ScheduleBean> scheduleBeanList;
    /**
     * Scratch reference used while parsing; each loop pass assigns a fresh instance before adding
     * it, so the list entries are distinct objects.
     */
    private ScheduleBean scheduleBean;
    /**
     * type goes out in the request and is passed on to CourseActivity; title_url receives the
     * banner's url field from the response.
     */
    private String type, title_url;

    /**
     * Half-transparent panel; its alpha is set in initView.
     */
    private LinearLayout ll_alpha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_class);
        //获得传入的id和类型
        id = getIntent().getStringExtra("id");
        // getCourse() runs before initView() creates the list and finds the views. This order
        // works because Volley posts the response to the main thread, so the listener runs only
        // after onCreate has returned and both exist.
        type = getIntent().getStringExtra("type");
        //链接服务器请求数据
        getCourse();
        //实例化界面控件
        initView();
        //控件属性设置
        initParams();
        //控件的OnClick事件
        initEvent();
    }

    private void initView() {
        // The list starts empty and is filled only by the response handler; onClick and that
        // handler both index it by positions 0 to 5.
        scheduleBeanList = new ArrayList<>();
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        ll_three_class = (LinearLayout) findViewById(R.id.ll_three_class);
        ll_class_title = (LinearLayout) findViewById(R.id.ll_class_title);
        ll_three_title = (LinearLayout) findViewById(R.id.ll_three_title);
        ll_three_schedule = (LinearLayout) findViewById(R.id.ll_three_schedule);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_three_class_title = (TextView) findViewById(R.id.tv_three_class_title);
        tv_schedule = (TextView) findViewById(R.id.tv_schedule);
        rl_three_class = (RelativeLayout) findViewById(R.id.rl_three_class);
        iv_three_class = (ImageView) findViewById(R.id.iv_three_class);
        tv_title_one = (TextView) findViewById(R.id.tv_title_one);
        tv_title_two = (TextView) findViewById(R.id.tv_title_two);
        tv_title_three = (TextView) findViewById(R.id.tv_title_three);
        tv_title_four = (TextView) findViewById(R.id.tv_title_four);
        tv_title_five = (TextView) findViewById(R.id.tv_title_five);
        tv_title_six = (TextView) findViewById(R.id.tv_title_six);

        ll_alpha = (LinearLayout) findViewById(R.id.ll_alpha);
        // mutate() gives this view its own drawable state, so setting alpha 127 (about half of
        // 255) does not change other views that share the same background resource.
        ll_alpha.getBackground().mutate().setAlpha(127);
        ll_alpha.setPadding(1, 1, 1, 1);
    }

    private void initParams() {
        // Every size is a screen dimension times a ratio, with integer division truncating. On a
        // 1080-pixel-wide, 1920-pixel-tall screen the side padding is 1080 * 42 / 750 = 60 (60.48
        // cut down) and the bottom padding is 1920 * 163 / 1334 = 234.
        ll_three_class.setPadding(mScreenWidth * 42 / 750, mScreenHeight * 42 / 1334, mScreenWidth * 42 / 750, mScreenHeight * 163 / 1334);
        iv_three_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 668 / 750, mScreenHeight * 334 / 1334));
        rl_three_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        ll_three_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 97 / 1334));
        ll_three_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 570 / 1334));
        tv_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 142 / 750, mScreenHeight * 570 / 1334));
        ll_class_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 570 / 1334));
        // Six title rows of height 95 add up to 570 on the same scale, the height given to the
        // title column and the schedule label above.
        tv_title_one.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 95 / 1334));
        tv_title_two.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 95 / 1334));
        tv_title_three.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 95 / 1334));
        tv_title_four.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 95 / 1334));
        tv_title_five.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 95 / 1334));
        tv_title_six.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 95 / 1334));

        tv_schedule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_schedule.setTypeface(typeface);

        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);

        tv_three_class_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_three_class_title.setTypeface(typeface);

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
        // The activity itself is the listener; onClick tells the seven views apart by id.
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
        // Each title view maps to a fixed list position: one to 0, two to 1, up to six to 5.
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
//第一个课程
            case R.id.tv_title_one:
                // QId carries this screen's incoming id, Id and title come from the chosen
                // ScheduleBean, and type is passed through unchanged.
                if (scheduleBeanList.size() < 1) break;
                Intent intent_one = new Intent(this, CourseActivity.class);
                intent_one.putExtra("QId", id);
                intent_one.putExtra("Id", scheduleBeanList.get(0).getId());
                intent_one.putExtra("title", scheduleBeanList.get(0).getTitle());
                intent_one.putExtra("type", type);
                startActivity(intent_one);

                break;
//第二个课程
            case R.id.tv_title_two:
                if (scheduleBeanList.size() < 2) break;
                Intent intent_two = new Intent(this, CourseActivity.class);
                intent_two.putExtra("QId", id);
                intent_two.putExtra("Id", scheduleBeanList.get(1).getId());
                intent_two.putExtra("title", scheduleBeanList.get(1).getTitle());
                intent_two.putExtra("type", type);
                startActivity(intent_two);
                break;
//第三个课程
            case R.id.tv_title_three:
                if (scheduleBeanList.size() < 3) break;
                Intent intent_three = new Intent(this, CourseActivity.class);
                intent_three.putExtra("QId", id);
                intent_three.putExtra("Id", scheduleBeanList.get(2).getId());
                intent_three.putExtra("title", scheduleBeanList.get(2).getTitle());
                intent_three.putExtra("type", type);
                startActivity(intent_three);
                break;
//第四个课程
            case R.id.tv_title_four:
                if (scheduleBeanList.size() < 4) break;
                Intent intent_four = new Intent(this, CourseActivity.class);
                intent_four.putExtra("QId", id);
                intent_four.putExtra("Id", scheduleBeanList.get(3).getId());
                intent_four.putExtra("title", scheduleBeanList.get(3).getTitle());
                intent_four.putExtra("type", type);
                startActivity(intent_four);
                break;
//第五个课程
            case R.id.tv_title_five:
                if (scheduleBeanList.size() < 5) break;
                Intent intent_five = new Intent(this, CourseActivity.class);
                intent_five.putExtra("QId", id);
                intent_five.putExtra("Id", scheduleBeanList.get(4).getId());
                intent_five.putExtra("title", scheduleBeanList.get(4).getTitle());
                intent_five.putExtra("type", type);
                startActivity(intent_five);
                break;
//第六个课程
            case R.id.tv_title_six:
                if (scheduleBeanList.size() < 6) break;
                Intent intent_six = new Intent(this, CourseActivity.class);
                intent_six.putExtra("QId", id);
                intent_six.putExtra("Id", scheduleBeanList.get(5).getId());
                intent_six.putExtra("title", scheduleBeanList.get(5).getTitle());
                intent_six.putExtra("type", type);
                startActivity(intent_six);
                break;
        }
    }

    //链接服务器获取数据
    private void getCourse() {
        // In this class getCourse is called only once, from onCreate.
        // 发送请求的参数
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is a form with two fields: the request code, and the JSON holding the
        // incoming id and type sent as text.
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1003");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());

        String url = "http://api.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(
                url,
                mParams,
                new ResponseListener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only resCode 1 is treated as data; any other value shows the no-data
                            // toast. A missing key or malformed JSON throws into the catch below,
                            // which prints the trace and shows the no-data toast.
                            int resCode = jsonObject.getInt("resCode");
                            if (resCode == 1) {
                                String resData = jsonObject.getString("resData");
                                // resData and Car_read_banner are read with getString and parsed
                                // again as JSON objects; a value that does not parse as an object
                                // throws into the catch.
                                JSONObject resDataJaon = new JSONObject(resData);
                                //获取课程表的轮播图
                                JSONObject banner = new JSONObject(resDataJaon.getString("Car_read_banner"));
                                title_url = banner.getString("url");
                                // Glide loads the banner image asynchronously into the header
                                // image view; title_url only stores the banner's url field.
                                Glide.with(ThreeClassActivity.this).load(banner.getString("img")).into(iv_three_class);
                                //获取课程表的数据
                                JSONArray jsonArray = new JSONArray(resDataJaon.getString("info"));
                                // Each info entry becomes a ScheduleBean with id, title and
                                // course_type. add(i, ...) inserts at position i, which on an
                                // empty list appends in order, so three entries land at positions
                                // 0, 1 and 2.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject infoJson = jsonArray.getJSONObject(i);
                                    scheduleBean = new ScheduleBean();
                                    scheduleBean.setId(infoJson.getString("id"));
                                    scheduleBean.setTitle(infoJson.getString("title"));
                                    scheduleBean.setCourse_type(infoJson.getString("course_type"));
                                    scheduleBeanList.add(i, scheduleBean);
                                }
                                // The first six entries fill the six title views in order, each
                                // indented by four leading spaces.
                                tv_title_one.setText("    " + scheduleBeanList.get(0).getTitle());
                                tv_title_two.setText("    " + scheduleBeanList.get(1).getTitle());
                                tv_title_three.setText("    " + scheduleBeanList.get(2).getTitle());
                                tv_title_four.setText("    " + scheduleBeanList.get(3).getTitle());
                                tv_title_five.setText("    " + scheduleBeanList.get(4).getTitle());
                                tv_title_six.setText("    " + scheduleBeanList.get(5).getTitle());

                            } else {
                                Toast.makeText(ThreeClassActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ThreeClassActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error only shows a toast; the list and the views stay
                        // as they were.
                        Toast.makeText(ThreeClassActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Adding to the queue starts the request; this method returns at once and the listener
        // above runs later.
        getRequestQueue().add(request);
    }


}
