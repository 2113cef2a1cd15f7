/*
 * Delivers one group's table data to an ExpandablePage. run stores the data in the page's
 * dataGroups slot. If the page is active, it refreshes the adapter at once; otherwise it leaves
 * mIsReceiveNewDatas set so the refresh can happen later.
 */
package unnamed;

import com.evtanix.android.component.hangqing.ExpandablePage;

public class ExpandableDataRunnable implements Runnable {
    final ExpandablePage page;
    final int groupIndex;
    final TableData data;

    public ExpandableDataRunnable(ExpandablePage page, int groupIndex, TableData data) {
        this.page = page;
        this.groupIndex = groupIndex;
        this.data = data;
    }

    /**
     * Update data at specified group index and refresh adapter if page is active.
     */
    public void run() {
        // With no adapter, the data is dropped and not stored at all.
        if (page.adapter != null) {
            page.dataGroups[groupIndex] = data;
            page.mIsReceiveNewDatas = true;
            if (ExpandablePage.isActive(page)) {
                page.adapter.notifyDataSetChanged();
                // The flag is cleared only after a refresh; ExpandableScrollListener checks it
                // when scrolling comes to rest.
                page.mIsReceiveNewDatas = false;
            }
        }
    }
}
