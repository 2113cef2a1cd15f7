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
    public void onImeAction(int actionId, View actionView) {
        mark.handleOnImeActionEvent(actionId, actionView);
    }

    /**
     * Key input is ignored here.
     */
    @Override
    public void onKeyInput(int code, View currentForcusView, int[] keyInfo) {
    	
    }

    /**
     * Shows the keyboard only when the trigger is the search input itself, compared by identity.
     */
    @Override
    public void onTrigger(View trigger) {
        if (trigger instanceof EditText && trigger == RzrqFinancingMark.getSearchInput(mark)) {
            RzrqFinancingMark.getKeyboard(mark).show();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasForcus) {
        mark.handleOnFocusChangeEvent(v, hasForcus);
    }

    /**
     * Returns the mark's result unchanged.
     */
    @Override
    public boolean onKeyEvent(View v, int keyActionId, KeyEvent event) {
        return mark.handleOnKeyEvent(v, keyActionId, event);
    }
}
