/*
 * Processes messages on a given looper for a GetAccountInfo object, copying the account name,
 * document type and document number from the message bundle into that object's fields. Message 5
 * also builds a JSON payload from those fields plus fixed values, a timestamp and the object's
 * target, and passes its text to jumpDYJR. Message 6 instead resets the payload to an empty object
 * and shows the authorization dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.webjs.GetAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoHandler extends Handler {
    final GetAccountInfo accountInfo;

    public AccountInfoHandler(GetAccountInfo info, Looper looper) {
        super(looper);
        accountInfo = info;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored, which leaves the shared fields unchanged.
        switch (msg.what) {
            case 5:
                Bundle dyj_data = msg.getData();
                accountInfo.accountName = dyj_data.getString("accountname");
                accountInfo.documentType = dyj_data.getString("documenttype");
                accountInfo.documentNum = dyj_data.getString("documentnum");
                accountInfo.jsonObject = new JSONObject();
                try {
                    accountInfo.jsonObject.put("sn", "A01");
                    accountInfo.jsonObject.put("certType", accountInfo.documentType);
                    accountInfo.jsonObject.put("certNo", accountInfo.documentNum);
                    accountInfo.jsonObject.put("custName", accountInfo.accountName);
                    accountInfo.jsonObject.put("from", "06");
                    // The time is sent as a string of epoch milliseconds, built by concatenating
                    // with an empty string.
                    accountInfo.jsonObject.put("time", "" + System.currentTimeMillis());
                    accountInfo.jsonObject.put("target", accountInfo.target);
                } catch (JSONException e) {
                    // A failed put is only logged, and jumpDYJR still runs with whatever keys were
                    // added before the exception.
                    LogUtils.logDebug("JSONException", e.getMessage());
                }
                accountInfo.jumpDYJR(accountInfo.jsonObject.toString());
                break;
            case 6:
                Bundle yhxx_data = msg.getData();
                accountInfo.accountName = yhxx_data.getString("accountname");
                accountInfo.documentType = yhxx_data.getString("documenttype");
                accountInfo.documentNum = yhxx_data.getString("documentnum");
                accountInfo.jsonObject = new JSONObject();
                accountInfo.showAuthDialog();
                break;
        }

    }
}
