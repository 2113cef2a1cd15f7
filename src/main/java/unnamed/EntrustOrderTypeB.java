package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;

/**
 * A fund trading account (AccountManager counts it among the fund accounts) that may have been
 * bound automatically to an account of the user; the re-login sends that binding along.
 */
public class EntrustOrderTypeB extends BaseAccount {

    /**
     * The account the fund account was bound to and its user name.
     */
    public static class AutoBindingInfo {
        private final String accountId;
        private final String userName;

        public AutoBindingInfo(String accountId, String userName) {
            this.accountId = accountId;
            this.userName = userName;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getUserName() {
            return userName;
        }
    }

    private AutoBindingInfo autoBindingInfo;

    public AutoBindingInfo getAutoBindingInfo() {
        return autoBindingInfo;
    }
}
