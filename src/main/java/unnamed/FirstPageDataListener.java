/*
 * A login callback for the HK/US first page that reacts only to a successful login, and does so by
 * scheduling a page refresh. Failure and completion callbacks are ignored.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;

public class FirstPageDataListener implements WeituoLoginManager.LoginCallback {
    final HkUsTradeFirstPage page;

    public FirstPageDataListener(HkUsTradeFirstPage hkUsTradeFirstPage) {
        this.page = hkUsTradeFirstPage;
    }

    @Override
    public void onLoginSuccess(String first, String second, TransLoginInfo dataRequestInfo) {
        // The refresh is handed to the page's post method, so it runs later rather than inside
        // this callback.
        this.page.post(new FirstPageRefreshRunnable(this));
    }

    @Override
    public void onLoginFailure(String first, String second, TransLoginInfo dataRequestInfo) {
    }

    @Override
    public void onLoginComplete(StuffBaseStruct dataMessage, TransLoginInfo dataRequestInfo) {
    }
}
