package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.HkStockPermissionOpenAfter;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Confirm button on the permission page: dismisses the dialog and
 * jumps to one of two targets depending on the flag.
 */
public class PermissionConfirmListener implements View.OnClickListener {
    private final HkStockPermissionOpenAfter owner;
    private final Dialog dialog;
    private final boolean open;

    public PermissionConfirmListener(HkStockPermissionOpenAfter outer, Dialog dialog, boolean open) {
        this.owner = outer;
        this.dialog = dialog;
        this.open = open;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, and the jump still happens if the dialog is null. open
        // true goes to 3180, false goes to 3408.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Target chosen by the flag
        int functionId = open ? 3180 : 3408;
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, functionId));
    }
}
