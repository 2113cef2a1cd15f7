/*
 * Dialog button listener that sends message 3 to the page's handler only for dialog id 3121. For
 * every id it then dismisses the dialog, if one is present.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionLockAndUnlock;

public class LockUnlockConfirmClickListener implements View.OnClickListener {
    final StockOptionLockAndUnlock lockandunlock;
    final int dialogId;
    final Dialog dialog;

    public LockUnlockConfirmClickListener (StockOptionLockAndUnlock page, int id, Dialog shownDialog){
        lockandunlock = page;
        dialogId = id;
        dialog = shownDialog;
    }

    public final void onClick(View view){
        // Other ids skip the handler message, so for them the button only closes the dialog.
        if (dialogId == 3121)
            StockOptionLockAndUnlock.getPageHandler(lockandunlock).sendEmptyMessage(3);
        if (dialog != null)
            dialog.dismiss();
    }
}
