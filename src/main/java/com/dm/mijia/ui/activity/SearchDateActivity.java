/*
 * Shows a paged month calendar and returns the day the user taps, refusing days before today.
 * Three CalendarView pages share one callback and are recycled by CalendarViewAdapter. The
 * MonthPager starts at CURRENT_DAY_INDEX, and onPageSelected reads the view at position % 3 to
 * update the year, month and week labels. Tapping a day from a neighbouring month stores it in
 * lastClickCustomDate and turns the page; the page-change listener then selects that date on the
 * new page and clears the field. A valid day goes back to the caller as a month-day label plus the
 * full date string, and the activity finishes.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.mijia.R;
import com.dm.mijia.adapter.CalendarViewAdapter;
import com.dm.mijia.model.CustomDate;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.widgets.CalendarView;
import com.dm.mijia.widgets.MonthPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 搜索日期类
 */
public class SearchDateActivity extends BaseActivity {
    private CalendarView.OnCellCallBack mCallback;
    private CalendarViewAdapter<CalendarView> adapter;
    private CalendarView[] mShowViews;
    private TextView textViewYearDisplay;// 显示年
    private TextView textViewMonthDisplay;// 显示月
    private TextView textViewWeekDisplay;// 显示星期
    private MonthPager mViewPager;
    /**
     * Tracks the pager's selected page so neighbour-month taps can move exactly one page; starts
     * at the same index setViewPager selects.
     */
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    /**
     * Three views are recycled across all months; a pager position maps to one of them by position
     * % 3.
     */
    private CalendarView[] viewsMonth = new CalendarView[3];
    /**
     * Holds a date tapped in an adjacent month until the page change completes; null when no
     * selection is pending.
     */
    private CustomDate lastClickCustomDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_data);
        // 获取控件
        textViewYearDisplay = (TextView) findViewById(R.id.show_year_view);
        textViewMonthDisplay = (TextView) findViewById(R.id.show_month_view);
        textViewWeekDisplay = (TextView) findViewById(R.id.show_week_view);
        mViewPager = (MonthPager) findViewById(R.id.vp_calendar);

        // One callback instance is shared by all three calendar views.
        mCallback = new CalendarView.OnCellCallBack() {

            @Override
            public void clickDate(CustomDate date) {
                textViewYearDisplay.setText(date.getYear() + "");
                textViewMonthDisplay.setText(date.getMonth() + "月");
                textViewWeekDisplay.setText(date.getDisplayWeek(date.getWeek()) + "日");
                Log.i("damai", "clickDate: " + date);
                // Today and the tapped date both pass through the same yyyy-MM-dd pattern, so both
                // become midnight and their difference counts whole days; a date string in another
                // form throws ParseException.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String endTime = formatter.format(curDate);
                String startTime = date + "";
                try {
                    Date parseEndTime = formatter.parse(endTime);
                    Date parseStartTime = formatter.parse(startTime);
                    long diff = parseEndTime.getTime() - parseStartTime.getTime();
                    // Yesterday gives one day of milliseconds, so days = 1 and it is refused;
                    // today gives 0 and a future day a negative value, both accepted.
                    long days = diff / (1000 * 60 * 60 * 24);
                    if (days > 0) {
                        Toast.makeText(SearchDateActivity.this, "您不能选择当前时间之前的时间！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Drops the first five characters (year and dash) and turns the remaining
                        // dash into 月, so an MM-dd tail becomes MM月dd, and 日 is appended below.
                        String monthDay = date.toString().substring(5).replaceAll("-", "月");
                        Log.i("damai", "str: " + monthDay + "日");

                        Intent intent = new Intent();
                        intent.putExtra("date", monthDay + "日");
                        intent.putExtra("date_time", date.toString());
                        Log.i("damai", "date_time:: "+date.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (ParseException e) {
                    // On a parse failure nothing is returned and the activity stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void changeDate(CustomDate date) {

            }

            @Override
            public void clickDatePosition(CustomDate date, CalendarView.State state) {
                lastClickCustomDate = date;
                // A tap on a greyed day of the previous or next month moves the pager one page;
                // the stored date is applied in onPageSelected.
                switch (state) {
                    case PAST_MONTH_DAY:
                        SearchDateActivity.this.mViewPager.setCurrentItem(mCurrentPage - 1);
                        break;
                    case NEXT_MONTH_DAY:
                        SearchDateActivity.this.mViewPager.setCurrentItem(mCurrentPage + 1);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void clickPosition(int position) {
                SearchDateActivity.this.mViewPager.setSelectedIndex(position);
            }

            @Override
            public void onMesureCellHeight(int cellSpace) {

            }

            @Override
            public void init(CustomDate date) {
                textViewYearDisplay.setText(date.getYear() + "");
                textViewMonthDisplay.setText(date.getMonth() + "月");
                textViewWeekDisplay.setText(date.getDisplayWeek(date.getWeek()) + "");
            }
        };

        for (int i = 0; i < viewsMonth.length; i++) {
            viewsMonth[i] = new CalendarView(this, 0, mCallback);
        }
        // The adapter holds these three views and hands them back through getAllItems.
        adapter = new CalendarViewAdapter<CalendarView>(viewsMonth);
        setViewPager();
    }

    @Override
    public void onClick(View v) {
    }

    /** 初始化ViewPager */
    private void setViewPager() {
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades pages with distance from centre: position 0 gives alpha 1, ±0.5 gives
                // sqrt(0.5) ≈ 0.71, ±1 gives 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                mShowViews = adapter.getAllItems();
                // The modulo maps any pager position onto the three recycled views, e.g. position
                // 7 uses view 7 % 3 = 1.
                if (mShowViews[position % mShowViews.length] instanceof CalendarView) {
                    CustomDate date = mShowViews[position % mShowViews.length].getmShowDate();
                    textViewYearDisplay.setText(date.getYear() + "");
                    textViewMonthDisplay.setText(date.getMonth() + "月");
                    textViewWeekDisplay.setText(date.getDisplayWeek(date.getWeek()) + "");

                    if (lastClickCustomDate != null) {
                        // Applies the pending neighbour-month selection once, then clears it so
                        // later page swipes do not reselect it.
                        mShowViews[position % mShowViews.length].setSelect(lastClickCustomDate);
                        lastClickCustomDate = null;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
