package unnamed;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;

public class RenderQuestionRunnable2 implements Runnable {
    final YhlcRiskTest host;

    public RenderQuestionRunnable2(final YhlcRiskTest host) {
        this.host = host;
    }

    @Override
    public void run() {
        YhlcRiskTest.getWebView(host).loadUrl("javascript:render_question("
                + YhlcRiskTest.getRiskQuestions(host)
                + ");");
    }
}
