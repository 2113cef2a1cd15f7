/*
 * Click handler that closes a given dialog. The dialog must be non-null, since dismiss is called
 * without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.cnjj.CNJJjjsg;

public class JjsgDismissClickListener
    implements View.OnClickListener
{
    final CNJJjjsg page;
    final Dialog dialog;

    public JjsgDismissClickListener(CNJJjjsg cnjjjjsg, Dialog dialog1)
    {
        page = cnjjjjsg;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
