/*
 * Click handler that closes the dialog given at construction. That dialog must be non-null,
 * because dismiss is called on it directly.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqDialogDismissClickListener implements View.OnClickListener {
    final RzrqTransaction transaction;
    final Dialog dialog;

    public RzrqDialogDismissClickListener(RzrqTransaction rzrqtranscation, Dialog dialog)
    {
        transaction = rzrqtranscation;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
