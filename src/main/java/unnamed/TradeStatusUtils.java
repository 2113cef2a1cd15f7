/*
 * Static helpers that read the last-login account from WeituoAccountManager, test the focused page
 * id against fixed trade page ranges, and test single characters of a functionVer string. When
 * there is no account, each account helper returns a fallback: "" for the code, -1 for the type
 * and 0 for the special-account check.
 */
package unnamed;

import com.evtanix.security.DESEngine;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 交易状态工具
 *
 */
public class TradeStatusUtils {
    public static final byte[] keyBytes = "CIPHER_KEY_PLACEHOLDER".getBytes();
    public static final DESEngine keyHolder = new DESEngine(keyBytes);

    /**
     * 得到当前帐户代码
     *
     * @return 当前帐户代码
     */
    public static String getCurrentAccountCode() {
        BaseAccount ts = WeituoAccountManager.getInstance().getLastLoginAccount();
        // A null qsId also gives "", so callers never get null.
        if (ts != null && ts.getQsId() != null) {
            return ts.getQsId();
        }
        return "";
    }

    /**
     * 得到当前帐户类型
     *
     * @return 当前帐户类型
     */
    public static int getCurrentAccountType() {
        BaseAccount ts = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (ts != null) {
            return ts.getAccountNatureType();
        }
        return -1;
    }

    /**
     * 当前页面是否在交易页面范围内（2644 除外）
     *
     * @return 是否交易屏
     */
    public static boolean isTradeScreen() {
        // With no UI manager or no focused page, the result is false. For example, 2616 and 2900
        // fall between the ranges and give false, and 2644 gives false even though it lies inside
        // 2617–2699.
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getCurFocusPage() != null) {
            int id = MiddlewareProxy.getUiManager().getCurFocusPage().getId();
            if (id != 2644 && ((id >= 2601 && id <= 2615) || (id >= 2617 && id <= 2699)
                    || (id >= 2830 && id <= 2899) || (id >= 2901 && id <= 2920)
                    || (id >= 3600 && id <= 3700) || (id >= 2150 && id <= 2170))) {
                return true;
            }
        }

        return false;
    }

    /**
     * functionVer 第 1 位是否为 '1'
     */
    public static boolean hasFlag1(String functionVer) {
        // The index is zero-based: "0100" has '1' at charAt(1), giving true. Null, or strings of
        // one char or fewer, give false.
        if (functionVer == null || functionVer.length() == 0 || 1 >= functionVer.length()) {
            return false;
        }
        return functionVer.charAt(1) == '1';
    }

    /**
     * 第 1 位与第 4 位是否都为 '1'
     */
    public static boolean hasFlag4(String functionVer) {
        // Both index 1 and index 4 must be '1', so "01001" is true and "00001" is false; hasFlag1
        // rules out null before the length is read.
        return hasFlag1(functionVer) && 4 < functionVer.length() && functionVer.charAt(4) == '1';
    }

    /**
     * functionVer 第 5 位是否为 '1'
     */
    public static boolean hasFlag5(String functionVer) {
        // Strings of five chars or fewer give false, since index 5 must exist.
        return !(functionVer == null || functionVer.length() == 0 || 5 >= functionVer.length())
                && functionVer.charAt(5) == '1';
    }

    /**
     * functionVer 第 6 位是否为 '1'
     */
    public static boolean hasFlag6(String functionVer) {
        // Same check at index 6; a seven-char string is the shortest that can pass.
        return !(functionVer == null || functionVer.length() == 0 || 6 >= functionVer.length())
                && functionVer.charAt(6) == '1';
    }

    /**
     * functionVer 第 2 位是否为 '1'
     */
    public static boolean hasFlag2(String functionVer) {
        // Null, empty, or strings of two chars or fewer give false.
        if (!(functionVer == null || functionVer.length() == 0 || 2 >= functionVer.length())) {
            if (functionVer.charAt(2) == '1') {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when index 3 is '1'; null, empty, or strings of three chars or fewer give false.
     */
    public static boolean hasFlag3(String functionVer) {
        if (!(functionVer == null || functionVer.length() == 0 || 3 >= functionVer.length())) {
            if (functionVer.charAt(3) == '1') {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前帐户代码是否为 90004
     * 1 - 是，0 - 否
     */
    public static int isSpecialAccount() {
        BaseAccount ts = WeituoAccountManager.getInstance().getLastLoginAccount();
        // The qsId must equal "90004" exactly; no account or a null qsId gives 0.
        if (ts != null && "90004".equals(ts.getQsId())) {
            return 1;
        }
        return 0;
    }
}
