/*
 * Click handler for a dialog button. It passes the owning CustomMessage to refreshSubscriptions
 * and then dismisses the dialog it was built with, and neither reference is null-checked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.CustomMessage;

// ------- 确认回调 -------
public class ConfirmClickListener implements View.OnClickListener
{
    final CustomMessage message;
    final Dialog dialog;

    public ConfirmClickListener(CustomMessage message, Dialog dialog)
    {
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        CustomMessage.refreshSubscriptions(this.message);
        this.dialog.dismiss();
    }
}
