/*
 * Applies a loaded segment of trade items to the detail list. A missing segment, or one whose
 * start differs from the requested current page, is dropped, and the current page rolls back to
 * the committed page number. Otherwise the page is committed and the segment's end becomes the
 * total count. Cached and new items are merged into the adapter, and the pull-to-refresh mode is
 * set from the page and the total.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evtanix.android.component.Level2TradeZhuBiDetailComponent;

import java.util.List;

public class ZhuBiDetailLoadTask implements Runnable {
    final SegmentInfo segmentInfo;
    final Level2TradeZhuBiDetailComponent.ZhuBiDataReceiver receiver;

    public ZhuBiDetailLoadTask(Level2TradeZhuBiDetailComponent.ZhuBiDataReceiver zhuBiDataReceiver, SegmentInfo segmentInfo) {
        this.receiver = zhuBiDataReceiver;
        this.segmentInfo = segmentInfo;
    }

    @Override
    public void run() {
        // Pending what-1 handler messages are removed first, whether or not the segment is used.
        this.receiver.component.handler.removeMessages(1);
        if (this.segmentInfo == null) {
            this.receiver.component.stopLoading();
            Level2TradeZhuBiDetailComponent.setCurrentPage(this.receiver.component, Level2TradeZhuBiDetailComponent.getPageNum(this.receiver.component));
            return;
        }
        int start = this.segmentInfo.getStart();
        int end = this.segmentInfo.getEnd();
        // A reply whose start is not the current page is treated like a failure.
        if (Level2TradeZhuBiDetailComponent.getCurrentPage(this.receiver.component) != start) {
            this.receiver.component.stopLoading();
            Level2TradeZhuBiDetailComponent.setCurrentPage(this.receiver.component, Level2TradeZhuBiDetailComponent.getPageNum(this.receiver.component));
            return;
        }
        // Only here does pageNum follow currentPage, so later rollbacks return to this page.
        Level2TradeZhuBiDetailComponent.setPageNum(this.receiver.component, Level2TradeZhuBiDetailComponent.getCurrentPage(this.receiver.component));
        Level2TradeZhuBiDetailComponent.setTotalCount(this.receiver.component, end);
        List mergeItems = Level2TradeZhuBiDetailComponent.appendCachedItems(this.receiver.component, this.segmentInfo.getItems(), Level2TradeZhuBiDetailComponent.getEndTime(this.receiver.component), end, start);
        if (this.receiver.component.adapter != null) {
            this.receiver.component.adapter.setItems(mergeItems);
            this.receiver.component.adapter.notifyDataSetChanged();
        }
        this.receiver.component.stopLoading();
        if (this.receiver.component.adapter != null) {
            // Selecting adapter.getCount() moves the list to its end after the merge.
            this.receiver.component.listView.setSelection(this.receiver.component.adapter.getCount());
        }
        // 20 items per page; decide which pull directions remain available
        int currentPage = Level2TradeZhuBiDetailComponent.getCurrentPage(this.receiver.component) * 20;
        PullToRefreshBase.Mode currentMode = this.receiver.component.refreshListView.getCurrentMode();
        PullToRefreshBase.Mode mode;
        // With a total of 50, page 1 gives PULL_FROM_START, page 2 gives BOTH and page 3 (60 ≥ 50)
        // gives PULL_FROM_END. Page 1 with a total of 15 gives DISABLED.
        if (currentPage >= end) {
            mode = Level2TradeZhuBiDetailComponent.getCurrentPage(this.receiver.component) == 1 ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_END;
        } else if (Level2TradeZhuBiDetailComponent.getCurrentPage(this.receiver.component) == 1) {
            mode = PullToRefreshBase.Mode.PULL_FROM_START;
        } else {
            mode = PullToRefreshBase.Mode.BOTH;
        }
        if (mode != currentMode) {
            this.receiver.component.refreshListView.setMode(mode);
        }
    }
}
