/*
 * Runnable that holds a received StuffBaseStruct and passes it with the owner to
 * JhlcAsssts.handleResponse on whatever thread runs the task.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.jhlc.JhlcAsssts;

public class AssstsUpdateTask implements Runnable {
    final JhlcAsssts owner;
    final StuffBaseStruct message;

    public AssstsUpdateTask(JhlcAsssts owner, StuffBaseStruct message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        JhlcAsssts.handleResponse(this.owner, this.message);
    }
}
