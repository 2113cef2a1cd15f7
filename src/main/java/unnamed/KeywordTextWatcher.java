package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.zxqygz.zxgzYXDCX;

/**
 * Code field of the intention-order query page. When the page writes a picked keyword into the
 * field (panelOpen raised just before), the suggestion list that the change would open is
 * closed and the flag is lowered; typed text is left to the field's own suggestions.
 */
public class KeywordTextWatcher implements TextWatcher {
    final zxgzYXDCX page;

    public KeywordTextWatcher(zxgzYXDCX page) {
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
        if (zxgzYXDCX.isPanelOpen(page)) {
            zxgzYXDCX.setPanelOpen(page, false);
            zxgzYXDCX.getSearchInput(page).dismissDropDown();
        }
    }
}
