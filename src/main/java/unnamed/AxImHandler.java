/*
 * Calls stopAgent on the AxIMAndroidAPI passed to the constructor when a message with one of five
 * codes reaches this handler. Every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.selmelin.cowork.AxIMAndroidAPI;

/**
 * Handler for AxIM events.
 * Stops the agent for message codes 3, 8, 662, 664 and 669.
 */
public class AxImHandler extends Handler {
    final AxIMAndroidAPI api;

    public AxImHandler(AxIMAndroidAPI api) {
        this.api = api;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // These cases fall through, so all five codes share the single stopAgent call.
            case 3:
            case 8:
            case 662:
            case 664:
            case 669:
                api.stopAgent();
                break;
            default:
                break;
        }
    }
}
