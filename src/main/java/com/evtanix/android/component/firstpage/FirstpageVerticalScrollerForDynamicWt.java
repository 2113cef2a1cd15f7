/*
 * A plain ScrollView with the same horizontal-priority interception rule, but without tabs,
 * listeners or over-scroll forwarding. Each ACTION_DOWN resets the gesture totals. On each move,
 * absolute deltas accumulate, and once horizontal travel exceeds vertical the touch is tested
 * against the children of the first child. When it lands on an EntryListQs or AdsYunYingQsAd, the
 * move is left to that child; in every other case the base ScrollView decides.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;
import com.evtanix.android.component.firstpage.qs.EntryListQs;

/**
 * 纵向滚动容器，
 * 横向滑动落在入口列表或广告组件上时不拦截touch事件，以横向滚动为优先
 */
public class FirstpageVerticalScrollerForDynamicWt extends ScrollView {

    //记录上次滑动的坐标
    private float lastX = 0;
    /**
     * Coordinates of the previous intercepted event; per-move deltas are measured from here.
     */
    private float lastY = 0;
    //记录总体的横向滑动距离
    private float totalDeltaX;
    //记录总体的纵向滑动距离
    private float totalDeltaY;



    public FirstpageVerticalScrollerForDynamicWt(Context context) {
        super(context);
    }

    public FirstpageVerticalScrollerForDynamicWt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstpageVerticalScrollerForDynamicWt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 处理滑动事件的拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isIntercepted;
        int action = event.getAction();

        // Masking strips the pointer-index bits, so secondary-pointer actions fall through to
        // super unchanged.
        switch (action & MotionEvent.ACTION_MASK) {
            //滑动
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                float dx = x - lastX;
                float dy = y - lastY;
                //记录滑动的偏差距离
                totalDeltaX += Math.abs(dx);
                totalDeltaY += Math.abs(dy);
                //记录上次的滑动坐标
                lastX = x;
                lastY = y;
                //如果横向滑动大于纵向滑动的偏差且触摸在入口组件上，则不拦截
                if (totalDeltaX > totalDeltaY) {
                    View vg = getChildAt(0);

                    if (isTouchOnEntryChild(vg, event)) {
                        // Returning before super keeps the base ScrollView from seeing this move
                        // at all.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Per-gesture totals start from zero on each new touch.
                totalDeltaX = totalDeltaY = 0;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        isIntercepted = super.onInterceptTouchEvent(event);
        return isIntercepted;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 坐标是否在 事件组件上
     */
    private boolean isTouchOnEntryChild(View vg, MotionEvent e) {
        boolean isOnChild = false;
        float touchX = e.getX();
        float touchY = e.getY();

        // Only this view's scroll offset is added, so the point is compared with the child hit
        // rectangles as if vg sat at (0, 0) with no scroll of its own.
        touchX += getScrollX();
        touchY += getScrollY();

        Rect r = new Rect();
        int rawTouchX = (int) touchX;
        int rawTouchY = (int) touchY;

        if (vg instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) vg;
            int childCount = viewGroup.getChildCount();
            if (childCount != 0) {
                //遍历child
                for (int i = childCount - 1; i >= 0; i--) {
                    View child = viewGroup.getChildAt(i);
                    if (child.getVisibility() == VISIBLE || child.getAnimation() != null) {
                        child.getHitRect(r);
                        if (r.contains(rawTouchX, rawTouchY)) {
                            //判断是否为入口列表或广告组件
                            if (child instanceof EntryListQs || child instanceof AdsYunYingQsAd) {
                                isOnChild = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return isOnChild;
    }

}
