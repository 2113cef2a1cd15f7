/*
 * Adapter that forwards every custom soft-keyboard event for the transaction's edit fields to
 * TransactionOld's handlers. Only clicks add logic of their own: they are filtered to edit fields,
 * and the code field gets extra steps.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.TransactionOld;

public class TransactionOldEventListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final TransactionOld transaction;

    public TransactionOldEventListener(TransactionOld tx) {
        this.transaction = tx;
    }

    @Override
    public void onHexinImeAction(int actionId, View v) {
        transaction.handleOnImeActionEvent(actionId, v);
    }

    @Override
    public void onHexinSpecialKey(int percentage, View v, int[] params) {
        // Passes the chosen percentage, the view and any extra params on unchanged.
        TransactionOld.applyPercentage(transaction, percentage, v, params);
    }

    @Override
    public void onHexinClick(View v) {
        // Clicks on views that are not edit fields are ignored.
        if (v instanceof EditText) {
            TransactionOld.updateFocusState(transaction, v);

            if (v == transaction.codeInput) {
                // Tapping the code field collapses the input area and resets the state left by a
                // previous query, ready for a new code.
                TransactionOld.collapseInputAreaFor(transaction);
                TransactionOld.resetAfterQueryFor(transaction);
            }
        }
    }

    @Override
    public void onHexinFocusChange(View v, boolean hasFocus) {
        TransactionOld.handleFocusChange(transaction, v, hasFocus);
    }

    @Override
    public boolean onHexinKey(View v, int keyCode, KeyEvent event) {
        // The handler's result is returned as-is, so it decides whether the key counts as
        // consumed.
        return TransactionOld.handleKeyEvent(transaction, v, keyCode, event);
    }
}
