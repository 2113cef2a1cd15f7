/*
 * Dismiss callback for the GGTHtmlTest notice dialog. It runs a back action with 7504 only when
 * the task's code is 3004 or 3008; for any other code, closing the dialog does nothing more.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class GGTHtmlTestDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    final GGTHtmlTestDialogTask task;

    GGTHtmlTestDismissListener(GGTHtmlTestDialogTask ggthtmltestdialogtask)
    {
        task = ggthtmltestdialogtask;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        if (task.code == 3004 || task.code == 3008)
        {
            MiddlewareProxy.executorAction(new EQBackAction(7504));
        }
    }
}
