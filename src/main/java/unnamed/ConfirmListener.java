package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJlscj;

/**
 * OK button of the tip dialog of the fund historical fill query page: closes the dialog, nothing is sent.
 */
public class ConfirmListener implements DialogInterface.OnClickListener {

    final KFSJJlscj owner;

    public ConfirmListener(KFSJJlscj page) {
        owner = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
