package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJkh;

/**
 * New rows on the fund account-opening page: the list is redrawn and, on the checkable list, the
 * confirm button and the select-all label follow the (reset) check marks.
 */
public class RefreshItemsRunnable implements Runnable {
    final KFSJJkh page;

    public RefreshItemsRunnable(KFSJJkh page) {
        this.page = page;
    }

    @Override
    public void run() {
        KFSJJkh.getItemAdapter(page).refresh();
        if (KFSJJkh.getListType(page) == 1) {
            KFSJJkh.refreshConfirmState(page);
            KFSJJkh.refreshSelectAllText(page);
        }
    }
}
