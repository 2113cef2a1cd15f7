/*
 * Forwards the custom soft keyboard's editor actions and focus changes to TransferToBank, which
 * holds the handling logic. The listener keeps no state of its own.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.TransferToBank;

public class BankImeActionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final TransferToBank bank;

    public BankImeActionListener(TransferToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onHexinImeAction(int actionId, View view) {
        TransferToBank.accessOnKeyboardAction(this.bank, actionId, view);
    }

    @Override
    public void onHexinFocusChange(View view, boolean hasFocus) {
        TransferToBank.accessOnFocusChanged(this.bank, view, hasFocus);
    }
}
