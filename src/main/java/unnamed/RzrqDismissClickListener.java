/*
 * Dismisses the dialog given at construction on any click. The dialog must be non-null; the page
 * is stored but not used here.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

public class RzrqDismissClickListener
    implements View.OnClickListener
{

    final RzrqZxMqhk page;
    final Dialog dialog;

    public RzrqDismissClickListener(RzrqZxMqhk page1, Dialog dialog1)
    {
        page = page1;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
