package com.evtanix.android.view.swipe;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.HXSlideListHandler;
import unnamed.HXSlideItemClickListener;
import unnamed.ListContentCallback;

/**
 * A short list of slide rows (holdings accounts, bound accounts): the rows are its own children,
 * built by the adapter one by one, and a tap on a row reaches the item click listener with its
 * index through a main-thread handler. A list whose rows carry their own buttons
 * (setIsHasInnerButton) leaves the taps to those buttons.
 */
public class HXSlideListView extends LinearLayout {

    private static final int MSG_ITEM_CLICK = 1;

    private ListContentCallback adapter;
    private HXSlideItemClickListener itemClickListener;
    private boolean hasInnerButton = false;
    private final HXSlideListHandler handler = new HXSlideListHandler(this, Looper.getMainLooper());

    public HXSlideListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public HXSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListContentCallback adapter) {
        this.adapter = adapter;
    }

    public ListContentCallback getAdapter() {
        return adapter;
    }

    public void setOnHXSlideOnItemClickListener(HXSlideItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static HXSlideItemClickListener getItemClickListener(HXSlideListView view) {
        return view.itemClickListener;
    }

    public void setIsHasInnerButton(boolean hasInnerButton) {
        this.hasInnerButton = hasInnerButton;
    }

    /**
     * Rebuilds every row from the adapter: a row already there is handed to the adapter to be
     * updated in place, rows beyond the count are dropped.
     */
    public void notifyAllDataChanged() {
        int count = adapter != null ? adapter.getCount() : 0;
        int childCount = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = i < childCount ? getChildAt(i) : null;
            View view = adapter.getView(i, child);
            if (view == null) {
                continue;
            }
            if (!hasInnerButton) {
                final int position = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A slid-open row shuts on a tap instead of opening its item.
                        if (v instanceof SlideView && ((SlideView) v).isOpen()) {
                            ((SlideView) v).goToDefault();
                            return;
                        }
                        Message msg = handler.obtainMessage(MSG_ITEM_CLICK);
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    }
                });
            }
            if (view != child) {
                if (child != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
        }
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }
}
