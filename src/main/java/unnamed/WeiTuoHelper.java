/*
 * Gathers helpers for the trading module: holding titles built from string resources, parsing a
 * pipe-separated line into a stock type flag kept by the runtime data manager, null-tolerant size
 * checks, and lookup of a stock's tech cost line. getTechCostLine reads the last logged-in
 * account. For AccountRZRQStepOne it searches the StuffTableCache table; for other accounts it
 * searches the account's cached holding list. When the table is not cached yet, it starts a
 * request through RequestTimeoutHelper and returns "". The shared requestPending flag, which
 * TechCostRequestCallback clears, keeps a second request from starting meanwhile, so callers must
 * ask again later to get a value.
 */
package unnamed;

import com.evtanix.security.DESEngine;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.android.weituo.data.AbsWTDataCacheManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.util.List;

/**
 * Miscellaneous utility functions for the Weituo module.
 */
public class WeiTuoHelper {

    public static final byte[] appKey = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    public static final DESEngine appKeyWrapper = new DESEngine(appKey);

    /**
     * True only for 7, 8 and 9.
     */
    public static final boolean isSpecialType(int value) {
        return value == 8
                || value == 7
                || value == 9;
    }

    /**
     * Returns "" without an application context and the no-holding title for a null account;
     * otherwise it formats the prefix resource with the qs name and the formatted account.
     */
    public static final String getHoldingTitle(BaseAccount account) {
        Context ctx = HexinApplication.getInstance();
        return (ctx != null) ? (account != null) ? String.format(ctx.getResources().getString(R.string.wt_holder_title_prefix), account.getQsName(), BaseAccount.formatWeituoAccountStr(account.getAccount())) : ctx.getResources().getString(R.string.wt_no_holding_title) : "";
    }

    public static final String getHoldingDesc(BaseAccount account) {
        Context ctx = HexinApplication.getInstance();
        return (ctx != null) ? (account != null) ? String.format(ctx.getResources().getString(R.string.wt_no_holding_txt1), account.getQsName(), BaseAccount.formatWeituoAccountStr(account.getAccount())) : ctx.getResources().getString(R.string.wt_no_holding_txt2) : "";
    }

