/*
 * Lays the children out side by side in a strip and slides the row by changing its own scroll
 * offset, from 0 (shut) to the menu width (open). onMeasure and onLayout set up the strip, and
 * getMenuWidth reads its size back. The touch methods share downX, downY, lastX and dragging:
 * onInterceptTouchEvent can start a drag that onTouchEvent carries on, or onTouchEvent starts one
 * itself when no child took the touch. Releases and goToDefault animate through the Scroller, and
 * computeScroll plays that animation.
 */
package com.evtanix.android.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row that slides left to show a menu (delete, bind ...). Its first child is the row's
 * content, as wide as the row; the children after it stand side by side to its right and form
 * the menu that a drag to the left reveals. On release the row snaps open (more than half the
 * menu shown) or shut. The slide listener hears SLIDE_STATUS_START_SCROLL when a drag starts and
 * SLIDE_STATUS_ON / SLIDE_STATUS_OFF when it settles; goToDefault shuts the row quietly.
 */
public class SlideView extends ViewGroup {

    public interface OnSlideListener {
        int SLIDE_STATUS_OFF = 0;
        int SLIDE_STATUS_START_SCROLL = 1;
        int SLIDE_STATUS_ON = 2;

        void onSlide(View view, int status);
    }

    /**
     * Length of the snap animation in milliseconds, as Scroller.startScroll takes it.
     */
    private static final int SNAP_DURATION = 200;

    /** The row's background colour as its theme last set it. */
    protected int backgroundColor;

    private OnSlideListener onSlideListener;
    private final Scroller scroller;
    /**
     * Distance in pixels a finger must move before the move counts as a slide and not a tap.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.onSlideListener = listener;
    }

    /** Width of the menu: all children after the first. */
    private int getMenuWidth() {
        // Uses measured widths, so it is right only after onMeasure; a row whose only child is the
        // content gives 0, which keeps it from ever sliding. Two buttons of 80 and 120 px give
        // 200.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            // The content is forced to exactly the row width, so at scroll 0 it fills the row and
            // the menu lies off to the right.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        // Menu children get exactly the content's height and at most the row width; with no
        // content the height is 0.
        int rowHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), rowHeightSpec);
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child starts where the previous one ends: in a 1080 px row with a 200 px menu,
            // the content spans 0 to 1080 and the menu 1080 to 1280, so a scroll of 200 shows the
            // whole menu.
            child.layout(left, 0, left + child.getMeasuredWidth(), height);
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A finger landing on a snapping row stops it where it is, so the drag goes on
                // from the visible position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With a touch slop of 16 px, a move of dx = -30, dy = 10 is taken over, while dx
                // = -30, dy = 40 is left to the children; dx counts in either direction, and a row
                // with no menu never intercepts.
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a mostly sideways move becomes a slide; taps reach the children.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && getMenuWidth() > 0) {
                    startDrag(ev.getX());
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startDrag(float x) {
        dragging = true;
        // Measuring from here and not from downX keeps the row from jumping by the slop distance.
        lastX = x;
        // Stops the enclosing list from taking the gesture over for vertical scrolling while the
        // row slides.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (onSlideListener != null) {
            onSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Small moves stay taps; unlike the intercept check, vertical movement is not
                    // compared here.
                    if (Math.abs(ev.getX() - downX) <= touchSlop || getMenuWidth() <= 0) {
                        return true;
                    }
                    startDrag(ev.getX());
                }
                // A finger moving left raises the scroll: at scroll 50, lastX 300 and x 280 the
                // target is 70, then clamped to 0..menu width.
                int target = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(target, getMenuWidth())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Integer half of the menu: with a 200 px menu a release at 100 shuts the row
                    // and one at 101 opens it. The listener hears the result at once, before the
                    // snap ends.
                    boolean open = getScrollX() > getMenuWidth() / 2;
                    smoothScrollTo(open ? getMenuWidth() : 0);
                    if (onSlideListener != null) {
                        onSlideListener.onSlide(this, open ? OnSlideListener.SLIDE_STATUS_ON
                                : OnSlideListener.SLIDE_STATUS_OFF);
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A release without a drag is a tap and runs the row's click listener, which
                    // is how a list row with a click listener gets its taps; a cancel without a
                    // drag does nothing.
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Shuts the row without telling the listener.
     */
    public void goToDefault() {
        smoothScrollTo(0);
    }

    public boolean isOpen() {
        // Any offset counts, so a partly dragged row or one still snapping shut reports open.
        return getScrollX() > 0;
    }

    private void smoothScrollTo(int x) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        int dx = x - getScrollX();
        // A zero distance gets zero duration, so the Scroller ends at once.
        scroller.startScroll(getScrollX(), 0, dx, 0, dx == 0 ? 0 : SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the Scroller's current position and asks for another frame until
            // computeScrollOffset reports the end.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
