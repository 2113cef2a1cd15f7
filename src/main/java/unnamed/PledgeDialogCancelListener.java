/*
 * Click listener that closes a MicroloanAddPledgeCustom AlertDialog without submitting anything,
 * unlike PledgeDialogConfirmListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroloanAddPledgeCustom;

public class PledgeDialogCancelListener implements View.OnClickListener {
    final MicroloanAddPledgeCustom pledgeCustom;
    final AlertDialog popDialog;

    public PledgeDialogCancelListener(MicroloanAddPledgeCustom microloanaddpledgecustom, AlertDialog alertdialog) {
        pledgeCustom = microloanaddpledgecustom;
        popDialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        // The null check allows it to be attached when no dialog exists.
        if (popDialog != null) {
            popDialog.dismiss();
        }
    }
}
