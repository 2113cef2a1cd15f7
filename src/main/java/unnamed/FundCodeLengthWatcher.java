/*
 * Watches the code input of a KFSJJjjdtDJ page and runs one code query when the text reaches six
 * characters. A page flag acts as a one-shot latch that is re-armed whenever the text drops below
 * six. Every other outcome blanks the hint and risk-level views.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtDJ;

public class FundCodeLengthWatcher implements TextWatcher {
    final KFSJJjjdtDJ page;

    public FundCodeLengthWatcher(KFSJJjjdtDJ dj) {
        page = dj;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (KFSJJjjdtDJ.getCodeInput(page).getText() != null) {
            String code = KFSJJjjdtDJ.getCodeInput(page).getText().toString();
            // Re-arm: deleting one digit of 123456 gives length 5 and sets the flag, so retyping a
            // sixth digit queries again.
            if (code.length() < 6) {
                KFSJJjjdtDJ.setPresetCodeFilled(page, true);
            }
            // The flag is cleared before the query, so a later edit that still leaves six
            // characters takes the else branch and blanks the views instead of querying twice.
            if (code.length() == 6 && KFSJJjjdtDJ.getPresetCodeFilled(page)) {
                KFSJJjjdtDJ.setPresetCodeFilled(page, false);
                KFSJJjjdtDJ.accessCodeQuery(page, code);
            } else {
                KFSJJjjdtDJ.getCodeHintView(page).setText("");
                KFSJJjjdtDJ.getRiskLevelView(page).setText("");
            }
        }
    }
}
