/*
 * Lets a user fill in and send a six-part vehicle review, where each part has an image, a text
 * entry and a star grade, plus owner details and an overall grade. On creation it reads the user
 * and vehicle ids from the USER shared preferences, posts a request for any existing record, and
 * fills the form from the reply; a record with status 0 or 1 has its inputs and buttons disabled.
 * Three parallel lists (pathList, contentList, grandList) hold one slot per part, and each handler
 * pads them back to six entries after use. Images go from camera or gallery through a crop step,
 * are uploaded, and the server's returned path is stored in the slot named by imageTag. Save and
 * commit both copy the form into the lists and post them through submit(), and parts must be
 * filled in order because each part refuses focus or image picking until the one before it has an
 * image or text.
 */
package com.dm.mijia.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dm.mijia.R;
import com.dm.mijia.method.Pitcture.Configs;
import com.dm.mijia.method.Pitcture.FileUtil;
import com.dm.mijia.method.Pitcture.PhotoZoom;
import com.dm.mijia.method.Pitcture.SelectHeadTools;
import com.dm.mijia.model.DesignInfoBean;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;
import com.dm.mijia.widgets.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Inherits mScreenWidth, mScreenHeight, typeface, mContext and showToast from BaseActivity, and
 * passes itself to setOnClickListener, so clicks on the registered views arrive in onClick below.
 * The network callbacks write the same fields the click handlers read, so the lists, imageTag,
 * type and status are state shared between user actions and server replies.
 */
public class SuvToCommentActivity extends BaseActivity {
    /**
     * Tapping ll_send starts a commit and tapping ll_text starts a save; getData disables both
     * when the loaded record has status 0 or 1.
     */
    private LinearLayout ll_send;
    private LinearLayout ll_text;
    private CircleImageView iv_car_icon;
    private ImageView iv_go_back;
    private RelativeLayout rl_one_class;
    private TextView tv_select_car_read;
    private ImageView iv_submit;
    private ImageView iv_text;
    private TextView tv_text;
    private TextView tv_submit;
    private TextView tv_car_intro;
    private LinearLayout ll_project_overall;
    private LinearLayout ll_overall;
    /**
     * Overall grade, sent as Grade by submit; rating_one to rating_six are the per-part grades
     * that are copied into grandList slots 0 to 5.
     */
    private RatingBar rating;
    private TextView tv_project_overall;
    private LinearLayout ll_one_project;
    private LinearLayout ll_one;
    private RatingBar rating_one;
    private TextView tv_one_project;
    private LinearLayout ll_two_project;
    private LinearLayout ll_two;
    private RatingBar rating_two;
    private TextView tv_two_project;
    private LinearLayout ll_three_project;
    private LinearLayout ll_three;
    private RatingBar rating_three;
    private TextView tv_three_project;
    private LinearLayout ll_four_project;
    private LinearLayout ll_four;
    private RatingBar rating_four;
    private TextView tv_four_project;
    private LinearLayout ll_five_project;
    private LinearLayout ll_five;
    private RatingBar rating_five;
    private TextView tv_five_project;
    private LinearLayout ll_six_project;
    private LinearLayout ll_six;
    private RatingBar rating_six;
    private TextView tv_six_project;
    private TextView tv_car_user;
    private TextView tv_car_name;
    private TextView tv_driving;
    private TextView tv_year;
    private TextView tv_user_height;
    private TextView tv_height;
    private TextView tv_user_weight;
    private TextView tv_weight;
    private TextView tv_pay_time;
    private TextView tv_time;
    private LinearLayout ll_line;
    private View view_share;
    private LinearLayout ll_share;
    private LinearLayout ll_content;
    private LinearLayout ll_car_intro;
    private LinearLayout ll_user;
    private LinearLayout ll_car_user;
    private LinearLayout ll_through_sexual_basis;
    private LinearLayout ll_through_sexual;
    private LinearLayout ll_drive_structure;
    private LinearLayout ll_drive;
    private LinearLayout ll_ramp_ability;
    private LinearLayout ll_ramp;
    private LinearLayout ll_wade_ability;
    private LinearLayout ll_wade;
    private LinearLayout ll_drive_special_mode;
    private LinearLayout ll_drive_special;
    private LinearLayout ll_trailer_rescue;
    private LinearLayout ll_trailer;
    /**
     * Image views for parts 0 to 5 in this order. Clicking one sets imageTag to its slot before
     * the picker opens, and the cropped result is drawn back into the same view.
     */
    private ImageView iv_through_sexual_basis;
    private ImageView iv_drive_structure;
    private ImageView iv_ramp_ability;
    private ImageView iv_wade_ability;
    private ImageView iv_drive_special_mode;
    private ImageView iv_trailer_rescue;
    /**
     * Headings and entries come in pairs: the longer names such as tv_through_sexual_basis are
     * part headings, whose trimmed text from index 4 onward becomes the part name in submit, and
     * the shorter partners such as tv_through_sexual are the text entries copied into contentList.
     */
    private TextView tv_through_sexual_basis;
    private TextView tv_through_sexual;
    private TextView tv_drive_structure;
    private TextView tv_drive;
    private TextView tv_ramp_ability;
    private TextView tv_ramp;
    private TextView tv_wade_ability;
    private TextView tv_wade;
    private TextView tv_drive_special_mode;
    private TextView tv_drive_special;
    private TextView tv_trailer_rescue;
    private TextView tv_trailer;
    /**
     * Text for each part, where slot i matches the i-th text entry. It is refreshed from the views
     * only when the back button, save or commit runs, so between those points it can lag behind
     * the screen.
     */
    private ArrayList<String> contentList;
    /**
     * Server-side image path for each part, where an empty string means no image. The upload reply
     * and getData write it; the ordering checks read it; submit sends it as img[i]. Its size also
     * decides how many part names submit sends.
     */
    private ArrayList<String> pathList;
    private ArrayList<String> nameList;
    /**
     * Per-part grade as a Float, where 0 means ungraded; copied from rating_one to rating_six at
     * the same moments as contentList.
     */
    private ArrayList<Float> grandList;
    /**
     * Either save or commit, set by the last button pressed. submit reads it to choose the request
     * fields and the code, and submitCallBack reads it to choose which event to post. It stays
     * empty until a button is pressed.
     */
    private String type="";
    /**
     * Replaced by a new instance each time showProgressDialog or showProgressDialogSave runs;
     * submitCallBack dismisses whichever instance is current.
     */
    private ProgressDialog progressDialog;
    /**
     * Record status taken from the getData reply; it stays -1 if nothing loaded. A value of 0 or 1
     * makes both back handlers close the screen without asking about unsaved edits.
     */
    int status = -1;
    /**
     * Parts parsed from the loaded record, in the order of the reply's info array; getData reads
     * entries 0 to 5 from it to fill the form.
     */
    private ArrayList<DesignInfoBean> designInfoBeanList;
    private DesignInfoBean designInfoBean;
    /**
     * user_id, DId, demio, BId, brands_name, icon and name are read from the USER preferences in
     * onCreate and fall back to empty strings when a key is absent.
     */
    private String user_id;
    private String DId;
    private String demio;
    private String BId;
    private String brands_name;
    private String icon;
    private String name;
    /**
     * Overlays shown over each part's image area while that part has no image; each one is hidden
     * once a cropped image is set or a loaded record supplies one.
     */
    private RelativeLayout rl_one;
    private RelativeLayout rl_two;
    private RelativeLayout rl_three;
    private RelativeLayout rl_four;
    private RelativeLayout rl_five;
    private RelativeLayout rl_six;
    /**
     * A single reusable dialog for the fill-the-previous-part prompt, created on first use by
     * showFillPreviousDialog.
     */
    private AlertDialog dialog;

