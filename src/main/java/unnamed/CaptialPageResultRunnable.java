package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * Runnable that passes a login response and its request to the page's callHandleLoginFailure. The
 * response is cast to StuffTextStruct, which the request callback checks before posting, so any
 * other type would throw when run.
 */
class CaptialPageResultRunnable implements Runnable {

    final CaptialPageRequestCallback callback;
    final StuffBaseStruct response;
    final TransLoginInfo request;

    CaptialPageResultRunnable(CaptialPageRequestCallback callback, StuffBaseStruct response, TransLoginInfo request) {
        this.callback = callback;
        this.response = response;
        this.request = request;
    }

    @Override
    public void run() {
        MyTradeCaptialPage.callHandleLoginFailure(callback.page, (StuffTextStruct) response, request);
    }
}
