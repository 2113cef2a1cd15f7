/*
 * Click handler for the close button of the permission agreement dialog. Dismissing the dialog
 * also fires its dismiss listener, if one is attached; a null dialog makes the click do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.GGTPermissionOpenAgreement;

public class GGTPermissionAgreementCloseListener
    implements android.view.View.OnClickListener
{
    final GGTPermissionOpenAgreement agreement;
    final Dialog dialog;

    public GGTPermissionAgreementCloseListener(GGTPermissionOpenAgreement ggtpermissionopenagreement, Dialog dialog1)
    {
        agreement = ggtpermissionopenagreement;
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
