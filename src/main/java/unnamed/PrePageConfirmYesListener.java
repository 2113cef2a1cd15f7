/*
 * Positive-button handler for PrePageConfirmDialogTask. It reports true with the task's code to
 * the page, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.bjhg.RePurChasePrePage;

class PrePageConfirmYesListener
    implements View.OnClickListener
{
    final PrePageConfirmDialogTask task;
    final Dialog dialog;

    PrePageConfirmYesListener(PrePageConfirmDialogTask task1, Dialog dialog1)
    {
        task = task1;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        // The page's input-money flag picks the callback: notifyDialogClickSZ when it is set,
        // notifyDialogClick otherwise. The value passed is true either way.
        if(RePurChasePrePage.isInputMoneyEnabled(task.page))
            task.page.notifyDialogClickSZ(true, task.code);
        else
            task.page.notifyDialogClick(true, task.code);
        if(dialog != null)
            dialog.dismiss();
    }
}
