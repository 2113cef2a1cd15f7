/*
 * Calls the JavaScript function displayAnswer in the RiskTest web view. answerJson is spliced
 * unquoted into the URL, so it must already be a valid JavaScript expression.
 */
package unnamed;

import com.evtanix.android.weituo.component.RiskTest;

public class DisplayAnswerRunnable implements Runnable {

    final RiskTest riskTest;

    final String answerJson;

    public DisplayAnswerRunnable(RiskTest riskTest, String answerJson) {
        this.riskTest = riskTest;
        this.answerJson = answerJson;
    }

    @Override
    public void run() {
        RiskTest.getWebView(riskTest).loadUrl("javascript:displayAnswer(" + answerJson + ");");
    }
}
