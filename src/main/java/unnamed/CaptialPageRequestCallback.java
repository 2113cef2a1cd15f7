/*
 * Login callback for the capital page that hands results back through the page. Success and
 * failure both send message 2 to the page's handler, which clears the pending flag and closes the
 * login dialog. Success also posts a data refresh, and a text response is posted to the page's
 * login-failure handling.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * 资金页面委托请求回调
 */
public class CaptialPageRequestCallback implements WeituoLoginManager.LoginCallback {

    final MyTradeCaptialPage page;

    public CaptialPageRequestCallback(MyTradeCaptialPage page) {
        this.page = page;
    }

    @Override
    public void onLoginSuccess(String qsId, String account, TransLoginInfo requestInfo) {
        MyTradeCaptialPage.getHandler(page).sendEmptyMessage(2);
        // post queues the refresh on the view's message queue, so it runs after the handler has
        // been sent message 2.
        page.post(new CaptialPageRefreshRunnable(this));
    }

    @Override
    public void onLoginFailure(String qsId, String account, TransLoginInfo requestInfo) {
        MyTradeCaptialPage.getHandler(page).sendEmptyMessage(2);
    }

    @Override
    public void onLoginComplete(StuffBaseStruct dataMessage, TransLoginInfo requestInfo) {
        // Responses of any other type are dropped.
        if (dataMessage instanceof StuffTextStruct) {
            page.post(new CaptialPageResultRunnable(this, dataMessage, requestInfo));
        }
    }
}
