/*
 * Groups constants for branch trading: message codes, limits, yybfunc flag indices and the
 * password-change modes. Static helpers test a yybfunc string passed in, the same way
 * WeituoYYBInfo tests its own field. Other helpers read the last logged-in account from
 * WeituoAccountManager, returning "", -1 or MODIFYPASSWORD_NORMAL when there is none. isInWeituo
 * checks the id of the focused page from MiddlewareProxy against fixed ranges.
 */
package com.evtanix.android.weituo.yyb;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.security.DESEngine;

/**
 * 券商营业部相关的常量及判断方法 <br/>
 */
public class WeituoYYBInfoManagers {
    /**
     * Version constants are stored as floats, so 1.1 and the 0.1 step are not exact binary values.
     */
    public static final float UDATA_DEFAULT_VERSION = (float) 1.1;

    public static final float VERSION = (float) 1.0;

    /**
     * 本地版本号默认值
     */
    public static final int LOCAL_DEFALT_VERSION = 10;

    /**
     * 版本号增加幅度
     */
    public static final float ADD_VERSION_LV = (float) 0.1;

    public static final String TAG = "WeituoYybManager";

    public static final String TYPE_UDATA_NOT_EQUAL_WITH_LOCAL = "1";

    public static final String REAL_DATA_KEY_USERINFO = "UserInfo";

    public static final String JSON_KEY_QS_ID = "Qsid";

    public static final String JSON_KEY_ACCOUNT = "Account";

    public static final String JSON_KEY_TRUE_NAME = "Name";

    public static final int GOTO_WEITUOLOGIN = 9;

    public static final int GOTO_WEITUOHOST = 10;

    /**
     * 当前焦点页面是否处于委托交易相关页面
     * 
     * @return
     */
    public static boolean isInWeituo() {
        if (MiddlewareProxy.getUiManager() != null) {
            if (MiddlewareProxy.getUiManager().getCurFocusPage() != null) {
                int tptype = MiddlewareProxy.getUiManager().getCurFocusPage().getId();
                // An id is accepted inside any of the listed ranges except 2644. Example: 2615 and
                // 2617 pass but 2616 does not, and 2900 falls between two ranges and is rejected.
                // A missing UI manager or focus page gives false.
                if (tptype != 2644
                        && ((tptype >= 2601 && tptype <= 2615)
                                || (tptype >= 2617 && tptype <= 2699)
                                || (tptype >= 2830 && tptype <= 2899)
                                || (tptype >= 2901 && tptype <= 2920)
                                || (tptype >= 3600 && tptype <= 3700)
                                || (tptype >= 2150 && tptype <= 2170))) {
                    return true;
                }

            }

        }
        return false;
    }

    public static final boolean ENCRYPTION = true;

    public static final boolean isDebug = false;

    public static final int MAX_UPDATE_TIME = 2;

    public static final int MAX_SYNC_UDATA_TIME = 10;

    static final String UDATA_CHARSET = "utf-8";

    public static final int ACCOUNT_RELOGIN = 6;

    public static final int SHOW_SWITCH_DIALOG = 1;

    public static final int SWITCH_SUCCESS_DIALOG = 2;

    public static final int SWITCH_FAILD_DIALOG = 3;

    public static final int DISMISS_SWITCH_DIALOG = 4;

    public static final int ACCOUNT_RELOGIN_FAILD = 7;

    public static final int LOGOUT_MONI_DIALOG = 8;
    /**
     * These positions match the private ones in WeituoYYBInfo; keep both sets in step when the
     * yybfunc layout changes.
     */
    public static final int INDEX_FUNC_PT = 0;

    public static final int INDEX_FUNC_RZRQ = 1;

    public static final int INDEX_FUNC_GG = 2;

    public static final int INDEX_FUNC_MG = 3;

    public static final int INDEX_FUNC_RZRQ_DIRECT = 4;

    public static final int INDEX_FUNC_RZRQ_FIRSTLOGIN = 5;

    public static final int INDEX_FUNC_QIQUAN = 6;

    public static final int LOGOUT_TO_SHIPAN_OPT_TYPE_DEFAULT = 1;

    public static final int LOGOUT_TO_SHIPAN_OPT_TYPE_SHENGOU = 2;

