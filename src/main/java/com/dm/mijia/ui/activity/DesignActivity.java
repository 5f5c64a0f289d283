/*
 * Shows one car model's design page: a banner image plus five fixed slots, each showing a design's
 * title, author, praise count and avatar. onCreate reads the intent extras, queues the first
 * server request, registers with EventBus and then finds, sizes and wires the views. getDesign
 * posts the stored brand and model ids, and its response handler rebuilds designBeanList and
 * rewrites all five slots. onClick turns a tap on slot k into index k-1 of that same list, so the
 * two depend on the list and the slot texts matching. EventBus events either trigger a full reload
 * or show a confirmation dialog.
 */
package com.dm.mijia.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dm.mijia.model.DesignBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the View.OnClickListener for the back button and the five slot rows, which means
 * BaseActivity must implement that interface, because initEvent passes this to setOnClickListener.
 * Sizing, font and networking come from members inherited from BaseActivity: mScreenWidth,
 * mScreenHeight, typeface and getRequestQueue.
 */
public class DesignActivity extends BaseActivity {

    /**
     * Mode taken from the "user" intent extra. "user" makes getDesign read ids from CAR_INFO, and
     * "owner" makes initView show the instruction text and the more-projects button. Both places
     * call equals on it, so it must not be null.
     */
    private String user;
    /**
     * The five avatar views fill slots one to five in order; iv_one_class shows the banner image
     * from the response, not an avatar.
     */
    private ImageView iv_go_back, iv_one_icon
            , iv_two_icon, iv_three_icon, iv_four_icon, iv_five_icon, iv_one_class;
    /**
     * For each slot k, tv_k holds the title taken from demio, tv_comment_user_k the author label
     * and tv_prise_k the praise label. onClick reads the text of tv_k to decide whether slot k has
     * an entry behind it.
     */
    private TextView tv_select_car_read, tv_one_class_title, tv_schedule,
            tv_one, tv_comment_user_one, tv_prise_one,
            tv_two, tv_comment_user_two, tv_prise_two,
            tv_three, tv_comment_user_three, tv_prise_three,
            tv_four, tv_comment_user_four, tv_prise_four,
            tv_five, tv_comment_user_five, tv_prise_five, tv_more_car;
    /**
     * The five *_comment rows are the click targets for the slots; the other layouts are
     * containers that initParams sizes to the screen, and ll_alpha gets a half-transparent
     * background.
     */
    private LinearLayout
            ll_one_comment,
            ll_two_comment,
            ll_three_comment,
            ll_four_comment,
            ll_five_comment,
            ll_one_class,
            ll_alpha,
            ll_one_title,
            ll_class_title,
            ll_one_schedule;
    private RelativeLayout rl_one_class;
    /**
     * Both come from intent extras: car_brand_name is shown unchanged in tv_select_car_read, and
     * type is copied into the request JSON as it is.
     */
    private String car_brand_name, type;

    /**
     * Scratch reference reused by the parse loops; each entry gets a new DesignBean before it is
     * added, so no two list elements share an object.
     */
    private DesignBean designBean;
    /**
     * Brand and model ids, read again from SharedPreferences at the start of every getDesign call,
     * so a reload picks up ids saved since the previous request.
     */
    private String demio_id, brands_id;
    /**
     * Entries from the last fill, in server order. Index k backs slot k+1, which is the mapping
     * onClick relies on. The list is created in initView and changed only inside the response
     * handler.
     */
    private ArrayList<DesignBean> designBeanList;
    /**
     * Link from the Banner object of the last successful response.
     */
    private String title_url;

