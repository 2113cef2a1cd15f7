/*
 * Keeps the scrollable part of every row, of one header and of extra registered items at one
 * sideways offset, itemScrollX, clamped between 0 and the widest overflow. A move that passes the
 * touch slop more sideways than down, while something overflows, becomes a sideways drag that the
 * list takes from its children and its parent; other gestures scroll the list as usual.
 * setItemScrollX is the one place the offset changes, and it pushes the offset to every part.
 * layoutChildren and the registration methods apply it to views that appear later, and a Scroller
 * animates the snaps.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of table rows whose columns past the fixed first ones are dragged sideways together: a
 * sideways drag on the list moves the scrollable part of every row, of the header set with
 * {@link #setListHeader(View)} and of the registered {@link ScrollableListItem}s to one shared
 * offset. Rows show their scrollable part by being {@link ScrollableListItem}s.
 */
public class ColumnDragableListView extends ListView {

    /** Told of every touch on the list. */
    public interface DragableTouchListener {
        void onTouch(MotionEvent me);
    }

    /** A view with a part that follows the list's sideways offset. */
    public interface ScrollableListItem {
        View getScrollableView();
    }

    /** A long press on a row. */
    public interface OnHexinItemLongClickListener {
        boolean onHexinItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Length of an animated snap in milliseconds.
     */
    private static final int SNAP_DURATION = 300;

    private DragableTouchListener dragableTouchListener;
    private OnHexinItemLongClickListener hexinItemLongClickListener;
    private View listHeader;
    /**
     * Views outside the list that are kept at the offset.
     */
    private final List<ScrollableListItem> scrollableListItems = new ArrayList<ScrollableListItem>();
    private final Scroller scroller;
    private final int touchSlop;

    /**
     * Offset in pixels, changed only through setItemScrollX, which clamps it.
     */
    private int itemScrollX;
    /**
     * Where the gesture began; the slop test measures from here, while lastX tracks the last
     * applied move.
     */
    private float downX;
    private float downY;
    private float lastX;
    /**
     * True from the move that passed the slop until up or cancel.
     */
    private boolean isDraggingX;
    private boolean isCanScrollY = true;

    public ColumnDragableListView(Context context) {
        this(context, null);
    }

    public ColumnDragableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragableListViewTouchListener(DragableTouchListener listener) {
        dragableTouchListener = listener;
    }

