/*
 * Dismisses the dialog on click. Then, only when built with request true, it sends the page's
 * request and calls afterConfirm, in that order. The dialog must not be null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

public class RzrqDialogRequestListener
    implements View.OnClickListener
{

    final RzrqZxMqhk page;
    final Dialog dialog;
    final boolean request;

    public RzrqDialogRequestListener(RzrqZxMqhk page1, Dialog dialog1, boolean flag)
    {
        page = page1;
        dialog = dialog1;
        request = flag;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        if(request)
        {
            page.request();
            RzrqZxMqhk.afterConfirm(page);
        }
    }
}
