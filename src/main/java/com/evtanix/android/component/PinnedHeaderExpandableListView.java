/*
 * Extends ExpandableListView with a header view that the list measures and lays out itself and
 * draws in dispatchDraw after its children, so it sits over the top edge. The list is its own
 * scroll listener; on each scroll with items it calls refreshHeader, which places the header and
 * asks OnHeaderUpdateListener to rebind it, and only then passes the event on to the listener set
 * through setOnScrollListener or setExtermalScrollListener. dispatchTouchEvent takes touches
 * inside the header's bounds before the list sees them.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the bar of the first visible group pinned at its top. The bar
 * comes from the OnHeaderUpdateListener, which also rebinds it whenever the first visible group
 * changes; the next group's bar pushes it up as it arrives. A tap on the pinned bar toggles that
 * group like a tap on the group itself when setIsOnGroupClickListener(true).
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * getPinnedHeader is called once for each setOnHeaderUpdateListener call; updatePinnedHeader
     * is called then and again on every refreshHeader.
     */
    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private OnScrollListener mScrollListener;
    private OnHeaderUpdateListener mHeaderUpdateListener;
    /**
     * Defaults to true, so a tap on the header acts on its group until this is turned off.
     */
    private boolean mIsHeaderGroupClickable = true;
    /**
     * Set by a DOWN inside the header; only an UP that follows it counts as a tap on the header.
     */
    private boolean mTouchDownInHeader = false;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // Registered on super directly; going through the override would also store the list as
        // its own outside listener, and onScroll would then call itself.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * The list listens to its own scrolling to move the pinned bar; an outside listener is called
     * after it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
        // The list stays registered with the framework; l is only kept and called after the header
        // work.
        super.setOnScrollListener(this);
    }

    /**
     * Same as setOnScrollListener but without registering with the framework again.
     */
    public void setExtermalScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public void setIsOnGroupClickListener(boolean clickable) {
        mIsHeaderGroupClickable = clickable;
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // Clearing the listener also drops the header, so measuring, layout, drawing and touch
        // handling all skip it.
        if (listener == null) {
            mHeaderView = null;
            mHeaderWidth = mHeaderHeight = 0;
            return;
        }
        mHeaderView = listener.getPinnedHeader();
        // Binds the header to the group visible now, so it is right before the first scroll.
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        listener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
        // requestLayout gets the header measured and laid out; postInvalidate asks for a redraw
        // and may be called off the UI thread.
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView == null) {
            return;
        }
        // measureChild uses the list's own specs less its padding, so the header's size limits
        // follow the list's.
        measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        mHeaderWidth = mHeaderView.getMeasuredWidth();
        mHeaderHeight = mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView == null) {
            return;
        }
        // Keeps the vertical offset refreshHeader last gave the header, so a relayout does not
        // snap it back while it is being pushed up.
        int delta = mHeaderView.getTop();
        mHeaderView.layout(0, delta, mHeaderWidth, mHeaderHeight + delta);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * Moves the bar up by the overlap of the next group's bar, and rebinds it to the first
     * visible group.
     */
    protected void refreshHeader() {
        if (mHeaderView == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int nextGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1));
        int delta = 0;
        // Push-up applies only when the second visible row belongs to the next group, that is, the
        // first visible group ends on the first visible row.
        if (nextGroupPos == firstVisibleGroupPos + 1) {
            View view = getChildAt(1);
            if (view != null && view.getTop() <= mHeaderHeight) {
                // Example: a 40 px header with the next row's top at 25 gives delta 15, so the
                // header spans −15 to 25 and its bottom meets that row.
                delta = mHeaderHeight - view.getTop();
            }
        }
        mHeaderView.layout(0, -delta, mHeaderWidth, mHeaderHeight - delta);
        if (mHeaderUpdateListener != null) {
            mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Bounds come from the header's current layout, so a header that is pushed up takes
        // touches over a narrower band.
        if (mHeaderView != null && mHeaderView.getVisibility() == View.VISIBLE
                && ev.getY() >= mHeaderView.getTop() && ev.getY() <= mHeaderView.getBottom()) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mTouchDownInHeader = true;
                // Consuming DOWN keeps the list from starting its own press or scroll under the
                // header.
                return true;
            }
            if (action == MotionEvent.ACTION_UP && mTouchDownInHeader) {
                mTouchDownInHeader = false;
                if (mIsHeaderGroupClickable) {
                    int groupPos = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
                    if (groupPos >= 0) {
                        int flatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
                        // Clicking the group's flat position makes the list toggle it as if its
                        // own row were tapped; setSelectedGroup then moves the list to that group.
                        performItemClick(mHeaderView, flatPos, getItemIdAtPosition(flatPos));
                        setSelectedGroup(groupPos);
                    }
                }
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A release or cancel outside the header ends any header press, so a later UP inside
            // it is not taken as a tap.
            mTouchDownInHeader = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no rows, the header is neither moved nor rebound.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
