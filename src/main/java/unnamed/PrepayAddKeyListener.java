package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqPrepayAdd;

public class PrepayAddKeyListener implements KeyboardPanel.KeyPressListener {
    final RzrqPrepayAdd add;

    public PrepayAddKeyListener(RzrqPrepayAdd add) {
        this.add = add;
    }

    @Override
    public void onKeyDown(int keyCode, View focusedView) {
        // The soft keyboard is hidden on every key down, whichever view has focus.
        RzrqPrepayAdd.getKeyboardManager(add).hideSoftKeyboard();
        if (focusedView == RzrqPrepayAdd.getCodeInput(add)) {
            RzrqPrepayAdd.handleCodeInputDown(add);
        }
    }

    @Override
    public void onKeyUp(int keyCode, View focusedView) {
        if (focusedView == RzrqPrepayAdd.getCodeInput(add)) {
            // Focus is cleared before onCodeInputDone runs.
            add.clearFocus();
            RzrqPrepayAdd.onCodeInputDone(add);
        }
    }
}
