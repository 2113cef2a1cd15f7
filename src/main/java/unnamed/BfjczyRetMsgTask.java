package unnamed;

import com.evtanix.android.weituo.microloan.WeituoMicroloanbfjczy;

public class BfjczyRetMsgTask implements Runnable {

    final WeituoMicroloanbfjczy bfjczyPage;
    final ErrorResponse bfjczyError;

    public BfjczyRetMsgTask(WeituoMicroloanbfjczy page, ErrorResponse error) {
        bfjczyPage = page;
        bfjczyError = error;
    }

    @Override
    public void run() {
        bfjczyPage.showRetMsgDialog(WeituoMicroloanbfjczy.getRetMessage(bfjczyPage), bfjczyError.getId());
    }

}
