/*
 * Records each checkbox toggle into the shared working copy of flags. The OK listener later stores
 * that copy, and a cancel leaves the page's flags as they were.
 */
package unnamed;

import android.content.DialogInterface;

class YxMultiChoiceItemListener implements DialogInterface.OnMultiChoiceClickListener {
    final YxMultiChoiceTask task;
    final boolean[] selected;

    YxMultiChoiceItemListener(YxMultiChoiceTask task, boolean[] selected) {
        this.task = task;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        this.selected[which] = isChecked;
    }
}
