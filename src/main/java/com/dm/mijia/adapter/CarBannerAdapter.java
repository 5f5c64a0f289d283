/*
 * Feeds the car-detail picture pager from a list of image strings. Each page is a new stretched
 * ImageView that Glide fills from the entry at that position, showing R.mipmap.car_one when the
 * load fails. destroyItem removes the view, so nothing is reused between pages.
 */
package com.dm.mijia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dm.mijia.R;

import java.util.ArrayList;

/**
 * 车型详情的图片轮播适配器
 */
public class CarBannerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> list;

    public CarBannerAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // error() applies only when the load fails; a successful load shows the image and never
        // the car_one picture.
        Glide.with(context).load(list.get(position)).error(R.mipmap.car_one).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This pairs with addView in instantiateItem; without it, pages the pager drops would stay
        // in the container.
        container.removeView((View) object);
    }
}
