package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.hkstock.ComBehaviourDeclare;

/**
 * Watches the stock code of the company-behaviour declaration page, as the component copy of the
 * page does: a code of exactly 5 characters asks for its behaviour codes; shortening it to 2-4
 * characters after a list was loaded clears the inputs. Both go through the page's handler.
 */
public class DeclareCodeWatcher implements TextWatcher {

    final ComBehaviourDeclare page;

    public DeclareCodeWatcher(ComBehaviourDeclare page) {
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
        int length = s == null ? 0 : s.length();
        if (length == 5) {
            ComBehaviourDeclare.sendMessageFor(this.page, null, 0);
        } else if (length > 1 && length < 5 && ComBehaviourDeclare.hasSelectionOf(this.page)) {
            ComBehaviourDeclare.sendMessageFor(this.page, null, 3);
        }
    }
}