    /**
     * Id of the record loaded by getData, or empty if there is none. submit sends it as id for a
     * save or as prev_id for a commit, and sets first to 2 when it is present.
     */
    private String infoId = "";
    private String urlpathname;
    /**
     * Slot of the part whose image is being picked; it is set before the picker opens and read
     * when the crop result returns.
     */
    private int imageTag;
    /**
     * Local path of the last cropped image, as returned by FileUtil.saveFile.
     */
    private String urlpath;
    /**
     * Shared handler for image-upload replies. It stores the server's resData at
     * pathList[imageTag], so uploadImg switches imageTag to the slot that started the upload
     * before it calls this handler.
     */
    RequestCallBack uploadCallBack = new RequestCallBack<Object>() {
        @Override
        public void onSuccess(ResponseInfo<Object> arg0) {
            String json = new String(arg0.result.toString());
            try {
                JSONObject obj = new JSONObject(json);
                // Only a resCode of 1 changes state. Any other code leaves the slot as it was, and
                // a reply that is not JSON is caught below and only logged.
                int mark = obj.getInt("resCode");
                Log.i("kyy", "mark" + mark);
                if (mark == 1) {
                    String resData = obj.getString("resData");
                    Log.i("kyy", "resData" + resData);
                    // Overwrites the entry when the slot exists. Otherwise it inserts at imageTag,
                    // which ArrayList accepts only when imageTag equals the current size.
                    if (imageTag < pathList.size()) {
                        pathList.set(imageTag, resData);
                    }else{
                        pathList.add(imageTag,resData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            // On upload failure only a network-error toast appears: the cropped image stays on
            // screen, but the slot's path keeps its earlier value, so the ordering and commit
            // checks still treat the part as having no image if it had none before.
            showToast("网络异常");
        }

    };
    /**
     * Handles the reply to submit for both save and commit; type tells the two apart.
     */
    RequestCallBack submitCallBack = new RequestCallBack<Object>() {
        @Override
        public void onSuccess(ResponseInfo<Object> arg0) {
            String json = new String(arg0.result.toString());
            Log.i("kyy", "json"+json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                int mark = jsonObject.getInt("resCode");
                // On resCode 1 the screen closes. A commit of six parts first posts the string
                // event with the tag suv on the default EventBus, so subscribers registered for
                // that tag are notified.
                if (mark ==1){
                    if (pathList.size() == 6 && type.equals("commit")) {
                        EventBus.getDefault().post("event", "suv");
                    }
                    finish();
                }
                // The suvSave event is posted for every save reply that parses, whatever its
                // resCode, while finish above needs resCode 1.
                if (!type.equals("commit") && type.equals("save")) {
                    EventBus.getDefault().post("event", "suvSave");
                }
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            // A transport failure dismisses the spinner and shows a network-error toast. The form
            // and the lists keep their contents, so the user can try again.
            progressDialog.dismiss();
            showToast("网络异常");
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suv_to_comment);
        // Identity of the user and of the chosen brand and model. Missing keys become empty
        // strings, and the values are sent unchanged in both the load and the submit requests.
        SharedPreferences preferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
        user_id = preferences.getString("id", "");
        BId = preferences.getString("BId", "");
        brands_name = preferences.getString("brands_name", "");
        DId = preferences.getString("DId", "");
        demio = preferences.getString("demio", "");
        icon = preferences.getString("icon", "");
        name = preferences.getString("name", "");
        // getData only queues the request. Volley delivers the reply on the main thread after
        // onCreate returns, so initView has already created the lists and views that the reply
        // fills.
        getData();
        initView();
        initParams();
        initEvent();
    }

    /**
     * Creates the parallel per-part lists and binds the views. The lists must exist before any
     * handler runs, because the focus listeners, the click cases and the getData reply all index
     * into them directly.
     */
    private void initView() {
        pathList = new ArrayList<>();
        grandList = new ArrayList<>();
        nameList = new ArrayList<>();
        contentList = new ArrayList<>();
        designInfoBeanList = new ArrayList<>();
        // One slot per part, so that set(i, ...) at indexes 0 to 5 is valid from the start.
        for (int i = 0; i < 6; i++) {
            contentList.add("");
            pathList.add("");
            grandList.add(0f);

        }
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        iv_car_icon = (CircleImageView) findViewById(R.id.iv_car_icon);
        // Loads the vehicle icon from the stored preference value; an empty or failing source
        // shows the default head image.
        Glide.with(this).load(icon).error(R.mipmap.defalult_head).crossFade().into(iv_car_icon);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        iv_submit = (ImageView) findViewById(R.id.iv_submit);
        iv_text = (ImageView) findViewById(R.id.iv_text);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_car_intro = (TextView) findViewById(R.id.tv_car_intro);
        ll_project_overall = (LinearLayout) findViewById(R.id.ll_project_overall);
        ll_overall = (LinearLayout) findViewById(R.id.ll_overall);
        rating = (RatingBar) findViewById(R.id.rating);
        tv_project_overall = (TextView) findViewById(R.id.tv_project_overall);
        ll_one_project = (LinearLayout) findViewById(R.id.ll_one_project);
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        rating_one = (RatingBar) findViewById(R.id.rating_one);
        tv_one_project = (TextView) findViewById(R.id.tv_one_project);
        ll_two_project = (LinearLayout) findViewById(R.id.ll_two_project);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        rating_two = (RatingBar) findViewById(R.id.rating_two);
        tv_two_project = (TextView) findViewById(R.id.tv_two_project);
        ll_three_project = (LinearLayout) findViewById(R.id.ll_three_project);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        rating_three = (RatingBar) findViewById(R.id.rating_three);
        tv_three_project = (TextView) findViewById(R.id.tv_three_project);
        ll_four_project = (LinearLayout) findViewById(R.id.ll_four_project);
        ll_four = (LinearLayout) findViewById(R.id.ll_four);
        rating_four = (RatingBar) findViewById(R.id.rating_four);
        tv_four_project = (TextView) findViewById(R.id.tv_four_project);
        ll_five_project = (LinearLayout) findViewById(R.id.ll_five_project);
        ll_five = (LinearLayout) findViewById(R.id.ll_five);
        rating_five = (RatingBar) findViewById(R.id.rating_five);
        tv_five_project = (TextView) findViewById(R.id.tv_five_project);
        ll_six_project = (LinearLayout) findViewById(R.id.ll_six_project);
        ll_six = (LinearLayout) findViewById(R.id.ll_six);
        rating_six = (RatingBar) findViewById(R.id.rating_six);
        tv_six_project = (TextView) findViewById(R.id.tv_six_project);
        tv_car_user = (TextView) findViewById(R.id.tv_car_user);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_car_name.setText(name);
        tv_driving = (TextView) findViewById(R.id.tv_driving);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_user_height = (TextView) findViewById(R.id.tv_user_height);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_user_weight = (TextView) findViewById(R.id.tv_user_weight);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        view_share = findViewById(R.id.view_share);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_car_intro = (LinearLayout) findViewById(R.id.ll_car_intro);
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        ll_car_user = (LinearLayout) findViewById(R.id.ll_car_user);
        ll_through_sexual_basis = (LinearLayout) findViewById(R.id.ll_through_sexual_basis);
        ll_through_sexual = (LinearLayout) findViewById(R.id.ll_through_sexual);
        ll_drive_structure = (LinearLayout) findViewById(R.id.ll_drive_structure);
        ll_drive = (LinearLayout) findViewById(R.id.ll_drive);
        ll_ramp_ability = (LinearLayout) findViewById(R.id.ll_ramp_ability);
        ll_ramp = (LinearLayout) findViewById(R.id.ll_ramp);
        ll_wade_ability = (LinearLayout) findViewById(R.id.ll_wade_ability);
        ll_wade = (LinearLayout) findViewById(R.id.ll_wade);
        ll_drive_special_mode = (LinearLayout) findViewById(R.id.ll_drive_special_mode);
        ll_drive_special = (LinearLayout) findViewById(R.id.ll_drive_special);
        ll_trailer_rescue = (LinearLayout) findViewById(R.id.ll_trailer_rescue);
        ll_trailer = (LinearLayout) findViewById(R.id.ll_trailer);
        iv_through_sexual_basis = (ImageView) findViewById(R.id.iv_through_sexual_basis);
        iv_drive_structure = (ImageView) findViewById(R.id.iv_drive_structure);
        iv_ramp_ability = (ImageView) findViewById(R.id.iv_ramp_ability);
        iv_wade_ability = (ImageView) findViewById(R.id.iv_wade_ability);
        iv_drive_special_mode = (ImageView) findViewById(R.id.iv_drive_special_mode);
        iv_trailer_rescue = (ImageView) findViewById(R.id.iv_trailer_rescue);
        tv_through_sexual_basis = (TextView) findViewById(R.id.tv_through_sexual_basis);
        tv_through_sexual = (TextView) findViewById(R.id.tv_through_sexual);
        tv_drive_structure = (TextView) findViewById(R.id.tv_drive_structure);
        tv_drive = (TextView) findViewById(R.id.tv_drive);
        tv_ramp_ability = (TextView) findViewById(R.id.tv_ramp_ability);
        tv_ramp = (TextView) findViewById(R.id.tv_ramp);
        tv_wade_ability = (TextView) findViewById(R.id.tv_wade_ability);
        tv_wade = (TextView) findViewById(R.id.tv_wade);
        tv_drive_special_mode = (TextView) findViewById(R.id.tv_drive_special_mode);
        tv_drive_special = (TextView) findViewById(R.id.tv_drive_special);
        tv_trailer_rescue = (TextView) findViewById(R.id.tv_trailer_rescue);
        tv_trailer = (TextView) findViewById(R.id.tv_trailer);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_two = (RelativeLayout)findViewById(R.id.rl_two);
        rl_three = (RelativeLayout)findViewById(R.id.rl_three);
        rl_four = (RelativeLayout)findViewById(R.id.rl_four);
        rl_five = (RelativeLayout)findViewById(R.id.rl_five);
        rl_six = (RelativeLayout)findViewById(R.id.rl_six);
    }
    /**
     * Sizes the rows from the screen size with integer arithmetic, as fractions of 750 for width
     * and 1334 for height. On a 1080 by 1920 screen: widths are 1080*616/750 = 887, the title bar
     * is 1920*106/1334 = 152, rows of 80 units are 115, part blocks of 430 are 618 and images of
     * 350 are 503 pixels. Each result is truncated, not rounded.
     */
    private void initParams() {
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(
                mScreenWidth, mScreenHeight*106/1334));
        ll_share.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight * 80 / 1334));
        // ll_line is a full-width rule one pixel tall, and view_share is a divider one pixel wide
        // with the same height as ll_share.
        ll_line.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, 1));
        view_share.setLayoutParams(new LinearLayout.LayoutParams(1, mScreenHeight * 80 / 1334));
        ll_user.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 320 / 1334));
        ll_car_intro.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 240 / 1334));
        ll_overall.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_one.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_two.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_three.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_four.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_five.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        ll_six.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 80 / 1334));
        // Padding uses the width ratio on all four sides, top and bottom included, so the inset is
        // the same on every edge; on a 1080-wide screen it is 1080*67/750 = 96 pixels.
        ll_content.setPadding(mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750, mScreenWidth * 67 / 750);
        ll_through_sexual.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_drive.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_ramp.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_wade.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_drive_special.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        ll_trailer.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 430 / 1334));
        iv_through_sexual_basis.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_drive_structure.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_ramp_ability.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_wade_ability.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_drive_special_mode.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        iv_trailer_rescue.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth * 616 / 750, mScreenHeight * 350 / 1334));
        // Sets a one-pixel inset on every side of these containers, whatever the screen size.
        ll_project_overall.setPadding(1, 1, 1, 1);
        ll_car_user.setPadding(1, 1, 1, 1);
        ll_one_project.setPadding(1, 1, 1, 1);
        ll_two_project.setPadding(1, 1, 1, 1);
        ll_three_project.setPadding(1, 1, 1, 1);
        ll_four_project.setPadding(1, 1, 1, 1);
        ll_five_project.setPadding(1, 1, 1, 1);
        ll_six_project.setPadding(1, 1, 1, 1);
        ll_through_sexual_basis.setPadding(1, 1, 1, 1);
        ll_drive_structure.setPadding(1, 1, 1, 1);
        ll_ramp_ability.setPadding(1, 1, 1, 1);
        ll_wade_ability.setPadding(1, 1, 1, 1);
        ll_drive_special_mode.setPadding(1, 1, 1, 1);
        ll_trailer_rescue.setPadding(1, 1, 1, 1);
        tv_car_intro.setHeight(mScreenHeight*80/1334);
        tv_through_sexual_basis.setHeight(mScreenHeight*80/1334);
        tv_drive_structure.setHeight(mScreenHeight*80/1334);
        tv_ramp_ability.setHeight(mScreenHeight*80/1334);
        tv_wade_ability.setHeight(mScreenHeight*80/1334);
        tv_drive_special_mode.setHeight(mScreenHeight*80/1334);
        tv_trailer_rescue.setHeight(mScreenHeight*80/1334);
        // Text sizes are in sp, so they follow the user's font scale: 13 for the two action
        // labels, 14 for part headings, 12 for entries and grade labels, and 11 for owner details.
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_text.setTypeface(typeface);
        tv_submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_submit.setTypeface(typeface);
        tv_through_sexual_basis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_through_sexual_basis.setTypeface(typeface);
        tv_drive_structure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_drive_structure.setTypeface(typeface);
        tv_ramp_ability.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_ramp_ability.setTypeface(typeface);
        tv_wade_ability.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_wade_ability.setTypeface(typeface);
        tv_drive_special_mode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_drive_special_mode.setTypeface(typeface);
        tv_trailer_rescue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_trailer_rescue.setTypeface(typeface);
        tv_through_sexual.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_through_sexual.setTypeface(typeface);
        tv_drive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_drive.setTypeface(typeface);
        tv_ramp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_ramp.setTypeface(typeface);
        tv_wade.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_wade.setTypeface(typeface);
        tv_drive_special.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_drive_special.setTypeface(typeface);
        tv_trailer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_trailer.setTypeface(typeface);
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_car_intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_car_intro.setTypeface(typeface);
        tv_project_overall.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_project_overall.setTypeface(typeface);
        tv_one_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_one_project.setTypeface(typeface);
        tv_two_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_two_project.setTypeface(typeface);
        tv_three_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_three_project.setTypeface(typeface);
        tv_four_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_four_project.setTypeface(typeface);
        tv_five_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_five_project.setTypeface(typeface);
        tv_six_project.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_six_project.setTypeface(typeface);
        tv_car_user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_car_user.setTypeface(typeface);
        tv_car_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_car_name.setTypeface(typeface);
        tv_driving.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_driving.setTypeface(typeface);
        tv_year.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_year.setTypeface(typeface);
        tv_user_height.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_user_height.setTypeface(typeface);
        tv_height.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_height.setTypeface(typeface);
        tv_user_weight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_user_weight.setTypeface(typeface);
        tv_weight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_weight.setTypeface(typeface);
        tv_pay_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_pay_time.setTypeface(typeface);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_time.setTypeface(typeface);
    }
    /**
     * Sends clicks to onClick and adds the ordering guard to text entries 1 to 5. The first entry
     * has no guard because no part comes before it.
     */
    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_send.setOnClickListener(this);
        iv_through_sexual_basis.setOnClickListener(this);
        iv_drive_structure.setOnClickListener(this);
        iv_ramp_ability.setOnClickListener(this);
        iv_wade_ability.setOnClickListener(this);
        iv_drive_special_mode.setOnClickListener(this);
        iv_trailer_rescue.setOnClickListener(this);
        // Each listener guards entry k by checking slot k-1. When that earlier part has neither an
        // image path nor text and entry k gains focus, the prompt appears and focus moves back to
        // the earlier entry. For example, focusing tv_ramp while pathList[1] is empty and tv_drive
        // is blank sends focus back to tv_drive.
        tv_drive.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(0).equals("") && TextUtils.isEmpty(tv_through_sexual.getText().toString().trim())) {
                    if (hasFocus) {
                        showFillPreviousDialog();
                        // Making the earlier entry focusable in touch mode lets requestFocus
                        // succeed while the user is touching the screen, so the cursor actually
                        // moves back.
                        tv_through_sexual.setFocusableInTouchMode(true);
                        tv_through_sexual.requestFocus();
                    }
                }
            }
        });
        tv_ramp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(1).equals("") && TextUtils.isEmpty(tv_drive.getText().toString().trim())) {
                    if (hasFocus) {
                        showFillPreviousDialog();
                        tv_drive.setFocusableInTouchMode(true);
                        tv_drive.requestFocus();
                    }
                }
            }
        });
        tv_wade.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(2).equals("") && TextUtils.isEmpty(tv_ramp.getText().toString().trim())) {
                    if (hasFocus) {
                        showFillPreviousDialog();
                        tv_ramp.setFocusableInTouchMode(true);
                        tv_ramp.requestFocus();
                    }
                }
            }
        });
        tv_drive_special.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(3).equals("") && TextUtils.isEmpty(tv_wade.getText().toString().trim())) {
                    if (hasFocus) {
                        showFillPreviousDialog();
                        tv_wade.setFocusableInTouchMode(true);
                        tv_wade.requestFocus();
                    }
                }
            }
        });
        tv_trailer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pathList.get(4).equals("") && TextUtils.isEmpty(tv_drive_special.getText().toString().trim())) {
                    if (hasFocus) {
                        showFillPreviousDialog();
                        tv_drive_special.setFocusableInTouchMode(true);
                        tv_drive_special.requestFocus();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                // Pads the lists back to six slots first, because the copy below calls set on
                // indexes 0 to 5.
                int size = pathList.size();
                Log.i("kyy", "onClick:: " + size);
                if (pathList.size() < 6) {
                    for (int i = size; i < 6; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(0f);
                    }
                }

                // A record with status 0 or 1 cannot be edited, so there is nothing to lose and
                // the screen closes at once.
                if (status == 1||status == 0) {
                    finish();
                } else {
                    // When every owner field is blank and the overall grade is 0, the per-part
                    // data decides: any text, image path or grade brings up the discard prompt,
                    // and otherwise the screen closes. If any owner field or the overall grade is
                    // set, the prompt appears directly.
                    if (TextUtils.isEmpty(tv_year.getText().toString().trim()) && TextUtils.isEmpty(tv_weight.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_height.getText().toString().trim()) && TextUtils.isEmpty(tv_time.getText().toString().trim()) && !(rating.getRating() > 0)) {
                        contentList.set(0, tv_through_sexual.getText().toString().trim());
                        contentList.set(1, tv_drive.getText().toString().trim());
                        contentList.set(2, tv_ramp.getText().toString().trim());
                        contentList.set(3, tv_wade.getText().toString().trim());
                        contentList.set(4, tv_drive_special.getText().toString().trim());
                        contentList.set(5, tv_trailer.getText().toString().trim());
                        grandList.set(0, rating_one.getRating());
                        grandList.set(1, rating_two.getRating());
                        grandList.set(2, rating_three.getRating());
                        grandList.set(3, rating_four.getRating());
                        grandList.set(4, rating_five.getRating());
                        grandList.set(5, rating_six.getRating());
                        // The first non-empty value found in any of the lists shows the prompt and
                        // returns; reaching finish below means all six slots have no text, no
                        // image and no grade.
                        for (int i = 0; i < contentList.size(); i++) {
                            if (!contentList.get(i).equals("")) {
                                showDiscardDialog();
                                return;
                            }
                        }
                        for (int i = 0; i < pathList.size(); i++) {
                            if (!pathList.get(i).equals("")) {
                                showDiscardDialog();
                                return;
                            }
                        }
                        for (int i = 0; i < grandList.size(); i++) {

                            if (grandList.get(i) != 0) {
                                showDiscardDialog();
                                return;
                            }
                        }
                        finish();
                    } else {
                        showDiscardDialog();
                    }
                    }
                break;
            case R.id.ll_text:
                // Save stores the form as a draft. type is set first because submit and
                // submitCallBack read it later.
                type="save";

                int size1 = pathList.size();
                Log.i("kyy", "onClick:: " + size1);
                if (pathList.size() < 6) {
                    for (int i = size1; i < 6; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(0f);
                    }
                }
                Log.i("kyy", "onClick::pathList=== " +pathList.size());
                // A form with no owner data, no text in any part and an overall grade of 0 is
                // saved only when at least one part has an image path. With no image either, break
                // leaves without sending a request.
                if (TextUtils.isEmpty(tv_year.getText().toString().trim()) && TextUtils.isEmpty(tv_weight.getText().toString().trim()) &&
                        TextUtils.isEmpty(tv_height.getText().toString().trim()) && TextUtils.isEmpty(tv_time.getText().toString().trim())
                        && TextUtils.isEmpty(tv_through_sexual.getText().toString().trim())
                        && TextUtils.isEmpty(tv_drive.getText().toString().trim())
                        && TextUtils.isEmpty(tv_ramp.getText().toString().trim())
                        && TextUtils.isEmpty(tv_wade.getText().toString().trim())
                        && TextUtils.isEmpty(tv_drive_special.getText().toString().trim())
                        && TextUtils.isEmpty(tv_trailer.getText().toString().trim())
                        && rating.getRating() == 0) {
                    if (TextUtils.isEmpty(pathList.get(0)) && TextUtils.isEmpty(pathList.get(1))
                            && TextUtils.isEmpty(pathList.get(2)) && TextUtils.isEmpty(pathList.get(3))
                            && TextUtils.isEmpty(pathList.get(4)) && TextUtils.isEmpty(pathList.get(5))) {
                        break;
                    }else{
                        // Both branches leave ll_text enabled before the save continues.
                        ll_text.setEnabled(true);
                    }
                }else {
                    ll_text.setEnabled(true);
                }
                // Copies the six text entries and grades into the slots, so the trimming and the
                // gap check below work on what is on screen now.
                contentList.set(0, tv_through_sexual.getText().toString().trim());
                contentList.set(1, tv_drive.getText().toString().trim());
                contentList.set(2, tv_ramp.getText().toString().trim());
                contentList.set(3, tv_wade.getText().toString().trim());
                contentList.set(4, tv_drive_special.getText().toString().trim());
                contentList.set(5, tv_trailer.getText().toString().trim());
                grandList.set(0, rating_one.getRating());
                grandList.set(1, rating_two.getRating());
                grandList.set(2, rating_three.getRating());
                grandList.set(3, rating_four.getRating());
                grandList.set(4, rating_five.getRating());
                grandList.set(5, rating_six.getRating());
                // Removes trailing slots that are fully empty (no path, no text, grade 0), walking
                // down from slot 5 and stopping at the first slot that holds any data. For
                // example, with data in slots 0, 1 and 3 only, slots 5 and 4 are removed and four
                // slots remain, so submit sends four parts.
                for (int i = pathList.size() - 1; i >-1 ; i--) {
                    if(!(pathList.get(i).equals("") && pathList.get(i).equals(contentList.get(i))&&grandList.get(i)==0)){
                        break;
                    }

                    pathList.remove(i);
                    contentList.remove(i);
                    grandList.remove(i);
                }

                // A remaining slot with neither an image path nor text is a gap before a filled
                // part. Continuing the example, slot 2 is empty, so the lists are padded back to
                // six and the fill-previous prompt appears without anything being sent. A grade
                // alone does not count as data here, although it does stop the trimming above.
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i).equals("") && pathList.get(i).equals(contentList.get(i))) {
                        padLists();
                        showFillPreviousDialog();
                        return;
                    }
                }
                // showProgressDialogSave sets progressDialog before submit runs, so submit's own
                // check finds it showing and does not open a second spinner.
                showProgressDialogSave();
                submit();
                // submit has already copied the list values into the request parameters, so
                // padding back to six here does not change what is sent. It restores the six-slot
                // shape that the other handlers index into.
                padLists();
                break;
            case R.id.ll_send:
                // Commit sends the final review. Unlike save, it requires every part to have both
                // text and an image path; the grades are not checked.
                type="commit";
                contentList.set(0, tv_through_sexual.getText().toString().trim());
                contentList.set(1, tv_drive.getText().toString().trim());
                contentList.set(2, tv_ramp.getText().toString().trim());
                contentList.set(3, tv_wade.getText().toString().trim());
                contentList.set(4, tv_drive_special.getText().toString().trim());
                contentList.set(5, tv_trailer.getText().toString().trim());
                grandList.set(0, rating_one.getRating());
                grandList.set(1, rating_two.getRating());
                grandList.set(2, rating_three.getRating());
                grandList.set(3, rating_four.getRating());
                grandList.set(4, rating_five.getRating());
                grandList.set(5, rating_six.getRating());
                // Any blank text or missing image path shows the incomplete-information dialog,
                // and nothing is sent.
                for (int i = 0; i < contentList.size(); i++) {
                    if (contentList.get(i).equals("")) {
                        showIncompleteDialog();
                        return;
                    }
                }
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i).equals("")) {
                        showIncompleteDialog();
                        return;
                    }
                }
                // Asks for confirmation, because the title warns that the review cannot be changed
                // after it is submitted. The button labelled 确定 calls submit, and the one labelled
                // 取消 only closes the dialog.
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("确定提交吗？提交之后将不能再修改！");
                builder.setInverseBackgroundForced(true);
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    }
                }).create().show();
                break;
            // The first part has no part before it, so its image can always be picked.
            case R.id.iv_through_sexual_basis:
                this.imageTag = 0;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_drive_structure:
                // Each later image view applies the same ordering rule as the focus listeners:
                // slot k needs an image path or text in slot k-1. Otherwise the prompt appears and
                // imageTag keeps its old value.
                if (pathList.get(0).equals("") && TextUtils.isEmpty(tv_through_sexual.getText().toString().trim())) {
                    showFillPreviousDialog();
                    return;
                }
                this.imageTag = 1;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_ramp_ability:
                if (pathList.get(1).equals("") && TextUtils.isEmpty(tv_drive.getText().toString().trim())) {
                    showFillPreviousDialog();
                    return;
                }
                this.imageTag = 2;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_wade_ability:
                if (pathList.get(2).equals("")&&TextUtils.isEmpty(tv_ramp.getText().toString().trim())){
                    showFillPreviousDialog();
                    return;
                }
                this.imageTag = 3;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_drive_special_mode:
                if (pathList.get(3).equals("")&&TextUtils.isEmpty(tv_wade.getText().toString().trim())){
                    showFillPreviousDialog();
                    return;
                }
                this.imageTag = 4;
                SelectHeadTools.openDialog(this);
                break;
            case R.id.iv_trailer_rescue:
                if (pathList.get(4).equals("")&&TextUtils.isEmpty(tv_drive_special.getText().toString().trim())){
                    showFillPreviousDialog();
                    return;
                }
                this.imageTag = 5;
                SelectHeadTools.openDialog(this);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Configs.SystemPicture.REQUESTCODE_TAKE:
                // The camera writes to a fixed file under external storage named by
                // Configs.IMAGE_FILE_NAME; the file is cropped only when the camera returns
                // RESULT_OK.
                File temp = new File(Environment.getExternalStorageDirectory() + "/" + Configs.IMAGE_FILE_NAME);
                Log.i("kyy","temp: "+temp);
                if(resultCode==RESULT_OK){
                    //打开照相机
                    PhotoZoom.startPhotoZoom(this, Uri.fromFile(temp));
                }
                break;
            case Configs.SystemPicture.REQUESTCODE_PICK:
                // Cancelling the gallery leaves data null, so data.getData() throws a
                // NullPointerException, which is caught and only logged.
                try {
                    //打开相册
                    PhotoZoom.startPhotoZoom(this, data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();// 用户点击取消操作
                }
                break;
            case Configs.SystemPicture.REQUESTCODE_CUTTING:
                // A crop that returns no Intent changes nothing. Otherwise the cropped bitmap is
                // shown and uploaded for the slot in imageTag, and that slot's placeholder overlay
                // is hidden.
                if (data != null) {
                    switch (imageTag) {
                        case 0:
                            urlpathname = "image1.jpg";
                            setPicToView(data, iv_through_sexual_basis);
                            rl_one.setVisibility(View.GONE);
                            break;
                        case 1:
                            urlpathname = "image2.jpg";
                            setPicToView(data, iv_drive_structure);
                            rl_two.setVisibility(View.GONE);
                            break;
                        case 2:
                            urlpathname = "image3.jpg";
                            setPicToView(data, iv_ramp_ability);
                            rl_three.setVisibility(View.GONE);
                            break;
                        case 3:
                            urlpathname = "image4.jpg";
                            setPicToView(data, iv_wade_ability);
                            rl_four.setVisibility(View.GONE);
                            break;
                        case 4:
                            urlpathname = "image5.jpg";
                            setPicToView(data, iv_drive_special_mode);
                            rl_five.setVisibility(View.GONE);
                            break;
                        case 5:
                            urlpathname = "image6.jpg";
                            setPicToView(data, iv_trailer_rescue);
                            rl_six.setVisibility(View.GONE);
                            break;
                    }
                }
                break;
        }
        // Called after the handling above so that the superclass still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata,ImageView imageView) {
        // The crop result carries the bitmap in the data extra; with no extras, nothing is saved,
        // shown or uploaded. The bitmap is written to a file with a timestamped name, the file is
        // loaded into the slot's view, and its path is passed to uploadImg.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            urlpath = FileUtil.saveFile(this,"img" + System.currentTimeMillis() + ".jpg", photo);
                Glide.with(this).load(urlpath).into(imageView);
            uploadImg(urlpath);
        }
    }

    /**
     * Posts the image file as a multipart img field together with a fixed code field. When the
     * path is null or empty the request is still sent, only without an image.
     */
    private void uploadImg(String urlpath) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        if (urlpath != null && !TextUtils.isEmpty(urlpath)) {
            File file = new File(urlpath);
            params.addBodyParameter("img", file);
        }
        params.addBodyParameter("code", "1069");
        // The slot is captured now because imageTag may change before the reply arrives. For
        // example, an upload starts for slot 2 and the user then opens the picker for slot 4; on
        // success imageTag is set to 2, uploadCallBack writes pathList[2], and imageTag goes back
        // to 4.
        final int tag = imageTag;
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php/Api/Index/Index", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
                int current = imageTag;
                imageTag = tag;
                uploadCallBack.onSuccess(arg0);
                imageTag = current;
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                uploadCallBack.onFailure(arg0, arg1);
            }
        });
    }
    /**
     * Hides the soft keyboard, then shows the fill-the-previous-part prompt. The window token of
     * tv_drive works for any entry, because all the entries are in this activity's window.
     */
    private void showFillPreviousDialog(){
        InputMethodManager imm = (InputMethodManager) getApplicationContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_drive.getWindowToken(), 0);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("请先完善上一项信息的填写");
        builder.setInverseBackgroundForced(true);
        // The dialog is created once and reused, and the isShowing check stops it being shown a
        // second time when a focus change and a click both call this method.
        if(dialog==null){
            dialog= builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        }
        if(!dialog.isShowing()){
            dialog.show();
        }
    }
    /**
     * 信息不完整
     */
    private void showIncompleteDialog(){
        // Unlike the fill-previous prompt, this builds a new dialog on every call.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("信息不完整,请完善信息");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Appends empty slots until the lists hold six entries again and does nothing when they
     * already do; after a trim to four slots, for example, it appends two.
     */
    private void padLists() {
        for (int i = pathList.size(); i < 6; i++) {
            contentList.add("");
            pathList.add("");
            grandList.add(0f);
        }
    }


    /**
     * Asks whether to abandon the edit: 确定 closes the screen and 取消 keeps editing. Both the
     * title-bar back button and the hardware back key use it.
     */
    private void showDiscardDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("是否放弃此次编辑");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }





    /**
     * Builds one multipart POST from the owner fields and the parallel lists and sends it, with
     * submitCallBack handling the reply. The number of slots in pathList decides how many part
     * names are sent, so after a save has trimmed the lists the names match the slots that remain.
     */
    private void submit() {
        nameList.clear();
        // Only a six-slot submission opens a spinner here, and only when none is already showing.
        // For n slots, the first n headings supply the part names, each taken from index 4 of its
        // trimmed text; with zero slots, nameList stays empty.
        if (pathList.size() == 6) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                showProgressDialog();
            }
            nameList.add(tv_through_sexual_basis.getText().toString().trim().substring(4));
            nameList.add(tv_drive_structure.getText().toString().trim().substring(4));
            nameList.add(tv_ramp_ability.getText().toString().trim().substring(4));
            nameList.add(tv_wade_ability.getText().toString().trim().substring(4));
            nameList.add(tv_drive_special_mode.getText().toString().trim().substring(4));
            nameList.add(tv_trailer_rescue.getText().toString().trim().substring(4));
        } else if(pathList.size() == 5) {

            nameList.add(tv_through_sexual_basis.getText().toString().trim().substring(4));
            nameList.add(tv_drive_structure.getText().toString().trim().substring(4));
            nameList.add(tv_ramp_ability.getText().toString().trim().substring(4));
            nameList.add(tv_wade_ability.getText().toString().trim().substring(4));
            nameList.add(tv_drive_special_mode.getText().toString().trim().substring(4));
        }else if(pathList.size() == 4) {


            nameList.add(tv_through_sexual_basis.getText().toString().trim().substring(4));
            nameList.add(tv_drive_structure.getText().toString().trim().substring(4));
            nameList.add(tv_ramp_ability.getText().toString().trim().substring(4));
            nameList.add(tv_wade_ability.getText().toString().trim().substring(4));
        }else if(pathList.size() == 3) {

            nameList.add(tv_through_sexual_basis.getText().toString().trim().substring(4));
            nameList.add(tv_drive_structure.getText().toString().trim().substring(4));
            nameList.add(tv_ramp_ability.getText().toString().trim().substring(4));
        }else if(pathList.size() == 2) {

            nameList.add(tv_through_sexual_basis.getText().toString().trim().substring(4));
            nameList.add(tv_drive_structure.getText().toString().trim().substring(4));
        }else if(pathList.size() == 1) {

            nameList.add(tv_through_sexual_basis.getText().toString().trim().substring(4));
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            // userId, BId, brands_name and DId are the preference values read in onCreate, and
            // they are sent even when empty.
            jsonObject.put("userId", user_id);
            jsonObject.put("BId", BId);
            jsonObject.put("brands_name", brands_name);
            jsonObject.put("DId", DId);
            // A save of an existing record sends its id, sets first to 2 and uses one request
            // code. A first save sets first to 1 and uses a different code.
            if(type.equals("save")){
                if (!TextUtils.isEmpty(infoId)) {
                    jsonObject.put("id", infoId);
                    jsonObject.put("first", "2");
                    params.addBodyParameter("code", "1062");
                }else{
                    jsonObject.put("first", "1");
                    params.addBodyParameter("code", "1028");
                }
            }
            // A commit uses one request code in both cases and links to the loaded record through
            // prev_id, or sends 0 when there is none.
            if(type.equals("commit")){
                if(!TextUtils.isEmpty(infoId)){
                    jsonObject.put("first", "2");
                    jsonObject.put("prev_id", infoId);
                }else{
                    jsonObject.put("first", "1");
                    jsonObject.put("prev_id", "0");
                }
                params.addBodyParameter("code", "1028");
            }
            // Owner fields are sent as the text on screen, including any unit that getData added;
            // a loaded weight of 70, for example, is sent as 70千克. Grade is the overall RatingBar
            // value as a float, such as 3.5.
            jsonObject.put("demio", demio);
            jsonObject.put("Years", tv_year.getText().toString().trim());
            jsonObject.put("Stature", tv_height.getText().toString().trim());
            jsonObject.put("Weight", tv_weight.getText().toString().trim());
            jsonObject.put("type", "6");
            jsonObject.put("Grade",rating.getRating());
            jsonObject.put("B_time",tv_time.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", jsonObject.toString());


        Log.i("kyy", "json:" + jsonObject.toString());
        Log.i("kyy", "pathList:" +pathList.size());
        // Each list is sent one element at a time under indexed keys, from img[0] upward; a null
        // element is sent with an empty value. An empty list sends a single empty img[] entry
        // instead, which happens when a save has trimmed away every part because only the owner
        // fields were filled.
        if (pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                Log.i("kyy", "submit: " + contentList.get(i));
                if (pathList.get(i) == null) {
                    params.addBodyParameter("img[" + i + "]", "");
                } else {
                    params.addBodyParameter("img[" + i + "]", pathList.get(i));
                }
            }
        } else {
            params.addBodyParameter("img[]", "");
        }

        Log.i("kyy", "nameList:" +nameList.size());
        // Part names follow the same pattern, so a four-slot save sends four names alongside four
        // images.
        if (nameList.size() > 0) {
            for (int i = 0; i < nameList.size(); i++) {
                if (nameList.get(i) == null) {
                    params.addBodyParameter("Name" + i, "");
                } else {
                    params.addBodyParameter("Name["+i+"]", nameList.get(i));
                }
            }
        } else {
            params.addBodyParameter("Name[]", "");
        }
        Log.i("kyy", "submit: contentList==" +contentList.size() );
        if (contentList.size() > 0) {
            for (int i = 0; i < contentList.size(); i++) {
                Log.i("kyy", "submit: " + contentList.get(i));
                if (contentList.get(i) == null) {
                    params.addBodyParameter("content" + i, "");
                } else {
                    params.addBodyParameter("content[" + i + "]", contentList.get(i));
                }
            }
        } else {
            params.addBodyParameter("content[]", "");
        }
        Log.i("kyy", "grandList:" + grandList.size());
        // Grades are converted with String.valueOf, so 4f is sent as 4.0 and an ungraded slot as
        // 0.0.
        if (grandList.size() > 0) {
            for (int i = 0; i < grandList.size(); i++) {
                if (grandList.get(i) == null) {
                    params.addBodyParameter("Grand" + i, "");
                } else {
                    params.addBodyParameter("Grand["+i+"]", ""+String.valueOf(grandList.get(i)));
                }
            }
        } else {
            params.addBodyParameter("Grand[]", "");
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php/Api/Index/Index", params, submitCallBack);
    }

    /**
     * Spinner used for a commit; the back key can cancel it, but touching outside cannot.
     */
    private void showProgressDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交...");
        progressDialog.show();
    }
    /**
     * The same spinner with a saving message, shown before a save.
     */
    private void showProgressDialogSave(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在保存...");
        progressDialog.show();
    }


    /**
     * Loads the user's existing review for this brand and model and fills the form from it. A new
     * Volley queue is created for this one request and is stopped in both reply paths.
     */
    private void getData() {

        final RequestQueue queue = Volley.newRequestQueue(this);
        // 创建json对象
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", user_id);
            json.put("brands_id", BId);
            json.put("demio_id", DId);
            // The type value 6 matches the type field that submit sends.
            json.put("type", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", "1064");
        mParams.put("json", json.toString());
        Log.i("damai", "json: " + json.toString());
        String url = "http://api.example/index.php/Api/Index/Index";
        PostFormRequest request = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                // The queue exists only for this request, so it is stopped as soon as a reply
                // arrives.
                queue.stop();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode == 1) {
                        String resData = jsonObject.getString("resData");

                        // resData is itself a JSON string: its list object holds the record
                        // header, and its info array holds the parts.
                        JSONObject object = new JSONObject(resData);
                        JSONObject banner = new JSONObject(object.getString("list"));
                        // infoId and status are stored before the form is filled; later submits
                        // and both back handlers depend on them.
                        infoId = banner.getString("id");
                        status = banner.getInt("status");
                        // A value of 0 leaves the field blank, and any other value gets a unit
                        // added: 年 for years, 厘米 for height and 千克 for weight. For example, a
                        // stature of 175 shows as 175厘米.
                        if (banner.getString("years").equals("0")) {
                            tv_year.setText("");

                        } else {
                            tv_year.setText(banner.getString("years") + "年");
                        }
                        if (banner.getString("stature").equals("0")) {
                            tv_height.setText("");
                        } else {
                            tv_height.setText(banner.getString("stature") + "厘米");
                        }
                        if (banner.getString("weight").equals("0")) {
                            tv_weight.setText("");
                        } else {
                            tv_weight.setText(banner.getString("weight") + "千克 ");
                        }
                        // buy_time is shown as received, without a unit.
                        if (banner.getString("buy_time").equals("0")) {
                            tv_time.setText("");
                        } else {
                            tv_time.setText(banner.getString("buy_time"));
                        }
                        // grade must parse as a float. A non-numeric value throws, and the catch
                        // at the end skips the rest of the filling.
                        rating.setRating(Float.parseFloat(banner.getString("grade")));
                        JSONArray designArray = new JSONArray(object.getString("info"));
                        if (designArray.length() > 0) {
                            // With all six parts present, the status sets the buttons. Status 1
                            // shows an approved label and status 0 a pending label, and both
                            // disable save, commit, the owner fields, the entries, the grades and
                            // the image views. Status 2, or fewer than six parts, shows the submit
                            // label.
                            if (designArray.length() == 6) {
                                if (banner.getString("status").equals("1")) {
                                    tv_submit.setText("审核通过");
                                    tv_submit.setEnabled(false);
                                    ll_send.setEnabled(false);
                                    tv_text.setEnabled(false);
                                    ll_text.setEnabled(false);
                                    tv_submit.setTextColor(getResources().getColor(R.color.black));
                                    iv_submit.setImageResource(R.mipmap.submit_black);
                                    tv_text.setTextColor(getResources().getColor(R.color.black));
                                    iv_text.setImageResource(R.mipmap.save_black);
                                    tv_year.setEnabled(false);
                                    tv_height.setEnabled(false);
                                    tv_weight.setEnabled(false);
                                    tv_time.setEnabled(false);
                                    // A touch listener that returns true consumes every touch, so
                                    // the RatingBar keeps showing its value but cannot be changed.
                                    rating.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                    // setClickable(false) stops the image view from reacting to
                                    // taps, so the picker cannot open for a record in this state.
                                    iv_through_sexual_basis.setClickable(false);
                                    tv_through_sexual.setEnabled(false);
                                    rating_one.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                    iv_drive_structure.setClickable(false);
                                    tv_drive.setEnabled(false);
                                    rating_two.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                    iv_ramp_ability.setClickable(false);
                                    tv_ramp.setEnabled(false);
                                    rating_three.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                    iv_wade_ability.setClickable(false);
                                    tv_wade.setEnabled(false);
                                    rating_four.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                    iv_drive_special_mode.setClickable(false);
                                    tv_drive_special.setEnabled(false);
                                    rating_five.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                    iv_trailer_rescue.setClickable(false);
                                    tv_trailer.setEnabled(false);
                                    rating_six.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                } else if (banner.getString("status").equals("0")) {
                                    // A pending record is locked in the same way as an approved
                                    // one; only the label differs.
                                    tv_submit.setText("等待审核");
                                    tv_submit.setEnabled(false);
                                    ll_send.setEnabled(false);
                                    tv_text.setEnabled(false);
                                    ll_text.setEnabled(false);
                                    tv_submit.setTextColor(getResources().getColor(R.color.black));
                                    iv_submit.setImageResource(R.mipmap.submit_black);
                                    tv_text.setTextColor(getResources().getColor(R.color.black));
                                    iv_text.setImageResource(R.mipmap.save_black);
                                    tv_year.setEnabled(false);
                                    tv_height.setEnabled(false);
                                    tv_weight.setEnabled(false);
                                    tv_time.setEnabled(false);
                                    rating.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                    iv_through_sexual_basis.setClickable(false);
                                    tv_through_sexual.setEnabled(false);
                                    rating_one.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                    iv_drive_structure.setClickable(false);
                                    tv_drive.setEnabled(false);
                                    rating_two.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                    iv_ramp_ability.setClickable(false);
                                    tv_ramp.setEnabled(false);
                                    rating_three.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                    iv_wade_ability.setClickable(false);
                                    tv_wade.setEnabled(false);
                                    rating_four.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                    iv_drive_special_mode.setClickable(false);
                                    tv_drive_special.setEnabled(false);
                                    rating_five.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });
                                    iv_trailer_rescue.setClickable(false);
                                    tv_trailer.setEnabled(false);
                                    rating_six.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }

                                    });

                                } else if (banner.getString("status").equals("2")) {
                                    iv_submit.setImageResource(R.mipmap.submit_white);
                                    tv_submit.setTextColor(getResources().getColor(R.color.white));
                                    tv_submit.setText("提交");
                                }
                            } else {
                                iv_submit.setImageResource(R.mipmap.submit_white);
                                tv_submit.setTextColor(getResources().getColor(R.color.white));
                                tv_submit.setText("提交");
                            }
                            // Copies each part into a DesignInfoBean. A non-empty img is stored in
                            // pathList with its first 22 characters removed, while the bean keeps
                            // the full value for display. Slot i is set directly, so the loop
                            // relies on the six slots that initView created.
                            for (int i = 0; i < designArray.length(); i++) {
                                JSONObject designObject = designArray.getJSONObject(i);
                                designInfoBean = new DesignInfoBean();
                                designInfoBean.setId(designObject.getString("id"));
                                designInfoBean.setOption(designObject.getString("option"));
                                designInfoBean.setOption_name(designObject.getString("option_name"));
                                if(!TextUtils.isEmpty(designObject.getString("img")) ) {
                                    pathList.set(i,designObject.getString("img").substring(22));
                                    Log.i("damai", "onResponse: " + designObject.getString("img").substring(22));
                                }else{
                                  pathList.set(i,"");
                                }
                                designInfoBean.setImg(designObject.getString("img"));
                                designInfoBean.setContent(designObject.getString("content"));
                                designInfoBean.setGrand(designObject.getString("grand"));
                                designInfoBean.setSize(designObject.getString("size"));
                                designInfoBean.setAdd_time(designObject.getString("add_time"));
                                // add(i, ...) on the list, which starts empty here, builds the
                                // entries in the same order as the array.
                                designInfoBeanList.add(i, designInfoBean);
                            }
                        }
                        // The six blocks below read entries 0 to 5. If the reply has fewer parts,
                        // get throws and the catch stops the filling at the first missing part.
                        // For each part, the image loads with an add-picture fallback, the text
                        // and grade are restored, and the overlay is shown only when there is no
                        // image.
                        Glide.with(mContext).load(designInfoBeanList.get(0).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_through_sexual_basis);
                        tv_through_sexual.setText(designInfoBeanList.get(0).getContent());
                        rating_one.setRating(Float.parseFloat(designInfoBeanList.get(0).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(0).getImg())) {
                            rl_one .setVisibility(View.VISIBLE);
                        } else {
                            rl_one.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(1).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_drive_structure);
                        tv_drive.setText(designInfoBeanList.get(1).getContent());
                        rating_two.setRating(Float.parseFloat(designInfoBeanList.get(1).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(1).getImg())) {
                            rl_two.setVisibility(View.VISIBLE);
                        } else {
                            rl_two.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(2).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_ramp_ability);
                        tv_ramp.setText(designInfoBeanList.get(2).getContent());
                        rating_three.setRating(Float.parseFloat(designInfoBeanList.get(2).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(2).getImg())) {
                            rl_three.setVisibility(View.VISIBLE);
                        } else {
                            rl_three.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(3).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_wade_ability);
                        tv_wade.setText(designInfoBeanList.get(3).getContent());
                        rating_four.setRating(Float.parseFloat(designInfoBeanList.get(3).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(3).getImg())) {
                            rl_four.setVisibility(View.VISIBLE);
                        } else {
                            rl_four.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(4).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_drive_special_mode);
                        tv_drive_special.setText(designInfoBeanList.get(4).getContent());
                        rating_five.setRating(Float.parseFloat(designInfoBeanList.get(4).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(4).getImg())) {
                            rl_five.setVisibility(View.VISIBLE);
                        } else {
                            rl_five.setVisibility(View.GONE);
                        }
                        Glide.with(mContext).load(designInfoBeanList.get(5).getImg()).error(R.mipmap.add_tp).crossFade().into(iv_trailer_rescue);
                        tv_trailer.setText(designInfoBeanList.get(5).getContent());
                        rating_six.setRating(Float.parseFloat(designInfoBeanList.get(5).getGrand()));
                        if (TextUtils.isEmpty(designInfoBeanList.get(5).getImg())) {
                            rl_six.setVisibility(View.VISIBLE);
                        } else {
                            rl_six.setVisibility(View.GONE);
                        }
                    } else {
                        // Any resCode other than 1 leaves the form empty and shows only the submit
                        // label.
                        iv_submit.setImageResource(R.mipmap.submit_white);
                        tv_submit.setText("提交");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error stops the queue and shows a toast; the form keeps its empty
                // starting state, and status stays -1.
                queue.stop();
                Toast.makeText(SuvToCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }
    /**
     * The hardware back key follows the same rules as the title-bar back button in onClick. After
     * showing the dialog, or after finishing a locked record, it returns false without calling the
     * superclass. When every part is empty, finish is followed by the superclass handler, which
     * also handles every other key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                int size = pathList.size();
                Log.i("kyy", "onClick:: " + size);
                if (pathList.size() < 6) {
                    for (int i = size; i < 6; i++) {
                        contentList.add("");
                        pathList.add("");
                        grandList.add(0f);
                    }
                }
                if (status == 1||status == 0) {
                    finish();
                    return false;
                } else {
                    // Same unsaved-data check as the title-bar back button: blank owner fields and
                    // an overall grade of 0 send the decision to the per-part slots.
                    if (TextUtils.isEmpty(tv_year.getText().toString().trim()) && TextUtils.isEmpty(tv_weight.getText().toString().trim()) &&
                            TextUtils.isEmpty(tv_height.getText().toString().trim()) && TextUtils.isEmpty(tv_time.getText().toString().trim()) && !(rating.getRating() > 0)) {
                        contentList.set(0, tv_through_sexual.getText().toString().trim());
                        contentList.set(1, tv_drive.getText().toString().trim());
                        contentList.set(2, tv_ramp.getText().toString().trim());
                        contentList.set(3, tv_wade.getText().toString().trim());
                        contentList.set(4, tv_drive_special.getText().toString().trim());
                        contentList.set(5, tv_trailer.getText().toString().trim());
                        grandList.set(0, rating_one.getRating());
                        grandList.set(1, rating_two.getRating());
                        grandList.set(2, rating_three.getRating());
                        grandList.set(3, rating_four.getRating());
                        grandList.set(4, rating_five.getRating());
                        grandList.set(5, rating_six.getRating());
                        for (int i = 0; i < contentList.size(); i++) {
                            if (!contentList.get(i).equals("")) {
                                showDiscardDialog();
                                return false;
                            }
                        }
                        for (int i = 0; i < pathList.size(); i++) {
                            if (!pathList.get(i).equals("")) {
                                showDiscardDialog();
                                return false;
                            }
                        }
                        for (int i = 0; i < grandList.size(); i++) {

                            if (grandList.get(i) != 0) {
                                showDiscardDialog();
                                return false;
                            }
                        }
                        // Nothing was entered anywhere, so the screen closes without a prompt.
                        finish();
                    } else {
                        showDiscardDialog();
                        return false;
                    }
                }
        }

        return super.onKeyDown(keyCode, event);
    }
}
