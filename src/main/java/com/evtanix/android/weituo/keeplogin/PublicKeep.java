/*
 * Static helpers that decide whether an account can keep its login and that start that login. An
 * account qualifies either through a bound device record plus a stored passport token, or through
 * a keep-login record from TokenManager. handleKeepLogin picks the path, maps the account nature
 * type to a request id, and hands the call to one of two WeituoLoginManager classes; each public
 * method has an overload per callback type with the same logic. sendKeepLogin wraps all of this
 * for a finish listener.
 */
package com.evtanix.android.weituo.keeplogin;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoLoginManager;
import com.evtanix.android.weituo.keeplogin.sixpassport.SixPassportEncryptModel;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeiTuoBindingManager;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.middleware.MiddlewareProxy;

public class PublicKeep {
    private PublicKeep() {
    }

    /**
     * A null account falls back to the expected login account; if that is also null the method
     * returns and the callback is never called.
     */
    public static void handleKeepLoginforLoginPage(BaseAccount baseAccount, WeituoLoginManager.WeituoLoginStatusCallBack weituoLoginStatusCallBack) {
        if (baseAccount == null) {
            baseAccount = WeituoAccountManager.getInstance().getExpectedLoginAccount();
        }
        if (baseAccount == null) {
            return;
        }
        handleKeepLogin(baseAccount, weituoLoginStatusCallBack);
    }

    public static void handleKeepLoginforLoginPage(BaseAccount baseAccount, com.evtanix.android.weituo.yyb.WeituoLoginManager.WeituoLoginStatusCallBack weituoLoginStatusCallBack) {
        if (baseAccount == null) {
            baseAccount = WeituoAccountManager.getInstance().getExpectedLoginAccount();
        }
        if (baseAccount == null) {
            return;
        }
        handleKeepLogin(baseAccount, weituoLoginStatusCallBack);
    }

