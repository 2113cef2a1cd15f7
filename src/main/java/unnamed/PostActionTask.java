/*
 * Runnable that asks MiddlewareProxy to go to frame 3902; SignPositiveClickListener posts it to
 * the owner after the dialog closes.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

class PostActionTask implements Runnable {
    final SignPositiveClickListener listener;

    PostActionTask(SignPositiveClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3902));
    }
}
