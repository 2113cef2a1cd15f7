/*
 * Custom-keyboard listener for the mark screen. IME actions, focus changes and key events are
 * forwarded to the mark's handlers. A click shows the keyboard only for the search input. Special
 * keys are ignored.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.rzrq.RzrqFinancingMark;

public class MarkImeActionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final RzrqFinancingMark mark;

    public MarkImeActionListener(RzrqFinancingMark mark) {
        this.mark = mark;
    }

    @Override
    public void onHexinImeAction(int actionId, View actionView) {
        mark.handleOnImeActionEvent(actionId, actionView);
    }

    @Override
    public void onHexinSpecialKey(int code, View currentForcusView, int[] keyInfo) {
    	
    }

    @Override
    public void onHexinClick(View trigger) {
        // Clicks on other views, or on non-EditText triggers, do not open the keyboard.
        if (trigger instanceof EditText && trigger == RzrqFinancingMark.getSearchInput(mark)) {
            RzrqFinancingMark.getKeyboard(mark).showKeyboardByView(trigger);
        }
    }

    @Override
    public void onHexinFocusChange(View v, boolean hasForcus) {
        mark.handleOnFocusChangeEvent(v, hasForcus);
    }

    @Override
    public boolean onHexinKey(View v, int keyActionId, KeyEvent event) {
        // Returns the mark's result, so it decides whether the key event counts as handled.
        return mark.handleOnKeyEvent(v, keyActionId, event);
    }
}
