/*
 * Links the ExpandablePage's list scrolling to its refresh logic. Touch scrolling and flinging
 * mark the page inactive. Coming to rest marks it active, requests fresh data and applies any data
 * that ExpandableDataRunnable stored while the page was inactive. Position callbacks compare the
 * first visible row with the page's stored currentGroup and call notifyScrollerVisibleChanged.
 */
package unnamed;

import android.widget.AbsListView;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * Scroll listener for ExpandablePage.
 * Tracks scroll state and manages data refresh timing.
 */
public class ExpandableScrollListener implements android.widget.AbsListView.OnScrollListener {
    final ExpandablePage page;

    public ExpandableScrollListener(ExpandablePage page) {
        this.page = page;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0: // SCROLL_STATE_IDLE
                ExpandablePage.setActive(page, true);
                if (page.hasData()) {
                    page.refreshData2(false, true);
                }
                LogUtils.logInfo("hqinfo", "onScrollStateChanged_idel");
                // This is the deferred update: ExpandableDataRunnable skips notifyDataSetChanged
                // while the page is inactive, so it is applied here.
                if (page.mIsReceiveNewDatas) {
                    page.adapter.notifyDataSetChanged();
                    page.mIsReceiveNewDatas = false;
                }
                break;
            case 1: // SCROLL_STATE_TOUCH_SCROLL
                ExpandablePage.setActive(page, false);
                LogUtils.logInfo("hqinfo", "onScrollStateChanged_scroll");
                break;
            case 2: // SCROLL_STATE_FLING
                ExpandablePage.setActive(page, false);
                LogUtils.logInfo("hqinfo", "onScrollStateChanged_fling");
                break;
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisible = firstVisibleItem + visibleItemCount;

        // For example, with currentGroup at 3, a first visible row of 5 sends false and a row of 2
        // sends true. Equal values send nothing.
        if (firstVisibleItem > page.currentGroup) {
            page.notifyScrollerVisibleChanged(false);
        } else if (firstVisibleItem < page.currentGroup) {
            page.notifyScrollerVisibleChanged(true);
        }
        // Stored on every call, so the next call compares against this position.
        page.currentGroup = firstVisibleItem;
    }
}
