/*
 * Extends ViewPager with a dot indicator painted over its pages and a touch test used by
 * ViewScroller. dispatchDraw paints the indicator only when the view list set through setmViewList
 * holds more than one view. initPager registers a BankuaiPageChangeListener built with this pager.
 * The static accessors expose pageIndex and currentPosition, and currentPosition changes only
 * through its static setter.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.view.PageIndex;
import com.evtanix.android.view.ViewScroller;

import java.util.ArrayList;

import unnamed.BankuaiPageChangeListener;

/**
 * 板块资金流向ViewPager<br/>
 * 
 */
public class BankuaiViewPager extends ViewPager implements ViewScroller.InterceptTouchListener {

    /**
     * 圆点指示器
     */
    private PageIndex pageIndex = null;

    private ArrayList<View> viewList = null;

    private int currentPosition = 0;

    public static int setCurrentPosition(BankuaiViewPager pager, int currentPosition) {
        pager.currentPosition = currentPosition;
        return currentPosition;
    }

    public static PageIndex getPageIndex(BankuaiViewPager pager) {
        return pager.pageIndex;
    }

    public static int getCurrentPosition(BankuaiViewPager pager) {
        return pager.currentPosition;
    }

    public BankuaiViewPager(Context context) {
        super(context);
        initPager();
    }

    public BankuaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    public void setmViewList(ArrayList<View> viewList) {
        this.viewList = viewList;
    }

    /**
     * Both constructors call this; it configures the indicator's position, type, colours and a
     * count of 2, then registers the change listener.
     */
    protected void initPager() {
        pageIndex = new PageIndex(getContext());
        pageIndex.setPosition(1);
        pageIndex.setType(2);

        pageIndex.setCurrentColor(Color.parseColor("#a0ff6666"));
        pageIndex.setDefaultColor(Color.parseColor("#a0cccccc"));
        pageIndex.setCount(2);

        // 圆点指示器更改监听
        setOnPageChangeListener(new BankuaiPageChangeListener(this));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (viewList != null) {
            if (viewList.size() > 1) {
                // 当页面个数大于一页时才绘制圆点指示器
                drawPageIndex(canvas);
            }
        }
    }

    /**
     * 绘制圆点指示器
     * 
     * @param canvas
     */
    private void drawPageIndex(Canvas canvas) {
        // Recreates the indicator only if it is null.
        if (pageIndex == null) {
            pageIndex = new PageIndex(getContext());
        }
        // Translating by scrollX keeps the dots fixed on screen while pages scroll beneath them,
        // at 95% of the height, e.g. y = 190 for a 200-pixel pager. The reverse translate restores
        // the canvas for later drawing.
        int scrollX = getScrollX();
        int pageIndexY = (int) (getHeight() * 0.95);
        canvas.translate(scrollX, pageIndexY);
        pageIndex.draw(canvas);
        canvas.translate(-scrollX, -pageIndexY);
    }

    @Override
    public boolean isNeedInterceptTouchEvent(MotionEvent event) {
        // Returns true when the touch point lies inside the parent's hit rectangle.
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect rect = new Rect();
        ((View) getParent()).getHitRect(rect);

        return rect.contains(x, y);
    }
    
    
}
