/*
 * Dialog button listener that sends an empty-body request for the page's instance unless its type
 * is one of four excluded values, and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjcd;
import com.evtanix.middleware.MiddlewareProxy;

public class ExitRequestListener implements DialogInterface.OnClickListener {
    
    final KFSJJjjcd owner;
    final int type;
    
    public ExitRequestListener(KFSJJjjcd page, int type) {
        owner = page;
        this.type = type;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For example, type 3050 skips the request and type 1 sends it. The dialog closes in both
        // cases.
        if (type != 0 && type != 3050
                && type != 3073 && type != 3100) {
            MiddlewareProxy.request(2604, 2031,
                    owner.getInstanceId(), "", true, false);
        }
        dialog.dismiss();
    }
}
