package unnamed;

import com.evtanix.android.weituo.microloan.WeituoMicroloanDqht;

public class DqhtMsgRunnable implements Runnable {
    final ErrorInfo errorInfo;
    final WeituoMicroloanDqht dqht;

    public DqhtMsgRunnable(WeituoMicroloanDqht weituomicroloandqht, ErrorInfo errorinfo) {
        dqht = weituomicroloandqht;
        errorInfo = errorinfo;
    }

    @Override
    public void run() {
        // Shows errorInfo's return code and message in a dialog.
        dqht.showRetMsgDialog(errorInfo.getRetCode(), errorInfo.getRetMsg());
    }
}
