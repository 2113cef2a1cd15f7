package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.KFSJJkh;

/**
 * Cancel of the investor form on the fund account-opening page: the form closes, nothing is kept
 * or sent.
 */
public class InfoCancelListener implements View.OnClickListener {
    final Dialog dialog;

    public InfoCancelListener(KFSJJkh page, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
