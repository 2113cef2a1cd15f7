/*
 * Warns with a short toast when the amount typed into the page exceeds the maximum shown in the
 * page's max-amount view. onTextChanged captures the text and afterTextChanged checks it, so both
 * callbacks must fire for the same edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.evtanix.android.weituo.microloan.MicroLoanJkNew;
import com.evtanix.util.HexinUtils;

public class LoanLimitWatcher implements TextWatcher {
    final MicroLoanJkNew page;
    /**
     * Set in onTextChanged; afterTextChanged calls toString on it, so it must be set before that
     * callback runs.
     */
    private CharSequence previousText;

    public LoanLimitWatcher(MicroLoanJkNew jk) {
        this.page = jk;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Holds the full text after the change, not before it, so afterTextChanged compares the
        // newly typed value.
        this.previousText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = MicroLoanJkNew.getMaxAmountView(this.page).getText().toString();
        // Skips the check when the maximum is empty or equals the dash string, since no numeric
        // limit can be read then.
        if (text.equals("") || text == null || text.equals("\u2014\u2014")) {
            return;
        }
        String text2 = this.previousText.toString();
        // Both strings must be numerical; otherwise parseDouble is never reached and no toast
        // appears.
        if (HexinUtils.isNumerical(text) && HexinUtils.isNumerical(text2)) {
            double maxAmount = Double.parseDouble(text);
            // The comparison is strictly greater. With a maximum of 5000, typing 6000 shows the
            // toast and 5000 does not. The text is left as typed either way.
            if (Double.parseDouble(text2) > maxAmount) {
                Toast.makeText(this.page.getContext(), "借款金额超过最大可融金额", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
