package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Layout handler of the weituo login page. onLayout sends 0 when the page shrinks (the soft
 * keyboard came up) and 1 when it is back at its first height; the handler keeps the page's
 * hidden flag in step, so each change is sent once.
 */
public class WeituoLoginLayoutHandler extends Handler {
    private final WeituoLogin login;

    public WeituoLoginLayoutHandler(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                WeituoLogin.setLayoutHidden(this.login, false);
                break;
            case 1:
                WeituoLogin.setLayoutHidden(this.login, true);
                break;
            default:
                break;
        }
    }
}
