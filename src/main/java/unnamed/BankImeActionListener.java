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
    public void onImeAction(int actionId, View view) {
        TransferToBank.onKeyboardActionFor(this.bank, actionId, view);
    }

    @Override
    public void onFocusChanged(View view, boolean hasFocus) {
        TransferToBank.onFocusChangedFor(this.bank, view, hasFocus);
    }
}
