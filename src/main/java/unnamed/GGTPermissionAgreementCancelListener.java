/*
 * Click handler for the cancel button of the permission agreement dialog. It dismisses the dialog
 * when one was given, which lets any dismiss listener attached to it run; a null dialog is
 * ignored.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.GGTPermissionOpenAgreement;

public class GGTPermissionAgreementCancelListener
    implements android.view.View.OnClickListener
{
    final GGTPermissionOpenAgreement agreement;
    final Dialog dialog;

    public GGTPermissionAgreementCancelListener(GGTPermissionOpenAgreement ggtpermissionopenagreement, Dialog dialog1)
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
