/*
 * On a LOFCNZCW page, sends request 20617 with the fund code in control 36676 whenever the code
 * field holds exactly six characters. Any other length resets the fund name, sets the limit
 * display to "--" and empties the amount field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.lof.LOFCNZCW;

public class LofCodeQueryWatcher implements TextWatcher {
    final LOFCNZCW page;

    public LofCodeQueryWatcher(LOFCNZCW lofcnzcw) {
        page = lofcnzcw;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (LOFCNZCW.getFundCodeEdit(page).getText() != null) {
            String code = LOFCNZCW.getFundCodeEdit(page).getText().toString();
            // There is no latch, so each edit that leaves six characters sends again, while
            // lengths 5 and 7 both take the reset branch.
            if (code.length() == 6) {
                RequestParam param = RequestParamFactory.create();
                param.putCtrl(36676, code);
                page.request0(20617, param.build());
            } else {
                LOFCNZCW.getFundNameView(page).setText("");
                LOFCNZCW.getLimitView(page).setText("--");
                LOFCNZCW.getAmountEdit(page).setText("");
            }
        }
    }
}
