/*
 * Confirm handler for the single-button pay dialog: calls onConfirm if a callback exists, records
 * "pay.<sid>.ok", and dismisses the dialog last, the reverse of CancelPayListener's order.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class ConfirmPayListener
    implements android.view.View.OnClickListener
{
    final PayDialogManager.PayDialogCallback callback;
    final Dialog dialog;
    final PayDialogManager manager;

    ConfirmPayListener(PayDialogManager paydialogmanager, PayDialogManager.PayDialogCallback paydialogcallback, Dialog dialog1)
    {
        manager = paydialogmanager;
        callback = paydialogcallback;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        if (callback != null)
        {
            callback.onConfirm();
        }
        MiddlewareProxy.saveBehaviorStr(String.format("pay.%s.ok", new Object[] {
            manager.sid
        }));
        dialog.dismiss();
    }
}
