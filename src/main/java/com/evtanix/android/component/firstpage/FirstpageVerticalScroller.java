/*
 * A vertical scroll container for the first page that decides per gesture whether a move belongs
 * to it or to a horizontally scrolling child. While a move's accumulated horizontal travel exceeds
 * its vertical travel and the finger is over an EntryListQs or AdsYunYingQsAd inside the first
 * child, it declines to intercept, so that child can scroll sideways. onFinishInflate looks up the
 * tab bar, the tab content view and the tab layout, and registers itself for tab events; every
 * later callback relies on those views. Scroll changes go to an optional ScrollViewListener.
 * Over-scroll away from the top and tab changes go to the current tab content's
 * ITopViewModeListener. showTopView and dismissTopView copy the tab selection and horizontal
 * offset between the inline tab bar and the parent FirstpageFrameLayout's top bar.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;
import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.android.view.AbstractScrollView;
import com.evtanix.plat.android.R;

import com.evtanix.util.config.EQConstants;
import com.evtanix.android.component.fenshitab.interfaces.ITopViewModeListener;
import unnamed.TabClickListener;

/**
 * 首页纵向滚动容器，
 * 横向滑动落在入口列表或广告组件上时不拦截touch事件，以横向滚动为优先
 */
public class FirstpageVerticalScroller extends AbstractScrollView implements TabClickListener {

    //记录上次滑动的坐标
    private float lastX = 0;
    /**
     * Reset on ACTION_DOWN; each later move measures its delta from the previous intercepted
     * event, not from the gesture start.
     */
    private float lastY = 0;
    //记录总体的横向滑动距离
    private float totalDeltaX;
    //记录总体的纵向滑动距离
    private float totalDeltaY;

    //标签栏
    private FirstPageTabBar tabBar;
    //承载内容的静态tab页
    private FirstPageTabContentView tabContentView;
    //标签布局
    private FirstPageTabLayout tabLayout;

    //首页滚动监听器
    private ScrollViewListener listener;
    //下拉刷新 pullToRefreshScrollView，用于 Scroll 过头下拉刷新。
    protected PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Falls back to 0 when the tab layout was not found in the inflated layout.
     */
    private int getTopOfTabLayout() {
        if (tabLayout != null) {
            return tabLayout.getTop();
        }
        return 0;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.listener = scrollViewListener;
    }

    public FirstpageVerticalScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstpageVerticalScroller(Context context) {
        super(context);
    }

