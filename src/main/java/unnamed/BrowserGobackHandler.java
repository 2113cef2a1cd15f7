/*
 * Handles message 1 on the given looper by running a back action with argument 1 through the
 * middleware executor. Message 1 is what GobackRunnable and GobackRetryRunnable send to the
 * browser's handler field.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.webjs.HXGobackBrowser;
import com.evtanix.middleware.MiddlewareProxy;

public class BrowserGobackHandler extends Handler {
    final HXGobackBrowser browser;

    public BrowserGobackHandler(HXGobackBrowser browser, Looper looper) {
        super(looper);
        this.browser = browser;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored, and the stored browser is not read here.
        switch (msg.what) {
            case 1:
                EQBackAction action = new EQBackAction(1);
                MiddlewareProxy.executorAction(action);
                break;
        }
    }
}
