package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRg;

/**
 * The positive button of the dialog a control reply opens on OTCRg: closes the dialog. The order
 * is not sent with the reply's value (control 5), since the page id of OTCRg's buy request is
 * written nowhere in the code (see OtcRgConfirmClickListener); that value is not used.
 */
public class OtcRgReplyConfirmDialogListener implements View.OnClickListener {
    final OTCRg owner;
    final Dialog dialog;

    public OtcRgReplyConfirmDialogListener(OTCRg owner, String value, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
