/*
 * Feeds the home-page slide pager. Each page is a new ImageView, stretched to fill, into which
 * Glide loads the content string of the SlideBean at that position. destroyItem takes the view out
 * again, so no view is reused between pages.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dm.mijia.model.SlideBean;

import java.util.ArrayList;

/**
 * 首页轮播图适配器
 */
public class BannerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<SlideBean> list;

    public BannerAdapter(Context context, ArrayList<SlideBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The page count follows the list that was passed in, which is held by reference, so later
        // changes to it show only after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page matches only its
        // own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SlideBean slideBean = list.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(slideBean.getContent()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