    /**
     * Binding path: the record exists with binding true and a passport token is stored, giving
     * true as the first argument. Fallback path: TokenManager's keep-login record, giving false.
     * If neither path qualifies, it returns without calling the callback.
     */
    public static void handleKeepLogin(BaseAccount baseAccount, WeituoLoginManager.WeituoLoginStatusCallBack weituoLoginStatusCallBack) {
        WeituoLoginManager.WeituoLoginStatusCallBack weituoLoginStatusCallBack2;
        BaseAccount baseAccount2;
        boolean z;
        if (baseAccount == null) {
            return;
        }
        BindingWTInfo bindingWTInfoWithAccount = YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(), baseAccount);
        if (bindingWTInfoWithAccount == null || !bindingWTInfoWithAccount.binding) {
            weituoLoginStatusCallBack2 = weituoLoginStatusCallBack;
            baseAccount2 = baseAccount;
            bindingWTInfoWithAccount = TokenManager.getInstance().getBindingWTInfoWithAccountByKeepLogin(MiddlewareProxy.getUserId(), baseAccount);
            if (bindingWTInfoWithAccount == null) {
                return;
            }
            z = false;
        } else {
            z = true;
            weituoLoginStatusCallBack2 = weituoLoginStatusCallBack;
            baseAccount2 = baseAccount;
            if (SixPassportEncryptModel.getInstance().getToken(MiddlewareProxy.getUserId()) == null) {
                return;
            }
        }
        // Request id 2648 by default, 2650 for nature type 2, 2652 for type 6; for example type 4
        // keeps 2648.
        int i = 2648;
        if (bindingWTInfoWithAccount.accountNatureType == 2) {
            i = 2650;
        } else if (bindingWTInfoWithAccount.accountNatureType == 6) {
            i = 2652;
        }
        // Sends the device SUID with the chosen id and fixed arguments.
        WeituoLoginManager.getInstance().keepLoginWeiTuoOnBindingKey(z, baseAccount2, weituoLoginStatusCallBack2, YKBindingAccountsManager.getDeviceSUID(), i, 4, false, true, 1, 1, null);
    }

    /**
     * Same steps as the overload above, sent through the yyb package's WeituoLoginManager and its
     * callback type.
     */
    public static void handleKeepLogin(BaseAccount baseAccount, com.evtanix.android.weituo.yyb.WeituoLoginManager.WeituoLoginStatusCallBack weituoLoginStatusCallBack) {
        com.evtanix.android.weituo.yyb.WeituoLoginManager.WeituoLoginStatusCallBack weituoLoginStatusCallBack2;
        BaseAccount baseAccount2;
        boolean z;
        if (baseAccount == null) {
            return;
        }
        BindingWTInfo bindingWTInfoWithAccount = YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(), baseAccount);
        if (bindingWTInfoWithAccount == null || !bindingWTInfoWithAccount.binding) {
            weituoLoginStatusCallBack2 = weituoLoginStatusCallBack;
            baseAccount2 = baseAccount;
            bindingWTInfoWithAccount = TokenManager.getInstance().getBindingWTInfoWithAccountByKeepLogin(MiddlewareProxy.getUserId(), baseAccount);
            if (bindingWTInfoWithAccount == null) {
                return;
            }
            z = false;
        } else {
            z = true;
            weituoLoginStatusCallBack2 = weituoLoginStatusCallBack;
            baseAccount2 = baseAccount;
            if (SixPassportEncryptModel.getInstance().getToken(MiddlewareProxy.getUserId()) == null) {
                return;
            }
        }
        int i = 2648;
        if (bindingWTInfoWithAccount.accountNatureType == 2) {
            i = 2650;
        } else if (bindingWTInfoWithAccount.accountNatureType == 6) {
            i = 2652;
        }
        com.evtanix.android.weituo.yyb.WeituoLoginManager.getInstance().keepLoginWeiTuoOnBindingKey(z, baseAccount2, weituoLoginStatusCallBack2, YKBindingAccountsManager.getDeviceSUID(), i, 4, false, true, 1, 1, null);
    }

    /**
     * Runs the same checks as handleKeepLogin with no side effects, so true here means
     * handleKeepLogin would reach the login call while this state is unchanged.
     */
    public static boolean isCanKeepLogin(BaseAccount baseAccount) {
        if (baseAccount == null) {
            return false;
        }
        BindingWTInfo bindingWTInfoWithAccount = YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(), baseAccount);
        boolean z = bindingWTInfoWithAccount != null && bindingWTInfoWithAccount.binding;
        if (!z) {
            if (TokenManager.getInstance().getBindingWTInfoWithAccountByKeepLogin(MiddlewareProxy.getUserId(), baseAccount) != null) {
                return true;
            }
        } else if (SixPassportEncryptModel.getInstance().getToken(MiddlewareProxy.getUserId()) != null) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: an account that already logged in (success time above 0) reports
     * success without a request. Otherwise the expected account is checked, and i of 2 or 3 fails
     * even when keep-login is possible. The listener is called directly on these paths, so it must
     * not be null.
     */
    public static void sendKeepLogin(OnKeepLoginFinishListener onKeepLoginFinishListener, int i) {
        BaseAccount lastSelectAccount = WeituoAccountManager.getInstance().getLastSelectAccount();
        if (lastSelectAccount != null && lastSelectAccount.getLoginSuccessTime() > 0) {
            onKeepLoginFinishListener.onLoginSuccess();
            return;
        }
        BaseAccount expectedLoginAccount = WeituoAccountManager.getInstance().getExpectedLoginAccount();
        if (!isCanKeepLogin(expectedLoginAccount)) {
            onKeepLoginFinishListener.onLoginFail();
        } else if (i == 3 || i == 2) {
            onKeepLoginFinishListener.onLoginFail();
        } else {
            handleKeepLogin(expectedLoginAccount, new SimpleCallback(expectedLoginAccount, onKeepLoginFinishListener));
        }
    }

    /**
     * Returns silently if either argument is null; otherwise it sends a binding request with a
     * "devId=" string built from the device SUID.
     */
    public static void weituoKeepLoginBindingRequest(TransLoginInfo transLoginInfo, BaseAccount baseAccount) {
        if (transLoginInfo == null || baseAccount == null) {
            return;
        }
        String str = "devId=" + YKBindingAccountsManager.getDeviceSUID();
        int accountNatureType = baseAccount.getAccountNatureType();
        WeiTuoBindingManager.getInstance().keepbindingWeiTuo(null, transLoginInfo, baseAccount.getWeituoYYBInfo(), accountNatureType, str, baseAccount.getQsId(), baseAccount.getWtId());
    }
}
