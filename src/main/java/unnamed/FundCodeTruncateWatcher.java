/*
 * Reads the code-select button's text after each change and, once it has six or more characters,
 * queries with only the first six; 1234567890 yields 123456, while shorter texts send nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtDJ;

public class FundCodeTruncateWatcher implements TextWatcher {
    final KFSJJjjdtDJ page;

    public FundCodeTruncateWatcher(KFSJJjjdtDJ dj) {
        page = dj;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (KFSJJjjdtDJ.getCodeSelectButton(page).getText() != null) {
            String code = KFSJJjjdtDJ.getCodeSelectButton(page).getText().toString();
            // There is no one-shot flag, so every change that leaves six or more characters issues
            // another query.
            if (code.length() > 5) {
                String trimmed = code.substring(0, 6);
                KFSJJjjdtDJ.accessCodeQuery(page, trimmed);
            }
        }
    }
}
