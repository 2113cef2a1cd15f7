/*
 * Watches the first code input of a CNJJjjzh page. When the input holds exactly six characters and
 * needQuery is set, it clears the flag, hides the keyboard, marks the query as the first input's
 * and sends one lookup request carrying the text. Shorter text re-arms the flag.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.cnjj.CNJJjjzh;
import com.evtanix.middleware.MiddlewareProxy;

public class PhonePasswordWatcher implements TextWatcher {
    final CNJJjjzh host;

    public PhonePasswordWatcher(CNJJjjzh h) { host = h; }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (CNJJjjzh.getFirstCodeInput(host).getText() != null) {
            String text = CNJJjjzh.getFirstCodeInput(host).getText().toString();
            if (text.length() < 6) {
                CNJJjjzh.setNeedQuery(host, true);
            }
            // needQuery is read through the same accessor that SecondPasswordWatcher uses, so an
            // edit in either input can re-arm or use up the flag.
            if (text.length() == 6 && CNJJjjzh.isNeedQuery(host)) {
                CNJJjjzh.setNeedQuery(host, false);
                String sb = "ctrlcount=1\n"
                        + "ctrlid_0=2102\n" + "ctrlvalue_0=" + text;
                CNJJjjzh.getKeyboard(host).hide();
                CNJJjjzh.setQueryingFirst(host, true);
                MiddlewareProxy.request(2633, 20601, host.getInstanceId(), sb);
            } else {
                // Any edit that sends no request clears the first name view, including text longer
                // than six characters.
                CNJJjjzh.getFirstNameView(host).setText("");
            }
        }
    }
}
