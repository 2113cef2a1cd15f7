/*
 * Dismiss callback that showWindowDialog sets on the reminder dialog; it sets the owner's
 * canShowDialog back to true so a later reminder can open a dialog again.
 */
package unnamed;

import android.content.DialogInterface;

class ApplyDialogDismissListener implements DialogInterface.OnDismissListener
{
    final ApplyNoticeBase mOwner;
    ApplyDialogDismissListener(ApplyNoticeBase owner){this.mOwner = owner;};

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        mOwner.canShowDialog = true;
    }
}
