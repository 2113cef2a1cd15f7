package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Loads the account type names into the login view and selects one of them. An empty list clears
 * the account types.
 */
public class ShowAccountsTask implements Runnable {
    private final WeituoLogin login;
    private final String[] names;
    private final int index;

    public ShowAccountsTask(WeituoLogin login, String[] names, int index) {
        this.login = login;
        this.names = names;
        this.index = index;
    }

    @Override
    public void run() {
        if (this.names.length == 0) {
            this.login.fundAccounts = null;
            this.login.accountIndex = 0;
            if (this.login.accountTypeText != null) {
                this.login.accountTypeText.setText("");
            }
            return;
        }
        this.login.fundAccounts = new String[this.names.length];
        for (int i = 0; i < this.names.length; i++) {
            this.login.fundAccounts[i] = this.names[i];
        }
        // The index is capped at the last entry, as for the branch list.
        this.login.accountIndex = this.index < 0 ? 0 : Math.min(this.index, this.names.length - 1);
        if (this.login.accountTypeText != null) {
            this.login.accountTypeText.setText(this.names[this.login.accountIndex]);
        }
        WeituoLogin.updateAccountViews(this.login);
    }
}
