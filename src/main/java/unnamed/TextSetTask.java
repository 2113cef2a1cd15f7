/*
 * Runnable that writes the same text into both the primary and the secondary text view of the
 * risk-test page.
 */
package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJRiskTest;

public class TextSetTask implements Runnable {
    
    final KFSJJRiskTest riskTest;
    final String text;
    
    public TextSetTask(KFSJJRiskTest test, String text) {
        this.riskTest = test;
        this.text = text;
    }
    
    @Override
    public void run() {
        KFSJJRiskTest.getPrimaryTextView(riskTest).setText(text);
        KFSJJRiskTest.getSecondaryTextView(riskTest).setText(text);
    }
}
