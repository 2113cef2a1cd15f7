package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;
import com.evtanix.util.HexinCBASUtil;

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
        // Dismisses first, records the "bdkfdh" stat event, then passes the text (the broker id) and
        // page context to the customer-service call prompt.
        this.dialog.dismiss();
        HexinCBASUtil.sendPagefunctionPointCBAS(HKUSTradeUtils.getCBASWithCurrentSelectQSID("bdkfdh"));
        HKUSTradeUtils.showConfirmCallSerivceTelDialogByQsId(this.text, this.login.getContext());
    }
}
