/*
 * Runnable that renders a question through a MicroLoanVerification QuestionWebViewClient, then
 * writes the page's question parameter into the HTML as the risk level name.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanVerification;

public class VerificationRiskRunnable implements Runnable {
    final MicroLoanVerification.QuestionWebViewClient client;
    final String iframeReloadJs;

    public VerificationRiskRunnable(MicroLoanVerification.QuestionWebViewClient questionwebviewclient, String s) {
        client = questionwebviewclient;
        iframeReloadJs = s;
    }

    @Override
    public void run() {
        client.renderQuestion(iframeReloadJs);
        // Runs only after renderQuestion has been given the script passed at construction.
        client.owner.setRiskLevelNameToHtml(MicroLoanVerification.getQuestionParam(client.owner));
    }
}
