/*
 * Negative-button handler for JjsgConfirmDialogTask. It closes the dialog without notifying the
 * page or sending any request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class JjsgConfirmNoListener
    implements View.OnClickListener
{
    final JjsgConfirmDialogTask task;
    final Dialog dialog;

    JjsgConfirmNoListener(JjsgConfirmDialogTask jjsgconfirmdialogtask, Dialog dialog1)
    {
        task = jjsgconfirmdialogtask;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        if(dialog != null)
            dialog.dismiss();
    }
}
