/*
 * Hosts a tabbed screen whose lower area, the list_fragment container, is swapped between child
 * fragments. The radio group chooses the top-level page, while EventBus posts tagged "update",
 * "carDetail", "replace", "address" and "release" move forward through deeper pages. The
 * fragmentType field records the current depth, and the back image uses it to step one page back.
 * Static view fields and a static Handler let other classes switch to the test field tab without
 * holding a reference to this fragment.
 */
package com.dm.mijia.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.ui.activity.ServicePayActivity;
import com.dm.mijia.ui.base.BaseActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SelectCarPeriodFragment extends Fragment {
    private RadioGroup rg_select_car;
    private RadioButton rb_select_car_course;
    private RadioButton rb_comment_car_course, rb_ask_car_pavilion;
    /**
     * These views are static so the static handler and other code can reach them; they point at
     * the last created view and are cleared when that view is destroyed.
     */
    public static ImageView iv_go_back;
    public static TextView tv_select_car_read;
    private static RadioButton rb_test_field;
    /**
     * Back-navigation state, where 0 is a top-level tab page and 1 to 5 are set by the matching
     * EventBus subscribers; the back click reads it to choose the previous page and to lower it
     * again.
     */
    private int fragmentType = 0;
    /**
     * 获取服务商是否已经付费
     */
    public String is_pay;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_car_period,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the @Subscriber methods below so they can receive posts; the matching
        // unregister happens in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);
        // Reads the stored value with "" as the default, so a user with no stored flag is treated
        // as not equal to "2" in update.
        is_pay = getActivity().getSharedPreferences("USER",
                Context.MODE_PRIVATE).getString("is_pay", "");
        // initView must run first, because initParams and initEvent use the views it looks up, and
        // a null view would throw there.
        this.initView();
        this.initParams();
        this.initEvent();
    }

    @Subscriber(tag = "update")
    public void update(int i) {
        // The state is set to 1 before the is_pay check, so it is 1 even when the payment screen
        // opens instead of the car type list.
        fragmentType = 1;
        Log.i("damai", "fragmentType = 1;");
        // A stored "2" leaves this screen by starting ServicePayActivity; any other value,
        // including "", shows CarTypeFragment in the container.
        if (is_pay.equals("2")) {
            startActivity(new Intent(getActivity(), ServicePayActivity.class));
        } else {
            getFragmentManager().beginTransaction()
                    .replace(R.id.list_fragment, new CarTypeFragment()).commit();
        }
    }

    @Subscriber(tag = "carDetail")
    public void carDetail(String id) {
        fragmentType = 2;
        Log.i("damai", "fragmentType = 2");
        Log.i("damai", "id " + id);
        CarDetailFragment carDetailFragment = new CarDetailFragment();
        Bundle bundle = new Bundle();
        // CarDetailFragment receives the posted id together with a fixed "user" entry under the
        // key "user".
        bundle.putString("user", "user");
        bundle.putString("id", id);
        carDetailFragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .replace(R.id.list_fragment, carDetailFragment).commit();
    }

    @Subscriber(tag = "replace")
    public void replace(String i) {
        fragmentType = 3;
        Log.i("damai", "fragmentType = 3;");
        getFragmentManager().beginTransaction().replace(R.id.list_fragment, new TestDriverOrRunFragment()).commit();
    }

    @Subscriber(tag = "address")
    public void address(String i) {
        fragmentType = 4;
        Log.i("damai", "fragmentType = 4;");
        getFragmentManager().beginTransaction().replace(R.id.list_fragment, new InputAddressFragment()).commit();
    }

    @Subscriber(tag = "release")
    public void release(String address) {
        fragmentType = 5;
        Log.i("damai", "fragmentType = 5;");
        ReleaseTradeFragment releaseTradeFragment = new ReleaseTradeFragment();
        Bundle bundle = new Bundle();
        // The posted string must hold a six-character province code followed by the address text.
        // For example, "123456Main St" gives province_id "123456" and address "Main St". A string
        // shorter than six characters makes substring throw.
        bundle.putString("address", address.substring(6));
        bundle.putString("province_id", address.substring(0, 6));
        Log.i("damai", "release: " + address.substring(0, 6));
        releaseTradeFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.list_fragment, releaseTradeFragment).commit();
    }

    private void initView() {
        // The click listener below refers to tv_select_car_read, which is assigned a few lines
        // later; this works because a click can only happen after initView has returned.
        iv_go_back = (ImageView) this.getView().findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("damai", "fragmentType==" + fragmentType);
                // Each case undoes one forward step. For example, from 5 (release) the user goes
                // back to the address page at 4, then to the test drive page at 3, then to
                // TestFieldFragment at 0. From 2 the detail page returns to CarTypeFragment at 1,
                // and from 1 the user returns to the brand page at 0. When the state is 0 there is
                // no case, so a click does nothing.
                switch (fragmentType) {
                    case 1:
                        tv_select_car_read.setText("品牌选择");
                        getFragmentManager().beginTransaction().replace(R.id.list_fragment, new CommentCarClassFragment()).commit();
                        iv_go_back.setVisibility(View.GONE);
                        fragmentType = 0;
                        break;
                    case 2://车型详情
                        getFragmentManager().beginTransaction().replace(R.id.list_fragment, new CarTypeFragment()).commit();
                        fragmentType = 1;
                        break;
                    case 3:
                        getFragmentManager().beginTransaction().replace(R.id.list_fragment, new TestFieldFragment()).commit();
                        iv_go_back.setVisibility(View.GONE);
                        fragmentType = 0;
                        break;
                    case 4:
                        getFragmentManager().beginTransaction().replace(R.id.list_fragment, new TestDriverOrRunFragment()).commit();
                        fragmentType = 3;
                        break;
                    case 5:
                        getFragmentManager().beginTransaction().replace(R.id.list_fragment, new InputAddressFragment()).commit();
                        fragmentType = 4;
                        break;

                }
            }
        });
        tv_select_car_read = (TextView) this.getView().findViewById(R.id.tv_select_car_read);
        rg_select_car = (RadioGroup) this.getView().findViewById(
                R.id.rg_select_car
        );
        rb_select_car_course = (RadioButton) this.getView().findViewById(
                R.id.rb_select_car_course
        );
        rb_comment_car_course = (RadioButton) this.getView().findViewById(
                R.id.rb_comment_car_course
        );
        rb_ask_car_pavilion = (RadioButton) this.getView().findViewById(
                R.id.rb_ask_car_pavilion
        );
        rb_test_field = (RadioButton) this.getView().findViewById(
                R.id.rb_test_field
        );
        //默认情况下展示选车买车课堂的片段
        getFragmentManager().beginTransaction().replace(R.id.list_fragment, new SelectCarClassFragment()).commit();
    }

    private void initParams() {
        // Scales the header height against a 1334-pixel design height, multiplying before dividing
        // so the integer division keeps precision. For example, with a screen height of 1920,
        // 1920*106/1334 = 152 px.
        tv_select_car_read
                .setHeight(BaseActivity.mScreenHeight * 106 / 1334);
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(BaseActivity.typeface);

        // The tab bar spans the full screen width and uses the same scaling; for example, a 1920
        // px screen gives 1920*80/1334 = 115 px.
        rg_select_car.setLayoutParams(new LinearLayout.LayoutParams(
                BaseActivity.mScreenWidth,
                BaseActivity.mScreenHeight * 80 / 1334));
        rb_select_car_course.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb_comment_car_course
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb_ask_car_pavilion
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb_test_field
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rb_select_car_course.setTypeface(BaseActivity.typeface);

        rb_comment_car_course
                .setTypeface(BaseActivity.typeface);
        rb_ask_car_pavilion
                .setTypeface(BaseActivity.typeface);
        rb_test_field
                .setTypeface(BaseActivity.typeface);
    }

    private void initEvent() {
        rg_select_car
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Every tab hides the back image and sets the header text. It then
                        // replaces the container with that tab's root page, colors the chosen
                        // button black and colors the other three white. It does not reset
                        // fragmentType.
                        switch (checkedId) {
                            case R.id.rb_select_car_course:
                                iv_go_back.setVisibility(View.GONE);
                                tv_select_car_read.setText("选车必读");
                                getFragmentManager().beginTransaction().replace(R.id.list_fragment, new SelectCarClassFragment()).commit();
                                rb_select_car_course.setTextColor(getResources().getColor(R.color.black));
                                rb_comment_car_course.setTextColor(getResources().getColor(R.color.white));
                                rb_ask_car_pavilion.setTextColor(getResources().getColor(R.color.white));
                                rb_test_field.setTextColor(getResources().getColor(R.color.white));
                                break;
                            case R.id.rb_comment_car_course:
                                iv_go_back.setVisibility(View.GONE);
                                tv_select_car_read.setText("品牌选择");
                                getFragmentManager().beginTransaction().replace(R.id.list_fragment, new CommentCarClassFragment()).commit();
                                rb_comment_car_course.setTextColor(getResources().getColor(R.color.black));
                                rb_select_car_course.setTextColor(getResources().getColor(R.color.white));
                                rb_ask_car_pavilion.setTextColor(getResources().getColor(R.color.white));
                                rb_test_field.setTextColor(getResources().getColor(R.color.white));
                                break;
                            case R.id.rb_ask_car_pavilion:
                                iv_go_back.setVisibility(View.GONE);
                                tv_select_car_read.setText("精细答疑");
                                getFragmentManager().beginTransaction().replace(R.id.list_fragment, new AskCarPavilionsFragment()).commit();
                                rb_ask_car_pavilion.setTextColor(getResources().getColor(R.color.black));
                                rb_comment_car_course.setTextColor(getResources().getColor(R.color.white));
                                rb_select_car_course.setTextColor(getResources().getColor(R.color.white));
                                rb_test_field.setTextColor(getResources().getColor(R.color.white));
                                break;
                            // This branch is also reached from the static handler, since its
                            // setChecked call fires this listener when the checked button changes.
                            case R.id.rb_test_field:
                                iv_go_back.setVisibility(View.GONE);
                                tv_select_car_read.setText("试乘试驾");
                                getFragmentManager().beginTransaction().replace(R.id.list_fragment, new TestFieldFragment()).commit();
                                rb_test_field.setTextColor(getResources().getColor(R.color.black));
                                rb_comment_car_course.setTextColor(getResources().getColor(R.color.white));
                                rb_select_car_course.setTextColor(getResources().getColor(R.color.white));
                                rb_ask_car_pavilion.setTextColor(getResources().getColor(R.color.white));
                                break;
                        }
                    }
                });
    }

    /**
     * Static so other classes can post what == 1 to switch to the test field tab without holding
     * this fragment; it reaches the static rb_test_field, which is only set once initView has run
     * and is cleared when the view is destroyed.
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, and other codes are ignored. The null check skips the
            // request when no view exists yet or the last one has been destroyed.
            switch (msg.what) {
                case 1:
                    if (rb_test_field != null) {
                        // Checking the button makes RadioGroup call onCheckedChanged, which swaps
                        // in TestFieldFragment. If the button is already checked, the listener is
                        // not fired again.
                        rb_test_field.setChecked(true);
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //重新获取服务商是否付费
        is_pay = getActivity().getSharedPreferences("USER",
                Context.MODE_PRIVATE).getString("is_pay", "");
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // The statics are cleared only while they still belong to this fragment's own view, so a
        // newer instance that has already stored its views keeps them.
        if (view != null && iv_go_back == view.findViewById(R.id.iv_go_back)) {
            iv_go_back = null;
            tv_select_car_read = null;
            rb_test_field = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops EventBus from calling the subscribers after the fragment is
        // destroyed. Those subscribers use getFragmentManager and getActivity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
