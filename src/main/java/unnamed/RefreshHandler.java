/*
 * Handler that calls dealRefresh on the TztRestartActivity for every message it receives, whatever
 * the message holds, on the handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zalravel.tzt.android.app.TztRestartActivity;

public class RefreshHandler extends Handler {
    final TztRestartActivity activity;

    public RefreshHandler(TztRestartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.dealRefresh();
    }
}
