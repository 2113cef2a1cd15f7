/*
 * Scroll listener that tracks whether the expandable table is moving and flushes refreshes that
 * were held back. States 1 and 2 mark the list as moving. State 0 marks it stopped and, if
 * ColumnTableDataRunnable recorded new data in the meantime, notifies the adapter once and clears
 * the flag.
 */
package unnamed;

import android.widget.AbsListView;

import com.evtanix.android.component.ColumnDragableExpandableListViewTable;

public class ColumnTableScrollListener implements AbsListView.OnScrollListener {

    final ColumnDragableExpandableListViewTable table;

    public ColumnTableScrollListener(ColumnDragableExpandableListViewTable columndragableexpandablelistviewtable) {
        table = columndragableexpandablelistviewtable;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // These values are the AbsListView constants: 0 is SCROLL_STATE_IDLE, 1 is
        // SCROLL_STATE_TOUCH_SCROLL and 2 is SCROLL_STATE_FLING.
        switch (i) {
            case 2:
                table.mIsStopScroll = false;
                LogUtils.logInfo("hqinfo", "onScrollStateChanged_fling");
                break;
            case 1:
                table.mIsStopScroll = false;
                LogUtils.logInfo("hqinfo", "onScrollStateChanged_scroll");
                break;
            case 0:
                // Once this is true, later data runnables refresh the adapter straight away
                // instead of deferring.
                table.mIsStopScroll = true;
                LogUtils.logInfo("hqinfo", "onScrollStateChanged_idel");
                // Data that arrived while scrolling is applied once the list is idle
                if (table.mIsReceiveNewDatas) {
                    ColumnDragableExpandableListViewTable.getListAdapter(table).notifyDataSetChanged();
                    table.mIsReceiveNewDatas = false;
                }
                break;
            default:
                break;
        }
    }
}
