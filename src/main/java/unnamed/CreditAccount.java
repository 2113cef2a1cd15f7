package unnamed;

import android.text.TextUtils;

import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

import java.util.ArrayList;

/**
 * A stock trading account (the ones AccountManager counts as stock accounts), with the token of
 * its last login, which the option login drops, and the fund account and true name the user info
 * reply gives.
 */
public class CreditAccount extends AccountHS {

    private TokenInfo tokenInfo;
    private String fundAccount;

    public CreditAccount() {
        super(ACCOUNT_NATURE_COMMON_TYPE);
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    /**
     * An account number as shown: the first and last 4 characters with "****" between; numbers of
     * 8 characters or fewer stay as they are, null gives "".
     */
    public static String formatAccountNo(String accountNo) {
        if (accountNo == null) {
            return "";
        }
        if (accountNo.length() <= 8) {
            return accountNo;
        }
        return accountNo.substring(0, 4) + "****" + accountNo.substring(accountNo.length() - 4);
    }

    /**
     * The account of the broker as shown: the one of its accounts that logged in last, "--" when
     * the user has none.
     */
    public static String getDisplayAccount(String qsId) {
        BaseAccount found = null;
        ArrayList<BaseAccount> accounts = WeituoAccountManager.getInstance().getAccounts();
        if (accounts != null && !TextUtils.isEmpty(qsId)) {
            for (BaseAccount account : accounts) {
                if (TextUtils.equals(qsId, account.getQsId())
                        && (found == null || account.getLoginSuccessTime() > found.getLoginSuccessTime())) {
                    found = account;
                }
            }
        }
        return found != null ? formatAccountNo(found.getAccount()) : "--";
    }
}
