/*
 * Login callback used for HK and US account relogins. It refreshes the manager's current order
 * view once login succeeds and does nothing if the view has since been cleared. Failures and
 * completion messages are ignored.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;

class FlashOrderSimpleStatusCallback implements WeituoLoginManager.LoginCallback {
    final FlashOrderManager manager;

    FlashOrderSimpleStatusCallback(FlashOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoginSuccess(String userName, String userId, TransLoginInfo requestInfo) {
        if (manager.flashOrderView != null) {
            manager.flashOrderView.refreshFlashOrderView();
        }
    }

    @Override
    public void onLoginFailure(String userName, String userId, TransLoginInfo requestInfo) {

    }

    @Override
    public void onLoginComplete(StuffBaseStruct message, TransLoginInfo requestInfo) {

    }
}
