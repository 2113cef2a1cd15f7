/*
 * Passes a prepared JSON object to GetUserInfoByRsa.onActionCallBack when run, so the callback
 * executes on whatever thread runs this runnable.
 */
package unnamed;

import com.evtanix.android.component.webjs.GetUserInfoByRsa;

import org.json.JSONObject;

public class RsaCallbackRunnable implements Runnable {
    final GetUserInfoByRsa rsa;
    final JSONObject json;

    public RsaCallbackRunnable(GetUserInfoByRsa rsa, JSONObject object) {
        this.rsa = rsa;
        this.json = object;
    }

    @Override
    public void run() {
        rsa.onActionCallBack(json);
    }
}
