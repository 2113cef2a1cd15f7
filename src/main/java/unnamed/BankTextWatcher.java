/*
 * Refreshes the TransferToBank submit button after each text change, so the button follows the
 * current input. The before and during callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.hkustrade.TransferToBank;

public class BankTextWatcher implements TextWatcher {
    final TransferToBank bank;

    public BankTextWatcher(TransferToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        TransferToBank.accessRefreshSubmitButton(this.bank);
    }
}
