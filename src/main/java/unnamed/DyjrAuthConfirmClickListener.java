/*
 * Confirm handler of the same dialog: it appends the active account's fund account to the saved
 * auth string, then fills the shared JSON object with sn A01, certificate type and number,
 * customer name, from, time and target, passes its text to jumpDYJR and closes the dialog.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.webjs.GetAccountInfo;
import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONException;

public class DyjrAuthConfirmClickListener implements View.OnClickListener {
    final GetAccountInfo accountInfo;
    final Dialog dialog;

    public DyjrAuthConfirmClickListener(GetAccountInfo info, Dialog dialog) {
        this.accountInfo = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            String authStr = SPConfig.getStringSPValue(MiddlewareProxy.getHexin(), "sp_haufu_yhxx_auth", "sp_haufu_yhxx_auth");
            String fundAccount = AccountManager.getInstance().getActiveAccount().getZJZH();
            // The saved value is a '|'-ended list of fund accounts, and null counts as empty: with
            // nothing saved, X is stored as "X|"; a later confirm for Y gives "X|Y|", and
            // confirming X again appends another "X|".
            SPConfig.saveStringSPValue("sp_haufu_yhxx_auth", "sp_haufu_yhxx_auth", (authStr == null ? "" : authStr) + fundAccount + "|");
            try {
                accountInfo.jsonObject.put("sn", "A01");
                accountInfo.jsonObject.put("certType", accountInfo.documentType);
                accountInfo.jsonObject.put("certNo", accountInfo.documentNum);
                accountInfo.jsonObject.put("custName", accountInfo.accountName);
                accountInfo.jsonObject.put("from", "06");
                accountInfo.jsonObject.put("time", "" + System.currentTimeMillis());
                accountInfo.jsonObject.put("target", accountInfo.target);
            } catch (JSONException e) {
                LogUtils.logDebug("JSONException", e.getMessage());
            }
            accountInfo.jumpDYJR(accountInfo.jsonObject.toString());
            dialog.dismiss();
        }
    }
}
