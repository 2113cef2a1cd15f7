package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.zxqygz.zxgzGPGPQuery;

/**
 * Code field of the quote query page. Typed text is kept as the page's current text. When the
 * page writes a picked code into the field (ignoreTextChange raised just before), the suggestion
 * list that the change would open is closed and the flag is lowered.
 */
public class TextChangeWatcher implements TextWatcher {
    final zxgzGPGPQuery page;

    public TextChangeWatcher(zxgzGPGPQuery page) {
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
        if (zxgzGPGPQuery.isIgnoreTextChange(page)) {
            zxgzGPGPQuery.setIgnoreTextChange(page, false);
            zxgzGPGPQuery.getInput(page).dismissDropDown();
        } else {
            zxgzGPGPQuery.setCurrentText(page, s.toString());
        }
    }
}
