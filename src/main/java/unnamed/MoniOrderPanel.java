package unnamed;

import com.evtanix.android.weituo.moni.AccountMoni;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;

/**
 * The moni (simulated trading) account that AccountManager keeps beside the real accounts.
 */
public class MoniOrderPanel extends AccountMoni {

    public MoniOrderPanel(int accountId) {
        super(accountId);
    }

    public long getLastActiveTime() {
        return getLoginSuccessTime();
    }

    public WeituoYYBInfo getAppInfo() {
        return getWeituoYYBInfo();
    }
}
