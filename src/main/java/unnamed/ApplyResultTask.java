/*
 * Runnable that passes the text content of a response structure to the risk-test page's
 * applyResult, reaching that page through the web bridge it was built with.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.kfsjj.KFSJJRiskTest;

public class ApplyResultTask implements Runnable {
    
    final KFSJJRiskTest.WebBridge parent;
    final StuffTextStruct result;
    
    public ApplyResultTask(KFSJJRiskTest.WebBridge bridge, StuffTextStruct response) {
        this.parent = bridge;
        this.result = response;
    }
    
    @Override
    public void run() {
        // The content is read from the response when the task runs, not when it is constructed.
        KFSJJRiskTest.applyResult(parent.riskTest, result.getContent());
    }
}
