/*
 * Watches the query's search input and acts on two states. Empty input reloads the list with an
 * empty code filter. Input of exactly six characters sends message 8 with the text.
 * beforeTextChanged saves the previous text. ignoreTextChange works as a one-shot gate: it is set
 * again below six characters and cleared when the six-character message is sent.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqDbpQuery;
import com.evtanix.middleware.MiddlewareProxy;

public class PhoneCodeTextWatcher implements TextWatcher {
    final RzrqDbpQuery query;

    public PhoneCodeTextWatcher(RzrqDbpQuery query) {
        this.query = query;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        RzrqDbpQuery.setSearchText(this.query, charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(RzrqDbpQuery.getSearchInput(this.query).getText() != null) {
            String searchText = RzrqDbpQuery.getSearchInput(this.query).getText().toString();
            // Every length under six, zero included, sets the flag, so for empty text the clear
            // branch below depends only on hasInput.
            if(searchText.length() < 6) {
                RzrqDbpQuery.setIgnoreTextChange(this.query, true);
            }

            // Clearing the input reloads the full list without a code filter
            if(RzrqDbpQuery.isHasInput(this.query) && searchText.length() == 0 &&
                    RzrqDbpQuery.isIgnoreTextChange(this.query)) {
                RzrqDbpQuery.setHasInput(this.query, false);
                RzrqDbpQuery.toggleSearchLayoutOf(this.query, true);
                // The request text holds three ctrlid/ctrlvalue pairs: 2102 left empty, 36694 set
                // to 0 and 36695 set to 20. Each field sits on its own line, and there is no
                // trailing newline.
                StringBuffer request = new StringBuffer();
                request.append("reqctrl=5100").append("\n");
                request.append("ctrlcount=3").append("\n");
                request.append("ctrlid_0=2102").append("\n");
                request.append("ctrlvalue_0=");
                request.append("\n");
                request.append("ctrlid_1=36694").append("\n");
                request.append("ctrlvalue_1=").append(0).append("\n");
                request.append("ctrlid_2=36695").append("\n");
                request.append("ctrlvalue_2=").append(20);
                MiddlewareProxy.request(2604, 1991, RzrqDbpQuery.getQueryInstanceId(this.query), request.toString());
                // The keyboard is hidden 500 ms later through the query's handler, not at once.
                RzrqDbpQuery.getMessageHandler(this.query).postDelayed(new DelayedHideKeyboardTask(this), 500L);
            } else if(searchText.length() == 6 && RzrqDbpQuery.isIgnoreTextChange(this.query)) {
                RzrqDbpQuery.setIgnoreTextChange(this.query, false);
                RzrqDbpQuery.sendMessage(this.query, searchText, 8);
            }
        }

    }
}
