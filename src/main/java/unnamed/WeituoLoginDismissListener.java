package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Runs when the login dialog closes. The login flow continues only if the check is enabled and
 * mAccountNatureType is not 2.
 */
class WeituoLoginDismissListener implements DialogInterface.OnDismissListener {
    final ShowReserveInfoRunnable owner;

    WeituoLoginDismissListener(ShowReserveInfoRunnable r) { owner = r; }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Lowers the flag ShowReserveInfoRunnable raised, whichever way the dialog closed.
        // Cleared before the check, so a new login can be requested even when the rest is skipped.
        owner.host.loginRequested = false;
        if ((AbstractWeituoLogin.isCheckEnabled(this.owner.host)) && (this.owner.host.mAccountNatureType != 2))
        {
            this.owner.host.requestWeituoConfig();
            this.owner.host.resetState();
            MiddlewareProxy.getmRuntimeDataManager().setLoginState(true);
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            this.owner.host.postLoginCheck(true, userInfo.getUserId());
        }
    }
}
