/*
 * Shows a six-entry course schedule for the id and type passed in the launching intent. onCreate
 * reads both extras, queues a form POST for them, then binds the views, sizes them against the
 * screen and wires the clicks. The response handler fills scheduleBeanList, loads a banner image
 * and writes the first six titles into the six title views. Tapping a title reads the same list by
 * position and opens CourseActivity with that entry's id and title plus the original id and type,
 * so the list is the state shared between the network callback and the click handler.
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
 * mScreenWidth, mScreenHeight, typeface and getRequestQueue() are not declared here and come from
 * BaseActivity; passing this to setOnClickListener means the activity is its own click listener.
 */
public class FourClassActivity extends BaseActivity {

    private ImageView iv_go_back,iv_four_class;
    private LinearLayout ll_four_class, ll_class_title,ll_four_title,ll_four_schedule,ll_alpha;
    private TextView tv_select_car_read,tv_four_class_title,tv_schedule;

    private TextView tv_title_one,tv_title_two,tv_title_three,tv_title_four,tv_title_five,tv_title_six;
    private String title_url;
    /**
     * Both come from the launching intent and are null if the extra is absent; they are sent to
     * the server and forwarded to CourseActivity as QId and type.
     */
    private String id;
    private String type;
    private RelativeLayout rl_four_class;


