package unnamed;

import android.os.Message;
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

    public RzrqCodeCheckClickListener(RzrqZxMqhk page1)
    {
        page = page1;
    }

    @Override
    public void onClick(View view)
    {
        RzrqZxMqhk.TipMessage tipMessage = page.new TipMessage();
        Message message = new Message();
        if(RzrqZxMqhk.getConfirmDialog(page) != null)
            RzrqZxMqhk.getConfirmDialog(page).dismiss();
        RzrqZxMqhk.getSubmitButton(page).setClickable(true);
        if(RzrqZxMqhk.getCodeEdit(page).getText().toString().length() < 6)
        {
            // Stock code is incomplete: show a tip instead
            RzrqZxMqhk.TipMessage.setType(tipMessage, 0);
            RzrqZxMqhk.TipMessage.setContent(tipMessage, page.getResources().getString(2131168421));
            // The tip message keeps what at its default of 0; a complete code is posted with what
            // 3 instead.
            message.obj = tipMessage;
            RzrqZxMqhk.getHandler(page).sendMessage(message);
        } else
        {
            message.what = 3;
            message.obj = RzrqZxMqhk.getCodeEdit(page).getText().toString();
            RzrqZxMqhk.getHandler(page).sendMessage(message);
        }
    }
}
