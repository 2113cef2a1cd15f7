/*
 * Click handler for a dialog button. Type 0 submits the order through the transaction screen. Any
 * other type only closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqActionClickListener implements View.OnClickListener {

    final RzrqTransaction transaction;
    final int type;
    final Dialog dialog;

    public RzrqActionClickListener(RzrqTransaction rzrqtranscation, int type, Dialog dialog) {
        transaction = rzrqtranscation;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch(this.type) {
        case 0: RzrqTransaction.submitOrderAction(transaction);
        }

        // Dismissal happens after the submit call, and is skipped when no dialog was supplied.
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
