/*
 * Runnable that hands a StuffTextStruct's text to the WeituoMicroloanDqhtC page's message dialog
 * when run.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.microloan.WeituoMicroloanDqhtC;

public class DqhtCSetDataRunnable implements Runnable {
    /**
     * Only its content is read here; its id is not passed to the dialog.
     */
    final StuffTextStruct errorInfo;
    final WeituoMicroloanDqhtC dqhtC;

    public DqhtCSetDataRunnable(WeituoMicroloanDqhtC weituomicroloandqhtc, StuffTextStruct errorinfo) {
        dqhtC = weituomicroloandqhtc;
        errorInfo = errorinfo;
    }

    @Override
    public void run() {
        // Shows errorInfo's message text in the page's message dialog.
        WeituoMicroloanDqhtC.openMessageDialog(dqhtC, errorInfo.getContent());
    }
}
