/*
 * Hides the custom soft keyboard when the watched view gains focus, provided TransferToBank has a
 * keyboard helper. Losing focus is ignored.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.TransferToBank;

public class BankKeyboardFocusListener implements View.OnFocusChangeListener {
    final TransferToBank bank;

    public BankKeyboardFocusListener(TransferToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && TransferToBank.getKeyboardHelper(this.bank) != null) {
            TransferToBank.getKeyboardHelper(this.bank).hideSoftKeyboard();
        }
    }
}
