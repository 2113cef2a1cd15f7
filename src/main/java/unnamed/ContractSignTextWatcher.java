/*
 * Keeps the product spinner on the contract sign page in step with the code field, acting after
 * each edit. A six-character entry is upper-cased and matched against the page's item codes; a
 * match selects that product, and no match clears the field and shows a message. Any other length
 * resets the spinner, to the empty hints if the page is marked loaded or to the product hints
 * otherwise.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.jhlc.JhlcContractSign;

/** Text watcher that auto-matches typed product codes to spinner items. */
public class ContractSignTextWatcher implements TextWatcher {
    final JhlcContractSign sign;

    public ContractSignTextWatcher(JhlcContractSign s) {
        this.sign = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            String typed = s.toString();
            // Input of any other length is never matched and only resets the spinner in the
            // branches below.
            if (typed.length() == 6) {
                // With no items, a six-character entry changes nothing and no message is shown.
                if (JhlcContractSign.getItems(sign).size() <= 0) {
                    return;
                }
                boolean found = false;
                for (int i = 0; i < JhlcContractSign.getItems(sign).size(); i++) {
                    // Only the typed side is upper-cased, so a stored code with lower-case letters
                    // never matches. Typed abc123 matches a stored ABC123. The first match wins
                    // because of the break.
                    if (typed.toUpperCase().equals(
                            JhlcContractSign.getItems(sign).get(i).getProductCode())) {
                        JhlcContractSign.callShowSpinnerDelayed(sign,
                                JhlcContractSign.getProductSelectLayout(sign),
                                JhlcContractSign.getProductNames(sign), i, false);
                        found = true;
                        break;
                    }
                }
                // On no match, the field is cleared before the message dialog is shown.
                if (!found) {
                    JhlcContractSign.getCodeEdit(sign).setText("");
                    String msg = sign.getContext().getResources().getString(
                            R.string.weituo_notip_productCode);
                    JhlcContractSign.callShowMessageDialog(sign, msg);
                }
            } else if (JhlcContractSign.getLoadedFlag(sign)) {
                JhlcContractSign.callShowSpinnerDelayed(sign,
                        JhlcContractSign.getProductSelectLayout(sign),
                        JhlcContractSign.getEmptyHints(sign), 0, true);
            } else {
                JhlcContractSign.callShowSpinnerDelayed(sign,
                        JhlcContractSign.getProductSelectLayout(sign),
                        JhlcContractSign.getProductHints(sign), 0, true);
            }
        }
    }
}
