/*
 * Dismiss handler that acts on a dialog type. Types 3004 and 3006 close every flash-order dialog
 * through the shared manager, 3005 and 3007 refresh the order view, and any other type does
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.flashorder.FlashOrderBaseView;

public class FlashOrderDismissListener implements DialogInterface.OnDismissListener {
    final FlashOrderBaseView view;

    final int type;

    public FlashOrderDismissListener(FlashOrderBaseView view, int type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        if (type == 3004
                || type == 3006) {
            FlashOrderManager.getInstance().dismissAll();
        } else if (type == 3005
                || type == 3007) {
            view.refreshFlashOrderView();
        }
    }
}
