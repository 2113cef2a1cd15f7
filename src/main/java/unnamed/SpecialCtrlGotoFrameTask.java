package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

public class SpecialCtrlGotoFrameTask implements Runnable {
    final int val$pageId;
    final WeituoFirstPageForSpecial this$0;

    public SpecialCtrlGotoFrameTask(WeituoFirstPageForSpecial this$0, int i) {
        this.this$0 = this$0;
        this.val$pageId = i;
    }

    @Override
    public void run() {
        // Issues an action for the page id captured at construction, passed through unchanged.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, this.val$pageId));
    }
}
