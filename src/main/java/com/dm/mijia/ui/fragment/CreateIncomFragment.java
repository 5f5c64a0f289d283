/*
 * Hosts a four-tab header that swaps child fragments into the list_fragment container. On start it
 * reads the user's car id, brand name and model from the "USER" preferences, registers with
 * EventBus, binds views, scales sizes from the screen dimensions in BaseActivity, and wires the
 * radio group. Each tab sets the title text, hides the back arrow, replaces the child fragment and
 * turns the chosen label black and the others white. A "selectLesson" event switches to
 * SelectCarClassFragment and records that state in fragmentType, so the back arrow can return to
 * TrainFragment. The title and back arrow are held in public static fields that are cleared when
 * this view is destroyed.
 */
package com.dm.mijia.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CreateIncomFragment extends Fragment {
    private RadioGroup rg_select_car;
    private RadioButton rb_select_car_course,rb_comment_car_course,
            rb_ask_car_pavilion,rb_test_field;
    /**
     * Static so other classes can reach the title and back arrow. They are cleared in
     * onDestroyView only while they still belong to this fragment's view.
     */
    public static TextView tv_select_car_read;
    public static ImageView iv_go_back;
    /**
     * 0 means the default list is showing. 1 means SelectCarClassFragment was opened by the
     * "selectLesson" event. Only the back-arrow handler reads it.
     */
    private int fragmentType=0;
    private String cart_id,brands_name,demio;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_incom, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
        // Each value falls back to an empty string when the key is absent. An empty cart_id is
        // then passed on as is.
        cart_id=sharedPreferences.getString("cart_id","");
        brands_name=sharedPreferences.getString("brands_name","");
        demio=sharedPreferences.getString("demio","");
        // Registration lets selectLesson receive tagged events. It is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initParams();
        initEvent();
    }
    @Subscriber(tag = "selectLesson")
    public void selectLesson(String lesson){
        fragmentType=1;
        Log.e("damai","fragmentType = 1;");
        getFragmentManager().beginTransaction().replace(R.id.list_fragment,new SelectCarClassFragment()).commit();
    }
    private void initView() {
        iv_go_back= (ImageView) getView().findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("damai","fragmentType=="+fragmentType);
                // Only state 1 is handled. In state 0, a tap on the arrow does nothing.
                switch (fragmentType){

                    case 1:
                        // Restores the default list, hides the arrow and resets the state to 0, so
                        // a second tap is ignored.
                        getFragmentManager().beginTransaction().replace(R.id.list_fragment,new TrainFragment()).commit();
                        iv_go_back.setVisibility(View.GONE);
                        fragmentType=0;
                        break;
                }
            }
        });
        tv_select_car_read= (TextView) getView().findViewById(R.id.tv_select_car_read);
        rg_select_car= (RadioGroup) getView().findViewById(R.id.rg_select_car);
        rb_select_car_course= (RadioButton) getView().findViewById(R.id.rb_select_car_course);
        rb_comment_car_course= (RadioButton) getView().findViewById(R.id.rb_comment_car_course);
        rb_ask_car_pavilion= (RadioButton) getView().findViewById(R.id.rb_ask_car_pavilion);
        rb_test_field= (RadioButton) getView().findViewById(R.id.rb_test_field);
        // Shows TrainFragment in the container before any tab is tapped.
        getFragmentManager().beginTransaction().replace(R.id.list_fragment,new TrainFragment()
        ).commit();
    }
    private void initParams(){
        // Scaled from a 1334-pixel design height. For example, 1920*106/1334 = 152 pixels.
        tv_select_car_read.setHeight(BaseActivity.mScreenHeight*106/1334);
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tv_select_car_read.setTypeface(BaseActivity.typeface);
        // Spans the full screen width. The height is 80/1334 of the screen height, for example 115
        // pixels on a 1920-pixel-tall screen.
        rg_select_car.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.mScreenWidth,BaseActivity.mScreenHeight*80/1334));
        rb_select_car_course.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        rb_comment_car_course.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        rb_ask_car_pavilion.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        rb_test_field.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        rb_select_car_course.setTypeface(BaseActivity.typeface);
        rb_comment_car_course.setTypeface(BaseActivity.typeface);
        rb_ask_car_pavilion.setTypeface(BaseActivity.typeface);
        rb_test_field.setTypeface(BaseActivity.typeface);
    }
    private void initEvent(){
        rg_select_car.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every branch follows the same steps: hide the arrow, set the title, replace the
                // child fragment, then colour the checked button black and the other three white.
                // Unknown ids change nothing.
                switch (checkedId){
                    case R.id.rb_select_car_course:
                        iv_go_back.setVisibility(View.GONE);
                        tv_select_car_read.setText("车主培训课");
                        getFragmentManager().beginTransaction().replace(R.id.list_fragment,new TrainFragment()).commit();
                        rb_select_car_course.setTextColor(getResources().getColor(R.color.black));
                        rb_comment_car_course.setTextColor(getResources().getColor(R.color.white));
                        rb_ask_car_pavilion.setTextColor(getResources().getColor(R.color.white));
                        rb_test_field.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case R.id.rb_comment_car_course:
                        iv_go_back.setVisibility(View.GONE);
                        // The title comes from the stored brand name and is empty if none was
                        // saved.
                        tv_select_car_read.setText(brands_name);
                        CarDetailFragment carDetailFragment=new CarDetailFragment();
                        Bundle bundle=new Bundle();
                        // CarDetailFragment receives user="owner" and the stored car id as its
                        // arguments.
                        bundle.putString("user","owner");
                        bundle.putString("id",cart_id);
                        carDetailFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.list_fragment,carDetailFragment).commit();
                        rb_comment_car_course.setTextColor(getResources().getColor(R.color.black));
                        rb_select_car_course.setTextColor(getResources().getColor(R.color.white));
                        rb_ask_car_pavilion.setTextColor(getResources().getColor(R.color.white));
                        rb_test_field.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case R.id.rb_ask_car_pavilion:
                        iv_go_back.setVisibility(View.GONE);
                        tv_select_car_read.setText("精细答疑");
                        getFragmentManager().beginTransaction().replace(R.id.list_fragment,new AskCarPavilionsFragment()).commit();
                        rb_ask_car_pavilion.setTextColor(getResources().getColor(R.color.black));
                        rb_comment_car_course.setTextColor(getResources().getColor(R.color.white));
                        rb_select_car_course.setTextColor(getResources().getColor(R.color.white));
                        rb_test_field.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case R.id.rb_test_field:
                        iv_go_back.setVisibility(View.GONE);
                        // The title comes from the stored "demio" preference.
                        tv_select_car_read.setText(demio);
                        getFragmentManager().beginTransaction().replace(R.id.list_fragment,new HelpDriverFragment()).commit();
                        rb_test_field.setTextColor(getResources().getColor(R.color.black));
                        rb_comment_car_course.setTextColor(getResources().getColor(R.color.white));
                        rb_select_car_course.setTextColor(getResources().getColor(R.color.white));
                        rb_ask_car_pavilion.setTextColor(getResources().getColor(R.color.white));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        View view=getView();
        // Clears the statics only if they still point at this view's arrow. If another instance
        // has since overwritten them, its references are left in place.
        if (view!=null&&iv_go_back==view.findViewById(R.id.iv_go_back)){
            iv_go_back=null;
            tv_select_car_read=null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy rather than onDestroyView, so events can still reach this
        // fragment between the two callbacks.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
