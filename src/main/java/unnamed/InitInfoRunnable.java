/*
 * Calls the JavaScript function initInfo in the RiskTest web view, with infoJson spliced unquoted
 * into the URL as its argument.
 */
package unnamed;

import com.evtanix.android.weituo.component.RiskTest;

public class InitInfoRunnable implements Runnable {

    final String infoJson;
    final RiskTest riskTest;

    public InitInfoRunnable(RiskTest riskTest, String infoJson) {
        this.riskTest = riskTest;
        this.infoJson = infoJson;
    }

    @Override
    public void run() {
        RiskTest.getWebView(riskTest).loadUrl("javascript:initInfo(" + infoJson + ");");
    }
}
