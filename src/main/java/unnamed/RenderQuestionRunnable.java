/*
 * Calls the JavaScript function render_question in the RiskTest web view, splicing questionJson
 * unquoted into the URL as its argument.
 */
package unnamed;

import com.evtanix.android.weituo.component.RiskTest;

public class RenderQuestionRunnable implements Runnable {

    final String questionJson;
    final RiskTest riskTest;

    public RenderQuestionRunnable(RiskTest riskTest, String questionJson) {
        this.riskTest = riskTest;
        this.questionJson = questionJson;
    }

    @Override
    public void run() {
        RiskTest.getWebView(riskTest).loadUrl("javascript:render_question(" + questionJson + ");");
    }
}
