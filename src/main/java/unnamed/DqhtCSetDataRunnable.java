package unnamed;

import com.evtanix.android.weituo.microloan.WeituoMicroloanDqhtC;

public class DqhtCSetDataRunnable implements Runnable {
    final ErrorInfo errorInfo;
    final WeituoMicroloanDqhtC dqhtC;

    public DqhtCSetDataRunnable(WeituoMicroloanDqhtC weituomicroloandqhtc, ErrorInfo errorinfo) {
        dqhtC = weituomicroloandqhtc;
        errorInfo = errorinfo;
    }

    @Override
    public void run() {
        // Only the return code is passed on; errorInfo's message text is not used.
        WeituoMicroloanDqhtC.showMessage(dqhtC, errorInfo.getRetCode());
    }
}
