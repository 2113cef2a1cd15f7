/*
 * Watches the first code input of a JjphywJJZH page. A six-character code starts a lookup, and any
 * other change clears the name and state views. This watcher shares the page's item-selected flag
 * with ZhSecondCodeWatcher.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.jjphyw.JjphywJJZH;
import com.evtanix.middleware.MiddlewareProxy;

public class ZhCodeWatcher implements TextWatcher {
    final JjphywJJZH page;

    public ZhCodeWatcher(JjphywJJZH page) {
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
        if (JjphywJJZH.getFundCodeInput(this.page).getText() != null) {
            String code = JjphywJJZH.getFundCodeInput(this.page).getText().toString();
            // Any length below six re-arms the flag. Typing "12345" sets it to true, so the sixth
            // character can trigger a lookup.
            if (code.length() < 6) {
                JjphywJJZH.setItemSelected(this.page, true);
            }
            // A lookup fires only when the text is six characters long and the flag is armed. For
            // example, "123456" typed after "12345" sends the request and clears the flag, so a
            // later six-character change without first dropping below six only clears the views.
            if (code.length() != 6 || !JjphywJJZH.isItemSelected(this.page)) {
                JjphywJJZH.getNameView(this.page).setText("");
                JjphywJJZH.getStateView(this.page).setText("");
            } else {
                JjphywJJZH.setItemSelected(this.page, false);
                String ctrlString = "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + code;
                JjphywJJZH.getInputWatcher(this.page).hideSoftKeyboard();
                // This watcher sets the flag to true and ZhSecondCodeWatcher sets it to false, so
                // its value records which of the two sent the latest lookup.
                JjphywJJZH.setUseSecondField(this.page, true);
                MiddlewareProxy.request(3126, 21796, this.page.getInstanceId(), ctrlString);
            }
        }
    }
}
