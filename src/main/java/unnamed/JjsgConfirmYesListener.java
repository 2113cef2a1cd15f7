/*
 * Positive-button handler for JjsgConfirmDialogTask. It sends the page's submit request, then
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.cnjj.CNJJjjsg;
import com.evtanix.middleware.MiddlewareProxy;

class JjsgConfirmYesListener
    implements View.OnClickListener
{
    final JjsgConfirmDialogTask task;
    final Dialog dialog;

    JjsgConfirmYesListener(JjsgConfirmDialogTask jjsgconfirmdialogtask, Dialog dialog1)
    {
        task = jjsgconfirmdialogtask;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        // The target page id comes from the page rather than a constant. The request goes under
        // frame 2633 for this page instance with no parameters.
        int i = CNJJjjsg.getSubmitPageId(task.page);
        int j = 2633;
        int k = CNJJjjsg.instanceIdOf(task.page);
        MiddlewareProxy.request(j, i, k, null);
        if(dialog != null)
            dialog.dismiss();
    }
}
