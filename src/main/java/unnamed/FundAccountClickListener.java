package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Choose button of the fund account dialog: closes it and opens the account type dialog, where
 * another type of account is picked.
 */
public class FundAccountClickListener implements View.OnClickListener {
    private final WeituoLogin login;

    public FundAccountClickListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        WeituoLogin.showAccountTypeDialog(this.login);
    }
}
