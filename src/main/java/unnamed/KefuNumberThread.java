/*
 * Worker thread that fetches a JSON string from the given URL and logs both the request and the
 * response under AM_LOGIN. It hands any non-empty response to Login's handler as message what 1,
 * with the text in obj.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.component.Login;
import com.evtanix.util.HexinUtils;

public class KefuNumberThread extends Thread {
    final Login login;
    final String reqUrl;

    public KefuNumberThread(Login login, String reqUrl) {
        this.login = login;
        this.reqUrl = reqUrl;
    }

    @Override
    public void run() {
        LogUtils.logInfo("AM_LOGIN", "requestKefuNumber reqUrl=" + this.reqUrl);
        String responseJson = HexinUtils.requestJsonString(this.reqUrl);
        LogUtils.logInfo("AM_LOGIN", "requestKefuNumber responseText=" + responseJson);
        // A null or empty response sends nothing, so the handler hears only of a usable reply.
        if (responseJson != null && !"".equals(responseJson)) {
            Message requestHandlerMessage = new Message();
            requestHandlerMessage.obj = responseJson;
            requestHandlerMessage.what = 1;
            Login.getHandler(this.login).sendMessage(requestHandlerMessage);
        }
    }
}
