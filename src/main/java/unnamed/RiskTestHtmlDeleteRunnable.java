/*
 * When run, deletes the given file; the host page is kept but unused.
 */
package unnamed;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;

import java.io.File;

public class RiskTestHtmlDeleteRunnable implements Runnable {
    final YhlcRiskTest host;
    final File file;


    public RiskTestHtmlDeleteRunnable(final YhlcRiskTest riskTest, final File file) {
        this.host = riskTest;
        this.file = file;
    }

    @Override
    public void run() {
        // Missing paths and directories are skipped, and a failed delete is not reported.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

}
