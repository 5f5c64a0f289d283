/*
 * Collects a test-ride or test-drive booking: the user picks a car in SearchCarActivity (request
 * 10), a date in SearchDateActivity (request 60) and a time from a wheel dialog. The next button
 * then writes these choices to the TRADES_INFO preferences and posts an EventBus event tagged
 * "address". onActivityResult fills the shared fields id, name, both prices, date and date_time,
 * along with the price labels, and onClick reads them later. A car and a date must therefore be
 * returned before the time dialog and the next button can succeed. type follows the radio choice
 * ("1" or "2"), and all sizes are scaled from a 750 by 1334 reference to the screen size held by
 * BaseActivity.
 */
package com.dm.mijia.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.mijia.R;
import com.dm.mijia.ui.activity.RecordActivity;
import com.dm.mijia.ui.activity.SearchCarActivity;
import com.dm.mijia.ui.activity.SearchDateActivity;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.widgets.MyWheelView;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.simple.eventbus.EventBus;

/**
 * One onClick switch on view id handles every view registered in initEvent except the radio group,
 * which has its own listener.
 */
public class TestDriverOrRunFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_select, ll_text, ll_select_service;
    private TextView tv_key, tv_test_drive,tv_test_run, tv_appointment_date, tv_appointment_time;
    private View view;
    private EditText et_appointment_date, et_appointment_time;
    private Button bt_record, bt_next;
    private RadioGroup rg_select_service;
    private RadioButton rb_test_driver, rb_test_run;
    /**
     * type starts as "1", the value the radio listener sets for rb_test_driver, and keeps it until
     * the other button is checked; id and both prices stay null until a car is returned.
     */
    private String id, ride_price, drive_price, name,type="1",price;
    private String date, user_id;
    /**
     * Times offered in the wheel dialog: 22 entries from 9:00 to 20:00 in half-hour steps, with no
     * 12:30. Each is joined with date_time and ":00" before parsing, so entries must stay in H:mm
     * form.
     */
    private static final String[] PLANETS = new String[]{"9:00", "9:30", "10:00", "10:30", "11:00", "11:30", "12:00", "13:00", "13:30", "14:00", "14:30", "15:00", "15:30", "16:00", "16:30", "17:00", "17:30", "18:00", "18:30", "19:00", "19:30", "20:00"};
    /**
     * time is the current wheel pick, date_time is the date string from SearchDateActivity that
     * the pick is appended to, and timestamp is the accepted pick; all three start empty.
     */
    String time = "",date_time="",timestamp="";
    /**
     * Created anew on each press of the dialog's OK button and used both to format the current
     * time and to parse the pick.
     */
    SimpleDateFormat formatter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test_driver_or_run, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before initView; if the USER preferences have no "id", user_id is the empty string,
        // and it is stored unchanged as userId.
        user_id = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE).getString("id", "");
        // initView must run first because initParams and initEvent use the views it looks up, and
        // getView() returns the layout inflated in onCreateView.
        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        ll_select = (LinearLayout) getView().findViewById(R.id.ll_select);
        ll_text = (LinearLayout) getView().findViewById(R.id.ll_text);
        tv_key = (TextView) getView().findViewById(R.id.tv_key);
        view = getView().findViewById(R.id.view);
        bt_record = (Button) getView().findViewById(R.id.bt_record);
        ll_select_service = (LinearLayout) getView().findViewById(R.id.ll_select_service);
        tv_test_drive = (TextView) getView().findViewById(R.id.tv_test_drive);
        tv_test_run = (TextView) getView().findViewById(R.id.tv_test_run);
        rg_select_service = (RadioGroup) getView().findViewById(R.id.rg_select_service);
        rb_test_driver = (RadioButton) getView().findViewById(R.id.rb_test_driver);
        rb_test_run = (RadioButton) getView().findViewById(R.id.rb_test_run);
        tv_appointment_date = (TextView) getView().findViewById(R.id.tv_appointment_date);
        tv_appointment_time = (TextView) getView().findViewById(R.id.tv_appointment_time);
        et_appointment_date = (EditText) getView().findViewById(R.id.et_appointment_date);
        et_appointment_time = (EditText) getView().findViewById(R.id.et_appointment_time);
        bt_next = (Button) getView().findViewById(R.id.bt_next);
    }

    private void initParams() {
        // Sizes are design values on a 750-wide, 1334-high reference, scaled with integer
        // arithmetic; on a 1080-pixel-wide screen the side padding is 1080 * 42 / 750 = 60 (60.48
        // truncated).
        ll_select.setPadding(BaseActivity.mScreenWidth * 42 / 750, BaseActivity.mScreenHeight * 42 / 1334, BaseActivity.mScreenWidth * 42 / 750, 0);
        ll_text.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 490 / 750, BaseActivity.mScreenHeight * 78 / 1334));
        view.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 20 / 750, BaseActivity.mScreenHeight * 78 / 1334));
        tv_key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_key.setTypeface(BaseActivity.typeface);
        bt_record.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 158 / 750, BaseActivity.mScreenHeight * 78 / 1334));
        bt_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bt_record.setTypeface(BaseActivity.typeface);
        ll_select_service.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 160 / 1334));
        // These row heights scale with screen width rather than height, so they stay at 80/750 of
        // the width.
        tv_test_drive.setHeight(BaseActivity.mScreenWidth * 80 / 750);
        tv_test_drive.setHeight(BaseActivity.mScreenWidth * 80 / 750);
        rb_test_driver.setHeight(BaseActivity.mScreenWidth * 80 / 750);
        rb_test_run.setHeight(BaseActivity.mScreenWidth * 80 / 750);
        tv_test_drive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_test_drive.setTypeface(BaseActivity.typeface);
        tv_test_run.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_test_run.setTypeface(BaseActivity.typeface);
        tv_appointment_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_appointment_date.setTypeface(BaseActivity.typeface);
        tv_appointment_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_appointment_time.setTypeface(BaseActivity.typeface);
        et_appointment_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_appointment_date.setTypeface(BaseActivity.typeface);
        et_appointment_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et_appointment_time.setTypeface(BaseActivity.typeface);
        bt_next.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth * 666 / 750, BaseActivity.mScreenHeight * 80 / 1334));
        bt_next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bt_next.setTypeface(BaseActivity.typeface);
    }

    private void initEvent() {
        ll_text.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        bt_record.setOnClickListener(this);
        et_appointment_date.setOnClickListener(this);
        et_appointment_time.setOnClickListener(this);
        // Keeps type in step with the checked button; any other id leaves type unchanged.
        rg_select_service.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_test_driver:
                        type="1";
                        rb_test_driver.setChecked(true);
                        rb_test_run.setChecked(false);
                        break;
                    case R.id.rb_test_run:
                        type="2";
                        rb_test_run.setChecked(true);
                        rb_test_driver.setChecked(false);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the car search; its result arrives in onActivityResult under request code 10.
            case R.id.ll_text:
                Intent intent = new Intent(getActivity(), SearchCarActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.bt_next:
                // Car name, date and time must all be non-blank after trimming; otherwise only the
                // incomplete-information toast is shown and nothing is written.
                if (!TextUtils.isEmpty(tv_key.getText().toString().trim()) && !TextUtils.isEmpty(et_appointment_date.getText().toString().trim()) && !TextUtils.isEmpty(et_appointment_time.getText().toString().trim())) {
                    // Posts the string "event" with tag "address" to the default simple EventBus,
                    // before the TRADES_INFO values below are written.
                    EventBus.getDefault().post("event","address");
                    // The price comes from the label text, not from ride_price or drive_price. It
                    // is the text after the first 8 characters of the label set in
                    // onActivityResult, so changing that label's prefix changes the price stored
                    // here.
                    if (type.equals("1")) {
                        // With ride_price "200" the label reads "试乘服务： ¥ 200". Its first 8
                        // characters are the four service characters, the full-width colon, a
                        // space, ¥ and a space, so price becomes "200".
                        price=tv_test_drive.getText().toString().trim().substring(8);
                    } else {
                        // For type "2" the label read is the one filled with drive_price.
                        price=tv_test_run.getText().toString().trim().substring(8);
                    }
                    // TRADES_INFO is written asynchronously with apply(). timestamp keeps its last
                    // accepted dialog value, or "" if no time was ever accepted.
                    SharedPreferences preferences=getActivity().getSharedPreferences("TRADES_INFO",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putString("car_id",id);
                    editor.putString("car_name",tv_key.getText().toString().trim());
                    editor.putString("userId",user_id);
                    editor.putString("type",type);
                    editor.putString("price",price);
                    editor.putString("timestamp",timestamp);
                    // Stores the date text and the picked time joined by a space, while timestamp
                    // holds the same moment as a number.
                    editor.putString("time",et_appointment_date.getText().toString().trim()+" "+et_appointment_time.getText().toString().trim());
                    editor.apply();
                    Log.i("appdebug", "price: "+price);
                } else {
                    Toast.makeText(getActivity(), "信息不完善", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_record:
                // Starts RecordActivity without expecting a result.
                startActivity(new Intent(getActivity(), RecordActivity.class));
                break;
            case R.id.et_appointment_date:
                // The date pick returns under request code 60, which sets both the shown date and
                // date_time.
                Intent intent1 = new Intent(getActivity(), SearchDateActivity.class);
                startActivityForResult(intent1, 60);
                break;
            case R.id.et_appointment_time:
                // date_time is set only together with the date text, so an empty date field means
                // there is no date to join with the picked time.
                if (TextUtils.isEmpty(et_appointment_date.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请先选择预约日期！", Toast.LENGTH_SHORT).show();
                } else {
                    View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
                    final MyWheelView wv = (MyWheelView) outerView.findViewById(R.id.wheel_view_wv);
                    wv.setOffset(2);
                    wv.setItems(Arrays.asList(PLANETS));
                    // Resets the pick to the first entry each time the dialog opens, so accepting
                    // without scrolling uses 9:00 rather than an earlier dialog's choice.
                    time = PLANETS[0];
                    wv.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            Log.d("appdebug", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                            // Each selection overwrites time; only the value current when OK is
                            // pressed is used.
                            time = item;
                        }
                    });
                    new AlertDialog.Builder(getActivity())
                            .setTitle("选择时间")
                            .setView(outerView)
                            .setInverseBackgroundForced(true)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Builds date_time + " 9:30:00" for a 9:30 pick. If date_time
                                    // is not in yyyy-MM-dd form, parse throws ParseException,
                                    // which is only printed.
                                    String date_time1=date_time+ " " + time + ":00";
                                    formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date  curDate =  new Date(System.currentTimeMillis());//获取当前时间
                                    // Formatting the current time and parsing it back drops the
                                    // milliseconds, so both sides of the comparison are whole
                                    // seconds.
                                    String   time2=formatter.format(curDate);
                                    Log.i("appdebug", "onClick: "+date_time1);
                                    Log.i("appdebug", "onClick: "+time2);
                                    try {
                                        // timestamp is in seconds (ms / 1000). It is assigned
                                        // with the time field only when the pick is accepted, so
                                        // a rejected pick or a ParseException leaves both
                                        // unchanged.
                                        Log.i("appdebug", "onClick: " + formatter.parse(date_time1).getTime() / 1000);
                                        Log.i("appdebug", "onClick: " + formatter.parse(time2).getTime() / 1000);
                                        Log.i("appdebug", "onClick: " + (formatter.parse(date_time1).getTime() - formatter.parse(time2).getTime()) / 1000);
                                        // A pick is accepted only if it is strictly later than now
                                        // in whole seconds; a pick equal to the current second is
                                        // rejected like a past one.
                                        if (formatter.parse(date_time1).getTime() / 1000 > formatter.parse(time2).getTime() / 1000) {

                                            Log.i("appdebug", "onClick: 大于");
                                            // Restore the dialog's private mShowing flag so the dialog can close
                                            try {
                                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                                field.setAccessible(true);
                                                field.set(dialog, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            timestamp=formatter.parse(date_time1).getTime() / 1000+"";
                                            // The field shows only the time; the date stays in
                                            // et_appointment_date.
                                            et_appointment_time.setText(time);
                                        } else {
                                            Log.i("appdebug", "onClick: 小于");
                                            // Clearing mShowing keeps the dialog open so another time can be picked
                                            try {
                                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                                field.setAccessible(true);
                                                field.set(dialog, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Toast.makeText(getActivity(), "您不能选择当前时间之前的时间！", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (data != null) {
                    // id, name and both prices replace any earlier car; id is what onClick stores
                    // as car_id.
                    id = data.getStringExtra("id");
                    name = data.getStringExtra("name");
                    ride_price = data.getStringExtra("ride_price");
                    drive_price = data.getStringExtra("drive_price");
                    tv_key.setText(name);
                    // These labels feed the substring(8) price parsing in onClick. Their prefix
                    // length matters.
                    tv_test_drive.setText("试乘服务： ¥ " + ride_price);
                    tv_test_run.setText("试驾服务： ¥ " + drive_price);
                }
                break;
            case 60:
                if (data != null) {
                    date = data.getStringExtra("date");
                    // date is only displayed, while date_time is the part joined with the wheel
                    // time and parsed, so it must match the yyyy-MM-dd date pattern.
                    date_time = data.getStringExtra("date_time");
                    Log.i("appdebug", "date_time: "+date_time);
                    et_appointment_date.setText(date);
                }
                break;
        }
    }
}
