/*
 * Hands a JSON result to the micro-loan verification page by calling the displayAnswer function in
 * its web view.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanVerification;

public class MicroLoanDisplayAnswerRunnable implements Runnable {
    final String jsonResult;
    final MicroLoanVerification verification;

    public MicroLoanDisplayAnswerRunnable(MicroLoanVerification microloanverification, String s) {
        verification = microloanverification;
        jsonResult = s;
    }

    @Override
    public void run() {
        // The text goes in unquoted, so it must be a valid script expression, e.g. {"ok":1}
        // becomes javascript:displayAnswer({"ok":1});
        MicroLoanVerification.getWebView(verification).loadUrl((new StringBuilder("javascript:displayAnswer(")).append(jsonResult).append(");").toString());
    }
}
