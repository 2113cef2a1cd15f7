/*
 * Pager adapter over a list of prebuilt page views, each view serving as both page and key object.
 * The list is held as given, and its size is the page count (zero for null).
 */
package com.evtanix.android.component.firstpage.staticpage.zhongxin.entry;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页入口的翻页：每页是一个已建好的网格。
 */
public class EntryViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public EntryViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position must be below views.size(), or List.get throws.
        View view = views.get(position);
        // The view is detached from any earlier parent before it is added, since ViewGroup.addView
        // throws for a child that already has one.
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
