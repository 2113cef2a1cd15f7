package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.hbjj.HbJJjjsh;

/**
 * Fund code field of the money-fund redemption page. While the code is shorter than 6 characters
 * the fund's name, value and amount are cleared; at 6 characters the keyboard closes. The code
 * names no request for looking a code up on this page, so none is sent here; the fields fill from
 * the replies the page already handles.
 */
public class RedeemCodeWatcher implements TextWatcher {
    final HbJJjjsh page;

    public RedeemCodeWatcher(HbJJjjsh page) {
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
        String code = s.toString();
        if (code.length() < 6) {
            HbJJjjsh.getNameView(page).setText("");
            HbJJjjsh.getValueView(page).setText("");
            HbJJjjsh.getAmountEdit(page).setText("");
        } else if (code.length() == 6) {
            HbJJjjsh.getInputController(page).hideSoftKeyboard();
        }
    }
}
