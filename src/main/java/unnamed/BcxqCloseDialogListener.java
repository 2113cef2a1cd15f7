/*
 * Click listener that closes a pop-up dialog of a WeituoMicroloanBcxq page when its view is
 * tapped.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanBcxq;

public class BcxqCloseDialogListener implements View.OnClickListener {
    final Dialog popDialog;
    final WeituoMicroloanBcxq bcxq;

    public BcxqCloseDialogListener(WeituoMicroloanBcxq weituomicroloanbcxq, Dialog dialog) {
        bcxq = weituomicroloanbcxq;
        popDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog turns the click into a no-op instead of throwing.
        if (popDialog != null) {
            popDialog.dismiss();
        }
    }
}
