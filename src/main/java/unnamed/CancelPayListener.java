/*
 * Cancel-button handler for the two-button pay dialog: it dismisses the dialog, calls onCancel if
 * a callback was given, and records "pay.<sid>.cancel" using the manager's sid at click time.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class CancelPayListener
    implements android.view.View.OnClickListener
{
    final PayDialogManager.PayDialogCallback callback;
    final Dialog dialog;
    final PayDialogManager manager;

    CancelPayListener(PayDialogManager paydialogmanager, Dialog dialog1, PayDialogManager.PayDialogCallback paydialogcallback)
    {
        manager = paydialogmanager;
        dialog = dialog1;
        callback = paydialogcallback;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        if (callback != null)
        {
            callback.onCancel();
        }
        MiddlewareProxy.saveBehaviorStr(String.format("pay.%s.cancel", new Object[] {
            manager.sid
        }));
    }
}
