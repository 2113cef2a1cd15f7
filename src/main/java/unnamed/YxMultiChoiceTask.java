/*
 * Shows the multi-choice dialog of type names, seeded from the page's current flags. The item and
 * OK listeners share one working array, so changes reach the page only on OK, and every close path
 * ends in YxMultiChoiceCancelHandler.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;

public class YxMultiChoiceTask implements Runnable {
    final RzrqJcYxWeituo weituo;

    public YxMultiChoiceTask(RzrqJcYxWeituo weituo) {
        this.weituo = weituo;
    }

    @Override
    public void run() {
        int i;
        // Copying means toggles followed by a cancel leave the page's stored flags unchanged.
        boolean[] tmp = new boolean[RzrqJcYxWeituo.getLimitDateSelected(weituo).length];
        for (i = 0; i < RzrqJcYxWeituo.getLimitDateSelected(weituo).length; i++) {
            if (RzrqJcYxWeituo.getLimitDateSelected(weituo)[i]) {
                tmp[i] = true;
            } else {
                tmp[i] = false;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(weituo.getContext());
        builder.setTitle("请选择");
        builder.setMultiChoiceItems(RzrqJcYxWeituo.getTypeNames(weituo), tmp, new YxMultiChoiceItemListener(this, tmp)).setPositiveButton(weituo.getContext().getResources().getString(2131165209), new YxMultiChoiceOkListener(this, tmp)).setNegativeButton(weituo.getContext().getResources().getString(2131165208), new YxMultiChoiceCancelListener(this));
        builder.setOnCancelListener(new YxMultiChoiceCancelHandler(this));
        builder.show();
    }
}
