/*
 * Text watcher that records the field's text as it was just before each change by passing it to
 * RzrqXgsg.setLastInputText. The other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;

public class RzrqXgsgBeforeTextWatcher implements TextWatcher {
    final RzrqXgsg xgsg;

    public RzrqXgsgBeforeTextWatcher(RzrqXgsg xgsg) {
        this.xgsg = xgsg;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // beforeTextChanged runs before the edit is applied, so s still holds the old text.
        RzrqXgsg.setLastInputText(xgsg, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
