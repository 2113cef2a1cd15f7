/*
 * Watches the page's code input and sends a message with code 7 carrying the current text.
 * beforeTextChanged stores the previous text on the page. afterTextChanged decides whether to
 * send, gated by a query-enabled flag that the page keeps and this watcher clears and sets.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqZjhk;

public class PageCodeTextWatcher implements TextWatcher {
    final GuoJinRzrqZjhk page;

    public PageCodeTextWatcher(GuoJinRzrqZjhk page) {
        this.page = page;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(GuoJinRzrqZjhk.getCodeInput(this.page).getText() != null) {
            String phoneCode = GuoJinRzrqZjhk.getCodeInput(this.page).getText().toString();
            // Lengths 0 to 5 set the flag again. A length of 7 or more neither sets it nor sends a
            // query, so pasting a longer code does nothing.
            if(phoneCode.length() < 6) {
                GuoJinRzrqZjhk.setQueryEnabled(this.page, true);
            }

            // A complete six-character code triggers one query until the input is shortened again
            if(phoneCode.length() == 6 && GuoJinRzrqZjhk.isQueryEnabled(this.page)) {
                GuoJinRzrqZjhk.setQueryEnabled(this.page, false);
                GuoJinRzrqZjhk.sendMessage(this.page, phoneCode, 7);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        GuoJinRzrqZjhk.setLastText(this.page, charSequence.toString());
    }
}
