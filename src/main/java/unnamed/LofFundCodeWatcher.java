/*
 * Watches the fund code field of a LOFJJFC page. At exactly six characters, it clears the old
 * name, hides the keyboard and sends request 22231 carrying the code. Any other length blanks the
 * name, code label, quantity, net value and risk-level views.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.lof.LOFJJFC;
import com.evtanix.middleware.MiddlewareProxy;

public class LofFundCodeWatcher implements TextWatcher {
    final LOFJJFC page;

    public LofFundCodeWatcher(LOFJJFC lofjjfc) {
        page = lofjjfc;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (LOFJJFC.getCodeEdit(page).getText() != null) {
            String code = LOFJJFC.getCodeEdit(page).getText().toString();
            // There is no latch, so each edit ending at six characters sends again, while lengths
            // 5 and 7 both reset.
            if (code.length() == 6) {
                LOFJJFC.getNameView(page).setText("");
                // Two controls: the code under 2102 and a fixed 1 under 35584, so 123456 gives
                // ctrlvalue_0=123456.
                String selected = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=" + code
                        + "\nctrlid_1=35584\nctrlvalue_1=1";
                // The keyboard is hidden once the full code is typed, before the request is sent.
                LOFJJFC.getInputHelper(page).hideSoftKeyboard();
                MiddlewareProxy.request(3125, 22231, page.getInstanceId(), selected);
            } else {
                LOFJJFC.getNameView(page).setText("");
                LOFJJFC.getCodeLabelView(page).setText("");
                LOFJJFC.getQuantityEdit(page).setText("");
                LOFJJFC.getNetValueView(page).setText("");
                LOFJJFC.getRiskLevelView(page).setText("");
            }
        }
    }
}
