/*
 * Watches the second code input of a CNJJjjzh page. When the input holds exactly six characters
 * and needQuery is set, it clears the flag, hides the keyboard, marks the query as not the first
 * input's and sends one lookup request carrying the text. Shorter text re-arms the flag.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.cnjj.CNJJjjzh;
import com.evtanix.middleware.MiddlewareProxy;

public class SecondPasswordWatcher implements TextWatcher {
    final CNJJjjzh host;

    public SecondPasswordWatcher(CNJJjjzh h) { host = h; }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (CNJJjjzh.getSecondCodeInput(host).getText() != null) {
            String text = CNJJjjzh.getSecondCodeInput(host).getText().toString();
            if (text.length() < 6) {
                CNJJjjzh.setNeedQuery(host, true);
            }
            if (text.length() == 6 && CNJJjjzh.isNeedQuery(host)) {
                CNJJjjzh.setNeedQuery(host, false);
                String sb = "ctrlcount=1\n"
                        + "ctrlid_0=2102\n" + "ctrlvalue_0=" + text;
                CNJJjjzh.getKeyboard(host).hide();
                // False marks this lookup as the second input's; PhonePasswordWatcher sets the
                // same flag to true for its own lookups.
                CNJJjjzh.setQueryingFirst(host, false);
                MiddlewareProxy.request(2633, 20601, host.getInstanceId(), sb);
            } else {
                // Any edit that sends no request clears the second name view, including text
                // longer than six characters.
                CNJJjjzh.getSecondNameView(host).setText("");
            }
        }
    }
}
