/*
 * The list forwards its intercept and touch events to processInterceptTouchEvent and
 * processTouchEvent, and its computeScroll to computeScroll. ACTION_DOWN resets the gesture state.
 * A move past the touch slop that is more horizontal than vertical turns the gesture into a drag.
 * slideTo clamps the shared offset, applies it to each row and then notifies the callback. A fling
 * runs in the Scroller and only advances when the list calls computeScroll on each frame.
 * availableToScrollWidth is measured from the attached children only when a drag starts or when a
 * scrollToRight method asks for it.
 */
package com.evtanix.android.component.hangqing.listview;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Slides the rows of a list sideways together. A horizontal drag on the list moves every row that
 * is a SlidingItem to the same offset (scrolledX, from 0 up to the widest row's scrollable width);
 * a fling keeps moving it; a tap that moved less than the touch slop is reported as a click at its
 * point. Vertical scrolling stays with the list.
 */
public class ViewSlideHelper {

    /**
     * What the helper needs from the list it serves.
     */
    public interface Callback {
        /** The list's own scroll state; 0 is idle. */
        int getScrollState();

        /** True while a parent takes the horizontal moves, so the rows don't slide. */
        boolean getParentNeedScrollHorizontal();

        /**
         * Called at the end of every slideTo, with the clamped offset and the width it was clamped
         * to.
         */
        void notifyOnSliding(int scrolledX, int availableToScrollWidth);

        /**
         * Does nothing by default; processTouchEvent calls it on ACTION_UP when the finger never
         * passed the touch slop on either axis.
         */
        default void onSlidingRecyclerViewClick(float x, float y) {
        }
    }

    private final ViewGroup target;
    private final Callback callback;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Obtained lazily on the first tracked event, then recycled and set to null in endGesture, so
     * each gesture starts with a new tracker.
     */
    private VelocityTracker velocityTracker;

    /**
     * The offset shared by all rows; slideTo keeps it within 0..availableToScrollWidth, while
     * setInitScrolledX only bounds it from below.
     */
    private int scrolledX = 0;
    /**
     * Stays 0 until updateAvailableWidth runs, so any slideTo before that clamps the rows to
     * offset 0.
     */
    private int availableToScrollWidth = 0;
    private float downX;
    private float downY;
    private float lastX;
    private boolean horizontalDragging = false;
    /**
     * Set once either axis passes the touch slop; at ACTION_UP it separates a tap from a drag or a
     * vertical scroll.
     */
    private boolean moved = false;

    private ViewSlideHelper(ViewGroup target, Callback callback) {
        this.target = target;
        this.callback = callback;
        this.scroller = new Scroller(target.getContext());
        ViewConfiguration configuration = ViewConfiguration.get(target.getContext());
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public static ViewSlideHelper create(ViewGroup target, Callback callback) {
        return new ViewSlideHelper(target, callback);
    }

    /**
     * Returns the offset boxed as an Integer.
     */
    public Integer getScrolledX() {
        return scrolledX;
    }

    public void setInitScrolledX(int x) {
        // A negative x becomes 0; there is no upper bound here because the width may be unknown,
        // and scrollToRightIfScrolledXOverAvailableWidth can pull the offset back later.
        scrolledX = Math.max(0, x);
    }

    /**
     * Takes the gesture from the rows once it turns into a horizontal drag.
     */
    public boolean processInterceptTouchEvent(MotionEvent e) {
        // Only a MOVE can start interception; DOWN just records the start point and leaves the
        // event to the rows.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(e);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkHorizontalDrag(e);
            default:
                return horizontalDragging;
        }
    }

    /**
     * Handles the gesture while it is a horizontal drag, and a tap on the list; any other event is
     * left to the list.
     */
    public boolean processTouchEvent(MotionEvent e) {
        // Every event, DOWN included, goes to the tracker before dispatch, so the fling velocity
        // covers the whole gesture.
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(e);
                return false;
            case MotionEvent.ACTION_MOVE:
                // A move that does not qualify yet returns false, which leaves vertical scrolling
                // to the list.
                if (!horizontalDragging && !checkHorizontalDrag(e)) {
                    return false;
                }
                // Moving the finger left gives a positive dx and raises the offset: lastX 300 and
                // x 280 give dx 20, so an offset of 50 goes to 70 before clamping.
                int dx = (int) (lastX - e.getX());
                lastX = e.getX();
                slideTo(scrolledX + dx);
                return true;
            case MotionEvent.ACTION_UP:
                if (horizontalDragging) {
                    // Velocity is in pixels per second and capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocityX) > minFlingVelocity) {
                        // Negated because a rightward finger lowers the offset; x is bounded to
                        // 0..availableToScrollWidth and y stays 0. For example, velocityX 2000
                        // flings toward 0.
                        scroller.fling(scrolledX, 0, -velocityX, 0, 0, availableToScrollWidth, 0, 0);
                        // Starts the frame loop that computeScroll keeps going.
                        target.postInvalidateOnAnimation();
                    }
                    endGesture();
                    return true;
                }
                // moved is read before endGesture clears it.
                boolean tap = !moved;
                endGesture();
                if (tap) {
                    callback.onSlidingRecyclerViewClick(e.getX(), e.getY());
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = horizontalDragging;
                endGesture();
                // Returns whether the cancelled gesture was a drag, so the list consumes the
                // cancel only in that case.
                return wasDragging;
            default:
                return horizontalDragging;
        }
    }

    public void computeScroll() {
        // Runs once per frame while the fling lasts; it keeps invalidating until the Scroller
        // finishes, and slideTo clamps each position again.
        if (scroller.computeScrollOffset()) {
            slideTo(scroller.getCurrX());
            target.postInvalidateOnAnimation();
        }
    }

    public void stopHorizontalFling() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
    }

    /**
     * Measures the width first, so the offset reaches the current widest row.
     */
    public void scrollToRight() {
        updateAvailableWidth();
        slideTo(availableToScrollWidth);
    }

    public void scrollToLeft() {
        slideTo(0);
    }

    public void scrollToRightIfScrolledXOverAvailableWidth() {
        updateAvailableWidth();
        // Pulls the offset back when the rows got narrower: an offset of 120 with a new width of
        // 80 slides all rows to 80.
        if (scrolledX > availableToScrollWidth) {
            scrollToRight();
        }
    }

    private void onDown(MotionEvent e) {
        // A new touch stops a running fling at its current position.
        stopHorizontalFling();
        downX = e.getX();
        downY = e.getY();
        lastX = downX;
        horizontalDragging = false;
        moved = false;
        // Drops earlier movements so they cannot count toward this gesture's fling.
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    private boolean checkHorizontalDrag(MotionEvent e) {
        float dx = Math.abs(e.getX() - downX);
        float dy = Math.abs(e.getY() - downY);
        // Either axis sets moved, so a vertical scroll is never reported as a tap.
        if (dx > touchSlop || dy > touchSlop) {
            moved = true;
        }
        // With a slop of 8, dx 20 and dy 5 start a drag, but dx 20 and dy 25 do not. The drag also
        // needs the list idle and no parent claiming horizontal moves.
        if (!horizontalDragging && dx > touchSlop && dx > dy
                && callback.getScrollState() == 0 && !callback.getParentNeedScrollHorizontal()) {
            horizontalDragging = true;
            // Sliding starts from this point rather than from downX, so the rows do not jump by
            // the slop distance.
            lastX = e.getX();
            updateAvailableWidth();
            if (target.getParent() != null) {
                // Stops ancestors from taking the rest of the gesture.
                target.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return horizontalDragging;
    }

    private void trackVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    private void endGesture() {
        horizontalDragging = false;
        moved = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * The widest row decides how far the rows can slide.
     */
    private void updateAvailableWidth() {
        // With no children the width stays 0, so nothing can slide.
        int width = 0;
        int totalWidth = target.getWidth();
        for (int i = 0; i < target.getChildCount(); i++) {
            width = Math.max(width,
                    ListComponentUtils.INSTANCE.calculateAvailableToScrollWidth(totalWidth, target.getChildAt(i)));
        }
        availableToScrollWidth = width;
    }

    private void slideTo(int x) {
        // With a width of 200, x 250 becomes 200 and x -10 becomes 0.
        scrolledX = Math.max(0, Math.min(x, availableToScrollWidth));
        for (int i = 0; i < target.getChildCount(); i++) {
            View child = target.getChildAt(i);
            // A row that is not a SlidingItem, or that refuses to slide, keeps its old offset.
            if (child instanceof SlidingItem && ((SlidingItem) child).allowToSlid()) {
                View slidingView = ((SlidingItem) child).getSlidingView();
                if (slidingView != null) {
                    slidingView.scrollTo(scrolledX, 0);
                }
                ((SlidingItem) child).onSliding(scrolledX);
            }
        }
        // The callback fires even when the offset did not change.
        callback.notifyOnSliding(scrolledX, availableToScrollWidth);
    }
}
