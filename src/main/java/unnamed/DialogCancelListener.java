/*
 * Click handler that only dismisses its dialog; onClick does not touch the CustomMessage it also
 * holds.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.CustomMessage;

// ------- Dialog 取消回调 -------
public class DialogCancelListener implements View.OnClickListener
{
    final CustomMessage message;
    final Dialog dialog;

    public DialogCancelListener(CustomMessage message, Dialog dialog)
    {
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // No null check here, so the dialog must be supplied at construction.
        this.dialog.dismiss();
    }
}
