/*
 * Click listener that dismisses the dialog from WeituoStockApply.getDialog for the given instance,
 * the same action as ApplyCancelClickListener.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.WeituoStockApply;

public class ApplyDismissClickListener implements View.OnClickListener {
    private final WeituoStockApply apply;

    public ApplyDismissClickListener(WeituoStockApply weituoStockApply) {
        this.apply = weituoStockApply;
    }

    @Override
    public void onClick(View v) {
        WeituoStockApply.getDialog(apply).dismiss();
    }
}
