/*
 * Keyboard show and dismiss callbacks for the prepay add page that route code-field events into
 * RzrqPrepayAdd.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqPrepayAdd;

public class PrepayAddKeyListener implements SoftKeyboard.OnKeyboardListener {
    final RzrqPrepayAdd add;

    public PrepayAddKeyListener(RzrqPrepayAdd add) {
        this.add = add;
    }

    @Override
    public void onKeyBoardShow(int keyCode, View focusedView) {
        // The soft keyboard is hidden on every show, before the focused-view check.
        RzrqPrepayAdd.getKeyboardManager(add).hideSoftKeyboard();
        if (focusedView == RzrqPrepayAdd.getCodeInput(add)) {
            RzrqPrepayAdd.handleCodeInputDown(add);
        }
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View focusedView) {
        if (focusedView == RzrqPrepayAdd.getCodeInput(add)) {
            // Focus is cleared before onCodeInputDone runs.
            add.clearFocus();
            RzrqPrepayAdd.onCodeInputDone(add);
        }
    }
}
