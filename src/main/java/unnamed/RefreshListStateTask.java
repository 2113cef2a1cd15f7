/*
 * Runnable that redraws the owner's row list and, in mode 1, enables controls only when rows
 * exist, clears all selections and updates the open button.
 */
package unnamed;

import com.evtanix.android.weituo.otc.OTCkhPL;

/**
 * 刷新列表，并更新相应的状态
 */
public class RefreshListStateTask implements Runnable {

    final OTCkhPL owner;

    public RefreshListStateTask(OTCkhPL owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Without a row adapter the task does nothing at all.
        if (OTCkhPL.getRowAdapter(owner) != null) {
            OTCkhPL.getRowAdapter(owner).notifyDataSetChanged();
            if (OTCkhPL.getMode(owner) == 1) {
                boolean hasData = OTCkhPL.getRowData(owner).length > 0;
                OTCkhPL.applyEnable(owner, hasData);
                OTCkhPL.applyAllSelected(owner, 0);
                OTCkhPL.updateOpenButton(owner);
            }
        }
    }
}
