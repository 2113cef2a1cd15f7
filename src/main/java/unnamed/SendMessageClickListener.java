/*
 * Click handler that passes its target and text to CustomMessage.submitChoice and then dismisses
 * the dialog. All four values are fixed at construction, so every click submits the same pair.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.CustomMessage;

public class SendMessageClickListener implements View.OnClickListener
{
    final CustomMessage message;
    final String target;
    final String text;
    final Dialog dialog;

    public SendMessageClickListener(CustomMessage message, String target, String text, Dialog dialog)
    {
        this.message = message;
        this.target = target;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        CustomMessage.submitChoice(this.message, this.target, this.text);
        this.dialog.dismiss();
    }
}
