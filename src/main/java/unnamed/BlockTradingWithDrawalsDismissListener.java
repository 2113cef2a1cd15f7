/*
 * After the notice dialog closes, refreshes the withdrawals list for request codes 3008 and 3009,
 * but only when the page has a model.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.dzjy.BlockTradingWithDrawals;

class BlockTradingWithDrawalsDismissListener implements DialogInterface.OnDismissListener {
    final BlockTradingWithDrawalsDialogTask task;

    BlockTradingWithDrawalsDismissListener(BlockTradingWithDrawalsDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (task.requestCode != 3008 && task.requestCode != 3009) {
            return;
        }

        if (BlockTradingWithDrawals.getModel(task.drawals) == null) {
            return;
        }

        int entrustCount = BlockTradingWithDrawals.getListAdapter(task.drawals).getCount();
        // With more than one entry only the list is refreshed; a count of 1 or 0 takes the else
        // branch, which also tells the page its last item went away.
        if (entrustCount > 1) {
            BlockTradingWithDrawals.refreshList(task.drawals);
        } else {
            BlockTradingWithDrawals.refreshList(task.drawals);
            BlockTradingWithDrawals.onLastItemRemoved(task.drawals);
        }
    }
}
