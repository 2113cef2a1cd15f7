/*
 * Reacts to IME actions on the prepay add page's code field by accepting the first suggested code.
 */
package unnamed;


import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqPrepayAdd;

public class PrepayAddEditorActionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final RzrqPrepayAdd add;

    public PrepayAddEditorActionListener(RzrqPrepayAdd add) {
        this.add = add;
    }

    @Override
    public void onHexinImeAction(int imeActionID, View v) {
        // All three must hold: the action came from the code input, that input's IME action id is
        // 7, and the code adapter has at least one entry. Otherwise the action is ignored.
        if (v.getId() == RzrqPrepayAdd.getCodeInput(add).getId() && RzrqPrepayAdd.getCodeInput(add).getImeActionId() == 7 && RzrqPrepayAdd.getCodeAdapter(add).getCount() > 0) {
            String code = RzrqPrepayAdd.getCodeAdapter(add).getCodeAt(0);
            RzrqPrepayAdd.onCodeInputDone(add);
            RzrqPrepayAdd.getCodeInput(add).setText(code);
        }
    }
}