    public FirstpageVerticalScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabBar = (FirstPageTabBar) findViewById(R.id.firstpage_tab_bar);
        tabContentView = (FirstPageTabContentView) findViewById(R.id.static_content_view);
        tabLayout = (FirstPageTabLayout) findViewById(R.id.layout_included);
        // The layout must contain firstpage_tab_bar; otherwise tabBar is null and this
        // registration throws.
        tabBar.addTabClickListener(this);
    }

    /**
     * 处理滑动事件的拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isIntercepted;
        int action = event.getAction();

        // Masking strips the pointer-index bits, so secondary-pointer actions match no case and go
        // straight to the base class.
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
                        // Returning before super means the base scroll view never sees this move,
                        // so it cannot start a vertical drag from it.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Zeroing here lets each gesture be judged on its own, not on travel left over
                // from the previous one.
                totalDeltaX = totalDeltaY = 0;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Vertical-dominant moves, down, up and any other action fall back to the base scroll
        // view's own interception rule.
        isIntercepted = super.onInterceptTouchEvent(event);
        return isIntercepted;
    }

    public void setmPullToRefreshScrollView(PullToRefreshScrollView mPullToRefreshScrollView) {
        this.pullToRefreshScrollView = mPullToRefreshScrollView;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Clamping at the top edge leaves scrollY at 0, so only clamping further down is forwarded
        // to the tab content.
        if (clampedY && scrollY > 0) {
            dispatchParentOverScroll(clampedY);
        }
    }

    /**
     * dispatch Overscroll event
     *
     * @param clampedY is Overscrolled
     */
    private void dispatchParentOverScroll(boolean clampedY) {
        // tabContentView is set in onFinishInflate, so this depends on inflation having finished
        // before any over-scroll.
        ITopViewModeListener listener = tabContentView.getCurrentScrollListener();
        if (listener != null) {
            listener.notifyParentOverScroll(clampedY);
        }
    }

    /**
     * 处理滚动变化并通知首页滚动监听器
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // The threshold is 100 dp scaled by EQConstants.DENSITY. With DENSITY 2, a jump from 50 to
        // 300 is 250 > 200, so the view snaps back to 50 and the listener is not told. A negative
        // oldt skips the check.
        if (oldt >= 0 && (t - oldt > 100.0F * EQConstants.DENSITY)) {
            //单次滚动距离过大时回退到原位置
            scrollTo(0, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
            if (listener != null) {
                listener.onFirstPageScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    @Override
    public int[] initViewTops() {
        // Computed on the first call only; later calls return the same cached array even if the
        // tab layout has moved since.
        if (viewTops == null) {
            viewTops = new int[1];
            viewTops[0] = getTopOfTabLayout();
        }
        return viewTops;
    }

    @Override
    public void showTopView(int y) {
        // Copies the inline bar's selected index and horizontal scroll to the parent's top bar
        // before showing it, so the two bars look the same. Nothing happens when the parent is not
        // a FirstpageFrameLayout.
        if (getParent() instanceof FirstpageFrameLayout) {
            FirstpageFrameLayout parent = (FirstpageFrameLayout) getParent();
            FirstPageTabBar topTabBar = parent.getTopBar();
            if (topTabBar != null) {
                topTabBar.setIndexAndChangeBg(tabBar.getSelectedIndex());
                topTabBar.setParentScrollToOnX(tabBar.getParentScrollX());
            }
            parent.showTopView(true);
        }
    }

    /**
     * 隐藏top tabbar
     *
     * @param y dismiss y position
     * @see {@link #showTopView(int)}
     */
    @Override
    public void dismissTopView(int y) {
        if (getParent() instanceof FirstpageFrameLayout) {
            FirstpageFrameLayout parent = (FirstpageFrameLayout) getParent();
            // This local shadows the field. The copy runs the opposite way from showTopView: the
            // top bar's state goes into this.tabBar before the top bar is hidden.
            FirstPageTabBar tabBar = parent.getTopBar();
            if (tabBar != null) {
                this.tabBar.setIndexAndChangeBg(tabBar.getSelectedIndex());
                this.tabBar.setParentScrollToOnX(tabBar.getParentScrollX());
            }
            parent.showTopView(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onTabClick(View clickView, int clickIndex) {
    }

    @Override
    public void onTabChange(View v, int changeIndex, int selectedIndex) {
        // Passes the inherited topViewMode to whichever tab content is current after the change,
        // so the newly shown tab learns whether the top view is showing.
        dispatchTopViewMode(topViewMode);
    }

    /**
     * 坐标是否在 事件组件上
     */
    private boolean isTouchOnEntryChild(View vg, MotionEvent e) {
        boolean isOnChild = false;
        float touchX = e.getX();
        float touchY = e.getY();

        // Converts the touch from this view's coordinates into vg's content coordinates: add this
        // view's scroll, subtract vg's position, add vg's own scroll. Example: y 100, scrollY 400,
        // vg top 0 gives 500, which is then compared with the hit rectangles of vg's children.
        touchX += getScrollX() - vg.getLeft() + vg.getScrollX();
        touchY += getScrollY() - vg.getTop() + vg.getScrollY();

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

    private void dispatchTopViewMode(boolean mode) {
        ITopViewModeListener listener = tabContentView.getCurrentScrollListener();
        if (listener != null) {
            listener.notifyTopViewMode(mode);
        }
    }

    /**
     * Callback for vertical scroll changes that pass the jump check in onScrollChanged.
     */
    public interface ScrollViewListener {
        void onFirstPageScrollChanged(int l, int t, int oldl, int oldt);
    }
}
