/*
 * Negative-button handler for FhfsConfirmDialogTask's dialog. It only dismisses the dialog and
 * sends the page no callback or request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class FhfsConfirmNoListener
    implements View.OnClickListener
{
    final FhfsConfirmDialogTask task;
    final Dialog dialog;

    FhfsConfirmNoListener(FhfsConfirmDialogTask fhfsconfirmdialogtask, Dialog dialog1)
    {
        task = fhfsconfirmdialogtask;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        if(dialog != null)
            dialog.dismiss();
    }
}
