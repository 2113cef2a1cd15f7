package unnamed;

import android.os.Message;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

/**
 * Checks the stock code on click. It closes the confirm dialog, re-enables submit, then posts one
 * message to the page handler.
 */
public class RzrqCodeCheckClickListener
    implements android.view.View.OnClickListener
{

    final RzrqZxMqhk page;
    final Dialog confirmDialog;

    public RzrqCodeCheckClickListener(RzrqZxMqhk page1, Dialog dialog)
    {
        page = page1;
        confirmDialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        Message message = new Message();
        if(confirmDialog != null)
            confirmDialog.dismiss();
        RzrqZxMqhk.getSubmitButton(page).setClickable(true);
        if(RzrqZxMqhk.getCodeEdit(page).getText().toString().length() < 6)
        {
            // Stock code is incomplete: show a tip instead
            // The tip message keeps what at its default of 0; a complete code is posted with what
            // 3 instead.
            message.obj = RzrqZxMqhk.newTipMessage(page, 0, page.getResources().getString(2131168421));
            RzrqZxMqhk.getHandler(page).sendMessage(message);
        } else
        {
            message.what = 3;
            message.obj = RzrqZxMqhk.getCodeEdit(page).getText().toString();
            RzrqZxMqhk.getHandler(page).sendMessage(message);
        }
    }
}
