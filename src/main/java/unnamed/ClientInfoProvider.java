package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.TransLoginInfo;

/**
 * Keeps the last trade login that was sent and when it was sent, and answers the account and
 * passwords of that login to the trade pages.
 */
public class ClientInfoProvider {

    private static ClientInfoProvider instance;

    private TransLoginInfo transLoginInfo;

    private long lastTransLoginTime;

    private ClientInfoProvider() {
    }

    /** One keeper for the whole app; the context is not kept. */
    public static synchronized ClientInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ClientInfoProvider();
        }
        return instance;
    }

    public void setLastTransLoginData(TransLoginInfo transLoginInfo) {
        this.transLoginInfo = transLoginInfo;
    }

    public TransLoginInfo getTransLoginInfo() {
        return transLoginInfo;
    }

    public void setLastTransLoginTime(long lastTransLoginTime) {
        this.lastTransLoginTime = lastTransLoginTime;
    }

    /** Forgets the last login and its time. */
    public void resetLoginInfo() {
        transLoginInfo = null;
        lastTransLoginTime = 0;
    }

    /** The account of the last login; null when there is none. */
    public String getWeiTuoAccount() {
        return transLoginInfo == null ? null : transLoginInfo.strAccount;
    }

    /** The trade password of the last login; null when there is none. */
    public String getWeiTuoPasswordJY() {
        return transLoginInfo == null ? null : transLoginInfo.strPwdJY;
    }

    /** The communication password of the last login; "" when there is none. */
    public String getWeiTuoPasswordTX() {
        if (transLoginInfo != null && transLoginInfo.strPwdTX != null) {
            return transLoginInfo.strPwdTX;
        }
        return "";
    }
}
