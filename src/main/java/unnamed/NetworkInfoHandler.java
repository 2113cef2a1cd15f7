/*
 * Releases the HangqingServerInfoNetwork object's instance id through InstanceIdManager whenever
 * any message arrives, whatever its what code or data.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.webjs.HangqingServerInfoNetwork;

public class NetworkInfoHandler extends Handler {
    final HangqingServerInfoNetwork network;

    public NetworkInfoHandler(HangqingServerInfoNetwork network, Looper looper) {
        super(looper);
        this.network = network;
    }

    @Override
    public void handleMessage(Message msg) {
        InstanceIdManager.releaseInstanceId(this.network);
    }
}
