/*
 * Dialog button listener that sends a request with body reqtype=262144 for the page's instance id
 * and then closes the dialog. ValidateCodeWatcher uses the same reqtype with 2021 in place of
 * 2022.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjrg;
import com.evtanix.middleware.MiddlewareProxy;

public class ResetRequestListener implements DialogInterface.OnClickListener {
    
    final KFSJJjjrg owner;
    
    public ResetRequestListener(KFSJJjjrg page) {
        owner = page;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiddlewareProxy.request(2632, 2022,
                KFSJJjjrg.getPageInstanceId(owner), "reqtype=262144");
        dialog.dismiss();
    }
}
