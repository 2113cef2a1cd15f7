/*
 * Runnable that shows a returned message from a StuffTextStruct in the WeituoMicroloanDqht page's
 * message dialog.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.microloan.WeituoMicroloanDqht;

public class DqhtMsgRunnable implements Runnable {
    final StuffTextStruct errorInfo;
    final WeituoMicroloanDqht dqht;

    public DqhtMsgRunnable(WeituoMicroloanDqht weituomicroloandqht, StuffTextStruct errorinfo) {
        dqht = weituomicroloandqht;
        errorInfo = errorinfo;
    }

    @Override
    public void run() {
        // Content and id come from the same struct and are read at run time.
        dqht.showRetMsgDialog(errorInfo.getContent(), errorInfo.getId());
    }
}
