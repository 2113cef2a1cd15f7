package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Runs when the login dialog closes. The login flow continues only if the check is enabled and
 * mAccountNatureType is not 2.
 */
class WeituoLoginDismissListener implements DialogInterface.OnDismissListener
{
    final ShowReserveInfoRunnable owner;

    WeituoLoginDismissListener(ShowReserveInfoRunnable runnable)
    {
        this.owner = runnable;
    }

    public void onDismiss(DialogInterface dialog)
    {
        // Cleared before the check, so a new login can be requested even when the rest is skipped.
        this.owner.login.loginRequested = false;
        if ((AbstractWeituoLogin.isCheckEnabled(this.owner.login)) && (this.owner.login.mAccountNatureType != 2))
        {
            this.owner.login.requestWeituoConfig();
            this.owner.login.resetState();
            MiddlewareProxy.getmRuntimeDataManager().setWeituoLoginFlag(true);
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            this.owner.login.postLoginCheck(true, userInfo.getUserId());
        }
    }
}
