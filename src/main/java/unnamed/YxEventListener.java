/*
 * Soft-keyboard and edit-field callbacks for RzrqJcYxWeituo. IME actions, focus changes and key
 * events go straight to the page's handlers, and special keys are ignored. A click on the stock
 * code field switches which panels are visible.
 */
package unnamed;


import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;

public class YxEventListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final RzrqJcYxWeituo weituo;

    public YxEventListener(RzrqJcYxWeituo weituo) {
        this.weituo = weituo;
    }

    @Override
    public void onHexinImeAction(int actionId, View view) {
        this.weituo.handleOnImeActionEvent(actionId, view);
    }

    /**
     * Special keys get no handling here.
     */
    @Override
    public void onHexinSpecialKey(int eventId, View view, int[] values) {
    }

    @Override
    public void onHexinClick(View v) {
        // Applies only to the stock code field. It hides the name view and the search panel
        // and shows the result panel.
        if ((v instanceof EditText) && v == RzrqJcYxWeituo.getStockCodeInput(weituo)) {
            RzrqJcYxWeituo.getStockNameView(weituo).setVisibility(View.GONE);
            RzrqJcYxWeituo.getSearchPanel(weituo).setVisibility(View.GONE);
            RzrqJcYxWeituo.getResultPanel(weituo).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHexinFocusChange(View v, boolean hasFocus) {
        this.weituo.handleOnFocusChangeEvent(v, hasFocus);
    }

    @Override
    public boolean onHexinKey(View view, int keyCode, KeyEvent event) {
        // The page's result is returned unchanged, so the page alone decides whether the key event
        // counts as consumed.
        return this.weituo.handleOnKeyEvent(view, keyCode, event);
    }
}
