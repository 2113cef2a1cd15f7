/*
 * Main-looper Handler for YKSyncAccountClient. Code 1 is the 20 second timeout armed by the start
 * methods: it is logged, the client's instance id is released and the client is dropped from
 * YkManager's query tasks. Code 2 tells YkManager's sync listeners that a sync finished.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SyncAccountHandler extends Handler {

    final YKSyncAccountClient client;

    SyncAccountHandler(YKSyncAccountClient client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // time out
                LogUtils.logError("ykfx_", "YKSyncAccountClient timeout");
                HexinCBASUtil.logEvents(new Object[]{"yk.sync.timeout"});
                client.removeInstance();
                YkManager.getInstance().removeQueryTask(client);
                break;
            case 2: // sync finished
                YkManager.getInstance().notifySyncListeners();
                break;
        }
    }

}
