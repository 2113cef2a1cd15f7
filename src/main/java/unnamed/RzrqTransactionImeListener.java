/*
 * Bridges soft-keyboard events to a RzrqTransaction. IME actions go to handleOnImeActionEvent,
 * focus changes and key events go to the transaction's static handlers, and special keys are
 * ignored. A tap on the stock code field hides the search panel and then resets the panels.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqTransactionImeListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final RzrqTransaction transaction;

    public RzrqTransactionImeListener(RzrqTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onHexinImeAction(int actionId, View currentFocus) {
        this.transaction.handleOnImeActionEvent(actionId, currentFocus);
    }

    @Override
    public void onHexinSpecialKey(int actionId, View rootView, int[] buttonIds) {
    }

    @Override
    public void onHexinClick(View view) {
        // The identity check means taps on any other view, including other inputs, do nothing
        // here.
        if ((view instanceof EditText) && view == RzrqTransaction.getStockCodeInput(this.transaction)) {
            RzrqTransaction.hideSearchPanel(this.transaction);
            RzrqTransaction.resetPanels(this.transaction);
        }
    }

    @Override
    public void onHexinFocusChange(View view, boolean hasFocus) {
        RzrqTransaction.onFocusChanged(this.transaction, view, hasFocus);
    }

    @Override
    public boolean onHexinKey(View focusView, int actionStatus, KeyEvent event) {
        // The transaction's result is returned unchanged, so the transaction decides whether the
        // key counts as consumed.
        return RzrqTransaction.onKeyEvent(this.transaction, focusView, actionStatus, event);
    }
}
