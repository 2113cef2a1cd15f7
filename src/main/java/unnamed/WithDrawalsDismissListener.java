/*
 * Follow-up that runs when the LOF withdrawal result dialog closes, chosen by the task's type.
 * Type 3008 refreshes or resets the list, 3009 refreshes when a result model exists, and any other
 * type does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

/**
 * LOF撤单：结果对话框关闭后刷新或重置列表
 */
class WithDrawalsDismissListener implements DialogInterface.OnDismissListener {

    final LofWithDrawalsDialogTask task;

    WithDrawalsDismissListener(LofWithDrawalsDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        if (3008 == task.type) {
            if (LOFWithDrawals.getTableModel(task.page) != null) {
                // With more than one row left it requests a refresh, and with one or zero rows it
                // resets the list instead.
                if (LOFWithDrawals.getListAdapter(task.page).getCount() > 1) {
                    LOFWithDrawals.requestRefresh(task.page);
                } else {
                    LOFWithDrawals.resetList(task.page);
                }
            }
        } else if (3009 == task.type) {
            if (LOFWithDrawals.getResultModel(task.page) != null) {
                LOFWithDrawals.requestRefresh(task.page);
            }
        }
    }
}
