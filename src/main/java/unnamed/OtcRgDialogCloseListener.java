package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRg;

/**
 * Closes the OTCRg dialog it was built with; no request is sent.
 */
public class OtcRgDialogCloseListener implements View.OnClickListener {
    final OTCRg owner;
    final Dialog dialog;

    public OtcRgDialogCloseListener(OTCRg owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
