/*
 * Runnable that snaps the given ZCChiCangList to its first column when run.
 */
package unnamed;

import com.evtanix.android.view.chicang.ZCChiCangList;

public class SnapFirstColumnRunnable implements Runnable {
    final ZCChiCangList list;

    public SnapFirstColumnRunnable(ZCChiCangList list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.snapToTheFirstColumn();
    }
}
