/*
 * Message-dialog button for the WeituoYzzzAgreement page: any button closes the dialog that fired
 * it, and the page itself is not touched.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoYzzzAgreement;

public class YzzzAgreementMsgDismissListener implements DialogInterface.OnClickListener {

    final WeituoYzzzAgreement agreement;

    public YzzzAgreementMsgDismissListener(WeituoYzzzAgreement agreement) {
        this.agreement = agreement;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
