package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Dismiss listener of the saved-account popup. Accounts can be deleted inside the popup, so the
 * store is saved however the popup is closed.
 */
public class AccountPopupDismissListener implements PopupWindow.OnDismissListener {
    private final WeituoLogin login;

    public AccountPopupDismissListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onDismiss() {
        AccountInfoStore.getInstance(this.login.getContext()).persist();
    }
}
