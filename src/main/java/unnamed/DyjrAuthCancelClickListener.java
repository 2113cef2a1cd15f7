/*
 * Cancel handler of a dialog built for a GetAccountInfo: it fills the info's JSON object with
 * fixed sn and from codes, the click time and the target, then hands the text to jumpDYJR and
 * closes the dialog; with no dialog it does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.webjs.GetAccountInfo;

import org.json.JSONException;

public class DyjrAuthCancelClickListener implements View.OnClickListener {
    final GetAccountInfo accountInfo;
    final Dialog dialog;

    public DyjrAuthCancelClickListener(GetAccountInfo info, Dialog dialog) {
        this.accountInfo = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            try {
                accountInfo.jsonObject.put("sn", "A02");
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
