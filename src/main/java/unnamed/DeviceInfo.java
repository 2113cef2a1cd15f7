package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;

/**
 * What kind of trade login or broker an account stands for. A broker's mode holds the markets it
 * trades (WeituoYYBInfo.SUPPORT_HK_STOCK, SUPPORT_US_STOCK); the HK/US trade login turns them into
 * the account nature (4 港股, 3 美股).
 */
public class DeviceInfo {

    /**
     * The simulated trading logins (account nature 5 and 8), which log in with their own number
     * and no binding and need no margin reconnect.
     */
    public static boolean isSpecialLoginType(int loginType) {
        return loginType == BaseAccount.ACCOUNT_NATURE_MONI || loginType == BaseAccount.ACCOUNT_NATURE_MONI_RZRQ;
    }

    /**
     * The nature of the account logged in last, -1 without one.
     */
    public static int getCurrentAccountType() {
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        return account != null ? account.getAccountNatureType() : -1;
    }

    /** The broker trades HK stocks. */
    public static boolean isMarginMode(int mode) {
        return (mode & WeituoYYBInfo.SUPPORT_HK_STOCK) != 0;
    }

    /** The broker trades US stocks. */
    public static boolean isFuturesMode(int mode) {
        return (mode & WeituoYYBInfo.SUPPORT_US_STOCK) != 0;
    }
}
