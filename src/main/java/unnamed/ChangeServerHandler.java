/*
 * Receives messages on the handler's looper thread; a message whose what is 1 runs
 * ChangeServer.processMessage on the stored server, and every other what value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.ChangeServer;

public class ChangeServerHandler extends Handler {

    final ChangeServer server;

    public ChangeServerHandler(ChangeServer changeServer) {
        server = changeServer;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                ChangeServer.processMessage(server);
                break;
            default:
                break;
        }
    }
}
