/*
 * DialogInterface button handler that dismisses whichever dialog it is attached to, whatever
 * button index it receives.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.cnjj.CNJJfhfs;

public class FhfsDialogDismissListener
    implements android.content.DialogInterface.OnClickListener
{
    final CNJJfhfs page;

    public FhfsDialogDismissListener(CNJJfhfs cnjjfhfs)
    {
        page = cnjjfhfs;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
