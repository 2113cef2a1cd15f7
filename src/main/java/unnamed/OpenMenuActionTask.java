package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Fires one fixed action request, with no parameter, each time it runs.
 */
public class OpenMenuActionTask implements Runnable {
    // The trade page that posts it (WeituoHost or WeituoFirstPage)
    private final View host;

    public OpenMenuActionTask(View host) {
        this.host = host;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3010));
    }
}
