/*
 * OK button of the multi-choice dialog. It stores the working flags on the page, rebuilds the
 * static limit date name and value arrays from the checked entries, and resets the limit date
 * choice. It then cancels the dialog so the label is rebuilt.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;

class YxMultiChoiceOkListener implements DialogInterface.OnClickListener {
    final YxMultiChoiceTask task;
    final boolean[] selected;

    YxMultiChoiceOkListener(YxMultiChoiceTask task, boolean[] selected) {
        this.task = task;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int newCount = 0;
        RzrqJcYxWeituo.setLimitDateSelected(task.weituo, this.selected);
        for (int i = 0; i < this.selected.length; i++) {
            if (this.selected[i]) {
                newCount++;
            }
        }
        // Arrays are sized by the first pass; the second fills them in original order. Flags
        // [false, true, true] give names [B, C] and values [v1, v2], and no checks give empty
        // arrays.
        RzrqJcYxWeituo.setLimitDateNames(new String[newCount]);
        RzrqJcYxWeituo.setLimitDateValues(new int[newCount]);
        int c = 0;
        for (int j = 0; j < this.selected.length; j++) {
            if (this.selected[j]) {
                RzrqJcYxWeituo.getLimitDateNames()[c] = RzrqJcYxWeituo.getTypeNames(task.weituo)[j];
                RzrqJcYxWeituo.getLimitDateValues()[c] = RzrqJcYxWeituo.getTypeValues(task.weituo)[j];
                c++;
            }
        }
        // An index of -1 leaves no item checked when YxSingleChoiceTask shows the list.
        RzrqJcYxWeituo.setLimitDateIndex(task.weituo, -1);
        RzrqJcYxWeituo.getLimitDateButton(task.weituo).setText("");
        RzrqJcYxWeituo.getSecondInfoView(task.weituo).setText("");
        dialog.cancel();
    }
}
