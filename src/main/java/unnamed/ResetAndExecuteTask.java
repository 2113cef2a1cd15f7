/*
 * Runnable that clears the risk-test page's pending-request flag and then runs a go-to-frame
 * action through MiddlewareProxy with the page's action parameter.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.kfsjj.KFSJJRiskTest;
import com.evtanix.middleware.MiddlewareProxy;

public class ResetAndExecuteTask implements Runnable {
    
    final KFSJJRiskTest.WebBridge parent;
    
    public ResetAndExecuteTask(KFSJJRiskTest.WebBridge bridge) {
        this.parent = bridge;
    }
    
    @Override
    public void run() {
        // The flag is cleared before the frame action runs, so the page no longer counts as
        // waiting once the jump starts.
        KFSJJRiskTest.setRequestPending(parent.riskTest, false);
        MiddlewareProxy.executorAction(
                new EQGotoFrameAction(0, KFSJJRiskTest.getActionParam(parent.riskTest)));
    }
}