    /**
     * Filled by the response handler in server order; index k backs title view k+1, and it stays
     * empty until a successful response is parsed.
     */
    private ArrayList<ScheduleBean> scheduleBeanList;
    /**
     * After the loop this holds only the last parsed entry; each iteration assigns a fresh object
     * before adding it.
     */
    private ScheduleBean scheduleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_four_class);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // getCourse runs before initView, yet its callback uses scheduleBeanList and the title
        // views that initView assigns, so it relies on the response being handled after initView
        // has run.
        getCourse();


        initView();
        initParams();
        initEvent();
    }
    private void initView() {

        scheduleBeanList = new ArrayList<ScheduleBean>();

        iv_go_back = (ImageView) findViewById(R.id. iv_go_back);

        ll_four_class = (LinearLayout) findViewById(R.id. ll_four_class);

        ll_class_title = (LinearLayout) findViewById(R.id. ll_class_title);

        ll_four_title = (LinearLayout) findViewById(R.id. ll_four_title);

        ll_four_schedule = (LinearLayout) findViewById(R.id. ll_four_schedule);
        
        tv_select_car_read = (TextView) findViewById(R.id. tv_select_car_read);

        tv_four_class_title = (TextView) findViewById(R.id. tv_four_class_title);

        tv_schedule = (TextView) findViewById(R.id. tv_schedule);

        rl_four_class = (RelativeLayout) findViewById(R.id. rl_four_class);

        iv_four_class = (ImageView)findViewById(R.id.iv_four_class);

        tv_title_one = (TextView)findViewById(R.id.tv_title_one);
        tv_title_two = (TextView)findViewById(R.id.tv_title_two);
        tv_title_three = (TextView)findViewById(R.id.tv_title_three);
        tv_title_four = (TextView)findViewById(R.id.tv_title_four);
        tv_title_five = (TextView)findViewById(R.id.tv_title_five);
        tv_title_six = (TextView)findViewById(R.id.tv_title_six);

        ll_alpha = (LinearLayout)findViewById(R.id.ll_alpha);
        // mutate() gives this view its own drawable state, so setting alpha to 127 of 255, about
        // half opacity, does not fade other views sharing the same background resource.
        ll_alpha.getBackground().mutate().setAlpha(127);//0~255透明度值
        ll_alpha.setPadding(1,1, 1, 1);
    }

    // Sizes are scaled from a 750x1334 design layout to the actual screen.
    private void initParams() {
        // Example on a 1080x1920 screen: side padding 1080*42/750 = 60, top 1920*42/1334 = 60,
        // bottom 1920*163/1334 = 234; integer division truncates each result.
        ll_four_class.setPadding(mScreenWidth*42/750, mScreenHeight*42/1334, mScreenWidth*42/750, mScreenHeight*163/1334);

        // On 1080x1920 the banner becomes 1080*668/750 = 961 by 1920*334/1334 = 480 pixels.
        iv_four_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*668/750, mScreenHeight*334/1334));

        rl_four_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight*106/1334));

        ll_four_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*666/750, mScreenHeight*97/1334));

        ll_four_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*666/750, mScreenHeight*570/1334));

        tv_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*142/750, mScreenHeight*570/1334));

        // The column is 570/1334 of the height, matching six title rows of 95/1334 each (6*95 =
        // 570); after truncation the rows can fall a few pixels short, e.g. at 1920 high the
        // column is 820 while six rows are 6*136 = 816.
        ll_class_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*570/1334));

        tv_title_one.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*95/1334));
        tv_title_two.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*95/1334));
        tv_title_three.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*95/1334));
        tv_title_four.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*95/1334));
        tv_title_five.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*95/1334));
        tv_title_six.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth*525/750, mScreenHeight*95/1334));

        // Text sizes are in sp, so they follow the user's font scale rather than the screen-ratio
        // sizing above.
        tv_schedule.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        tv_schedule.setTypeface(typeface);
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tv_select_car_read.setTypeface(typeface);
        tv_four_class_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tv_four_class_title.setTypeface(typeface);

        tv_title_one.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        tv_title_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        tv_title_three.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        tv_title_four.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        tv_title_five.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        tv_title_six.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);

        tv_title_one.setTypeface(typeface);
        tv_title_two.setTypeface(typeface);
        tv_title_three.setTypeface(typeface);
        tv_title_four.setTypeface(typeface);
        tv_title_five.setTypeface(typeface);
        tv_title_six.setTypeface(typeface);



    }

    private void initEvent() {
        // All seven views send their clicks to onClick below.
        iv_go_back.setOnClickListener(this);
        tv_title_one.setOnClickListener(this);
        tv_title_two.setOnClickListener(this);
        tv_title_three.setOnClickListener(this);
        tv_title_four.setOnClickListener(this);
        tv_title_five.setOnClickListener(this);
        tv_title_six.setOnClickListener(this);


    }



    /**
     * Every title tap sends the same four extras: QId is this screen's id extra, Id and title come
     * from the tapped entry, and type is forwarded unchanged; the back arrow only finishes the
     * activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id. iv_go_back:
                finish();
                break;
            case R.id. tv_title_one:
                if (scheduleBeanList.size() < 1) break;
                Intent intent1 = new Intent(FourClassActivity.this,CourseActivity.class);
                intent1.putExtra("QId",id);
                // The title views are clickable before the response arrives, so a tap while the
                // list is empty or short is ignored here. Each case reads
                // the list index matching its view: one is 0, six is 5.
                intent1.putExtra("Id",scheduleBeanList.get(0).getId());
                intent1.putExtra("title",scheduleBeanList.get(0).getTitle());
                intent1.putExtra("type",type);
                startActivity(intent1);
                break;
            case R.id. tv_title_two:
                if (scheduleBeanList.size() < 2) break;
                Intent intent2 = new Intent(FourClassActivity.this,CourseActivity.class);
                intent2.putExtra("QId",id);
                intent2.putExtra("Id",scheduleBeanList.get(1).getId());
                intent2.putExtra("title",scheduleBeanList.get(1).getTitle());
                intent2.putExtra("type",type);
                startActivity(intent2);
                break;
            case R.id. tv_title_three:
                if (scheduleBeanList.size() < 3) break;
                Intent intent3 = new Intent(FourClassActivity.this,CourseActivity.class);
                intent3.putExtra("QId",id);
                intent3.putExtra("Id",scheduleBeanList.get(2).getId());
                intent3.putExtra("title",scheduleBeanList.get(2).getTitle());
                intent3.putExtra("type",type);
                startActivity(intent3);
                break;
            case R.id. tv_title_four:
                if (scheduleBeanList.size() < 4) break;
                Intent intent4 = new Intent(FourClassActivity.this,CourseActivity.class);
                intent4.putExtra("QId",id);
                intent4.putExtra("Id",scheduleBeanList.get(3).getId());
                intent4.putExtra("title",scheduleBeanList.get(3).getTitle());
                intent4.putExtra("type",type);
                startActivity(intent4);
                break;
            case R.id. tv_title_five:
                if (scheduleBeanList.size() < 5) break;
                Intent intent5 = new Intent(FourClassActivity.this,CourseActivity.class);
                intent5.putExtra("QId",id);
                intent5.putExtra("Id",scheduleBeanList.get(4).getId());
                intent5.putExtra("title",scheduleBeanList.get(4).getTitle());
                intent5.putExtra("type",type);
                startActivity(intent5);
                break;
            case R.id. tv_title_six:
                if (scheduleBeanList.size() < 6) break;
                Intent intent6 = new Intent(FourClassActivity.this,CourseActivity.class);
                intent6.putExtra("QId",id);
                intent6.putExtra("Id",scheduleBeanList.get(5).getId());
                intent6.putExtra("title",scheduleBeanList.get(5).getTitle());
                intent6.putExtra("type",type);
                startActivity(intent6);
                break;
            default:
                break;
        }
    }

    private void getCourse() {

        JSONObject json = new JSONObject();
        try {

            // Android's JSONObject.put removes the key when the value is null, so a missing id or
            // type extra is simply left out of the request object.
            json.put("Id",id);
            json.put("type",type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        // The form carries two fields, code and json; for id 7 and type 2 the json field reads
        // {"Id":"7","type":"2"}, the values being strings since they come from getStringExtra.
        mParams.put("code","1003");
        mParams.put("json",json.toString());
        Log.i("app_log","json: " + json.toString());
        String url =  "http://app.example/index.php/Api/Index/Index";
        // The callbacks touch views and show toasts, so they must run on the main thread, which is
        // where Volley delivers results by default.
        PostFormRequest request = new PostFormRequest(url,mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only resCode 1 counts as success; any other value shows the no-data toast. A
                    // missing key or malformed body throws and shows the no-data toast.
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1){
                        // Reading with getString and parsing again accepts resData either as a
                        // nested object or as a JSON-encoded string, because getString turns a
                        // nested object into its text; Car_read_banner and info are read the same
                        // way.
                        String resData = jsonObject.getString("resData");
                        JSONObject resDataJaon = new JSONObject(resData);
                        JSONObject banner = new JSONObject(resDataJaon.getString("Car_read_banner"));

                        title_url = banner.getString("url");
                        // Glide loads the image asynchronously, so the titles below are filled
                        // without waiting for the banner.
                        Glide.with(FourClassActivity.this).load(banner.getString("img")).into(iv_four_class);

                        JSONArray jsonArray = new JSONArray(resDataJaon.getString("info"));
                        for (int i = 0;i < jsonArray.length();i++){
                            JSONObject infoJson = jsonArray.getJSONObject(i);

                            scheduleBean = new ScheduleBean();

                            scheduleBean.setId(infoJson.getString("id"));
                            scheduleBean.setTitle(infoJson.getString("title"));
                            scheduleBean.setCourse_type(infoJson.getString("course_type"));

                            // The list starts empty, so add(i, ...) appends and entry i lands at
                            // index i in server order, matching the title view positions used by
                            // onClick.
                            scheduleBeanList.add(i,scheduleBean);
                        }
                        // Exactly six titles are shown; with fewer than six entries get() throws
                        // partway through, the catch below shows the no-data toast, and the earlier views keep
                        // their text. Entries beyond the sixth are stored but never shown.
                        tv_title_one.setText("    " + scheduleBeanList.get(0).getTitle());
                        tv_title_two.setText("    " + scheduleBeanList.get(1).getTitle());
                        tv_title_three.setText("    " + scheduleBeanList.get(2).getTitle());
                        tv_title_four.setText("    " + scheduleBeanList.get(3).getTitle());
                        tv_title_five.setText("    " + scheduleBeanList.get(4).getTitle());
                        tv_title_six.setText("    " + scheduleBeanList.get(5).getTitle());
                    }else {
                        // On any other resCode the list stays empty, so the guards in onClick
                        // ignore every title tap.
                        Toast.makeText(FourClassActivity.this,"暂时没有数据",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Entries added before the exception stay in the list, so a title that was
                    // already shown remains tappable.
                    Toast.makeText(FourClassActivity.this,"暂时没有数据",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, such as a timeout or a failed connection, leaves the list
                // empty and the titles unset.
                Toast.makeText(FourClassActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });

        // Queuing returns at once; onCreate continues to initView while the request is in flight.
        getRequestQueue().add(request);

    }


}
