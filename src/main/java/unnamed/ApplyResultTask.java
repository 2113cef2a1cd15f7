package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJRiskTest;

public class ApplyResultTask implements Runnable {
    
    final KFSJJRiskTest.WebBridge parent;
    final ErrorResponse result;
    
    public ApplyResultTask(KFSJJRiskTest.WebBridge bridge, ErrorResponse response) {
        this.parent = bridge;
        this.result = response;
    }
    
    @Override
    public void run() {
        // Passes only the response content, not the whole ErrorResponse, to applyResult.
        KFSJJRiskTest.applyResult(parent.riskTest, result.getContent());
    }
}
