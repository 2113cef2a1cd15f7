package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCElectAgreement;

/**
 * Cancel button of the electronic-agreement notice (reply 3016): the notice closes and nothing is
 * sent.
 */
public class NoticeSecondButtonListener implements View.OnClickListener {
    final Dialog dialog;

    public NoticeSecondButtonListener(OTCElectAgreement page, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
