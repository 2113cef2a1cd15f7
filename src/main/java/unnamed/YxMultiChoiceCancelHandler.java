/*
 * Runs whenever the multi-choice dialog is cancelled, including after OK and the negative button,
 * and rebuilds the type button label from the page's stored selection flags.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;

class YxMultiChoiceCancelHandler implements DialogInterface.OnCancelListener {
    final YxMultiChoiceTask task;

    YxMultiChoiceCancelHandler(YxMultiChoiceTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Names of set flags are joined with ';' in index order, with no leading separator. Flags
        // [true, false, true] over names [A, B, C] give A;C, and no set flags give an empty label.
        RzrqJcYxWeituo.setSelectedLimitDate(task.weituo, "");
        for (int i = 0; i < RzrqJcYxWeituo.getLimitDateSelected(task.weituo).length; i++) {
            if (RzrqJcYxWeituo.getLimitDateSelected(task.weituo)[i]) {
                RzrqJcYxWeituo.setSelectedLimitDate(task.weituo, new StringBuilder(String.valueOf(RzrqJcYxWeituo.getSelectedLimitDate(task.weituo))).append(RzrqJcYxWeituo.getSelectedLimitDate(task.weituo) == "" ? RzrqJcYxWeituo.getTypeNames(task.weituo)[i] : ";" + RzrqJcYxWeituo.getTypeNames(task.weituo)[i]).toString());
            }
        }
        RzrqJcYxWeituo.getTypeButton(task.weituo).setText(RzrqJcYxWeituo.getSelectedLimitDate(task.weituo));
    }
}