    /**
     * Reads only the first line, which needs at least five pipe-separated columns or null is
     * returned. Column 0 is returned, and when column 4 has at least three characters a flag is
     * also stored under that key.
     */
    public static String parseAndStoreFlags(String line) {
        String result = null;
        if (line == null || "".equals(line.trim())) {
            return result;
        }
        String[] lines = line.split("\n");
        if (lines.length > 0) {
            String[] columns = lines[0].split("\\|");
            if (columns.length >= 5) {
                result = columns[0];
                // 第5列的前三位字符为各项功能的开关
                String str = columns[4];
                if (str.length() > 2) {
                    // The lowest bit is always set, and a '1' at positions 0, 1 and 2 adds 8, 0x20
                    // and 0x40; e.g. "101" gives 1 | 8 | 0x40 = 73. Any other character leaves its
                    // bit clear.
                    int flag = 1;
                    if (str.charAt(0) == '1') {
                        flag |= 8;
                    }
                    if (str.charAt(1) == '1') {
                        flag |= 0x20;
                    }
                    if (str.charAt(2) == '1') {
                        flag |= 0x40;
                    }
                    RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
                    if (dataManager != null) {
                        dataManager.putStockType(result, flag);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Tests the two bits that parseAndStoreFlags sets from the second and third characters of
     * column 4.
     */
    public static boolean hasMarginFlag(int flag) {
        return ((flag & 0x20) == 32)
                || ((flag & 0x40) == 64);
    }

    public static int sizeOf(List list) {
        return (list != null) ? list.size() : 0;
    }

    public static String getTechCostLine(EQBasicStockInfo stockInfo) {
        // Returns "" for a null stock, when MiddlewareProxy.supportTechCostLine() is false, or
        // when no account has logged in.
        if (stockInfo == null || !MiddlewareProxy.supportTechCostLine()) {
            return "";
        }

        WeituoAccountManager accountMgr = WeituoAccountManager.getInstance();
        BaseAccount activeAccount = accountMgr.getLastLoginAccount();
        if (activeAccount == null) {
            return "";
        }

        if (activeAccount instanceof AccountRZRQStepOne) {
            return getCostLineByPolicy(activeAccount, stockInfo);
        } else {
            return getCostLineFromList(activeAccount, stockInfo);
        }
    }

    private static String getCostLineByPolicy(BaseAccount account, EQBasicStockInfo stockInfo) {
        // Until table 1 is cached for this account, at most one request runs at a time, and "" is
        // returned right away.
        if (StuffTableCache.getInstance().contains(account, 1)) {
            return getCostLineFromTable(account, stockInfo);
        } else {
            if (!requestPending) {
                RequestTimeoutHelper helper = (RequestTimeoutHelper) TradeCodeTable.createTradeComponent(4);
                helper.setListener(new TechCostRequestCallback());
                // Set before request() so that a callback running inside request() clears it
                // afterwards instead of being overwritten, which would leave it true and stop all
                // later requests.
                requestPending = true;
                helper.request();
            }
            return "";
        }
    }

    /**
     * Package-private so TechCostRequestCallback can clear it; while it is true,
     * getCostLineByPolicy starts no new request.
     */
    static boolean requestPending = false;

    private static String getCostLineFromTable(BaseAccount account, EQBasicStockInfo stockInfo) {
        StuffTableCache tableCache = StuffTableCache.getInstance();
        String[] codes = tableCache.getRow(account, 1, 2102);
        String[] names = tableCache.getRow(account, 1, 2103);

        // Rows 2102 and 2103 must both exist and be equally long so index i means the same entry
        // in each. The name matches as given or after HexinUtils.convertToHalfWithSpacePrefix.
        if (codes != null && names != null && codes.length == names.length) {
            for (int i = 0; i < codes.length; i++) {
                if (TextUtils.equals(stockInfo.mStockCode, codes[i])
                        && (TextUtils.equals(names[i], stockInfo.mStockName)
                        || TextUtils.equals(names[i], HexinUtils.convertToHalfWithSpacePrefix(stockInfo.mStockName)))) {
                    // The value comes from row 2122 at the same index; a missing row or a null
                    // entry gives "".
                    String[] costLines = StuffTableCache.getInstance().getRow(account, 1, 2122);
                    return costLines == null ? "" : costLines[i] != null ? costLines[i] : "";
                }

            }
        }
        return "";
    }

    private static String getCostLineFromList(BaseAccount account, EQBasicStockInfo stockInfo) {
        AbsWTDataCacheManager dataManager = account.getDataCacheManager();
        if (dataManager == null) {
            return "";
        }
        // Items match on value 2102 against the stock code, then on 2103 against the name as given
        // or converted. The first match returns its 2122 value, and no match returns "".
        List<WeiTuoChicangStockListNew.StockListItem> stocks = dataManager.analyCacheData(1, 1);
        if (stocks == null) {
            return "";
        }
        for (WeiTuoChicangStockListNew.StockListItem stock : stocks) {
            if (TextUtils.equals(stock.getValue(2102), stockInfo.mStockCode)) {
                String stockName = stock.getValue(2103);
                if (TextUtils.equals(stockName, stockInfo.mStockName)) {
                    return stock.getValue(2122);
                } else if (TextUtils.equals(stockName, HexinUtils.convertToHalfWithSpacePrefix(stockInfo.mStockName))) {
                    return stock.getValue(2122);
                }
            }
        }
        return "";
    }

    /**
     * 返回数组长度，数组为null时返回0
     */
    public static int arrayLength(Object[] arr) {
        return (arr != null) ? arr.length : 0;
    }

    public static int arrayLength(int[] arr) {
        return (arr != null) ? arr.length : 0;
    }

    /**
     * A null or empty argument array returns false, so a call with no arguments does not count as
     * all present; otherwise the first null returns false.
     */
    public static boolean allNonNull(Object... objs) {
        if (objs == null || objs.length <= 0) {
            return false;
        } else {
            for (Object o : objs) {
                if (o == null) {
                    return false;
                }
            }
            return true;
        }
    }

}
