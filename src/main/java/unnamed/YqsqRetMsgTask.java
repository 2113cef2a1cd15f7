package unnamed;

import com.evtanix.android.weituo.microloan.WeituoMicroloanYqsq;

public class YqsqRetMsgTask implements Runnable {

    final WeituoMicroloanYqsq yqsqPage;
    final ErrorResponse yqsqError;

    public YqsqRetMsgTask(WeituoMicroloanYqsq page, ErrorResponse error) {
        yqsqPage = page;
        yqsqError = error;
    }

    @Override
    public void run() {
        yqsqPage.showRetMsgDialog(yqsqError.getContent(), yqsqError.getId());
    }
}
