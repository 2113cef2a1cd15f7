/*
 * Click handler for a dialog button. Mode 0 runs the page's dialog confirmation first, and any
 * other mode does nothing more. In every case the dialog is dismissed afterwards, unless it is
 * null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

public class RzrqDialogButtonListener
    implements View.OnClickListener
{

    final RzrqZxMqhk page;
    final int mode;
    final Dialog dialog;

    public RzrqDialogButtonListener(RzrqZxMqhk page1, int i, Dialog dialog1)
    {
        page = page1;
        mode = i;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        switch(mode)
        {
        case 0:
            RzrqZxMqhk.onDialogConfirm(page);
            break;

        default:
            break;
        }
        if(dialog != null)
            dialog.dismiss();
    }
}
