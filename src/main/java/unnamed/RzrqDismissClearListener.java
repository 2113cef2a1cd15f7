/*
 * When the popup dialog is dismissed, this resets the transaction screen with clear(true) and then
 * hides the soft keyboard.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqDismissClearListener implements DialogInterface.OnDismissListener{//弹出框消失监听
    final RzrqTransaction transaction;

    public RzrqDismissClearListener(RzrqTransaction rzrqTransaction) {
        transaction = rzrqTransaction;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
       transaction.clear(true);
       transaction.hideSoftKeyboard();
    }
}
