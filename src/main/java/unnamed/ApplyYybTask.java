package unnamed;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Applies the account type list parsed from the branch reply: keeps the type prefixes and shows
 * the names with the given one selected.
 */
public class ApplyYybTask implements Runnable {
    private final WeituoLogin login;
    private final AbstractWeituoLogin.YybEntry entry;
    private final int accountType;

    public ApplyYybTask(WeituoLogin login, AbstractWeituoLogin.YybEntry entry, int accountType) {
        this.login = login;
        this.entry = entry;
        this.accountType = accountType;
    }

    @Override
    public void run() {
        WeituoLogin.setFundAccountNames(this.login, this.entry.prefixes);
        new ShowAccountsTask(this.login, this.entry.names, this.accountType).run();
    }
}
