/*
 * On dialog dismissal, makes the transaction's confirm button clickable again, whichever way the
 * dialog was closed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;

/**
 * 确认框关闭时重置按钮可点击
 */
public class ResetClickableOnDismissListener implements DialogInterface.OnDismissListener {

    final TransactionHKStockNew transaction;

    public ResetClickableOnDismissListener(TransactionHKStockNew transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onDismiss(DialogInterface v) {
        // A missing button is skipped instead of being dereferenced.
        if (TransactionHKStockNew.getConfirmButton(transaction) != null) {
            TransactionHKStockNew.getConfirmButton(transaction).setClickable(true);
        }
    }
}
