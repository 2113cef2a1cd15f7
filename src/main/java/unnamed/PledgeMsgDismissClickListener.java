/*
 * Button of a MicroLoanPledgeCC message: a click only dismisses the dialog it belongs to, with no
 * request sent and no call back into the page.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanPledgeCC;

public class PledgeMsgDismissClickListener implements DialogInterface.OnClickListener {
    final MicroLoanPledgeCC pledgeCC;

    public PledgeMsgDismissClickListener(MicroLoanPledgeCC microloanpledgecc) {
        pledgeCC = microloanpledgecc;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
