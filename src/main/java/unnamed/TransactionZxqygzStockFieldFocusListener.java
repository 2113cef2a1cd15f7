package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Keyboard listener of the share-transfer trade page's counterpart dialog while it is open. Next
 * (5) on the agreement number goes to the seat when its row shows, Next on the seat goes to the
 * account when its row shows; Done (6) checks and takes the three values as the OK button does.
 */
public class TransactionZxqygzStockFieldFocusListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final TransactionZxqygzStock page;
    /** The row of the counterpart account. */
    final LinearLayout seatLayout;
    /** The row of the counterpart seat. */
    final LinearLayout contractLayout;
    final EditText agreeInput;
    final EditText seatInput;
    final EditText accountInput;
    final boolean isCjqr;
    final boolean isSpecial;
    final Dialog dialog;

    public TransactionZxqygzStockFieldFocusListener(TransactionZxqygzStock page, LinearLayout seatLayout, LinearLayout contractLayout,
            EditText agreeInput, EditText seatInput, EditText accountInput, boolean isCjqr, boolean isSpecial, Dialog dialog) {
        this.page = page;
        this.seatLayout = seatLayout;
        this.contractLayout = contractLayout;
        this.agreeInput = agreeInput;
        this.seatInput = seatInput;
        this.accountInput = accountInput;
        this.isCjqr = isCjqr;
        this.isSpecial = isSpecial;
        this.dialog = dialog;
    }

    @Override
    public void onHexinImeAction(int action, View view) {
        if (action == 5) {
            if (view == agreeInput && contractLayout.getVisibility() == View.VISIBLE) {
                seatInput.requestFocus();
            } else if (view == seatInput && seatLayout.getVisibility() == View.VISIBLE) {
                accountInput.requestFocus();
            }
        } else if (action == 6) {
            TransactionZxqygzStock.validateTransactionInput(page, agreeInput.getText().toString(),
                    seatInput.getText().toString(), accountInput.getText().toString(), isCjqr, isSpecial, dialog);
        }
    }
}
