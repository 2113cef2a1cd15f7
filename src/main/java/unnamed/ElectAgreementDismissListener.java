package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCElectAgreement;

/**
 * Closing of the electronic-agreement result notice (reply 3059): the agreement status is asked
 * for again, so the page shows the switched state.
 */
public class ElectAgreementDismissListener implements DialogInterface.OnDismissListener {
    final OTCElectAgreement page;

    public ElectAgreementDismissListener(OTCElectAgreement page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        page.request();
    }
}
