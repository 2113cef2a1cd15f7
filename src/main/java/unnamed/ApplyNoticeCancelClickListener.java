/*
 * Click listener that closes the SafeDialog it was built with and does nothing else when tapped.
 */
package unnamed;

import android.view.View;

class ApplyNoticeCancelClickListener implements View.OnClickListener
{
    final ApplyNoticeBase mOwner;
    final SafeDialog dialog;
    ApplyNoticeCancelClickListener(ApplyNoticeBase owner, SafeDialog dialog){
        this.mOwner = owner;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v)
    {
        // There is no null check, so the dialog passed in must be non-null.
        dialog.dismiss();
    }
}
