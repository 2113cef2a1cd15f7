/*
 * Watches the second code input of a JjphywJJZH page. A six-character code starts a lookup, and
 * any other change clears the nav view. This watcher uses the same item-selected flag as
 * ZhCodeWatcher.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.jjphyw.JjphywJJZH;
import com.evtanix.middleware.MiddlewareProxy;

public class ZhSecondCodeWatcher implements TextWatcher {
    final JjphywJJZH page;

    public ZhSecondCodeWatcher(JjphywJJZH page) {
        this.page = page;
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i2, int i3) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (JjphywJJZH.getSecondCodeInput(this.page).getText() != null) {
            String code = JjphywJJZH.getSecondCodeInput(this.page).getText().toString();
            // Any length below six re-arms the shared flag, so the next six-character text can
            // trigger a lookup.
            if (code.length() < 6) {
                JjphywJJZH.setItemSelected(this.page, true);
            }
            // A lookup fires only when the text is six characters long and the flag is armed.
            // Because the flag is shared, a lookup from the first input clears it, and this input
            // must then drop below six before it can send a request.
            if (code.length() != 6 || !JjphywJJZH.isItemSelected(this.page)) {
                JjphywJJZH.getNavView(this.page).setText("");
            } else {
                JjphywJJZH.setItemSelected(this.page, false);
                String ctrlString = "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + code;
                JjphywJJZH.getInputWatcher(this.page).hideSoftKeyboard();
                // The flag is set to false here, while ZhCodeWatcher sets it to true, so the page
                // can tell which input sent the latest lookup.
                JjphywJJZH.setUseSecondField(this.page, false);
                MiddlewareProxy.request(3126, 21796, this.page.getInstanceId(), ctrlString);
            }
        }
    }
}
