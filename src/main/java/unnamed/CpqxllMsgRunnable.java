package unnamed;

import com.evtanix.android.weituo.microloan.WeituoMicroloanCpqxll;

public class CpqxllMsgRunnable implements Runnable {
    final ErrorInfo errorInfo;
    final WeituoMicroloanCpqxll cpqxll;

    public CpqxllMsgRunnable(WeituoMicroloanCpqxll weituomicroloancpqxll, ErrorInfo errorinfo) {
        cpqxll = weituomicroloancpqxll;
        errorInfo = errorinfo;
    }

    @Override
    public void run() {
        // Shows the return code and message from errorInfo, which must be non-null.
        cpqxll.showRetMsgDialog(errorInfo.getRetCode(), errorInfo.getRetMsg());
    }
}
