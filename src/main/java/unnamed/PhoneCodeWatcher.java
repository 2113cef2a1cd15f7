/*
 * Watches a CNJJjjsh code input. Exactly six characters with the needQuery flag set sends one
 * lookup request carrying that text. The flag is cleared first, so the same entry is not queried
 * twice. Shorter text re-arms the flag and clears the stored query result.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.cnjj.CNJJjjsh;
import com.evtanix.middleware.MiddlewareProxy;

public class PhoneCodeWatcher implements TextWatcher {
    final CNJJjjsh host;

    public PhoneCodeWatcher(CNJJjjsh h) { host = h; }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (CNJJjjsh.getCodeInput(host).getText() != null) {
            String text = CNJJjjsh.getCodeInput(host).getText().toString();
            if (text.length() < 6) {
                CNJJjjsh.setNeedQuery(host, true);
                CNJJjjsh.setQueryResult(host, null);
            }
            // Query once a full six-digit code has been entered
            if (text.length() == 6 && CNJJjjsh.isNeedQuery(host)) {
                CNJJjjsh.setNeedQuery(host, false);
                String sb = "ctrlcount=1\n"
                        + "ctrlid_0=2102\n" + "ctrlvalue_0=" + text;
                CNJJjjsh.getKeyboard(host).hide();
                MiddlewareProxy.request(2633, 20601, host.getInstanceId(), sb);
            } else {
                // Reached for any length other than six and for a six-character entry that was
                // already queried; for example, typing 1234567 clears all three fund fields.
                CNJJjjsh.getFundNameView(host).setText("");
                CNJJjjsh.getFundValueView(host).setText("");
                CNJJjjsh.getFundStateView(host).setText("");
            }
        }
    }
}
