package com.dm.mijia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dm.mijia.widgets.CalendarView;
import com.dm.mijia.widgets.MonthPager;

/**
 * Pages of the MonthPager over a few views used in turn: page p shows views[p % views.length],
 * and a CalendarView there shows the month p - CURRENT_DAY_INDEX away from this one.
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {
    private V[] views;

    public CalendarViewAdapter(V[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = views[position % views.length];
        // a view leaves its old page when it is taken for a new one
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view instanceof CalendarView) {
            ((CalendarView) view).setMonthOffset(position - MonthPager.CURRENT_DAY_INDEX);
        }
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // the view stays: it may already show another page
    }

    public V[] getAllItems() {
        return views;
    }
}
