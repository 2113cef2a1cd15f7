package unnamed;

import com.evtanix.android.component.zheshang.RiskTestForNormal;

/**
 * Runnable to call the JS {@code render_question()} function with a
 * question JSON string.
 */
public class RenderQuestionTask implements Runnable {
    // Outer reference.
    private final RiskTestForNormal.RiskWebViewClient client;
    // The JSON string to pass to render_question().
    private final String questionJson;

    public RenderQuestionTask(RiskTestForNormal.RiskWebViewClient client, String questionJson) {
        this.client = client;
        this.questionJson = questionJson;
    }

    @Override
    public void run() {
        // questionJson is inserted verbatim as the JS argument, so it must be a valid JS
        // expression. For example, {"id":1} gives javascript:render_question({"id":1});
        RiskTestForNormal.getWebView(client.owner).loadUrl("javascript:render_question(" + questionJson + ");");
    }
}
