/*
 * Pager adapter over a fixed list of already built views, used for the menu pages. Each page view
 * is its own key: instantiateItem adds the view at that position to the container and returns it,
 * and destroyItem removes the same view. A null list gives zero pages.
 */
package com.evtanix.android.weituo.component.otc;

import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

import java.util.List;

class OtcMenuViewPagerAdapter extends PagerAdapter {
    private List<View> mViews;
    
    public OtcMenuViewPagerAdapter(List<View> view) {
        this.mViews = view;
    }
    
    @Override
    public int getCount() {
        return mViews == null? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = mViews.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = mViews.get(position);
        container.removeView(v);
    }

}
