/*
 * Click handler for the confirm button of the cancel dialog. It builds a newline-separated
 * key=value request holding four control id/value pairs read from the owning page, sends it
 * through MiddlewareProxy.request with the page's instance id, and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.KFSJJjjcd;
import com.evtanix.middleware.MiddlewareProxy;

class CancelRequestListener implements View.OnClickListener {
    
    final ShowCancelDialogTask parent;
    final Dialog dialog;
    
    CancelRequestListener(ShowCancelDialogTask task, Dialog dialog) {
        parent = task;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        // Four control fields, in the order of the page's CEDAN_REQUEST_1..4: the clicked row's
        // fund code (2606), serial (2135), business code (2139) and entrust quantity (2623).
        StringBuffer bf = new StringBuffer("reqctrl=2026\nctrlcount=4\n");
        // ctrlcount=4 has to match the four ctrlid_n/ctrlvalue_n pairs, numbered 0 to 3. Each
        // value is fetched from the page at click time, so it reflects the row selected then.
        bf.append("ctrlid_0=36676\n");
        bf.append("ctrlvalue_0=").append(KFSJJjjcd.getFundCode(parent.owner));
        bf.append("\nctrlid_1=2942\n");
        bf.append("ctrlvalue_1=").append(KFSJJjjcd.getFundSerial(parent.owner));
        bf.append("\nctrlid_2=2141\n");
        bf.append("ctrlvalue_2=").append(KFSJJjjcd.getBusinessCode(parent.owner));
        bf.append("\nctrlid_3=3880\n");
        bf.append("ctrlvalue_3=").append(KFSJJjjcd.getEntrustQuantity(parent.owner));
        // The request goes out before the dismissal, so it is sent even when the dialog reference
        // is null.
        MiddlewareProxy.request(2604, 2031,
                parent.owner.getInstanceId(), bf.toString());
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
