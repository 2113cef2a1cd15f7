package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJkh;

/**
 * The fund account-opening query brought no rows: the list is redrawn empty and the confirm
 * button is off.
 */
public class EmptyDataRunnable implements Runnable {
    final KFSJJkh page;

    public EmptyDataRunnable(KFSJJkh page) {
        this.page = page;
    }

    @Override
    public void run() {
        KFSJJkh.getItemAdapter(page).refresh();
        KFSJJkh.applyEnable(page, false);
    }
}
