/*
 * Wraps any adapter so that each row becomes a MenuRow: the adapter's view, with a horizontal
 * strip of buttons laid out just past its right edge. Opening a menu means scrolling the row left
 * by up to the strip's measured width. A touch begins in startTouch, which records the start point
 * and the row under the finger and closes any other open row. A mostly horizontal move past the
 * touch slop then drives swipeTo, and on release the row snaps open or shut depending on whether
 * more than half the strip is showing. openRow tracks the one open row, and button clicks come
 * back through onMenuButtonClick.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A list whose rows show buttons (a SwipeMenu built by the SwipeMenuCreator) when swiped to the
 * left, or when smoothOpenMenu is called for them. A button click goes to the
 * OnMenuItemClickListener with the row position and the button index; the menu closes unless
 * the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Return true to keep the menu open after the click, or false to close it. position is the
     * adapter position the row was last bound to, and index is the button's place in the menu.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Length in milliseconds of the smoothOpen and smoothClose animations.
     */
    private static final int SCROLL_DURATION = 250;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Distance in pixels, scaled for the display, that a finger must move before a swipe can
     * start.
     */
    private final int touchSlop;
    /**
     * Point of the last ACTION_DOWN; every later move is measured from it.
     */
    private float downX;
    private float downY;
    /**
     * Scroll offset the touched row had at ACTION_DOWN. Dragging an open row therefore continues
     * from where it is instead of jumping back to zero.
     */
    private int startScrollX;
    /**
     * Set from the move that claims the touch as a swipe until UP or CANCEL. While it is set,
     * moves go to the row and not to the list.
     */
    private boolean swiping;
    /**
     * Row under the finger at ACTION_DOWN, or null when the touch began on a gap or on a child
     * that is not a MenuRow.
     */
    private MenuRow touchRow;
    /**
     * The row whose menu is open or opening. It is cleared whenever that row closes, is rebound to
     * another position, or the adapter changes.
     */
    private MenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's rows are no longer tracked, so the open-row reference is dropped. A
        // null adapter is passed on as null rather than wrapped.
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Opens the menu of the row at position, or closes it when it is open.
     */
    public void smoothOpenMenu(int position) {
        // Only visible rows are children, so the position is turned into a child index. For
        // example, with first visible position 10, position 12 is child 2. An off-screen position
        // gives null, and the method returns.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (!(child instanceof MenuRow)) {
            return;
        }
        MenuRow row = (MenuRow) child;
        // Keeps at most one menu open: a different open row is animated shut first.
        if (openRow != null && openRow != row) {
            openRow.smoothClose();
        }
        // Works as a toggle. A row without buttons never opens, and openRow stays as it was.
        if (row.isOpen()) {
            row.smoothClose();
            openRow = null;
        } else if (row.hasMenu()) {
            row.smoothOpen();
            openRow = row;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture away from the row's child views once it moves further than the slop
        // and more across than down. For example, with a slop of 16, a move of 20 across and 5
        // down is taken, while 20 across and 25 down is not.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchRow != null && touchRow.hasMenu()) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // DOWN is recorded here as well, because a child may consume it so that onTouchEvent
            // never sees it.
            startTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        // Off any row, pointToPosition gives -1, which makes the child index negative so that
        // getChildAt yields null.
        int position = pointToPosition((int) downX, (int) downY);
        View child = getChildAt(position - getFirstVisiblePosition());
        touchRow = child instanceof MenuRow ? (MenuRow) child : null;
        // Touching anywhere except the open row closes that row. Touching the open row leaves it
        // open so the drag can continue from its offset.
        if (openRow != null && openRow != touchRow) {
            openRow.smoothClose();
            openRow = null;
        }
        startScrollX = touchRow != null ? touchRow.getScrollX() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which is the direction that reveals the
                // menu.
                float dx = downX - ev.getX();
                // Same horizontal test as in onInterceptTouchEvent, for touches the list handles
                // itself. Once swiping is set, the test is not repeated.
                if (!swiping && touchRow != null && touchRow.hasMenu() && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The list stops treating the touch as a press or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // A cancelled copy goes to ListView's own handler so that its pending press,
                    // long-press and scroll state end. The copy came from obtain, so it is
                    // recycled.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // swipeTo clamps the offset. For example, with the row at 0, down at x=300 and
                    // the finger now at 220, dx is 80 and the row scrolls to 80.
                    touchRow.swipeTo(startScrollX + (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps at the halfway point. With a 200px strip, a scroll of 101 opens the
                    // row and a scroll of 100 closes it.
                    if (touchRow.getScrollX() > touchRow.getMenuWidth() / 2) {
                        touchRow.smoothOpen();
                        openRow = touchRow;
                    } else {
                        touchRow.smoothClose();
                        if (openRow == touchRow) {
                            openRow = null;
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Touches that never became swipes get the normal list behaviour: scrolling, clicks and
        // long-clicks.
        return super.onTouchEvent(ev);
    }

    /**
     * Called from a button's click listener. With no listener set, keepOpen stays false, so the
     * menu closes.
     */
    private void onMenuButtonClick(MenuRow row, int index) {
        boolean keepOpen = false;
        if (onMenuItemClickListener != null) {
            keepOpen = onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        if (!keepOpen) {
            row.smoothClose();
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    /**
     * A row: the adapter's view, and the menu laid out to its right, shown by scrolling.
     */
    private final class MenuRow extends ViewGroup {

        /**
         * The adapter's view. It is kept as child 0 so that the menu strip comes after it.
         */
        private View content;
        private final SwipeMenu menu;
        /**
         * One button per menu item, sized from the item, placed off the right edge of the row.
         */
        private final LinearLayout menuView;
        /**
         * Drives smoothOpen and smoothClose; computeScroll reads it on each frame.
         */
        private final Scroller scroller;
        /**
         * Position set by MenuAdapter.getView. It is reported to the click listener and used to
         * spot reuse of the row for another position.
         */
        private int position;

        /**
         * menu is null when no creator is set. The strip then stays empty, hasMenu is false, and
         * swipes are ignored.
         */
        MenuRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            this.scroller = new Scroller(context);
            this.menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            setContent(content);
            addView(menuView);
            if (menu != null) {
                List<SwipeMenuItem> items = menu.getMenuItems();
                for (int i = 0; i < items.size(); i++) {
                    menuView.addView(createButton(context, items.get(i), i));
                }
            }
        }

        private View createButton(Context context, SwipeMenuItem item, final int index) {
            ImageView button = new ImageView(context);
            button.setScaleType(ImageView.ScaleType.CENTER);
            if (item.getIcon() != 0) {
                button.setImageResource(item.getIcon());
            }
            if (item.getBackground() != 0) {
                button.setBackgroundResource(item.getBackground());
            }
            // Width goes straight into the layout params. A height of 0 or less fills the row's
            // height, and the button is centred vertically.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.getWidth(),
                    item.getHeight() > 0 ? item.getHeight() : LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            button.setLayoutParams(params);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuButtonClick(MenuRow.this, index);
                }
            });
            return button;
        }

        /**
         * Swaps the content view. A view still held by another parent is detached first, since
         * addView throws for a view that has a parent. Inserting at 0 keeps the strip last.
         */
        void setContent(View view) {
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, 0);
        }

        boolean hasMenu() {
            return menu != null && !menu.getMenuItems().isEmpty();
        }

        int getMenuWidth() {
            // This is the measured width, so it is 0 until the row has been measured; before that,
            // opening has no visible effect.
            return menuView.getMeasuredWidth();
        }

        boolean isOpen() {
            // Any positive scroll counts as open, including a row part-way through opening or
            // closing.
            return getScrollX() > 0;
        }

        void swipeTo(int x) {
            // Clamps to the strip's width. For example, with a 200px strip, 250 becomes 200 and
            // -30 becomes 0.
            scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
        }

        void smoothOpen() {
            // Scrolls the remaining distance from wherever the row is, so a half-open row still
            // takes the full duration.
            scroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0, SCROLL_DURATION);
            invalidate();
        }

        void smoothClose() {
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, SCROLL_DURATION);
            invalidate();
        }

        /**
         * Shuts at once with no animation; used when a recycled row is bound to another position.
         */
        void closeNow() {
            scroller.abortAnimation();
            scrollTo(0, 0);
        }

        @Override
        public void computeScroll() {
            // True while an animation runs. Each frame scrolls the row and asks for another draw
            // until the animation ends.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postInvalidate();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row takes the width the list gives it. Its height is exact when the content's
            // params set a positive height; otherwise it is the content's own wrapped height.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            int height = content.getMeasuredHeight();
            // Measured with no limit across, the strip's width comes from its buttons. Its height
            // matches the content, which MATCH_PARENT buttons then fill.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            // The strip starts just past the right edge and stays out of view until scrollX brings
            // it in.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }

    /**
     * Wraps each view of the given adapter in a MenuRow.
     */
    private final class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows the list recycles are MenuRows. Their inner content view is handed back to the
            // wrapped adapter for reuse.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row != null ? row.content : null, parent);
            // A new row gets its menu from the creator once, and keeps it for as long as the row
            // lives. The creator is given no position.
            if (row == null) {
                SwipeMenu menu = null;
                if (menuCreator != null) {
                    menu = new SwipeMenu();
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), content, menu);
                row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            } else {
                row.setContent(content);
                // A row reused for a different position must not keep the old open state, so it
                // closes at once and stops being openRow.
                if (row.position != position) {
                    row.closeNow();
                    if (openRow == row) {
                        openRow = null;
                    }
                }
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        /**
         * From here on, every call goes straight to the wrapped adapter, so enabled state, ids,
         * view types and observers are all the adapter's own.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
