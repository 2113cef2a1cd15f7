package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Dismiss of the share-transfer trade page's counterpart dialog: the keyboard is hidden and the
 * page's own keyboard listener takes over again from the dialog's.
 */
public class TransactionZxqygzStockEditDismissListener implements DialogInterface.OnDismissListener {
    final TransactionZxqygzStock page;

    public TransactionZxqygzStockEditDismissListener(TransactionZxqygzStock page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (page.keyboardManager != null) {
            page.keyboardManager.hideSoftKeyboard();
            page.keyboardManager.registeHexinEditAndSoftKeyboardListener(TransactionZxqygzStock.getKeyboardListener(page));
        }
    }
}
