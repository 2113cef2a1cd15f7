/*
 * Button listener that dismisses its dialog when one was supplied. It sends no request and does
 * not change the page; a null dialog makes the click do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionLockAndUnlock;

public class LockUnlockCloseClickListener implements View.OnClickListener{
    final StockOptionLockAndUnlock lockandunlock;
    final Dialog dialog;

    public LockUnlockCloseClickListener(StockOptionLockAndUnlock page, Dialog shownDialog){
        lockandunlock = page;
        dialog = shownDialog;
    }

    public final void onClick(View view){
        if (dialog != null)
            dialog.dismiss();
    }
}
