package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Focus listener of the account field: the saved-account list drops down from this field, so it
 * is closed (and the account store saved) when the field loses focus.
 */
public class AccountFocusListener implements View.OnFocusChangeListener {
    private final WeituoLogin login;

    public AccountFocusListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            this.login.removePopAccoutList();
        }
    }
}
