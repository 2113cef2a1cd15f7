package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRg;

/**
 * The confirm button of OTCRg's buy dialog: closes the dialog. The page id of OTCRg's buy request
 * is written nowhere in the code (the buy-back form's 22270 is a redemption), so no order is sent.
 */
public class OtcRgConfirmClickListener implements View.OnClickListener {
    final OTCRg owner;
    final Dialog dialog;

    public OtcRgConfirmClickListener(OTCRg owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
