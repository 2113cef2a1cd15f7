/*
 * Runnable that shows a returned message from a StuffTextStruct in the WeituoMicroloanCpqxll
 * page's message dialog.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.microloan.WeituoMicroloanCpqxll;

public class CpqxllMsgRunnable implements Runnable {
    final StuffTextStruct errorInfo;
    final WeituoMicroloanCpqxll cpqxll;

    public CpqxllMsgRunnable(WeituoMicroloanCpqxll weituomicroloancpqxll, StuffTextStruct errorinfo) {
        cpqxll = weituomicroloancpqxll;
        errorInfo = errorinfo;
    }

    @Override
    public void run() {
        // Content and id are read from the struct when run, not when the runnable is built.
        cpqxll.showRetMsgDialog(errorInfo.getContent(), errorInfo.getId());
    }
}
