/*
 * Lays its children out side by side, one page per view width, and moves between them by changing
 * the scroll offset. A horizontal drag is taken from the children in onInterceptTouchEvent,
 * followed in onTouchEvent and ended in endDrag, which tells the page listeners and calls
 * snapToScreen. snapToScreen records the target in mNextScreen and starts a Scroller animation;
 * computeScroll scrolls each frame until it ends, then settleOn makes the target current.
 * initWorkspace jumps without animation through the next layout.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.listener.OnBarChangeVisibleListener;
import com.evtanix.android.ui.listener.OnPageChangeByScroll;
import com.evtanix.android.ui.listener.OnViewChangedListener;
import com.evtanix.android.ui.listener.ViewScrollChangeListener;
import com.evtanix.plat.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 横向分页容器：子view并排，每页与本view同宽（本view高度确定时也同高），左右滑动或调用setCurrentView换页。
 * 页面确定后通知OnViewChangedListener；用户滑动换页时还通知OnPageChangeByScroll和
 * ViewScrollChangeListener。
 */
public class ViewScroller extends ViewGroup {

    /**
     * A child that handles some touches itself (a pager, a popup) tells the scroller to leave them.
     */
    public interface InterceptTouchListener {
        boolean isNeedInterceptTouchEvent(MotionEvent event);
    }

    /**
     * Told when the user starts dragging the pages to the left.
     */
    public interface OnLeftSlipEventListener {
        void onLeftSlipEvent(MotionEvent event);
    }

    /**
     * Fling speed in pixels per second, as computeCurrentVelocity(1000) measures it. Above this
     * speed, a release turns the page even if less than half of it was dragged.
     */
    private static final int SNAP_VELOCITY = 600;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMaximumVelocity;

    private int mCurrentScreen;
    /**
     * Target of a running snap, or -1 when there is none.
     */
    private int mNextScreen = -1;
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * While true, measure and layout put the offset straight on mCurrentScreen; it is cleared by
     * the first layout with a nonzero width.
     */
    private boolean mFirstLayout = true;

    private boolean mDrawPageIndex;
    private final Paint mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** child view -> its page index, rebuilt by initViewIndexMap */
    private final Map<View, Integer> mViewIndexMap = new HashMap<View, Integer>();

    private OnViewChangedListener mViewChangeListener;
    private OnPageChangeByScroll mOnPageChangeByScroll;
    private OnBarChangeVisibleListener mBarChangeVisibleListener;
    private ViewScrollChangeListener mViewScrollChangeListener;
    private InterceptTouchListener mInterceptTouchListener;
    private OnLeftSlipEventListener mOnLeftSlipEventListener;

    public ViewScroller(Context context) {
        this(context, null);
    }

