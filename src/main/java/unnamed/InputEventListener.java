/*
 * Routes soft-keyboard and edit-field events to its RzrqZxZjhq owner. IME actions, focus changes
 * and key events go to the owner's handler methods, and the key handler's return value is passed
 * straight back. A click on the code input switches which of the owner's panels are visible, while
 * special-key events are ignored.
 */
package unnamed;


import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;

/**
 * Event handler for input focus, key, and action events
 */
public class InputEventListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {

    final RzrqZxZjhq owner;

    public InputEventListener(RzrqZxZjhq owner) {
        this.owner = owner;
    }

    @Override
    public void onHexinImeAction(int actionId, View view) {
        // Delegate to handler
        this.owner.handleOnImeActionEvent(actionId, view);
    }

    @Override
    public void onHexinSpecialKey(int requestId, View view, int[] coordinates) {
        // Nothing to do
    }

    @Override
    public void onHexinClick(View v) {
        // Show search UI when input is selected
        if (v instanceof EditText && v == RzrqZxZjhq.getCodeInput(this.owner)) {
            // Only a click on the owner's code input counts; hiding the name view and result
            // layout and showing the search layout puts the search panel in their place while a
            // code is entered.
            RzrqZxZjhq.getNameView(this.owner).setVisibility(View.GONE);
            RzrqZxZjhq.getResultLayout(this.owner).setVisibility(View.GONE);
            RzrqZxZjhq.getSearchLayout(this.owner).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHexinFocusChange(View v, boolean hasFocus) {
        // Delegate to handler
        this.owner.handleOnFocusChangeEvent(v, hasFocus);
    }

    @Override
    public boolean onHexinKey(View v, int keyCode, KeyEvent event) {
        // Delegate to handler
        return this.owner.handleOnKeyEvent(v, keyCode, event);
    }
}
