package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCRg;

/**
 * The confirm button of OTCRg's 3016 confirmation: clears the amount and closes the dialog. The
 * order is not sent again, since the page id of OTCRg's buy request is written nowhere in the code
 * (see OtcRgConfirmClickListener); the amount the page hands over is not used.
 */
public class PositiveConfirmListener implements DialogInterface.OnClickListener {
    final OTCRg owner;

    public PositiveConfirmListener(OTCRg owner, String amount) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OTCRg.clearInputOf(owner);
        dialog.dismiss();
    }
}