    /**
     * The wrapper reads the field at click time; null also removes the list's own long-click
     * listener.
     */
    public void setOnHexinItemLongClickListener(OnHexinItemLongClickListener listener) {
        hexinItemLongClickListener = listener;
        if (listener == null) {
            setOnItemLongClickListener(null);
            return;
        }
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return hexinItemLongClickListener != null
                        && hexinItemLongClickListener.onHexinItemLongClick(parent, view, position, id);
            }
        });
    }

    /** The header whose columns move with the rows. */
    /**
     * With false the list measures itself tall enough for every row, so it does not scroll
     * vertically itself and the page around it scrolls instead.
     */
    public void setIsCanScrollY(boolean canScrollY) {
        if (isCanScrollY != canScrollY) {
            isCanScrollY = canScrollY;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isCanScrollY) {
            // An AT_MOST spec of Integer.MAX_VALUE >> 2 lets ListView measure every row; the shift
            // keeps the size within the bits a MeasureSpec leaves for it.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListHeader(View header) {
        listHeader = header;
        // The new header is moved to the current offset at once; a header that is not a
        // ScrollableListItem is kept but never moved.
        scrollViewTo(scrollableOf(header), itemScrollX);
    }

    public void addScrollableListItems(ScrollableListItem item) {
        // An item already registered is not added twice; a new one is moved to the current offset
        // at once.
        if (item != null && !scrollableListItems.contains(item)) {
            scrollableListItems.add(item);
            scrollViewTo(item.getScrollableView(), itemScrollX);
        }
    }

    public void removeScrollableListItems(ScrollableListItem item) {
        scrollableListItems.remove(item);
    }

    /** The shared sideways offset of the rows. */
    public int getItemScrollX() {
        return itemScrollX;
    }

    /** Back to the first columns at once. */
    public void scrollXRestore() {
        // Stops a running snap first, or computeScroll would carry the columns on to the snap's
        // target.
        scroller.forceFinished(true);
        setItemScrollX(0);
    }

    public void snapToTheFirstColumn() {
        smoothScrollXTo(0);
    }

    public void snapToTheLastColumn() {
        smoothScrollXTo(getMaxItemScrollX());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here as well because a child may handle the whole gesture, and then
        // onTouchEvent never sees it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            isDraggingX = false;
            scroller.forceFinished(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && startsDragX(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragableTouchListener != null) {
            // The listener hears every event before the drag is handled.
            dragableTouchListener.onTouch(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDraggingX = false;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDraggingX || startsDragX(ev)) {
                    // dx is the finger's move reversed: a finger moving left by 30 px adds 30 to
                    // the offset and shows columns further right.
                    int dx = (int) (lastX - ev.getX());
                    lastX = ev.getX();
                    setItemScrollX(itemScrollX + dx);
                    // Skipping super keeps the list from scrolling vertically or firing clicks
                    // during a sideways drag.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The list gets a cancel instead of the up, so ListView ends its own touch state
                // without clicking the row.
                if (isDraggingX) {
                    isDraggingX = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startsDragX(MotionEvent ev) {
        if (!isDraggingX) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // With a slop of 16, a move of 20 px sideways and 5 px down starts a drag only if
            // something overflows; 20 px sideways and 25 px down does not.
            if (dx > touchSlop && dx > dy && getMaxItemScrollX() > 0) {
                isDraggingX = true;
                lastX = ev.getX();
                if (getParent() != null) {
                    // Keeps an enclosing scrolling parent from taking the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return isDraggingX;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While a snap runs, each frame sets the offset from the Scroller and asks for another
        // frame.
        if (scroller.computeScrollOffset()) {
            setItemScrollX(scroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rows laid out anew keep the shared offset.
        for (int i = 0; i < getChildCount(); i++) {
            scrollViewTo(scrollableOf(getChildAt(i)), itemScrollX);
        }
    }

    private void smoothScrollXTo(int x) {
        scroller.forceFinished(true);
        // The target is clamped first so the Scroller covers the real distance;
        // snapToTheLastColumn therefore stops at the widest overflow.
        int target = Math.max(0, Math.min(x, getMaxItemScrollX()));
        scroller.startScroll(itemScrollX, 0, target - itemScrollX, 0, SNAP_DURATION);
        postInvalidate();
    }

    private void setItemScrollX(int x) {
        // With a maximum of 200, x = -15 gives 0 and x = 250 gives 200. An unchanged value returns
        // without touching any view.
        int scrollX = Math.max(0, Math.min(x, getMaxItemScrollX()));
        if (scrollX == itemScrollX) {
            return;
        }
        itemScrollX = scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            scrollViewTo(scrollableOf(getChildAt(i)), scrollX);
        }
        scrollViewTo(scrollableOf(listHeader), scrollX);
        for (ScrollableListItem item : scrollableListItems) {
            scrollViewTo(item.getScrollableView(), scrollX);
        }
    }

    /** How far the columns can move: the widest overflow of the header and the rows. */
    private int getMaxItemScrollX() {
        // Only the header and the rows now on screen count, not the registered items. With no
        // overflow the result is 0 and sideways drags never start.
        int max = overflowOf(scrollableOf(listHeader));
        for (int i = 0; i < getChildCount(); i++) {
            max = Math.max(max, overflowOf(scrollableOf(getChildAt(i))));
        }
        return max;
    }

    private static View scrollableOf(View view) {
        if (view instanceof ScrollableListItem) {
            return ((ScrollableListItem) view).getScrollableView();
        }
        return null;
    }

    private static int overflowOf(View view) {
        if (!(view instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup group = (ViewGroup) view;
        int right = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                right = Math.max(right, child.getRight());
            }
        }
        // Children reaching 900 px in a 600 px wide view with no padding give 300; narrower
        // content gives 0.
        return Math.max(0, right + group.getPaddingRight() - group.getWidth());
    }

    private static void scrollViewTo(View view, int x) {
        if (view != null && view.getScrollX() != x) {
            view.scrollTo(x, view.getScrollY());
        }
    }
}
