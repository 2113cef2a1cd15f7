package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCElectAgreement;

/**
 * Button of the electronic-agreement result notice (reply 3059): the notice closes; its dismiss
 * listener queries the status again.
 */
public class NoticeButtonListener implements View.OnClickListener {
    final Dialog dialog;

    public NoticeButtonListener(OTCElectAgreement page, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
