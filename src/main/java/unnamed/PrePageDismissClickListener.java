/*
 * Click handler that dismisses a given dialog. The dialog must be non-null, since no check is
 * made.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.bjhg.RePurChasePrePage;

public class PrePageDismissClickListener
    implements View.OnClickListener
{
    final RePurChasePrePage page;
    final Dialog dialog;

    public PrePageDismissClickListener(RePurChasePrePage page1, Dialog dialog1)
    {
        page = page1;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
