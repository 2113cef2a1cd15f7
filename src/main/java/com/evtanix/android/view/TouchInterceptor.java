/*
 * Claims a gesture in onInterceptTouchEvent when the down lands on a row's drag handle, then runs
 * the drag in onTouchEvent until up or cancel. mSrcDragPos doubles as the dragging flag: while it
 * is INVALID_POSITION, every event goes to the normal list handling. startDragging sets it
 * together with mDragPos and the faded row, and stopDragging clears all three.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evtanix.plat.android.R;

/**
 * 可拖动排序的列表：按住行内的拖动图标（id为hangqing_sort_view_touchinterceptor_dragger，
 * 没有时为行的右侧五分之一）上下拖动，松手时通知DropListener；拖动中经过其他行时通知
 * DragListener；横向拖出行宽的一半以上时通知RemoveListener删除该行。
 */
public class TouchInterceptor extends ListView {

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DragListener mDragListener;
    private DropListener mDropListener;
    private RemoveListener mRemoveListener;

    /** the row being dragged, or INVALID_POSITION */
    private int mSrcDragPos = INVALID_POSITION;
    /** the row the dragged row is over */
    private int mDragPos = INVALID_POSITION;
    private View mDragView;
    private float mDownX;
    private final Rect mTempRect = new Rect();

    public TouchInterceptor(Context context) {
        super(context);
    }

    public TouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Dragging is offered only when a drag or drop listener is set; a remove listener alone
        // never starts it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && (mDragListener != null || mDropListener != null)) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            if (position != INVALID_POSITION) {
                // pointToPosition gives an adapter position, while getChildAt counts only visible
                // rows, so position 12 with row 10 at the top is child 2.
                View row = getChildAt(position - getFirstVisiblePosition());
                if (row != null && isOnDragger(row, x, y)) {
                    startDragging(row, position, ev.getX());
                    return true;
                }
            }
            stopDragging();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOnDragger(View row, int x, int y) {
        View dragger = row.findViewById(R.id.hangqing_sort_view_touchinterceptor_dragger);
        if (dragger != null && dragger.getVisibility() == View.VISIBLE) {
            // The handle's bounds are mapped into list coordinates and then stretched to the full
            // row height, so a press above or below the icon within the row still counts.
            mTempRect.set(0, 0, dragger.getWidth(), dragger.getHeight());
            offsetDescendantRectToMyCoords(dragger, mTempRect);
            mTempRect.top = row.getTop();
            mTempRect.bottom = row.getBottom();
            return mTempRect.contains(x, y);
        }
        // Without a visible handle, the right fifth of the row is the handle: on a 500-pixel-wide
        // row ending at 500, x must exceed 400.
        return x > row.getRight() - row.getWidth() / 5;
    }

    private void startDragging(View row, int position, float downX) {
        mSrcDragPos = position;
        mDragPos = position;
        mDownX = downX;
        mDragView = row;
        mDragView.setAlpha(0.5f);
        requestDisallowInterceptTouchEvent(true);
    }

    private void stopDragging() {
        if (mDragView != null) {
            mDragView.setAlpha(1f);
            mDragView = null;
        }
        mSrcDragPos = INVALID_POSITION;
        mDragPos = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSrcDragPos == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // The drag listener hears each step from the last row reported, not from the
                // source row, so a drag may be told several times before the drop.
                if (position != INVALID_POSITION && position != mDragPos) {
                    if (mDragListener != null) {
                        mDragListener.drag(mDragPos, position);
                    }
                    mDragPos = position;
                }
                int y = (int) ev.getY();
                // Within the top or bottom eighth of the list, it scrolls an eighth of its height
                // over 100 ms, e.g. 100 pixels on an 800-pixel list.
                if (y < getHeight() / 8) {
                    smoothScrollBy(-getHeight() / 8, 100);
                } else if (y > getHeight() * 7 / 8) {
                    smoothScrollBy(getHeight() / 8, 100);
                }
                break;
            case MotionEvent.ACTION_UP:
                int src = mSrcDragPos;
                int dst = mDragPos;
                // A sideways move of more than half the list width means removal instead of a
                // drop, whatever row the finger ended on; on a 600-pixel list that is more than
                // 300 pixels.
                boolean removed = Math.abs(ev.getX() - mDownX) > getWidth() / 2;
                stopDragging();
                if (removed) {
                    if (mRemoveListener != null) {
                        mRemoveListener.remove(src);
                    }
                } else if (mDropListener != null && dst != INVALID_POSITION) {
                    mDropListener.drop(src, dst);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDragging();
                break;
            default:
                break;
        }
        return true;
    }
}
