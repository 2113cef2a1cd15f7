/*
 * Runs login work on the handler's looper: a message with what 1 calls SimulationLogin on the
 * SimpleWeituoZHFXLogin view, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.SimpleWeituoZHFXLogin;

public class ZhfxLoginHandler extends Handler {
    final SimpleWeituoZHFXLogin login;

    public ZhfxLoginHandler(SimpleWeituoZHFXLogin simpleWeituoZHFXLogin, Looper looper) {
        super(looper);
        this.login = simpleWeituoZHFXLogin;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                SimpleWeituoZHFXLogin.SimulationLogin(this.login);
                break;
            default:
                break;
        }
    }
}
