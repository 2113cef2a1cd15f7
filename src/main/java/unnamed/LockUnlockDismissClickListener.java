/*
 * Button listener that dismisses its dialog on each click. It has no null check, so a dialog must
 * be supplied when it is built.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionLockAndUnlock;

public class LockUnlockDismissClickListener implements View.OnClickListener{
    final StockOptionLockAndUnlock lockandunlock;
    final Dialog dialog;

    public LockUnlockDismissClickListener(StockOptionLockAndUnlock page, Dialog shownDialog){
        lockandunlock = page;
        dialog = shownDialog;
    }

    public final void onClick(View view){
        dialog.dismiss();
    }
}
