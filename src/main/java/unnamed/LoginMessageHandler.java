/*
 * Main-looper handler for LoginManager. Message 1 runs a frame-switch action to frame 2647, and
 * message 2 shows its String obj through showError. Other codes and non-String payloads are
 * dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

class LoginMessageHandler extends Handler {
    final LoginManager manager;

    LoginMessageHandler(LoginManager loginManager, Looper looper) {
        super(looper);
        this.manager = loginManager;
    }

    @Override // android.os.Handler
    public void dispatchMessage(Message message) {
        switch (message.what) {
            case 1:
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2647));
                return;
            case 2:
                if (message.obj instanceof String) {
                    this.manager.showError((String) message.obj);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
