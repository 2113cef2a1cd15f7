/*
 * Click listener that closes a MicroloanAddPledgeCustom AlertDialog and then submits the pledge
 * through submitPledgeInfo with two StringBuilders supplied at construction.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroloanAddPledgeCustom;

public class PledgeDialogConfirmListener implements View.OnClickListener {
    final MicroloanAddPledgeCustom pledgeCustom;
    final StringBuilder builder;
    final StringBuilder messageBuilder;
    final AlertDialog popDialog;

    /**
     * The third argument becomes messageBuilder and the fourth becomes builder; submitPledgeInfo
     * receives them in that same order.
     */
    public PledgeDialogConfirmListener(MicroloanAddPledgeCustom microloanaddpledgecustom, AlertDialog alertdialog, StringBuilder stringbuilder, StringBuilder stringbuilder1) {
        pledgeCustom = microloanaddpledgecustom;
        popDialog = alertdialog;
        messageBuilder = stringbuilder;
        builder = stringbuilder1;
    }

    @Override
    public void onClick(View view) {
        if (popDialog != null) {
            popDialog.dismiss();
        }
        // Runs even when popDialog is null; the builders' contents at click time are what gets
        // passed.
        MicroloanAddPledgeCustom.submitPledgeInfo(pledgeCustom, messageBuilder, builder);
    }
}