    public ViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        setHapticFeedbackEnabled(false);
    }

    /**
     * 初始化当前页，不做动画
     */
    public void initWorkspace(int index) {
        mScroller.forceFinished(true);
        mNextScreen = -1;
        // Clamped to the existing pages: 5 with three children gives 2, and with no children
        // min(5, -1) is -1, raised to 0. No listener is told.
        mCurrentScreen = Math.max(0, Math.min(index, getChildCount() - 1));
        mFirstLayout = true;
        requestLayout();
    }

    /**
     * 记录每个子view的页序号
     */
    public void initViewIndexMap() {
        mViewIndexMap.clear();
        for (int i = 0; i < getChildCount(); i++) {
            mViewIndexMap.put(getChildAt(i), i);
        }
        invalidate();
    }

    /**
     * 滑动到指定页
     */
    public void setCurrentView(int index) {
        // the bar follows a page chosen by a tap or a jump as it follows a drag
        if (mViewChangeListener != null) {
            mViewChangeListener.onNotifyTabbarShouldChange(index);
        }
        // Unlike showPage, this path never reaches OnPageChangeByScroll or
        // ViewScrollChangeListener; onViewChange comes later from settleOn.
        snapToScreen(index);
    }

    /**
     * 点击导航栏的标题：与滑到该页相同
     */
    public void showPage(int index) {
        // Goes through endDrag, so the pages are unlocked. When the index differs from the current
        // page, the tab bar and both scroll listeners are told before the snap.
        endDrag(index);
    }

    /**
     * 横竖屏切换回来后，直接定位到指定页
     */
    public void onScreenChange(int index) {
        initWorkspace(index);
    }

    /**
     * 结束正在进行的滑动，直接停在目标页
     */
    public void scrollToFinish() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            scrollTo(mScroller.getFinalX(), 0);
        }
        if (mNextScreen != -1) {
            // Settles at once instead of waiting for computeScroll.
            settleOn(mNextScreen);
        }
    }

    /**
     * 子页面的头部栏显示或隐藏
     */
    public void visibleChanged(boolean visible) {
        if (mBarChangeVisibleListener != null) {
            mBarChangeVisibleListener.onBarVisible(visible);
        }
    }

    public void setDrawPageIndex(boolean drawPageIndex) {
        mDrawPageIndex = drawPageIndex;
        setWillNotDraw(!drawPageIndex);
        invalidate();
    }

    public void setViewChangeListener(OnViewChangedListener listener) {
        mViewChangeListener = listener;
    }

    public void setOnPageChangeByScroll(OnPageChangeByScroll listener) {
        mOnPageChangeByScroll = listener;
    }

    public void setBarChangeVisibleListener(OnBarChangeVisibleListener listener) {
        mBarChangeVisibleListener = listener;
    }

    public void setViewScrollChangeListener(ViewScrollChangeListener listener) {
        mViewScrollChangeListener = listener;
    }

    public void setInterceptTouchListener(InterceptTouchListener listener) {
        mInterceptTouchListener = listener;
    }

    public void removeInterceptTouchListener() {
        mInterceptTouchListener = null;
    }

    public void setOnLeftSlipEventListener(OnLeftSlipEventListener listener) {
        mOnLeftSlipEventListener = listener;
    }

    public void removeOnLeftSlipEventListener() {
        mOnLeftSlipEventListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = 0;
        // Every child is measured at exactly this view's width, whatever its own layout width
        // says, so each child is one page.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childHeightSpec;
            // Any height mode but UNSPECIFIED, AT_MOST included, gives every child exactly the
            // given height. Only an unspecified height lets a child use its own layout height.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                        MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                        lp == null ? LayoutParams.MATCH_PARENT : lp.height);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxHeight
                : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The offset is set before the first layout, so the first frame shows the current page:
        // page 2 at width 1080 is scrollX 2160.
        if (mFirstLayout && width > 0) {
            scrollTo(mCurrentScreen * width, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // A GONE child takes no slot, so every page after it sits one width left of its child
            // index.
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
        if (getWidth() > 0) {
            // After a size change the offset is realigned to the current page, but not while an
            // animation or drag is running.
            if (mFirstLayout || (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST)) {
                scrollTo(mCurrentScreen * getWidth(), 0);
            }
            mFirstLayout = false;
        }
    }

    @Override
    public void computeScroll() {
        // Runs as the view draws: while the Scroller runs, each frame scrolls one step and asks
        // for the next. The first frame after the Scroller ends settles the pending page.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != -1) {
            settleOn(mNextScreen);
        }
    }

    private void settleOn(int screen) {
        // Cleared first so that a later computeScroll does not settle the same page again.
        mNextScreen = -1;
        int old = mCurrentScreen;
        mCurrentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        // onViewChange fires on every settle, even when the page did not change; only a change
        // redraws, which moves the highlighted dot.
        if (mViewChangeListener != null && getChildCount() > 0) {
            mViewChangeListener.onViewChange(mCurrentScreen);
        }
        if (old != mCurrentScreen) {
            invalidate();
        }
    }

    private void snapToScreen(int whichScreen) {
        if (getChildCount() == 0) {
            return;
        }
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mNextScreen = whichScreen;
        int width = getWidth();
        if (width == 0 || !isAttachedToWindow()) {
            // not laid out yet, or off screen (a jump from another tab): the next layout scrolls there
            mCurrentScreen = whichScreen;
            mFirstLayout = true;
            // There is no animation here: the page becomes current and onViewChange fires at once.
            settleOn(whichScreen);
            return;
        }
        int newX = whichScreen * width;
        int delta = newX - getScrollX();
        // The animation lasts one millisecond per pixel, capped at 600: a 300-pixel move takes 300
        // ms, and a 1080-pixel page takes 600 ms. A zero move still ends in computeScroll, which
        // then settles the page.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta), 600));
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A child that claims the event keeps it, down or move, before any drag state is looked
        // at.
        if (mInterceptTouchListener != null && mInterceptTouchListener.isNeedInterceptTouchEvent(ev)) {
            return false;
        }
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
            return true;
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                // A touch on pages still in motion counts as scrolling at once, so the down is
                // taken from the children and onTouchEvent stops the animation.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                int xDiff = (int) Math.abs(x - mLastMotionX);
                int yDiff = (int) Math.abs(y - mLastMotionY);
                // With a slop of 16, a move of 20 px right and 5 down starts a drag, while 20
                // right and 30 down leaves the touch to the child. A single page never drags.
                if (xDiff > mTouchSlop && xDiff > yDiff && getChildCount() > 1) {
                    startDrag(ev, x);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTouchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        return mTouchState != TOUCH_STATE_REST;
    }

    private void startDrag(MotionEvent ev, float x) {
        mTouchState = TOUCH_STATE_SCROLLING;
        // A left slip is a move to a smaller x than the last recorded one.
        if (x < mLastMotionX && mOnLeftSlipEventListener != null) {
            mOnLeftSlipEventListener.onLeftSlipEvent(ev);
        }
        mLastMotionX = x;
        if (mViewChangeListener != null) {
            mViewChangeListener.onViewLocked(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                mLastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState != TOUCH_STATE_SCROLLING) {
                    if (Math.abs(x - mLastMotionX) > mTouchSlop && getChildCount() > 1) {
                        startDrag(ev, x);
                    }
                    break;
                }
                // A finger moving left gives a positive delta and scrolls toward later pages. The
                // offset is held between 0 and the last page, which is 2160 for three pages at
                // width 1080.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                int maxX = (getChildCount() - 1) * getWidth();
                int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
                scrollTo(newX, 0);
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    int width = getWidth();
                    // The nearest page comes from rounding at the middle: scrollX 1700 at width
                    // 1080 gives (1700 + 540) / 1080 = 2. A fast fling instead moves one page from
                    // mCurrentScreen, rightward to the previous page and leftward to the next.
                    int whichScreen = width == 0 ? mCurrentScreen : (getScrollX() + width / 2) / width;
                    if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
                        whichScreen = mCurrentScreen - 1;
                    } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
                        whichScreen = mCurrentScreen + 1;
                    }
                    endDrag(whichScreen);
                }
                mTouchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    endDrag(mCurrentScreen);
                }
                mTouchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void endDrag(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (mViewChangeListener != null) {
            mViewChangeListener.onViewLocked(false);
        }
        // The three page listeners hear only of a real change; a drag released on its own page
        // just snaps back.
        if (whichScreen != mCurrentScreen) {
            if (mViewChangeListener != null) {
                mViewChangeListener.onNotifyTabbarShouldChange(whichScreen);
            }
            if (mOnPageChangeByScroll != null) {
                mOnPageChangeByScroll.onPageChangeByScroll(whichScreen);
            }
            if (mViewScrollChangeListener != null) {
                mViewScrollChangeListener.changeNavBarScroll(whichScreen);
            }
        }
        snapToScreen(whichScreen);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Draws one dot per page at the bottom, the current page's dot in the highlight colour.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The dot count comes from the index map once initViewIndexMap has filled it, else from
        // the children; one page or none draws no dots.
        int count = mViewIndexMap.isEmpty() ? getChildCount() : mViewIndexMap.size();
        if (!mDrawPageIndex || count < 2) {
            return;
        }
        float radius = getResources().getDisplayMetrics().density * 3;
        float gap = radius * 4;
        // getScrollX is added because the canvas is in scrolled coordinates, which keeps the dots
        // fixed on screen. At density 2, the radius is 6 and the gap 24, so three dots on width
        // 1080 sit 516, 540 and 564 px from the left, 18 px above the bottom.
        float startX = getScrollX() + (getWidth() - gap * (count - 1)) / 2;
        float y = getHeight() - radius * 3;
        for (int i = 0; i < count; i++) {
            mIndexPaint.setColor(ThemeManager.getColor(getContext(),
                    i == mCurrentScreen ? R.color.blue_4691EE : R.color.list_divide_color));
            canvas.drawCircle(startX + gap * i, y, radius, mIndexPaint);
        }
    }
}
