/*
 * After each edit, walks the text and deletes characters that HexinUtils does not recognise as
 * Chinese, then has TransferToBank refresh its submit button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.hkustrade.TransferToBank;
import com.evtanix.util.HexinUtils;

public class BankAmountTextWatcher implements TextWatcher {
    final TransferToBank bank;

    public BankAmountTextWatcher(TransferToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        for (int i = 0; i < editable.length(); i++) {
            if (!HexinUtils.isChineseCharacter(editable.charAt(i))) {
                editable.delete(i, i + 1);
            }
        }
        // The refresh runs after the filtering, so the button state reflects the text as it stands
        // after the deletions.
        TransferToBank.accessRefreshSubmitButton(this.bank);
    }
}
