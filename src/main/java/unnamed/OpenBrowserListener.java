/*
 * Confirm handler for the two-button pay dialog: it asks MiddlewareProxy to go to a browser frame
 * showing manager.jumpUrl under a title from resources, then dismisses the dialog, calls onConfirm
 * if a callback exists, and records "pay.<sid>.ok", the same string ConfirmPayListener records, so
 * both confirm paths log alike.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.middleware.MiddlewareProxy;

class OpenBrowserListener
    implements android.view.View.OnClickListener
{
    final PayDialogManager.PayDialogCallback callback;
    final Context context;
    final Dialog dialog;
    final PayDialogManager manager;

    OpenBrowserListener(PayDialogManager paydialogmanager, Context context1, Dialog dialog1, PayDialogManager.PayDialogCallback paydialogcallback)
    {
        manager = paydialogmanager;
        context = context1;
        dialog = dialog1;
        callback = paydialogcallback;
    }

    @Override
    public void onClick(View view)
    {
        String title = context.getString(2131166596);
        EQGotoFrameAction actionrequest2 = new EQGotoFrameAction(1, 2804);
        // jumpUrl is read at click time, so it holds whatever the latest parseQuery set.
        actionrequest2.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, manager.jumpUrl)));
        MiddlewareProxy.executorAction(actionrequest2);
        dialog.dismiss();
        if (callback != null)
        {
            callback.onConfirm();
        }
        MiddlewareProxy.saveBehaviorStr(String.format("pay.%s.ok", new Object[] {
            manager.sid
        }));
    }
}
