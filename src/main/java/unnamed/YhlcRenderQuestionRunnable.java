/*
 * Calls the web view's render_question script with the host's risk questions pasted in unquoted,
 * so that value must already be valid JavaScript.
 */
package unnamed;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;

public class YhlcRenderQuestionRunnable implements Runnable {
    final YhlcRiskTest host;

    public YhlcRenderQuestionRunnable(final YhlcRiskTest host) {
        this.host = host;
    }

    @Override
    public void run() {
        YhlcRiskTest.getWebView(host).loadUrl("javascript:render_question("
                + YhlcRiskTest.getRiskQuestions(host)
                + ");");
    }
}
