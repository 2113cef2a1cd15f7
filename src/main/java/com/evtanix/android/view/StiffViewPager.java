/*
 * A ViewPager whose swiping can be turned off and whose page scroll duration can be fixed.
 * setScrollSpeed uses reflection to replace ViewPager's private mScroller with a
 * FixedSpeedScroller, which ignores every duration it is asked for and uses its own. The
 * isCanScroll flag gates both touch paths: while it is false, the pager neither intercepts nor
 * handles touches, but code can still change pages.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class StiffViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves like a plain ViewPager until canScroll(false) is called.
     */
    private boolean isCanScroll = true;

    public StiffViewPager(Context context){
        super(context);
    }

    public StiffViewPager( Context context , AttributeSet attrs ){
        super(context , attrs);
    }

    public void setScrollSpeed(int speed){
        try {

            Field mField;

            // If the private field cannot be found or set, the exception is printed and the pager
            // keeps its default scroller.
            mField = ViewPager.class.getDeclaredField("mScroller");

            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(getContext(), new AccelerateInterpolator());
            // The value is a duration in milliseconds, so a larger speed gives a slower page
            // change; for example, 300 makes every page scroll take 300 ms.
            mScroller.setDuration(speed);
            mField.set(this,mScroller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class FixedSpeedScroller extends Scroller
    {

        /**
         * Used when setDuration has not been called: 1500 ms per scroll.
         */
        private int mDuration = 1500;

        public FixedSpeedScroller(Context context)
        {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator)
        {
            super(context, interpolator);
        }

        public void setDuration(int time){
            mDuration = time;
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration)
        {
            // The duration the pager asks for is dropped, so flings and setCurrentItem animations
            // all take mDuration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy)
        {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    /**
     * 设置是否可以滑动 实际上是通过处理onTouch事件来限制是否可以滑动的
     * @param isCanScroll true可滑动  false不可滑动
     */
    public void canScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public boolean isCanScroll(){
    	return isCanScroll;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false tells the system the pager did not consume the event.
        if (!isCanScroll) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isCanScroll) {
            // Not intercepting leaves the gesture to the child views, so they still receive
            // touches while paging is off.
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
