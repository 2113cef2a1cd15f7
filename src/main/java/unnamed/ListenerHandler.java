/*
 * Routes messages on the given looper to a receiver chosen by the string stored under listenerKey
 * in the message data. It passes that receiver the message's what code and the text of its obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.b.a.g;
import com.baidu.b.a.k;

public class ListenerHandler extends Handler {
    final g manager;

    public ListenerHandler(g instance, Looper looper) {
        super(looper);
        manager = instance;
    }

    @Override
    public void handleMessage(Message msg) {
        if (DebugLog.DEBUG) {
            DebugLog.log("handleMessage !!");
        }
        String listenerKey = msg.getData().getString("listenerKey");
        k listener = (k) g.a().get(listenerKey);
        if (DebugLog.DEBUG) {
            DebugLog.log("handleMessage listener = " + listener);
        }
        // When no receiver is found for the key, the message is dropped silently.
        if (listener != null) {
            listener.a(msg.what, msg.obj.toString());
        }
    }
}
