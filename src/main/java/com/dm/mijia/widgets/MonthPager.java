package com.dm.mijia.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The booking calendar's pager: one page per month, the current month at CURRENT_DAY_INDEX, the
 * months before and after it on the pages to its left and right.
 */
public class MonthPager extends ViewPager {
    public static int CURRENT_DAY_INDEX = 498;

    // the row of the day last tapped on the shown month
    private int mSelectedIndex;

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }
}
