/*
 * Dialog button listener for a WeituoMicroloanCreditQueryNew page that dismisses the dialog it
 * belongs to.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.WeituoMicroloanCreditQueryNew;

public class CreditQueryDismissListener implements DialogInterface.OnClickListener {
    final WeituoMicroloanCreditQueryNew creditQuery;

    public CreditQueryDismissListener(WeituoMicroloanCreditQueryNew weituomicroloancreditquerynew) {
        creditQuery = weituomicroloancreditquerynew;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The button index i plays no part, so any button just dismisses.
        dialoginterface.dismiss();
    }
}
