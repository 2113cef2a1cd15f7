/*
 * Click handler that runs a back action through MiddlewareProxy and then closes its dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.KFSJJRiskTest;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;

public class ConfirmDismissListener2 implements View.OnClickListener {
    
    final KFSJJRiskTest.WebBridge parent;
    final Dialog dialog;
    
    public ConfirmDismissListener2(KFSJJRiskTest.WebBridge bridge, Dialog dialog) {
        this.parent = bridge;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        // The back action, built with argument 1, runs before the dismissal. The stored bridge is
        // not used here.
        MiddlewareProxy.executorAction(new EQBackAction(1));
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
