/*
 * Click handler that dismisses the dialog it was built with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;

/**
 * 对话框关闭按钮监听器
 */
public class CloseDialogListener4 implements View.OnClickListener {

    final TransactionHKStockNew transaction;
    final Dialog dialog;

    public CloseDialogListener4(TransactionHKStockNew transaction, Dialog dialog) {
        this.transaction = transaction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog is tolerated, and the click then does nothing at all.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
