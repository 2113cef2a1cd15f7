/*
 * Applies one loaded segment of trade details to the component after cancelling pending type-2
 * handler messages. A null result ends the refresh and sets the page index to the page size. A
 * result is applied only when its start equals the current page index. An applied result updates
 * page size and offset, replaces the adapter items and redraws. It then posts a scroll to the new
 * item count 200 ms later.
 */
package unnamed;

import com.evtanix.android.component.Level2TradeDetailComponent;

import java.util.List;

/**
 * Task that applies loaded trade detail data to the component.
 */
public class TradeDetailLoadTask implements Runnable {

    final Level2TradeDetailComponent.TradeDetailRequester holder;
    final SegmentInfo result;

    public TradeDetailLoadTask(Level2TradeDetailComponent.TradeDetailRequester holder, SegmentInfo result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        // Cancel pending handler messages of type 2
        holder.component.handler.removeMessages(2);

        if (result == null) {
            holder.component.refreshListView.onRefreshComplete();
            Level2TradeDetailComponent.setPageIndex(holder.component,
                Level2TradeDetailComponent.getPageSize(holder.component));
        } else {
            int pageIndex = result.getStart();
            int offset = result.getEnd();

            // When the start does not match, the page index falls back to the page size and the
            // data is discarded without ending the refresh.
            if (Level2TradeDetailComponent.getPageIndex(holder.component) != pageIndex) {
                Level2TradeDetailComponent.setPageIndex(holder.component,
                    Level2TradeDetailComponent.getPageSize(holder.component));
            } else {
                // The accepted page index becomes the new page size, and the result's end becomes
                // the offset.
                Level2TradeDetailComponent.setPageSize(holder.component,
                    Level2TradeDetailComponent.getPageIndex(holder.component));
                Level2TradeDetailComponent.setOffset(holder.component, offset);

                List<SegmentItem> segmentItems = result.getItems();
                if (holder.component.adapter != null) {
                    // Pass items to adapter
                    holder.component.adapter.setItems(segmentItems);
                    // Get updated count
                    int itemCount = holder.component.adapter.getCount();

                    // The first-load flag is cleared before use, so every later load takes the
                    // notify branch.
                    if (Level2TradeDetailComponent.isFirstLoad(holder.component)) {
                        Level2TradeDetailComponent.setFirstLoad(holder.component, false);
                        // On the first load with items, the item count goes to selectItem instead
                        // of a plain notify.
                        if (holder.component.adapter.getCount() > 0) {
                            Level2TradeDetailComponent.selectItem(holder.component,
                                holder.component.adapter.getCount());
                        } else {
                            holder.component.adapter.notifyDataSetChanged();
                        }
                    } else {
                        holder.component.adapter.notifyDataSetChanged();
                    }

                    // Scroll after a short delay
                    holder.component.postDelayed(new TradeDetailDelayedScroll(this, itemCount), 200L);
                }
                // The refresh is ended for every applied result, even when there is no adapter.
                holder.component.refreshListView.onRefreshComplete();
            }
        }
    }
}
