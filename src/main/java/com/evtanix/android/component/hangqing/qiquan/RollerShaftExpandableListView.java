package com.evtanix.android.component.hangqing.qiquan;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import unnamed.RollerShaftGroupClickListener;
import unnamed.RollerShaftLongPressHandler;

/**
 * 滚轴列表：the T-type option list grouped by expiry month. A group click opens or closes the
 * month; a horizontal drag over the rows turns the roller columns of all rows a column at a time;
 * a tap (message 1) or a long press (message 2) on a row goes to the callback with the row under
 * the touch point.
 */
public class RollerShaftExpandableListView extends ExpandableListView {

    private static final int MSG_CLICK = 1;
    private static final int MSG_LONG_PRESS = 2;

    /**
     * The adapter's group texts.
     */
    public interface GroupTextAdapter {
        String getGroupText(int groupPosition);
    }

    /**
     * What the list asks of its table.
     */
    public interface Callback {
        GroupTextAdapter getExpandableItemAdapter();

        /** The year and month of a group text, for example "201603" of "2016年03月 (12天)". */
        String getYearMonthFromText(String text);

        void onClick(int position, RollerShaftItemLineView view);

        boolean onLongClick(int position, RollerShaftItemLineView view);

        /** Turns the roller columns by step columns (negative: back). */
        void onRollerShaftScroll(int step);
    }

    private Callback callback;
    private final Point touchPoint = new Point();
    private int pressedPosition = INVALID_POSITION;
    private boolean longPressed;
    private boolean moved;
    private boolean horizontalMoving;
    private float lastX;
    private int touchSlop;
    private RollerShaftLongPressHandler pressHandler;

    public RollerShaftExpandableListView(Context context) {
        super(context);
        init();
    }

    public RollerShaftExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        pressHandler = new RollerShaftLongPressHandler(this, Looper.getMainLooper());
        setOnGroupClickListener(new RollerShaftGroupClickListener(this));
        setGroupIndicator(null);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static Callback getCallback(RollerShaftExpandableListView view) {
        return view.callback;
    }

    public static Point getTouchPoint(RollerShaftExpandableListView view) {
        return view.touchPoint;
    }

    public static int getPressedPosition(RollerShaftExpandableListView view) {
        return view.pressedPosition;
    }

    public static void setLongPressed(RollerShaftExpandableListView view, boolean longPressed) {
        view.longPressed = longPressed;
    }

    /**
     * @return the row view under the point, or null
     */
    public View getViewByXY(Point point) {
        int position = pointToPosition(point.x, point.y);
        if (position == INVALID_POSITION) {
            return null;
        }
        return getChildAt(position - getFirstVisiblePosition());
    }

    /**
     * The width of one roller column: a row holds two sides of cells around the strike column.
     */
    private int getColumnWidth() {
        return Math.max(getWidth() / 5, touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callback == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchPoint.set((int) ev.getX(), (int) ev.getY());
            lastX = ev.getX();
            pressedPosition = pointToPosition(touchPoint.x, touchPoint.y);
            longPressed = false;
            moved = false;
            horizontalMoving = false;
            pressHandler.sendEmptyMessageDelayed(MSG_LONG_PRESS, ViewConfiguration.getLongPressTimeout());
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - touchPoint.x;
            float dy = ev.getY() - touchPoint.y;
            if (!moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                moved = true;
                horizontalMoving = Math.abs(dx) > Math.abs(dy);
                pressHandler.removeMessages(MSG_LONG_PRESS);
            }
            if (horizontalMoving) {
                float step = ev.getX() - lastX;
                if (Math.abs(step) >= getColumnWidth()) {
                    // Dragging to the left brings the later columns in.
                    callback.onRollerShaftScroll(step < 0 ? 1 : -1);
                    lastX = ev.getX();
                }
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            pressHandler.removeMessages(MSG_LONG_PRESS);
            if (!moved && !longPressed) {
                pressHandler.sendEmptyMessage(MSG_CLICK);
            }
            if (horizontalMoving) {
                return true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            pressHandler.removeMessages(MSG_LONG_PRESS);
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pressHandler.removeCallbacksAndMessages(null);
    }
}
