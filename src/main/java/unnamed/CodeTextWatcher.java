package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqDbpTransaction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Stock code box of the margin collateral transfer page. A full six-character code asks the page's
 * frame (1959 for collateral in, 1961 for collateral out) for the stock's name and quantities; a
 * shorter code clears those fields. A code typed by hand drops the contract number a table row
 * had chosen.
 */
public class CodeTextWatcher implements TextWatcher {
    final RzrqDbpTransaction page;

    public CodeTextWatcher(RzrqDbpTransaction page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String code = RzrqDbpTransaction.getStockCodeEdit(page).getText().toString();
        if (code.length() == 6) {
            if (!RzrqDbpTransaction.isStockSelected(page)) {
                RzrqDbpTransaction.setSelectedCode(page, null);
            }
            RzrqDbpTransaction.setStockSelected(page, false);
            if (RzrqDbpTransaction.getKeyboard(page) != null) {
                RzrqDbpTransaction.getKeyboard(page).hideSoftKeyboard();
            }
            int pageId = RzrqDbpTransaction.getMode(page) == 2 ? 1961 : 1959;
            MiddlewareProxy.request(2604, pageId, RzrqDbpTransaction.getSessionId(page),
                    "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + code);
        } else {
            RzrqDbpTransaction.clearFields(page);
        }
    }
}
