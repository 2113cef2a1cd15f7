/*
 * A PasswordStateCallback tied to the page's binding flow. A newly set password is saved for the
 * current user with mode 2. Then an EQGotoFrameAction(1, 2939) carrying EQParam(25, 5) is
 * executed. Finishing and a switch change both clear the page's binding state before they open
 * account management.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;
import com.evtanix.middleware.MiddlewareProxy;

public class BindingCallback implements PasswordStateCallback {

    final WeiTuoLoginBindListPage page;

    public BindingCallback(WeiTuoLoginBindListPage weiTuoLoginBindListPage) {
        page = weiTuoLoginBindListPage;
    }

    @Override
    public void onFinished() {
        WeiTuoLoginBindListPage.clearBindingStateFor(page);
        WeiTuoLoginBindListPage.openAccountManagementFor(page);
    }

    @Override
    public void onPasswordSet(String password) {
        BindingAccountManager.getInstance().saveValue(MiddlewareProxy.getUserId(), password, 2);
        EQGotoFrameAction request = new EQGotoFrameAction(1, 2939);
        request.setParam(new EQParam(25, Integer.valueOf(5)));
        MiddlewareProxy.executorAction(request);
    }

    @Override
    public void onSwitchChanged(boolean enabled) {
        WeiTuoLoginBindListPage.clearBindingStateFor(page);
        WeiTuoLoginBindListPage.openAccountManagementFor(page);
    }

}
