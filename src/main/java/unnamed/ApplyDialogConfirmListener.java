/*
 * Confirm-button handler for the reminder dialog: it opens the app page for the captured
 * ApplyStockInfo through jumpToHexinPage, and only then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.mode.ApplyStockInfo;

class ApplyDialogConfirmListener implements View.OnClickListener
{
    final ApplyNoticeBase mOwner;
     final ApplyStockInfo info;
     final SafeDialog dialog;
    ApplyDialogConfirmListener(ApplyNoticeBase owner, ApplyStockInfo info, SafeDialog dialog){
        this.mOwner = owner;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        mOwner.jumpToHexinPage(info);
        dialog.dismiss();
    }
}
