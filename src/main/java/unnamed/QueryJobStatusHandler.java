/*
 * Main-looper Handler that runs the steps of a YKQueryJobStatusClient on the UI thread, chosen by
 * message code: 1 parses a result, 2 records a text error reply, 3 polls again and 4 gives up
 * after the timeout. It reads and writes the client's job and listener fields directly, so the
 * client must have a listener set before an error reply or timeout is handled.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.plat.android.HexinApplication;

class QueryJobStatusHandler extends Handler {

    final YKQueryJobStatusClient client;

    QueryJobStatusHandler(YKQueryJobStatusClient client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // query result
                if (msg.obj instanceof StuffResourceStruct) {
                    StuffResourceStruct binRes = (StuffResourceStruct) msg.obj;
                    client.handleQueryResult(binRes);
                }
                break;
            case 2: // error reply
                YkManager.getInstance().cancelUserDataLoad(client.job);
                // -100 is the same status handleQueryResult saves for a reply it cannot use, and
                // it is saved before the listener hears of the error.
                client.job.mJobStatus = "-100";
                client.saveJob(client.job);
                if (msg.obj instanceof StuffTextStruct) {
                    StuffTextStruct errorResponse = (StuffTextStruct) msg.obj;
                    client.listener.notifyJobStatusError(errorResponse.getContent());
                }
                break;
            case 3: // poll again
                // Code 3 is posted by handleQueryResult with a doubling delay, and startQuery arms
                // a fresh 20 second timeout for each poll.
                client.startQuery(client.job);
                break;
            case 4: // time out
                YkManager.getInstance().cancelUserDataLoad(client.job);
                YkManager.getInstance().removeJobStatusQuery(client);
                client.listener.notifyJobStatusError(HexinApplication.getInstance().getString(R.string.weituo_ykfx_tip_fund_not_sync));
                break;
        }
    }

}
