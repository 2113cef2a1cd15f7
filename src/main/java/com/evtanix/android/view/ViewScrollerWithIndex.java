package com.evtanix.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pager whose pages are marked by a row of dots near its bottom edge (menu carousels, ad
 * banners). The dots follow the adapter's page count and the page shown; they are drawn only
 * for two pages or more, and setPageIndexsetVisibility can hide them.
 */
public class ViewScrollerWithIndex extends ViewPager {

    private PageIndex pageIndex;
    private boolean showPageIndex = true;

    private final DataSetObserver countObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateIndexCount();
        }
    };

    public ViewScrollerWithIndex(Context context) {
        super(context);
        initIndex();
    }

    public ViewScrollerWithIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIndex();
    }

    private void initIndex() {
        pageIndex = new PageIndex(getContext());
        pageIndex.setType(PageIndex.TYPE_ROUND);
        pageIndex.setPosition(PageIndex.POSITION_CENTER);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndex.setCurrentIndex(position);
                invalidate();
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(countObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(countObserver);
        }
        updateIndexCount();
    }

    private void updateIndexCount() {
        PagerAdapter adapter = getAdapter();
        pageIndex.setCount(adapter == null ? 0 : adapter.getCount());
        pageIndex.setCurrentIndex(getCurrentItem());
        invalidate();
    }

    public void setCurrentColor(int color) {
        pageIndex.setCurrentColor(color);
    }

    public void setDefaultColor(int color) {
        pageIndex.setDefaultColor(color);
    }

    /**
     * Where the dots stand across the width: PageIndex.POSITION_LEFT (1), POSITION_CENTER (2) or
     * POSITION_RIGHT (3).
     */
    public void setPosition(int position) {
        pageIndex.setPosition(position);
    }

    /** 设置小圆点显示/隐藏 (View.VISIBLE, View.GONE ...) */
    public void setPageIndexsetVisibility(int visibility) {
        showPageIndex = visibility == View.VISIBLE;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showPageIndex) {
            // Shifting by scrollX keeps the dots fixed on screen while the pages scroll.
            int scrollX = getScrollX();
            int indexY = (int) (getHeight() * 0.92);
            canvas.translate(scrollX, indexY);
            pageIndex.draw(canvas);
            canvas.translate(-scrollX, -indexY);
        }
    }
}
