package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.DbpplTransaction;

/**
 * Code box of the margin batch collateral order page: a full six-character code (typed, taken
 * from the keyboard's first suggestion, or handed over by another page) asks for the stock's
 * quote fields. A typed code also closes the keyboard; a handed-over one only clears the flag.
 */
public class DbpplCodeTextWatcher implements TextWatcher {
    final DbpplTransaction page;

    public DbpplCodeTextWatcher(DbpplTransaction page) {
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
        String code = DbpplTransaction.getCodeInput(page).getText().toString();
        if (code.length() == 6) {
            if (DbpplTransaction.isParamSelected(page)) {
                DbpplTransaction.setParamSelected(page, false);
            } else {
                DbpplTransaction.getInputManager(page).hideSoftKeyboard();
            }
            DbpplTransaction.requestStockDataFor(page);
        }
    }
}
