package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * OK button of the share-transfer trade page's counterpart dialog: checks and takes the agreement
 * number, seat and account; on a failed check the dialog stays open.
 */
public class TransactionZxqygzStockEditConfirmListener implements View.OnClickListener {
    final TransactionZxqygzStock page;
    final EditText agreeInput;
    final EditText seatInput;
    final EditText accountInput;
    final boolean isCjqr;
    final boolean isSpecial;
    final Dialog dialog;

    public TransactionZxqygzStockEditConfirmListener(TransactionZxqygzStock page, EditText agreeInput, EditText seatInput,
            EditText accountInput, boolean isCjqr, boolean isSpecial, Dialog dialog) {
        this.page = page;
        this.agreeInput = agreeInput;
        this.seatInput = seatInput;
        this.accountInput = accountInput;
        this.isCjqr = isCjqr;
        this.isSpecial = isSpecial;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TransactionZxqygzStock.validateTransactionInput(page, agreeInput.getText().toString(),
                seatInput.getText().toString(), accountInput.getText().toString(), isCjqr, isSpecial, dialog);
    }
}
