/*
 * Keeps the adapter's rows as direct children of a vertical LinearLayout, so nothing is recycled
 * off screen. notifyAllDataChanged walks the adapter's positions, offers each row's current child
 * for reuse, and swaps in or trims children so that child i always matches position i. Each row's
 * click posts a message with its position to a handler on the main looper. The static
 * getItemClickListener gives code outside the class access to the listener set here.
 */
package com.evtanix.android.weituo.moni;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.HXSlideItemClickListener;
import unnamed.ListContentCallback;
import unnamed.MoniSlideListHandler;

/**
 * 模拟炒股账户列表：行是本视图的直接子视图，由适配器逐行生成，点击经主线程 handler 回调行号
 */
public class HXMoniSlideListView extends LinearLayout {

    /**
     * Message what for a row click; arg1 carries the row position.
     */
    private static final int MSG_ITEM_CLICK = 1;

    private ListContentCallback mAdapter;
    private HXSlideItemClickListener mItemClickListener;
    /**
     * Bound to the main looper, so click messages are handled on the UI thread after the current
     * click dispatch has returned.
     */
    private final MoniSlideListHandler mHandler = new MoniSlideListHandler(this, Looper.getMainLooper());

    public HXMoniSlideListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public HXMoniSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListContentCallback adapter) {
        mAdapter = adapter;
    }

    public void setOnHXSlideOnItemClickListener(HXSlideItemClickListener listener) {
        mItemClickListener = listener;
    }

    public static HXSlideItemClickListener getItemClickListener(HXMoniSlideListView view) {
        return view.mItemClickListener;
    }

    /**
     * 按适配器重建所有行：已有的行交给适配器就地更新，多出的行去掉
     */
    public void notifyAllDataChanged() {
        // With no adapter the count is 0, so the loop is skipped and the trailing removeViews
        // clears every child.
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        int childCount = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = i < childCount ? getChildAt(i) : null;
            // The adapter receives the existing child for reuse, or null once i runs past the
            // current children; returning that same child means it was updated in place.
            View view = mAdapter.getView(i, child);
            // A null view skips the position: any child already at i stays where it is, still
            // holding the click listener from an earlier pass.
            if (view == null) {
                continue;
            }
            // A final copy per iteration, so each listener sends its own row's index rather than
            // the loop's last value.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = mHandler.obtainMessage(MSG_ITEM_CLICK);
                    msg.arg1 = position;
                    mHandler.sendMessage(msg);
                }
            });
            // A different view replaces the old child at the same index, keeping child order
            // aligned with adapter positions; for example, a new view for row 1 among 3 children
            // removes index 1 and inserts at 1.
            if (view != child) {
                if (child != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
        }
        // Trims the rows that no longer exist: with 5 children and a count of 3 this calls
        // removeViews(3, 2).
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }
}
