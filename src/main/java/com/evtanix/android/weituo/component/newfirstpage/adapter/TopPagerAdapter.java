/*
 * Feeds a ViewPager with pre-built grid pages. All GridViews are created once in the constructor
 * by GridViewCreater. Paging then only adds a stored view to the container and removes it again,
 * so a page keeps its adapter and state across swipes.
 */
package com.evtanix.android.weituo.component.newfirstpage.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.evtanix.android.weituo.component.newfirstpage.data.MenuItemBase;
import com.evtanix.android.weituo.component.newfirstpage.inter.MenuClickListener;

import java.util.ArrayList;
import java.util.List;

public class TopPagerAdapter extends PagerAdapter {
    private List<GridView> allViews = null;

    /**
     * Passes a null listener, so cells fall back to their built-in frame navigation on click.
     */
    public TopPagerAdapter(ArrayList<MenuItemBase> gridItems) {
        allViews = GridViewCreater.getTopGridViews(gridItems, null);
    }

    public TopPagerAdapter(ArrayList<MenuItemBase> gridItems, MenuClickListener itemLister) {
        allViews = GridViewCreater.getTopGridViews(gridItems, itemLister);
    }

    @Override
    public int getCount() {
        if (allViews != null) {
            return allViews.size();
        }
        else {
            return 0;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same GridView instance is reused each time a position is instantiated, so
        // destroyItem must have removed it from the container first.
        GridView view = allViews.get(position);
        // Full width, content height, centered through the FrameLayout params.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(lp);
        flp.gravity = Gravity.CENTER;
        container.addView(view, flp);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public List<GridView> getAllViews() {
        return this.allViews;
    }
}