    /**
     * The extras must be read before getDesign, which uses user and type. The request is only
     * queued here; its handler writes into designBeanList and into views that initView finds
     * further down, so it depends on the response being handled after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in initView, or every lookup returns
        // null.
        setContentView(R.layout.activity_design);
        // Without a "user" extra this is null and the equals calls in getDesign and initView
        // throw, so every caller has to supply it.
        user = getIntent().getStringExtra("user");
        type = getIntent().getStringExtra("type");
        // Shown as is by initView; a missing extra leaves the header text empty.
        car_brand_name = getIntent().getStringExtra("car_brand_name");
        //请求设计首页数据
        getDesign();
        //EventBus注册
        EventBus.getDefault().register(this);
        //实例化控件
        initView();
        //设置手机适应参数
        initParams();
        //初始化点击事件
        initEvent();
    }

    /**
     * 接收"comment"事件，清空列表并重新请求数据
     */
    @Subscriber(tag = "comment")
    public void comment(String info) {
        // The list must be empty before getDesign refills it. The fill uses add(j, ...), so
        // leftover entries would shift and index i would no longer match slot i+1 in onClick.
        // onResponse empties it just before a fill, so a failed reload keeps list and slots in step.
        // Reloads every slot so that counts changed elsewhere show up. The event is delivered
        // while this activity is registered, which covers the whole span from onCreate to
        // onDestroy.
        getDesign();
    }

    /**
     * 接收"design"事件
     *
     * @param info 内容
     */
    @Subscriber(tag = "design")
    public void design(String info) {
        //弹出提交成功，等待审核弹窗
        showSubmittedDialog();
    }

    /**
     * 接收"designSave"事件
     */
    @Subscriber(tag = "designSave")
    public void designSave(String info) {
        //弹出保存成功弹窗
        SaveDialog();
    }

