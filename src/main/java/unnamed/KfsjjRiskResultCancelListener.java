/*
 * Button of a KFSJJRiskTest dialog that cancels the dialog. Cancelling, unlike dismissing, also
 * runs any cancel listener set on that dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJRiskTest;

public class KfsjjRiskResultCancelListener implements DialogInterface.OnClickListener {
    
    final KFSJJRiskTest riskTest;
    
    public KfsjjRiskResultCancelListener(KFSJJRiskTest test) {
        this.riskTest = test;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
