/*
 * A Runnable that passes a text login reply and its request info to the page's handleAccountEvent.
 * LoginEventHandler builds it only for StuffTextStruct replies, which is why the cast in run
 * holds, and the page is taken from that handler.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

class LoginResponseRunnable implements Runnable {
    final LoginEventHandler handler;
    final StuffBaseStruct response;
    final TransLoginInfo context;

    LoginResponseRunnable(LoginEventHandler loginEventHandler, StuffBaseStruct dataMessage, TransLoginInfo dataRequestInfo) {
        handler = loginEventHandler;
        response = dataMessage;
        context = dataRequestInfo;
    }

    @Override
    public void run() {
        WeiTuoLoginBindListPage.handleAccountEvent(handler.page, (StuffTextStruct)response, context);
    }
}
