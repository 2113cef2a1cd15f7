/*
 * Receives login results for the actionbar frame. Success is posted to the main thread through
 * PostMessageTask, while failure and completion call the frame directly on whatever thread invokes
 * the callback.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;

public class WeiTuoMessageListener implements WeituoLoginManager.LoginCallback {
    final WeiTuoActionbarFrame frame;

    public WeiTuoMessageListener(WeiTuoActionbarFrame wf) {
        this.frame = wf;
    }

    @Override
    public void onLoginSuccess(String infoMessage, String title, TransLoginInfo dataRequestInfo) {
        // A new Handler on the main looper is made for each call, so success reaches the frame on
        // the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PostMessageTask(this, infoMessage, title, dataRequestInfo));
    }

    @Override
    public void onLoginFailure(String loginMessage, String authMessage, TransLoginInfo dataRequestInfo) {
        // Unlike success, this runs on the caller's thread.
        frame.resetTradeState(loginMessage, authMessage, dataRequestInfo);
    }

    @Override
    public void onLoginComplete(StuffBaseStruct dataMessage, TransLoginInfo dataRequestInfo) {
        frame.handleNotifyMessage(dataMessage, dataRequestInfo);
    }
}
