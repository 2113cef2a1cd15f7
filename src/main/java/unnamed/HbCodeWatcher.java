/*
 * Watches the code input of a JjphywJJHB page. When the text is exactly six characters, it hides
 * the soft keyboard and sends a lookup request that carries the code.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.jjphyw.JjphywJJHB;
import com.evtanix.middleware.MiddlewareProxy;

public class HbCodeWatcher implements TextWatcher {
    final JjphywJJHB page;

    public HbCodeWatcher(JjphywJJHB page) {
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
        if (JjphywJJHB.getCodeEdit(page).getText() != null) {
            String charSequence = JjphywJJHB.getCodeEdit(page).getText().toString();
            // clearCtrl runs on every change, whatever the length. Only a six-character text such
            // as "000001" goes on to the request, so five or seven characters clear the page and
            // send nothing.
            page.clearCtrl();
            if (charSequence.length() == 6) {
                String textToRequest = "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=" + charSequence + "\nctrlid_1=35584\nctrlvalue_1=2";
                JjphywJJHB.getInputController(page).hideSoftKeyboard();
                MiddlewareProxy.request(3126, 21791, page.getInstanceId(), textToRequest);
            }
        }
    }
}
