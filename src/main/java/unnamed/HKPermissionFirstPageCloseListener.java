/*
 * Click handler for a dialog on HKPermissionFirstPage. It dismisses that dialog when it is
 * present; a null dialog makes the click a no-op.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.HKPermissionFirstPage;

public class HKPermissionFirstPageCloseListener
    implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final HKPermissionFirstPage page;

    public HKPermissionFirstPageCloseListener(HKPermissionFirstPage hkpermissionfirstpage, Dialog dialog1)
    {
        page = hkpermissionfirstpage;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
