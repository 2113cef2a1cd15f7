package unnamed;

import com.evtanix.android.component.MyTradeCaptialPage;

class CaptialPageResultRunnable implements Runnable {

    final CaptialPageRequestCallback callback;
    final DataMessage response;
    final DataRequestInfo request;

    CaptialPageResultRunnable(CaptialPageRequestCallback callback, DataMessage response, DataRequestInfo request) {
        this.callback = callback;
        this.response = response;
        this.request = request;
    }

    @Override
    public void run() {
        MyTradeCaptialPage.handleWeituoResultOf(callback.page, (ErrorResponse) response, request);
    }
}
