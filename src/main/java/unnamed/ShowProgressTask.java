/*
 * Runnable that makes the risk-test page's progress view visible. Nothing in it hides the view
 * again.
 */
package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJRiskTest;

public class ShowProgressTask implements Runnable {
    
    final KFSJJRiskTest.WebBridge parent;
    
    public ShowProgressTask(KFSJJRiskTest.WebBridge bridge) {
        this.parent = bridge;
    }
    
    @Override
    public void run() {
        KFSJJRiskTest.getProgressView(parent.riskTest).setVisibility(android.view.View.VISIBLE);
    }
}
