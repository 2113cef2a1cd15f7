/*
 * When the second-login dialog is dismissed, the stored last trade-login data is cleared unless
 * the host reports the second login as submitted. The host's second-login listener, if there is
 * one, is then told, and the dialog is dismissed.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.android.weituo.component.WeituoHost;
import com.evtanix.middleware.MiddlewareProxy;

public class SecondLoginDismissListener implements android.content.DialogInterface.OnDismissListener {
    private final WeituoHost host;

    public SecondLoginDismissListener(WeituoHost host) {
        this.host = host;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        // Only an unsubmitted login clears the data, and clearing also needs a runtime data
        // manager to exist.
        if (!WeituoHost.isSecondLoginSubmitted(this.host)) {
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null) {
                ClientInfoProvider.getInstance(this.host.getContext()).setLastTransLoginData((TransLoginInfo) null);
            }
        }
        if (WeituoHost.getSecondLoginListener(this.host) != null) {
            WeituoHost.getSecondLoginListener(this.host).onSecondLoginDialogDismissed();
        }
        dialog.dismiss();
    }
}
