/*
 * Watches the code field on a YhlcRgxd screen. When the text first reaches exactly six characters,
 * it sends one middleware request carrying that text, hides the keyboard and posts message 9 to
 * the screen's handler. A shared need-request flag on the screen makes sure the request is sent
 * once per arrival at six characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;
import com.evtanix.middleware.MiddlewareProxy;

public class AccountTextWatcher2 implements TextWatcher {
    final YhlcRgxd view;

    public AccountTextWatcher2(final YhlcRgxd view) {
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String accountText = YhlcRgxd.getCodeEdit(view).getText().toString();
        // Dropping below six characters re-arms the flag, so the text must be shortened and
        // completed again before another request goes out.
        if (accountText.length() < 6) {
            YhlcRgxd.setNeedRequest(view, true);
        }
        // The flag is cleared before sending, so later callbacks at length six do nothing until
        // the text drops below six again.
        if (accountText.length() == 6 && YhlcRgxd.isNeedRequest(view)) {
            YhlcRgxd.setNeedRequest(view, false);
            // The body is newline-separated key=value lines: the request type, a control count of
            // 1, and one control id/value pair whose value is the typed text.
            StringBuffer sendBf = new StringBuffer();
            sendBf.append("reqtype=").append(262144).append("\n");
            sendBf.append("ctrlcount=1").append("\n");
            sendBf.append("ctrlid_0=").append(36676).append("\n");
            sendBf.append("ctrlvalue_0=").append(accountText);
            MiddlewareProxy.request(3810, YhlcRgxd.getPageId(), YhlcRgxd.getInstanceIdOf(view), sendBf.toString());
            YhlcRgxd.getKeyboard(view).hide();
            YhlcRgxd.getHandler(view).sendEmptyMessage(9);
        } else {
            // Runs for any length other than six and for a repeat at six without re-arming, and
            // blanks the product name view.
            YhlcRgxd.getProductNameView(view).setText("");
        }
    }
}
