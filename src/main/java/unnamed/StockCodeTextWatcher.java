package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;

/**
 * Text change listener for stock code input field
 */
public class StockCodeTextWatcher implements TextWatcher {

    final RzrqZxZjhq owner;

    public StockCodeTextWatcher(RzrqZxZjhq owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // No-op implementation
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Track pending text before change
        RzrqZxZjhq.setPendingText(this.owner, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        String inputCode;

        // A null text ends handling without touching either flag.
        if (RzrqZxZjhq.getCodeInput(this.owner).getText() == null) {
            return;
        }

        inputCode = RzrqZxZjhq.getCodeInput(this.owner).getText().toString();

        // Partial code entered
        if (inputCode.length() > 0 && inputCode.length() < 6) {
            // Lengths 1 to 5 set clear-on-submit. An empty field leaves it unchanged.
            RzrqZxZjhq.setClearOnSubmit(this.owner, true);
        }

        // Re-arm the flag while the code is incomplete
        if (inputCode.length() < 6) {
            // Any length below 6, including empty, re-arms the search.
            RzrqZxZjhq.setSuppressSearch(this.owner, true);
        }

        // Handle a complete 6-digit code once per arming
        if (inputCode.length() == 6 && RzrqZxZjhq.isSuppressSearch(this.owner)) {
            // Cleared before sending, so each code is sent once. Only dropping below 6 characters
            // re-arms it, and lengths above 6 never send.
            RzrqZxZjhq.setSuppressSearch(this.owner, false);
            RzrqZxZjhq.sendToHandler(this.owner, inputCode, 2);
            RzrqZxZjhq.applyWaterNumbers(this.owner, inputCode);
        }
    }
}
