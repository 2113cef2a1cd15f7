/*
 * Button of an alert dialog raised through KFSJJRiskTest.WebBridge. It only dismisses the dialog
 * given at construction, and does nothing when that dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.KFSJJRiskTest;

public class KfsjjRiskAlertDismissListener implements View.OnClickListener {
    
    final KFSJJRiskTest.WebBridge parent;
    final Dialog dialog;
    
    public KfsjjRiskAlertDismissListener(KFSJJRiskTest.WebBridge bridge, Dialog dialog) {
        this.parent = bridge;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
