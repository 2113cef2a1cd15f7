/*
 * Watches the stock code field and asks the page to look up the code once it reaches six
 * characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;

public class YxInputWatcher implements TextWatcher {
    final RzrqJcYxWeituo weituo;

    public YxInputWatcher(RzrqJcYxWeituo weituo) {
        this.weituo = weituo;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The text as it stood before each change is kept as the pending keyword.
        RzrqJcYxWeituo.setPendingKeyword(weituo, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (RzrqJcYxWeituo.getStockCodeInput(weituo).getText() != null) {
            String text = RzrqJcYxWeituo.getStockCodeInput(weituo).getText().toString();
            // Example: typing 12345 sets the clear-name flag and pending refresh. The sixth digit,
            // giving 123456, clears pending refresh and relays once with 3. Edits that keep six
            // characters relay no more until the length drops below six.
            if (text.length() > 0 && text.length() < 6) {
                RzrqJcYxWeituo.setClearNameFlag(weituo, true);
            }
            if (text.length() < 6) {
                RzrqJcYxWeituo.setPendingRefresh(weituo, true);
            }
            if (text.length() == 6 && RzrqJcYxWeituo.isPendingRefresh(weituo)) {
                RzrqJcYxWeituo.setPendingRefresh(weituo, false);
                RzrqJcYxWeituo.relayResult(weituo, text, 3);
            }
        }
    }
}
