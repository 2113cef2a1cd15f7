/*
 * A LoginCallback that links WeituoLoginManager results to WeiTuoLoginBindListPage. Success clears
 * the page's current account and failure keeps it, but both send message 2 to the page's handler.
 * Completion posts the reply to the page. Text replies go through LoginResponseRunnable to
 * handleAccountEvent, and resource replies go through LoginErrorRunnable to handleLoginResult.
 * Replies of any other type are dropped.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

public class LoginEventHandler implements WeituoLoginManager.LoginCallback {

    final WeiTuoLoginBindListPage page;

    public LoginEventHandler(WeiTuoLoginBindListPage weiTuoLoginBindListPage) {
        page = weiTuoLoginBindListPage;
    }

    @Override
    public void onLoginSuccess(String account, String deviceId, TransLoginInfo context) {
        WeiTuoLoginBindListPage.setCurrentAccount(page, null);
        WeiTuoLoginBindListPage.getHandler(page).sendEmptyMessage(2);
    }

    @Override
    public void onLoginFailure(String account, String deviceId, TransLoginInfo context) {
        WeiTuoLoginBindListPage.getHandler(page).sendEmptyMessage(2);
    }

    @Override
    public void onLoginComplete(StuffBaseStruct responseData, TransLoginInfo context) {
        if (responseData instanceof StuffTextStruct) {
            page.post(new LoginResponseRunnable(this, responseData, context));
        } else if (responseData instanceof StuffResourceStruct) {
            page.post(new LoginErrorRunnable(this, responseData));
        }
    }

}
