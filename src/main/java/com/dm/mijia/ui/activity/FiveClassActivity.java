/*
 * Fetches one course set from the server and shows it as a banner image plus up to six tappable
 * title rows, each opening CourseActivity for that item. onCreate reads the "id" and "type"
 * extras, starts the request in getCourse, then binds the views, sizes them from the screen
 * dimensions and registers clicks. The response handler fills scheduleBeanList and the row texts.
 * onClick reads the same list by row position, so a row only launches once its entry has arrived.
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

public class FiveClassActivity extends BaseActivity {

    private ImageView iv_go_back;
    private LinearLayout ll_five_class;
    private LinearLayout ll_class_title;
    private LinearLayout ll_five_title;
    private LinearLayout ll_five_schedule;
    private TextView tv_select_car_read;
    private TextView tv_five_class_title;
    private TextView tv_schedule;
    private RelativeLayout rl_five_class;
    private ImageView iv_five_class;
    private TextView tv_title_one;
    private TextView tv_title_two;
    private TextView tv_title_three;
    private TextView tv_title_four;
    private TextView tv_title_five;
    private TextView tv_title_six;
    private LinearLayout ll_alpha;
    /**
     * Value of the "id" extra; sent as "Id" in the request body and forwarded to CourseActivity as
     * "QId".
     */
    private String id;

    /**
     * Parsed "info" entries in server order: index 0 backs row one, index 5 backs row six. The
     * list is empty until a successful response, and onClick treats that as "nothing to open".
     */
    private ArrayList<ScheduleBean> scheduleBeanList;
    /**
     * Scratch holder for the bean currently being built in the response loop; each iteration
     * replaces it with a new instance.
     */
    private ScheduleBean scheduleBean;
    /**
     * Value of the "type" extra; sent in the request and passed on unchanged to CourseActivity.
     */
    private String type;
    /**
     * Banner link taken from the "url" field of the response's Car_read_banner object.
     */
    private String title_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_five_class);

        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        /**
         * 先获取内容数据
         */
        getCourse();
        // getCourse has already queued the request, but its callback writes into scheduleBeanList
        // and the row views. Those are created here, so they must exist before a response is
        // handled.
        initView();
        initParams();
        initEvent();
    }

    private void initView() {

        // Created here rather than at declaration, so initView has to run before the response
        // callback and onClick can use the list.
        scheduleBeanList = new ArrayList<ScheduleBean>();

        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        ll_five_class = (LinearLayout) findViewById(R.id.ll_five_class);
        ll_class_title = (LinearLayout) findViewById(R.id.ll_class_title);
        ll_five_title = (LinearLayout) findViewById(R.id.ll_five_title);
        ll_five_schedule = (LinearLayout) findViewById(R.id.ll_five_schedule);

        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        tv_five_class_title = (TextView) findViewById(R.id.tv_five_class_title);
        tv_schedule = (TextView) findViewById(R.id.tv_schedule);
        rl_five_class = (RelativeLayout) findViewById(R.id.rl_five_class);
        iv_five_class = (ImageView) findViewById(R.id.iv_five_class);

        tv_title_one = (TextView) findViewById(R.id.tv_title_one);
        tv_title_two = (TextView) findViewById(R.id.tv_title_two);
        tv_title_three = (TextView) findViewById(R.id.tv_title_three);
        tv_title_four = (TextView) findViewById(R.id.tv_title_four);
        tv_title_five = (TextView) findViewById(R.id.tv_title_five);
        tv_title_six = (TextView) findViewById(R.id.tv_title_six);

        ll_alpha = (LinearLayout) findViewById(R.id.ll_alpha);

        // mutate() gives this view its own drawable state, so the 127/255 alpha (about half
        // opacity) does not spread to other views that share the same background resource.
        ll_alpha.getBackground().mutate().setAlpha(127);
        ll_alpha.setPadding(1,1,1,1);

    }

    private void initParams() {
        // Sizes are scaled from a 750×1334 design grid, multiplying before dividing to keep
        // integer precision. For a 1080×1920 screen, the side padding is 1080*42/750 = 60 px and
        // the bottom padding is 1920*163/1334 = 234 px, both truncated.
        ll_five_class.setPadding
                (mScreenWidth * 42 / 750, mScreenHeight * 42 / 1334, mScreenWidth * 42 / 750, mScreenHeight * 163 / 1334);

        iv_five_class.setLayoutParams
                (new LinearLayout.LayoutParams(mScreenWidth * 668 / 750, mScreenHeight * 334 / 1334));

        rl_five_class.setLayoutParams
                (new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));

        ll_five_title.setLayoutParams
                (new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 97 / 1334));

        ll_five_schedule.setLayoutParams
                (new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 570 / 1334));

        tv_schedule.setLayoutParams
                (new LinearLayout.LayoutParams(mScreenWidth * 142 / 750, mScreenHeight * 570 / 1334));

        // The title column is as tall as the whole schedule block: 570 = 6 rows × 95, so the six
        // title rows below fill it exactly.
        ll_class_title.setLayoutParams
                (new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 570 / 1334));

        tv_title_one.setLayoutParams
                (new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 95 / 1334));

        tv_title_two.setLayoutParams
                (new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 95 / 1334));

        tv_title_three.setLayoutParams
                (new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 95 / 1334));

        tv_title_four.setLayoutParams
                (new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 95 / 1334));

        tv_title_five.setLayoutParams
                (new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 95 / 1334));

        tv_title_six.setLayoutParams
                (new LinearLayout.LayoutParams(mScreenWidth * 525 / 750, mScreenHeight * 95 / 1334));

        // Sizes are in sp, so they follow the user's system font scale on top of the shared
        // typeface.
        tv_schedule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_schedule.setTypeface(typeface);

        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);

        tv_five_class_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_five_class_title.setTypeface(typeface);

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
        // The activity itself is the click listener for the back button and all six rows; onClick
        // tells them apart by view id.
        iv_go_back.setOnClickListener(this);
        tv_title_one.setOnClickListener(this);
        tv_title_two.setOnClickListener(this);
        tv_title_three.setOnClickListener(this);
        tv_title_four.setOnClickListener(this);
        tv_title_five.setOnClickListener(this);
        tv_title_six.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each row case first checks that the list is long enough for its index. This covers a tap
        // before the response arrives, after a failed request, or when the server returned fewer
        // than six items.
        switch (view.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.tv_title_one:
                if (scheduleBeanList.size() < 1) break;
                Intent intent_one = new Intent(this, CourseActivity.class);
                // CourseActivity receives the screen's own id as "QId", the tapped item's id as
                // "Id", its title, and the original type.
                intent_one.putExtra("QId",id);
                intent_one.putExtra("Id",scheduleBeanList.get(0).getId());
                intent_one.putExtra("title",scheduleBeanList.get(0).getTitle());
                intent_one.putExtra("type",type);
                startActivity(intent_one);
                break;
            case R.id.tv_title_two:
                if (scheduleBeanList.size() < 2) break;
                Intent intent_two = new Intent(this, CourseActivity.class);
                intent_two.putExtra("QId",id);
                intent_two.putExtra("Id",scheduleBeanList.get(1).getId());
                intent_two.putExtra("title",scheduleBeanList.get(1).getTitle());
                intent_two.putExtra("type",type);
                startActivity(intent_two);
                break;
            case R.id.tv_title_three:
                if (scheduleBeanList.size() < 3) break;
                Intent intent_three = new Intent(this, CourseActivity.class);
                intent_three.putExtra("QId",id);
                intent_three.putExtra("Id",scheduleBeanList.get(2).getId());
                intent_three.putExtra("title",scheduleBeanList.get(2).getTitle());
                intent_three.putExtra("type",type);
                startActivity(intent_three);
                break;
            case R.id.tv_title_four:
                if (scheduleBeanList.size() < 4) break;
                Intent intent_four = new Intent(this, CourseActivity.class);
                intent_four.putExtra("QId",id);
                intent_four.putExtra("Id",scheduleBeanList.get(3).getId());
                intent_four.putExtra("title",scheduleBeanList.get(3).getTitle());
                intent_four.putExtra("type",type);
                startActivity(intent_four);
                break;
            case R.id.tv_title_five:
                if (scheduleBeanList.size() < 5) break;
                Intent intent_five = new Intent(this, CourseActivity.class);
                intent_five.putExtra("QId",id);
                intent_five.putExtra("Id",scheduleBeanList.get(4).getId());
                intent_five.putExtra("title",scheduleBeanList.get(4).getTitle());
                intent_five.putExtra("type",type);
                startActivity(intent_five);
                break;
            case R.id.tv_title_six:
                if (scheduleBeanList.size() < 6) break;
                Intent intent_six = new Intent(this, CourseActivity.class);
                intent_six.putExtra("QId",id);
                intent_six.putExtra("Id",scheduleBeanList.get(5).getId());
                intent_six.putExtra("title",scheduleBeanList.get(5).getTitle());
                intent_six.putExtra("type",type);
                startActivity(intent_six);
                break;
        }
    }

    /**
     * Builds the request body and queues one POST whose result is handled asynchronously by the
     * listener below. Nothing is returned; all effects happen in the callbacks.
     */
    private void getCourse(){

        JSONObject json = new JSONObject();

        try {
            // The body mirrors the two extras this screen was opened with. If either extra is
            // missing, that key carries no usable value.
            json.put("Id",id);
            json.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The form carries two fields: a fixed "code" and the JSON text built above as a string.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1003");
        mParams.put("json",json.toString());

        Log.i("course_log","json: "+json.toString());

        String url = "http://app.coursehost.example/index.php/Api/Index/Index";


        // The listener gets the raw body string on success, or a VolleyError when the request
        // itself fails.
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // resCode 1 is the only success path. Any other value shows the no-data toast,
                    // and a missing key throws into the catch below.
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1){
                        // resData, Car_read_banner and info are read as strings and parsed again.
                        // This handles values sent as JSON text as well as values sent as nested
                        // objects, since getString returns the JSON text of either.
                        String resData = jsonObject.getString("resData");
                        JSONObject resDataJaon = new JSONObject(resData);

                        JSONObject banner = new JSONObject(resDataJaon.getString("Car_read_banner"));
                        title_url = banner.getString("url");
                        // Glide binds the image load to this activity's lifecycle and puts the
                        // result into the banner view sized in initParams.
                        Glide.with(FiveClassActivity.this).load(banner.getString("img")).into(iv_five_class);

                        JSONArray jsonArray = new JSONArray(resDataJaon.getString("info"));

                        // Items past the sixth are still stored in the list but never shown or
                        // reachable, because only six rows exist.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject infoJson = jsonArray.getJSONObject(i);

                            scheduleBean = new ScheduleBean();

                            scheduleBean.setId(infoJson.getString("id"));
                            scheduleBean.setTitle(infoJson.getString("title"));
                            scheduleBean.setCourse_type(infoJson.getString("course_type"));

                            // The list is empty when this loop starts, so add(i, …) at size i
                            // appends, and list order matches array order.
                            scheduleBeanList.add(i,scheduleBean);
                        }

                        // Assumes at least six entries. With four, rows one to four get their
                        // text, get(4) throws IndexOutOfBoundsException, and the catch shows the
                        // no-data toast while the four filled rows stay tappable. The four-space
                        // prefix indents each title inside its row.
                        tv_title_one.setText("    "+scheduleBeanList.get(0).getTitle());
                        tv_title_two.setText("    "+scheduleBeanList.get(1).getTitle());
                        tv_title_three.setText("    "+scheduleBeanList.get(2).getTitle());
                        tv_title_four.setText("    "+scheduleBeanList.get(3).getTitle());
                        tv_title_five.setText("    "+scheduleBeanList.get(4).getTitle());
                        tv_title_six.setText("    "+scheduleBeanList.get(5).getTitle());


                    } else {
                        /**
                         * 暂时没有数据
                         */
                        Toast.makeText(FiveClassActivity.this,"暂时没有数据",Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Any parse or index failure is logged and the no-data toast is shown.
                    // Taps on unfilled rows are ignored.
                    e.printStackTrace();
                    Toast.makeText(FiveClassActivity.this,"暂时没有数据",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // On a network or HTTP failure the list stays empty, so every row tap hits its
                // size guard and does nothing; only the back button still acts.
                Toast.makeText(FiveClassActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
        // This screen sends one request, in onCreate.
        getRequestQueue().add(request);
    }
}
