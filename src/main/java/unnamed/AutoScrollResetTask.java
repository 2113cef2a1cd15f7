/*
 * Moves the owner's pager back to its first page and marks auto-scroll complete. This happens only
 * when the pager's adapter reports at least one page.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.EntryListQs;

// 自动滚动重置任务
public class AutoScrollResetTask implements Runnable {

    final /* synthetic */ EntryListQs owner;

    public AutoScrollResetTask(EntryListQs owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // When the count is zero, neither step runs, so auto-scroll is not marked complete.
        if (EntryListQs.getViewPager(owner)
                .getAdapter().getCount() > 0) {
            EntryListQs.getViewPager(owner)
                    .setCurrentItem(0);
            owner.setAutoScrollComplete();
        }
    }
}
