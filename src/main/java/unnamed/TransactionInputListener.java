/*
 * Forwards the custom soft keyboard's callbacks on the transaction screen to static handlers on
 * HkUsTransaction: clicks on edit boxes, focus changes, key events and IME actions. Only the click
 * path has logic of its own here.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

/**
 * 内部类：键盘输入事件监听
 */
public class TransactionInputListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final HkUsTransaction transaction;

    public TransactionInputListener(HkUsTransaction trans) {
        transaction = trans;
    }

    @Override
    public void onHexinClick(View view) {
        // Only EditText clicks count. Each one is reported as focused first, and a click on the
        // stock code box then also prepares and refreshes stock code input, in that order.
        if (view instanceof EditText) {
            HkUsTransaction.onEditFocused(transaction, view);
            if (view == HkUsTransaction.getStockCodeEdit(transaction)) {
                HkUsTransaction.prepareStockCodeInput(transaction);
                HkUsTransaction.refreshStockCodeInput(transaction);
            }
        }
    }

    @Override
    public void onHexinFocusChange(View view, boolean show) {
        HkUsTransaction.handleFocusChange(transaction, view, show);
    }

    @Override
    public boolean onHexinKey(View view, int action, KeyEvent event) {
        // The handler's boolean is returned as is, so HkUsTransaction alone decides the result the
        // keyboard receives.
        return HkUsTransaction.handleKeyEvent(transaction, view, action, event);
    }

    @Override
    public void onHexinImeAction(int ime, View view) {
        HkUsTransaction.handleImeAction(transaction, ime, view);
    }

    /**
     * Special-key callbacks with digits are ignored on this screen.
     */
    @Override
    public void onHexinSpecialKey(int ime, View view, int[] digits) {
    }
}
