package unnamed;

import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

/**
 * Passes an error response to the page. The response must be an ErrorResponse or run() throws
 * ClassCastException.
 */
class LoginResponseRunnable implements Runnable {
    final LoginEventHandler handler;
    final DataMessage response;
    final DataRequestInfo context;

    LoginResponseRunnable(LoginEventHandler loginEventHandler, DataMessage dataMessage, DataRequestInfo dataRequestInfo) {
        handler = loginEventHandler;
        response = dataMessage;
        context = dataRequestInfo;
    }

    @Override
    public void run() {
        WeiTuoLoginBindListPage.handleAccountEvent(handler.page, (ErrorResponse)response, context);
    }
}
