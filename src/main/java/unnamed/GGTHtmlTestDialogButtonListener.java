/*
 * Button handler for the dialog built by GGTHtmlTestDialogTask. Dismissing that dialog also fires
 * the dismiss listener the task attached, so the code check there runs.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class GGTHtmlTestDialogButtonListener
    implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final GGTHtmlTestDialogTask task;

    GGTHtmlTestDialogButtonListener(GGTHtmlTestDialogTask ggthtmltestdialogtask, Dialog dialog1)
    {
        task = ggthtmltestdialogtask;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
