/*
 * Dialog button listener that always dismisses the dialog and then, only when built with
 * shouldRequest true, sends the page's request. With false, it just closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxSecuritySold;

public class SoldConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final RzrqZxSecuritySold page;
    final boolean shouldRequest;

    public SoldConfirmClickListener(RzrqZxSecuritySold page1, boolean flag)
    {
        page = page1;
        shouldRequest = flag;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        if(shouldRequest)
            page.request();
    }
}
