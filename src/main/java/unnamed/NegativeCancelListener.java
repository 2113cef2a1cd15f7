package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCRg;

/**
 * The cancel button of OTCRg's 3016 confirmation: closes it, nothing is sent.
 */
public class NegativeCancelListener implements DialogInterface.OnClickListener {
    final OTCRg owner;

    public NegativeCancelListener(OTCRg owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
