/*
 * Click listener that dismisses its dialog when one was given and does nothing when the dialog is
 * null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQ;

public class NullSafeDismissClickListener implements View.OnClickListener {
    final StockOptionXQ owner;
    final Dialog dialog;

    public NullSafeDismissClickListener(StockOptionXQ owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    // 关闭dialog
    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
