package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.hbjj.HbJJjjsg;

/**
 * Fund code field of the money-fund subscription page. A code the page fills in itself (the
 * pending code, flagged by fillPending) is taken as is and the flag is cleared. A typed code
 * shorter than 6 characters clears the fund's risk name, value and amount; at 6 characters the
 * keyboard closes. The code names no request for looking a code up on this page, so none is sent
 * here; the fields fill from the replies the page already handles.
 */
public class HbjjsgCodeWatcher implements TextWatcher {
    final HbJJjjsg page;

    public HbjjsgCodeWatcher(HbJJjjsg page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (HbJJjjsg.isFillPending(page)) {
            HbJJjjsg.setFillPending(page, false);
            return;
        }
        String code = s.toString();
        if (code.length() < 6) {
            HbJJjjsg.getRiskNameView(page).setText("");
            HbJJjjsg.getValueView(page).setText("");
            HbJJjjsg.getAmountEdit(page).setText("");
        } else if (code.length() == 6) {
            HbJJjjsg.getInputController(page).hideSoftKeyboard();
        }
    }
}
