/*
 * Handles a click on the login page. It dismisses the dialog, records the "zhjymm" stat event,
 * looks up a link URL from the stored text and, if one is found, opens it as a web page titled
 * from a resource string.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;
import com.evtanix.util.HexinCBASUtil;

public class LoginPasswordCheckListener implements View.OnClickListener {
    final HkUsTradeLogin login;
    final Dialog dialog;
    final String text;

    public LoginPasswordCheckListener(HkUsTradeLogin hkUsTradeLogin, Dialog dialog, String text) {
        this.login = hkUsTradeLogin;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        HexinCBASUtil.sendPagefunctionPointCBAS(HKUSTradeUtils.getCBASWithCurrentSelectQSID("zhjymm"));
        String url = HkUsTradeLogin.getLinkUrl(this.login, this.text);
        // TextUtils.isEmpty treats both null and "" as empty, so no page opens when no link is
        // found.
        if (!TextUtils.isEmpty(url)) {
            String title = this.login.getResources().getString(2131168031);
            HkUsTradeLogin.openWebPage(this.login, url, title);
        }
    }
}
