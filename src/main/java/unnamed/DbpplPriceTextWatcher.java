package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.DbpplTransaction;

/**
 * Price box of the margin batch collateral order page: each change asks the page's volume
 * watcher for the sellable and buyable volume at the new price (it skips the change the quote
 * reply made and sends only the last of quick edits).
 */
public class DbpplPriceTextWatcher implements TextWatcher {
    final DbpplTransaction page;

    public DbpplPriceTextWatcher(DbpplTransaction page) {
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
        if (editable != null && editable.length() > 0) {
            DbpplTransaction.getReceiver(page).request();
        }
    }
}