    public static final byte[] deskey = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public static final DESEngine des = new DESEngine(deskey);
    /**
     * 请求营业部详情的间隔时间（一天）
     */
    public final static long REQUEST_YYBDETAIL_GAP = (86400 * 1000l);

    public static final int MODIFYPASSWORD_EMAIL = 1;

    public static final int MODIFYPASSWORD_NORMAL = 0;

    /**
     * 是否支持普通交易
     * 
     * @param yybfunc
     * @return
     */
    public static boolean isYYBSupported(String yybfunc) {
        // Index 0 is the ordinary trading flag, so any non-empty string that starts with '1'
        // passes.
        return (yybfunc != null && yybfunc.length() != 0 && yybfunc.length() > 0 && yybfunc.charAt(INDEX_FUNC_PT) == '1');
    }

    /**
     * 标识当前营业部是否支持融资融券登录
     * 
     * @param yybfunc
     * @return
     */
    public static boolean isYYBSupportRzrq(String yybfunc) {
        return (yybfunc != null && yybfunc.length() != 0 && INDEX_FUNC_RZRQ < yybfunc.length() && yybfunc.charAt(INDEX_FUNC_RZRQ) == '1');
    }

    /**
     * 标识当前营业部是否支持融资融券直接登录
     * 
     * @param yybfunc
     * @return
     */
    public static boolean isYYBSupportRzrqDirectLogin(String yybfunc) {
        // The short-circuit on isYYBSupportRzrq guarantees yybfunc is non-null before its length
        // is read. Example: "10001" gives false because index 1 is '0'.
        return isYYBSupportRzrq(yybfunc) && INDEX_FUNC_RZRQ_DIRECT < yybfunc.length() && yybfunc.charAt(INDEX_FUNC_RZRQ_DIRECT) == '1';
    }

    /**
     * 标识当前营业部是否支持融资融券首次登录
     * 
     * @param yybfunc
     * @return
     */
    public static boolean isYYBSupportRzrqFirstLogin(String yybfunc) {
        return (yybfunc != null && yybfunc.length() != 0 && INDEX_FUNC_RZRQ_FIRSTLOGIN < yybfunc.length() && yybfunc.charAt(INDEX_FUNC_RZRQ_FIRSTLOGIN) == '1');
    }

    /**
     * 标识当前营业部是否支持期权
     * 
     * @param yybfunc
     * @return
     */
    public static boolean isYYBSupportQiQuan(String yybfunc) {
        return (yybfunc != null && yybfunc.length() != 0 && INDEX_FUNC_QIQUAN < yybfunc.length() && yybfunc.charAt(INDEX_FUNC_QIQUAN) == '1');
    }

    /**
     * 当前营业部是否支持港股交易
     * 
     * @param yybfunc
     * @return
     */
    public static boolean isYYBSupportedHK(String yybfunc) {
        return (yybfunc != null && yybfunc.length() != 0 && INDEX_FUNC_GG < yybfunc.length() && yybfunc.charAt(INDEX_FUNC_GG) == '1');
    }

    /**
     * 当前营业部是否支持美股交易
     * 
     * @param yybfunc
     * @return
     */
    public static boolean isYYBSupportedUS(String yybfunc) {
        return (yybfunc != null && yybfunc.length() != 0 && INDEX_FUNC_MG < yybfunc.length() && yybfunc.charAt(INDEX_FUNC_MG) == '1');
    }

    /**
     * 获取当前登录的券商id
     * 
     * @return
     */
    public static String getCurrentLoginQsID() {
        // WeituoAccountManager.getInstance().getLastLoginAccount() decides which account counts as
        // the current one here.
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (account != null && account.getQsId() != null) {
            return account.getQsId();
        }
        return "";
    }

    /**
     * 获取当前登录的帐号类型
     * 
     * @return
     */
    public static int getCurrentAccountTradeType() {
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (account != null) {
            return account.getAccountNatureType();
        }
        return -1;
    }

    /**
     * @return 当前登录券商的修改密码方式
     */
    public static int getModifyPasswordType() {
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        // Only this one hard-coded qsid maps to MODIFYPASSWORD_EMAIL; no account, or any other
        // qsid, gives MODIFYPASSWORD_NORMAL.
        if (account != null && "90004".equals(account.getQsId())) {
            return MODIFYPASSWORD_EMAIL;
        }
        return MODIFYPASSWORD_NORMAL;
    }

}
