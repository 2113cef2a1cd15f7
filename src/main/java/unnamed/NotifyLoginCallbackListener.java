/*
 * Auth callback for a login started from the notify-login account: a result message is posted as a
 * notice on the activity, and success exits the login screen.
 */
package unnamed;

import com.evtanix.android.component.webjs.NotifyLoginAccount;
import com.evtanix.plat.android.LoginAndRegisterActivity;

public class NotifyLoginCallbackListener implements AuthCallback {
    final NotifyLoginAccount account;
    final LoginAndRegisterActivity activity;

    public NotifyLoginCallbackListener(NotifyLoginAccount account, LoginAndRegisterActivity activity) {
        this.account = account;
        this.activity = activity;
    }

    @Override
    public void onResult(String message) {
        // Both callbacks skip a null or finishing activity, so a result that arrives after the
        // screen closes touches no UI.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.postNoticeMessage(message);
        }
    }

    @Override
    public void onSuccess() {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.exitLogin();
        }
    }
}
