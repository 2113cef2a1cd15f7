/*
 * A Runnable that passes a login reply to the page's handleLoginResult on the thread that runs it.
 * The cast to StuffResourceStruct holds because LoginEventHandler builds it only for replies of
 * that type.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

class LoginErrorRunnable implements Runnable {
    final LoginEventHandler handler;
    final StuffBaseStruct response;

    LoginErrorRunnable(LoginEventHandler loginEventHandler, StuffBaseStruct dataMessage) {
        handler = loginEventHandler;
        response = dataMessage;
    }

    @Override
    public void run() {
        WeiTuoLoginBindListPage.handleLoginResult(handler.page, (StuffResourceStruct)response);
    }
}
