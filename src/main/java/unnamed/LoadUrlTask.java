/*
 * Runnable that loads its stored URL into the risk-test page's web view when run.
 */
package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJRiskTest;

public class LoadUrlTask implements Runnable {
    
    final KFSJJRiskTest riskTest;
    final String url;
    
    public LoadUrlTask(KFSJJRiskTest test, String url) {
        this.riskTest = test;
        this.url = url;
    }
    
    @Override
    public void run() {
        KFSJJRiskTest.getWebView(riskTest).loadUrl(url);
    }
}
