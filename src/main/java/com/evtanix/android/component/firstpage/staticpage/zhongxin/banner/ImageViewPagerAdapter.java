/*
 * Pager adapter over a fixed array of ImageViews, one page per view. The view is both the page and
 * its key object, so isViewFromObject compares references and destroyItem removes that same view.
 * The array is held as given; its length is the page count, or zero for null.
 */
package com.evtanix.android.component.firstpage.staticpage.zhongxin.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 首页轮播图的翻页：每页一张图。
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    private Context context;
    private ImageView[] imageViews;

    public ImageViewPagerAdapter(Context context, ImageView[] imageViews) {
        this.context = context;
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews == null ? 0 : imageViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = imageViews[position];
        // A view still attached to another parent is detached first, because addView throws for a
        // child that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
