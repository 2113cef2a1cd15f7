/*
 * Watches the fund code input of a JjphywJJFC page. When the text is exactly six characters, it
 * blanks the name view, hides the soft keyboard and sends a lookup request that carries the code.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.jjphyw.JjphywJJFC;
import com.evtanix.middleware.MiddlewareProxy;

public class StockCodeWatcher implements TextWatcher {
    final JjphywJJFC page;

    public StockCodeWatcher(JjphywJJFC page) {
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
        if (JjphywJJFC.getFundCodeInput(page).getText() != null) {
            String charSequence = JjphywJJFC.getFundCodeInput(page).getText().toString();
            // clearCtrl runs on every change, whatever the length. For example, "12345" clears the
            // page and stops there, while "123456" goes on to the request.
            page.clearCtrl();
            if (charSequence.length() == 6) {
                // The old name is blanked before the request is sent, so the view stays empty
                // until a reply fills it.
                JjphywJJFC.getNameView(page).setText("");
                String textToRequest = "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=" + charSequence + "\nctrlid_1=35584\nctrlvalue_1=1";
                JjphywJJFC.getInputWatcher(page).hideSoftKeyboard();
                MiddlewareProxy.request(3125, 21791, page.getInstanceId(), textToRequest);
            }
        }
    }
}