    /**
     * 实例化控件
     */
    private void initView() {
        // Created here, so it exists once initView has run. The response handler and onClick both
        // index into this one instance.
        designBeanList = new ArrayList<>();
        //返回事件
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        //设计作品图片
        iv_one_class = (ImageView) findViewById(R.id.iv_one_class);
        //品牌车型文字
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        //传递车型车系过来的文字
        tv_select_car_read.setText(car_brand_name);
        //项目文字
        tv_one_class_title = (TextView) findViewById(R.id.tv_one_class_title);
        //项目交互文字
        tv_schedule = (TextView) findViewById(R.id.tv_schedule);
        //设计作品头像图片1
        iv_one_icon = (ImageView) findViewById(R.id.iv_one_icon);
        //设计作品头像图片2
        iv_two_icon = (ImageView) findViewById(R.id.iv_two_icon);
        //设计作品头像图片3
        iv_three_icon = (ImageView) findViewById(R.id.iv_three_icon);
        //设计作品头像图片4
        iv_four_icon = (ImageView) findViewById(R.id.iv_four_icon);
        //设计作品头像图片5
        iv_five_icon = (ImageView) findViewById(R.id.iv_five_icon);
        //项目交流1
        tv_one = (TextView) findViewById(R.id.tv_one);
        //项目交流作者1
        tv_comment_user_one = (TextView) findViewById(R.id.tv_comment_user_one);
        //项目交流获赞1
        tv_prise_one = (TextView) findViewById(R.id.tv_prise_one);
        //项目交流2
        tv_two = (TextView) findViewById(R.id.tv_two);
        //项目交流作者2
        tv_comment_user_two = (TextView) findViewById(R.id.tv_comment_user_two);
        //项目交流获赞2
        tv_prise_two = (TextView) findViewById(R.id.tv_prise_two);
        //项目交流3
        tv_three = (TextView) findViewById(R.id.tv_three);
        //项目交流作者3
        tv_comment_user_three = (TextView) findViewById(R.id.tv_comment_user_three);
        //项目交流获赞3
        tv_prise_three = (TextView) findViewById(R.id.tv_prise_three);
        //项目交流4
        tv_four = (TextView) findViewById(R.id.tv_four);
        //项目交流作者4
        tv_comment_user_four = (TextView) findViewById(R.id.tv_comment_user_four);
        //项目交流获赞4
        tv_prise_four = (TextView) findViewById(R.id.tv_prise_four);
        //项目交流5
        tv_five = (TextView) findViewById(R.id.tv_five);
        //项目交流作者5
        tv_comment_user_five = (TextView) findViewById(R.id.tv_comment_user_five);
        //项目交流获赞5
        tv_prise_five = (TextView) findViewById(R.id.tv_prise_five);
        //项目交流布局
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        //项目按钮布局
        ll_one_class = (LinearLayout) findViewById(R.id.ll_one_class);
        // The title row, the schedule column and the class-title block get exact pixel sizes in
        // initParams.
        ll_one_title = (LinearLayout) findViewById(R.id.ll_one_title);
        ll_one_schedule = (LinearLayout) findViewById(R.id.ll_one_schedule);
        ll_class_title = (LinearLayout) findViewById(R.id.ll_class_title);
        //点赞评论1
        ll_one_comment = (LinearLayout) findViewById(R.id.ll_one_comment);
        //点赞评论2
        ll_two_comment = (LinearLayout) findViewById(R.id.ll_two_comment);
        //点赞评论3
        ll_three_comment = (LinearLayout) findViewById(R.id.ll_three_comment);
        //点赞评论4
        ll_four_comment = (LinearLayout) findViewById(R.id.ll_four_comment);
        //点赞评论5
        ll_five_comment = (LinearLayout) findViewById(R.id.ll_five_comment);
        // mutate gives this view its own copy of the drawable state, so the alpha change does not
        // spread to other views that share the same background resource. An alpha of 127 out of
        // 255 is about half opacity, and the padding is 1 pixel on each side.
        ll_alpha = (LinearLayout) findViewById(R.id.ll_alpha);
        ll_alpha.getBackground().mutate().setAlpha(127);
        ll_alpha.setPadding(1, 1, 1, 1);
        //更多项目
        tv_more_car = (TextView) findViewById(R.id.tv_more_car);
        // Only owner mode sets the instruction text and shows the more-projects button. In every
        // other mode the button keeps the visibility the layout gives it.
        if (user.equals("owner")) {
            tv_one_class_title.setText("参与评车获取百万报酬，请选择待发布区制作测评资料，如无待发布区说明档位已满，每周会有档位更新，敬请留意。");
            tv_more_car.setVisibility(View.VISIBLE);
            // Height scales from a 1334-pixel reference. On a 1920-pixel-high screen it is
            // 1920*80/1334 = 153600/1334, which truncates to 115 pixels.
            tv_more_car.setHeight(BaseActivity.mScreenHeight * 80 / 1334);
            // Text sizes are in sp, so they follow the user's system font scale, while the view
            // sizes are in raw pixels.
            tv_more_car.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_more_car.setTypeface(BaseActivity.typeface);
            // This button has its own listener and does not go through onClick below.
            tv_more_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the next screen with no extras and leaves this activity on the back
                    // stack, so its EventBus registration stays active.
                    startActivity(new Intent(DesignActivity.this, DesignToCommentActivity.class));
                }
            });
        }
    }

    /**
     * 设置手机适应参数
     */
    private void initParams() {
        // Every size here scales a value from a 750 x 1334 reference layout to the real screen. It
        // multiplies before dividing, so integer division truncates only once. On a 1080 x 1920
        // screen the horizontal padding is 1080*42/750 = 60 pixels and the vertical padding is
        // 1920*42/1334 = 80640/1334 = 60 pixels.
        ll_one_class.setPadding(mScreenWidth * 42 / 750,
                mScreenHeight * 42 / 1334,
                mScreenWidth * 42 / 750,
                mScreenHeight * 42 / 1334);
        // Each new LinearLayout.LayoutParams replaces the params from the layout XML, so any
        // margin, gravity or weight set there is lost. On a 1080 x 1920 screen this row becomes
        // 1080*666/750 = 959 by 1920*114/1334 = 164 pixels.
        ll_one_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 666 / 750, mScreenHeight * 114 / 1334));

        // Same width as the title row; the height is 1920*560/1334 = 1075200/1334 = 805 pixels on
        // a 1920-pixel-high screen.
        ll_one_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 666 / 750,
                mScreenHeight * 560 / 1334));
        // 547 reference units match the slot rows below, giving 787 by 820 pixels on a 1080 x 1920
        // screen.
        ll_class_title.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750,
                mScreenHeight * 570 / 1334));
        // The banner keeps roughly a 2:1 ratio: 961 by 480 pixels on a 1080 x 1920 screen.
        iv_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 668 / 750,
                mScreenHeight * 334 / 1334));
        // Full screen width; the height is 1920*106/1334 = 152 pixels on a 1920-pixel-high screen.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 106 / 1334));
        // Its 560-unit height matches ll_one_schedule, so the column spans the whole schedule
        // block; it is 172 pixels wide on a 1080-pixel-wide screen.
        tv_schedule.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 120 / 750, mScreenHeight * 560 / 1334));
        // All five slot rows get the same size, 787 by 161 pixels on a 1080 x 1920 screen, so the
        // rows line up with the 547-unit class-title block.
        ll_one_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));

        ll_two_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_three_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_four_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));
        ll_five_comment.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 547 / 750, mScreenHeight * 112 / 1334));

        // The header is 14 sp, the title text 11 sp, the schedule text 13 sp, slot titles 12 sp,
        // and author and praise labels 11 sp. All of them use the shared typeface held by
        // BaseActivity.
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(BaseActivity.typeface);

        tv_one_class_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_one_class_title.setTypeface(BaseActivity.typeface);
        tv_schedule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_schedule.setTypeface(BaseActivity.typeface);
        tv_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_one.setTypeface(BaseActivity.typeface);
        tv_comment_user_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_comment_user_one.setTypeface(BaseActivity.typeface);
        tv_prise_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_prise_one.setTypeface(BaseActivity.typeface);
        tv_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_two.setTypeface(BaseActivity.typeface);
        tv_comment_user_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_comment_user_two.setTypeface(BaseActivity.typeface);
        tv_prise_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_prise_two.setTypeface(BaseActivity.typeface);
        tv_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_three.setTypeface(BaseActivity.typeface);
        tv_comment_user_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_comment_user_three.setTypeface(BaseActivity.typeface);
        tv_prise_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_prise_three.setTypeface(BaseActivity.typeface);
        tv_four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_four.setTypeface(BaseActivity.typeface);
        tv_comment_user_four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_comment_user_four.setTypeface(BaseActivity.typeface);
        tv_prise_four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_prise_four.setTypeface(BaseActivity.typeface);
        tv_five.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_five.setTypeface(BaseActivity.typeface);
        tv_comment_user_five.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_comment_user_five.setTypeface(BaseActivity.typeface);
        tv_prise_five.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_prise_five.setTypeface(BaseActivity.typeface);
    }

    /**
     * 绑定事件
     */
    private void initEvent() {
        // Only the back button and the five slot rows are routed to onClick; the more-projects
        // button has its own listener and the banner image has none.
        iv_go_back.setOnClickListener(this);
        ll_one_comment.setOnClickListener(this);
        ll_two_comment.setOnClickListener(this);
        ll_three_comment.setOnClickListener(this);
        ll_four_comment.setOnClickListener(this);
        ll_five_comment.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Chooses the action by view id; a click from any other view falls through the switch and
        // does nothing.
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_go_back:
                //返回
                finish();
                break;
            // A slot row opens the comment screen only when its title is not the placeholder 待发布.
            // A fill with k entries puts that placeholder on every slot past k, which keeps the
            // index below inside the list. With 3 entries, slots four and five ignore taps, and
            // get(0) to get(2) are valid.
            case R.id.ll_one_comment:
                //点赞评论设计1
                if (!tv_one.getText().toString().trim().equals("待发布")) {
                    intent = new Intent(DesignActivity.this, DesignCommentActivity.class);
                    // Passes the entry's server id. type "1" is the same fixed value for all five
                    // slots, unlike this activity's own type extra.
                    intent.putExtra("id", designBeanList.get(0).getId());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;
            case R.id.ll_two_comment:
                //点赞评论设计2
                if (!tv_two.getText().toString().trim().equals("待发布")) {
                    intent = new Intent(DesignActivity.this, DesignCommentActivity.class);
                    // Slot two reads index 1, under the same placeholder rule as slot one.
                    intent.putExtra("id", designBeanList.get(1).getId());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;
            case R.id.ll_three_comment:
                //点赞评论设计3
                if (!tv_three.getText().toString().trim().equals("待发布")) {
                    intent = new Intent(DesignActivity.this, DesignCommentActivity.class);
                    intent.putExtra("id", designBeanList.get(2).getId());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;
            case R.id.ll_four_comment:
                //点赞评论设计4
                if (!tv_four.getText().toString().trim().equals("待发布")) {
                    intent = new Intent(DesignActivity.this, DesignCommentActivity.class);
                    // Slot four reads index 3; a fill with three or fewer entries sets it to the
                    // placeholder, so this line is not reached then.
                    intent.putExtra("id", designBeanList.get(3).getId());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;
            case R.id.ll_five_comment:
                //点赞评论设计5
                if (!tv_five.getText().toString().trim().equals("待发布")) {
                    intent = new Intent(DesignActivity.this, DesignCommentActivity.class);
                    // Slot five reads index 4 and opens only after a fill with exactly five
                    // entries.
                    intent.putExtra("id", designBeanList.get(4).getId());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 获取设计首页数据
     */
    private void getDesign() {
        // One request queue is created on the first call and reused by every reload triggered by
        // the "comment" event.
        // Where the car ids come from depends on the mode. "user" reads CAR_INFO, and every other
        // mode reads USER. A key that is missing becomes an empty string, so the request is still
        // sent.
        if (user.equals("user")) {
            // Keys here are car_demio_id and car_brands_id; the USER branch below stores the same
            // two values under DId and BId.
            SharedPreferences sharedPreferences =
                    getSharedPreferences("CAR_INFO", MODE_PRIVATE);
            demio_id = sharedPreferences.getString("car_demio_id", "");
            brands_id = sharedPreferences.getString("car_brands_id", "");
        } else {
            SharedPreferences preferences =
                    getSharedPreferences("USER", MODE_PRIVATE);
            brands_id = preferences.getString("BId", "");
            demio_id = preferences.getString("DId", "");
        }

        // The ids travel as one JSON string inside a form field rather than as separate form
        // fields.
        JSONObject json = new JSONObject();
        try {
            json.put("BId", brands_id);
            json.put("DId", demio_id);
            // If the intent had no "type" extra, type is null and put removes the key, so the JSON
            // then carries only BId and DId.
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The form body has two fields: a fixed code "1009" and the JSON text built above.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1009");
        mParams.put("json", json.toString());
        // Logs the outgoing JSON, including both ids, under the tag damai on every request.
        Log.i("damai", "json: " + json.toString());
        String url = "http://app.carplatform.example/index.php/Api/Index/Index";
        // getDesign returns as soon as the request is queued; one of the two callbacks below
        // handles the outcome later.
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only resCode 1 counts as success. Any other value shows the no-data toast
                    // and leaves the list and all views as they were.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("resCode") == 1) {
                        // getString followed by a fresh parse accepts resData, Banner and List
                        // either as nested JSON or as JSON-encoded strings, because getString
                        // turns a nested object or array back into text.
                        String resData = jsonObject.getString("resData");
                        JSONObject object = new JSONObject(resData);
                        JSONObject banner = new JSONObject(object.getString("Banner"));
                        // The banner link is kept in title_url, and its image is loaded straight
                        // into iv_one_class, before any slot is touched.
                        title_url = banner.getString("url");
                        // Glide.with(this activity) ties each load to the activity's lifecycle.
                        Glide.with(DesignActivity.this)
                                .load(banner.getString("img"))
                                .into(iv_one_class);
                        JSONArray listArray = new JSONArray(object.getString("List"));
                        // The list is cleared only when a branch below will refill it. With more
                        // than five entries no branch matches, so the list, the slot texts and
                        // their click targets all stay as the previous fill left them.
                        if (listArray.length() <= 5) {
                            designBeanList.clear();
                        }
                        // One branch per count from 5 down to 0. The first k entries fill slots
                        // one to k, and every slot past k gets the placeholder title, the default
                        // head icon and bare 作者： and 获赞： labels. With 2 entries, slots one and two
                        // show data and slots three to five show 待发布.
                        if (listArray.length() == 5) {
                            // On the cleared list, add(j, ...) appends, so entry j lands at index
                            // j. A missing id, demio, name, praise or icon key throws and jumps to
                            // the catch at the end.
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(j, designBean);
                            }

                            // error shows the default head when the icon URL fails to load, and
                            // crossFade fades the new image in over the old one.
                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(0).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_one_icon);
                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(1).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_two_icon);
                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(2).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_three_icon);
                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(3).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_four_icon);
                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(4).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_five_icon);
                            // demio becomes the slot title, and this is also the text onClick
                            // checks before it opens a slot.
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText(designBeanList.get(3).getDemio());
                            tv_five.setText(designBeanList.get(4).getDemio());
                            // Author and praise values get fixed label prefixes; an empty name or
                            // count still shows the bare label.
                            tv_comment_user_one.setText("作者：" + designBeanList.get(0).getName());
                            tv_comment_user_two.setText("作者：" + designBeanList.get(1).getName());
                            tv_comment_user_three.setText("作者：" + designBeanList.get(2).getName());
                            tv_comment_user_four.setText("作者：" + designBeanList.get(3).getName());
                            tv_comment_user_five.setText("作者：" + designBeanList.get(4).getName());
                            tv_prise_one.setText("获赞：" + designBeanList.get(0).getPraise());
                            tv_prise_two.setText("获赞：" + designBeanList.get(1).getPraise());
                            tv_prise_three.setText("获赞：" + designBeanList.get(2).getPraise());
                            tv_prise_four.setText("获赞：" + designBeanList.get(3).getPraise());
                            tv_prise_five.setText("获赞：" + designBeanList.get(4).getPraise());
                        } else if (listArray.length() == 4) {
                            // Four entries: slots one to four show data, and slot five is reset.
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(j, designBean);
                            }

                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(0).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_one_icon);
                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(1).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_two_icon);
                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(2).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_three_icon);
                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(3).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_four_icon);
                            // Empty slots load the bundled default head directly, with no error
                            // fallback and no fade.
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText(designBeanList.get(3).getDemio());
                            // This placeholder makes onClick ignore slot five, so get(4) is never
                            // asked of a four-entry list.
                            tv_five.setText("待发布");
                            tv_comment_user_one.setText("作者：" + designBeanList.get(0).getName());
                            tv_comment_user_two.setText("作者：" + designBeanList.get(1).getName());
                            tv_comment_user_three.setText("作者：" + designBeanList.get(2).getName());
                            tv_comment_user_four.setText("作者：" + designBeanList.get(3).getName());
                            tv_comment_user_five.setText("作者：");
                            tv_prise_one.setText("获赞：" + designBeanList.get(0).getPraise());
                            tv_prise_two.setText("获赞：" + designBeanList.get(1).getPraise());
                            tv_prise_three.setText("获赞：" + designBeanList.get(2).getPraise());
                            tv_prise_four.setText("获赞：" + designBeanList.get(3).getPraise());
                            tv_prise_five.setText("获赞：");
                        } else if (listArray.length() == 3) {
                            // Three entries: slots four and five are reset.
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(j, designBean);
                            }

                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(0).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_one_icon);
                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(1).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_two_icon);
                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(2).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_three_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_four_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText(designBeanList.get(2).getDemio());
                            tv_four.setText("待发布");
                            tv_five.setText("待发布");
                            tv_comment_user_one.setText("作者：" + designBeanList.get(0).getName());
                            tv_comment_user_two.setText("作者：" + designBeanList.get(1).getName());
                            tv_comment_user_three.setText("作者：" + designBeanList.get(2).getName());
                            tv_comment_user_four.setText("作者：");
                            tv_comment_user_five.setText("作者：");
                            tv_prise_one.setText("获赞：" + designBeanList.get(0).getPraise());
                            tv_prise_two.setText("获赞：" + designBeanList.get(1).getPraise());
                            tv_prise_three.setText("获赞：" + designBeanList.get(2).getPraise());
                            tv_prise_four.setText("获赞：");
                            tv_prise_five.setText("获赞：");

                        } else if (listArray.length() == 2) {
                            // Two entries: slots three to five are reset.
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(j, designBean);
                            }

                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(0).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_one_icon);
                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(1).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_two_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_three_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_four_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText(designBeanList.get(1).getDemio());
                            tv_three.setText("待发布");
                            tv_four.setText("待发布");
                            tv_five.setText("待发布");
                            tv_comment_user_one.setText("作者：" + designBeanList.get(0).getName());
                            tv_comment_user_two.setText("作者：" + designBeanList.get(1).getName());
                            tv_comment_user_three.setText("作者：");
                            tv_comment_user_four.setText("作者：");
                            tv_comment_user_five.setText("作者：");
                            tv_prise_one.setText("获赞：" + designBeanList.get(0).getPraise());
                            tv_prise_two.setText("获赞：" + designBeanList.get(1).getPraise());
                            tv_prise_three.setText("获赞：");
                            tv_prise_four.setText("获赞：");
                            tv_prise_five.setText("获赞：");
                        } else if (listArray.length() == 1) {
                            // One entry: only slot one shows data.
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(j, designBean);
                            }

                            Glide.with(DesignActivity.this)
                                    .load(designBeanList.get(0).getIcon())
                                    .error(R.mipmap.defalult_head)
                                    .crossFade()
                                    .into(iv_one_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_two_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_three_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_four_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_five_icon);
                            tv_one.setText(designBeanList.get(0).getDemio());
                            tv_two.setText("待发布");
                            tv_three.setText("待发布");
                            tv_four.setText("待发布");
                            tv_five.setText("待发布");
                            tv_comment_user_one.setText("作者：" + designBeanList.get(0).getName());
                            tv_comment_user_two.setText("作者：");
                            tv_comment_user_three.setText("作者：");
                            tv_comment_user_four.setText("作者：");
                            tv_comment_user_five.setText("作者：");
                            tv_prise_one.setText("获赞：" + designBeanList.get(0).getPraise());
                            tv_prise_two.setText("获赞：");
                            tv_prise_three.setText("获赞：");
                            tv_prise_four.setText("获赞：");
                            tv_prise_five.setText("获赞：");
                        } else if (listArray.length() == 0) {
                            // With no entries the loop body never runs. Every slot is reset, so
                            // all five rows ignore taps until a later fill.
                            for (int j = 0; j < listArray.length(); j++) {
                                JSONObject carQuestionObject = listArray.getJSONObject(j);
                                designBean = new DesignBean();
                                designBean.setId(carQuestionObject.getString("id"));
                                designBean.setDemio(carQuestionObject.getString("demio"));
                                designBean.setName(carQuestionObject.getString("name"));
                                designBean.setPraise(carQuestionObject.getString("praise"));
                                designBean.setIcon(carQuestionObject.getString("icon"));
                                designBeanList.add(j, designBean);
                            }
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_one_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_two_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_three_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_four_icon);
                            Glide.with(DesignActivity.this)
                                    .load(R.mipmap.defalult_head)
                                    .into(iv_five_icon);
                            tv_one.setText("待发布");
                            tv_two.setText("待发布");
                            tv_three.setText("待发布");
                            tv_four.setText("待发布");
                            tv_five.setText("待发布");
                            tv_comment_user_one.setText("作者：");
                            tv_comment_user_two.setText("作者：");
                            tv_comment_user_three.setText("作者：");
                            tv_comment_user_four.setText("作者：");
                            tv_comment_user_five.setText("作者：");
                            tv_prise_one.setText("获赞：");
                            tv_prise_two.setText("获赞：");
                            tv_prise_three.setText("获赞：");
                            tv_prise_four.setText("获赞：");
                            tv_prise_five.setText("获赞：");

                        }
                    } else {
                        // Reached for any resCode other than 1; nothing on screen changes apart
                        // from the toast.
                        Toast.makeText(DesignActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any JSONException lands here, including a missing resCode, Banner, List or
                    // entry key. Only the stack trace is printed, and no toast is shown.
                    e.printStackTrace();
                }
            }

            // A network or server failure shows a toast; the list and the slots keep the previous
            // fill.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DesignActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        // getRequestQueue comes from BaseActivity. Each call queues a new request, so a quick run
        // of "comment" events sends several, and whichever response is handled last decides the
        // list and the slots.
        getRequestQueue().add(request);
    }

    /**
     * Shown for the "design" event. Its only button dismisses it, and nothing is reloaded.
     */
    private void showSubmittedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提交成功，等待审核");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();

    }

    /**
     * Shown for the "designSave" event. Like showSubmittedDialog, its only button dismisses it;
     * the only difference is the forced inverse background.
     */
    private void SaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("保存成功");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).create().show();
    }

    /**
     * Unregisters before the superclass teardown, so EventBus stops holding this activity and
     * stops calling comment, design and designSave once it is destroyed.
     */
    @Override
    public void onDestroy() {
        //解除EventBus注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
