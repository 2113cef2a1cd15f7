/*
 * Click handler that dismisses the dialog it was built with. There is no null check, so the dialog
 * passed in must be non-null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.GGTPermissionOpen;

public class GGTPermissionOpenCloseListener
    implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final GGTPermissionOpen open;

    public GGTPermissionOpenCloseListener(GGTPermissionOpen ggtpermissionopen, Dialog dialog1)
    {
        open = ggtpermissionopen;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
