package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;

public class LoginCopyListener implements View.OnClickListener {
    final HkUsTradeLogin login;
    final Dialog dialog;
    final String text;

    public LoginCopyListener(HkUsTradeLogin hkUsTradeLogin, Dialog dialog, String text) {
        this.login = hkUsTradeLogin;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // Dismisses first, records the "bdkfdh" stat event, then passes the text and page context
        // to HkUsTradeUtil.launch.
        this.dialog.dismiss();
        StatAgent.sendEvent(HkUsTradeUtil.getStatKey("bdkfdh"));
        HkUsTradeUtil.launch(this.text, this.login.getContext());
    }
}
