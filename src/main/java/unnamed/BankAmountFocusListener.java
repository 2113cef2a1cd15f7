/*
 * Hides the custom soft keyboard when the watched view gains focus, but only if TransferToBank has
 * a keyboard helper. Losing focus does nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.TransferToBank;

public class BankAmountFocusListener implements View.OnFocusChangeListener {
    final TransferToBank bank;

    public BankAmountFocusListener(TransferToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TransferToBank.getKeyboardHelper(this.bank) != null) {
                TransferToBank.getKeyboardHelper(this.bank).hideSoftKeyboard();
            }
        }
    }
}
