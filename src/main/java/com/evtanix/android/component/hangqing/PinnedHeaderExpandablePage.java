/*
 * Abstract page that uses a PinnedHeaderExpandableListView as the list of an ExpandablePage.
 * initListView sets up the header and the handlers for group clicks, scrolling and touch, and
 * realizeExpandListShow attaches the adapter once data is ready. A group click toggles that group,
 * reports it through onStateChanged and calls refreshData2, but only while isShowIcon and hasData
 * both hold. Scrolling marks the page inactive; going idle reactivates it, refreshes, and applies
 * data that arrived meanwhile. MyUIHandler passes messages to the subclass's handleMessage through
 * a weak reference, so the handler does not keep the page alive.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.evtanix.android.component.PinnedHeaderExpandableListView;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.lang.ref.WeakReference;

public abstract class PinnedHeaderExpandablePage extends ExpandablePage {
    protected PinnedHeaderExpandableListView pinnedHeaderExpandableListView;

    public PinnedHeaderExpandablePage(Context context) {
        super(context);
    }

    public PinnedHeaderExpandablePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public PinnedHeaderExpandablePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initListView() {
        urlIntent = new HxURLIntent();
        // listView and pinnedHeaderExpandableListView refer to the same view, so superclass code
        // that uses listView acts on this list.
        listView = pinnedHeaderExpandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.showcontent);
        // The header is added here, before realizeExpandListShow sets the adapter.
        pinnedHeaderExpandableListView.addHeaderView(headerView);
        // No group indicator is drawn, and zero bounds leave no room reserved for one.
        pinnedHeaderExpandableListView.setGroupIndicator(null);
        pinnedHeaderExpandableListView.setIndicatorBounds(0, 0);
        pinnedHeaderExpandableListView.setClickable(true);
        // The cache color hint follows backgroundColor; applyTheme sets it again when the theme
        // changes.
        pinnedHeaderExpandableListView.setCacheColorHint(backgroundColor);
        pinnedHeaderExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent,
                                        View clickedView, int groupPosition, long arg3) {
                // When icons are hidden or there is no data the click does nothing, yet returning
                // true still stops the list's default expand or collapse.
                if (isShowIcon() && hasData()) {
                    if (!pinnedHeaderExpandableListView.isGroupExpanded(groupPosition)) {
                        pinnedHeaderExpandableListView.expandGroup(groupPosition);
                        onStateChanged(true, groupPosition);
                    } else {
                        pinnedHeaderExpandableListView.collapseGroup(groupPosition);
                        onStateChanged(false, groupPosition);
                    }
                    refreshData2(false, true);
                }
                return true;
            }
        });
        pinnedHeaderExpandableListView.setExtermalScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                switch (arg1) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        setActive(PinnedHeaderExpandablePage.this, true);
                        if (hasData()) {
                            refreshData2(false, true);
                        }
                        Log.i("hqinfo", "onScrollStateChanged_idel");
                        // Updates flagged by mIsReceiveNewDatas during a scroll are shown here
                        // with one notifyDataSetChanged, and the flag is cleared.
                        if (mIsReceiveNewDatas) {
                            adapter.notifyDataSetChanged();
                            mIsReceiveNewDatas = false;
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        setActive(PinnedHeaderExpandablePage.this, false);
                        Log.i("hqinfo", "onScrollStateChanged_scroll");
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        setActive(PinnedHeaderExpandablePage.this, false);
                        Log.i("hqinfo", "onScrollStateChanged_fling");
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // currentGroup holds the previous first visible item. Moving down hides the
                // scroller unless currentGroup is -1; moving up shows it only when item 0 becomes
                // first, otherwise hides it. Example: 3 to 0 shows, 5 to 2 hides, 4 to 4 does
                // nothing.
                if (firstVisibleItem > currentGroup) {
                    if (currentGroup != -1) {
                        notifyScrollerVisibleChanged(false);
                    }
                } else if (firstVisibleItem < currentGroup) {
                    if (firstVisibleItem <= 0) {
                        notifyScrollerVisibleChanged(true);
                    } else {
                        notifyScrollerVisibleChanged(false);
                    }
                }
                // Updated after the comparison so the next call compares against this one.
                currentGroup = firstVisibleItem;
            }
        });
        pinnedHeaderExpandableListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                // Returning false lets every touch continue to the list's own handling.
                return false;
            }
        });
    }

    protected void realizeExpandListShow() {
        // Runs only while no adapter is attached, so repeated calls do nothing.
        // groupLoaded must be at least as long as filldata, because every group is flagged
        // for a request.
        if (pinnedHeaderExpandableListView.getAdapter() == null) {
            pinnedHeaderExpandableListView.setAdapter(adapter);
            pinnedHeaderExpandableListView.expandGroup(0);
            // Subclasses may change the default expansion here. groupExpanded[0] is still set to true
            // afterwards.
            resetExpandGroup();
            groupExpanded[0] = true;
            for (int i = 0, len = filldata.length; i < len; i++) {
                groupLoaded[i] = true;
            }
        }
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        // super.applyTheme may change backgroundColor, so the hint is set again after it.
        pinnedHeaderExpandableListView.setCacheColorHint(backgroundColor);
    }

    /**
     * Empty by default; called once from realizeExpandListShow after group 0 is expanded.
     */
    protected void resetExpandGroup() {

    }

    /**
     * Receives each message MyUIHandler gets, on that handler's thread.
     */
    public abstract void handleMessage(Message msg);

    public static class MyUIHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep the page from being collected.
         */
        private WeakReference<PinnedHeaderExpandablePage> mContext;

        MyUIHandler(PinnedHeaderExpandablePage context) {
            mContext = new WeakReference<PinnedHeaderExpandablePage>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            PinnedHeaderExpandablePage page = mContext.get();
            // Messages that arrive after the page is gone are dropped.
            if (page != null) {
                page.handleMessage(msg);
            }
        }
    }
}
