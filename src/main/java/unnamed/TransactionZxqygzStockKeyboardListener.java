/*
 * Bridges the soft keyboard's listener callbacks to the share-transfer trade page. Key and focus
 * events go to the page's static helpers, and IME actions go to its instance method.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Forwards the key, focus and IME events of the share-transfer trade page's fields to the page.
 */
public class TransactionZxqygzStockKeyboardListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final TransactionZxqygzStock page;

    public TransactionZxqygzStockKeyboardListener(TransactionZxqygzStock page) {
        this.page = page;
    }

    @Override
    public boolean onHexinKey(View view, int keyCode, KeyEvent event) {
        // The result of handleKey is returned as is, so the page decides whether the key is
        // consumed.
        return TransactionZxqygzStock.handleKey(page, view, keyCode, event);
    }

    @Override
    public void onHexinFocusChange(View view, boolean hasFocus) {
        TransactionZxqygzStock.onViewFocus(page, view, hasFocus);
    }

    @Override
    public void onHexinImeAction(int actionId, View view) {
        // The action id comes first here, and is passed on first with the view second.
        page.handleOnImeActionEvent(actionId, view);
    }
}
