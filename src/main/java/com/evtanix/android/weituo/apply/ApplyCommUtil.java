/*
 * Shared constants and static helpers for the new-stock subscription screens: user-facing message
 * templates, bundle and storage keys, page ids, and functions that classify a market name, build
 * account keys, parse dates and assemble the one-key request text. The account helpers read the
 * last-selected account through WeituoAccountUtils and append "_rzrq" when
 * isCurrentAccountRzrqWithMoni() is true, so margin and normal data are kept under different keys.
 * The private constructor keeps it from being instantiated.
 */
package com.evtanix.android.weituo.apply;

import android.text.TextUtils;

import com.evtanix.android.weituo.apply.subscribe.ApplyStockEntity;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ApplyCommUtil {
    /**
     * Templates with %s placeholders meant for String.format, e.g. CAN_APPLY_NUMBER_FORMAT_STR
     * with "1000" gives "可申购1000股".
     */
    public static final String APPLU_OVER_MAX_NUMBER_FORMAT_STR = "已超过您的最大申购额度%s";
    public static final String APPLY_APPLY_ING_STR = "正在申购";
    public static final String APPLY_EXIT_APP = "程序异常关闭";
    public static final String APPLY_FAIL_STR = "申购失败";
    public static final String APPLY_KEY_AUTO_STOCK_LIST = "autoStockList";
    public static final String APPLY_KEY_DATA_TIME = "dataTime";
    public static final String APPLY_KEY_DATE = "date";
    public static final String APPLY_KEY_FLAG_CLICK_APPLY_EVENT = "hasClickApply";
    public static final String APPLY_KEY_FLAG_CLICK_APPLY_QUERY_EVENT = "hasClickApplyZhongQian";
    public static final String APPLY_KEY_FLAG_SHOW_AUTO_APPLY_DIALOG = "hasShowAutoApplyDialog";
    public static final String APPLY_KEY_FLAG_SHOW_ZHONGQIAN_DIALOG = "hasShowZhongQianDialog";
    public static final String APPLY_KEY_HAS_APPLY_NUMBER = "hasapplynumber";
    public static final String APPLY_KEY_HIDEEDU = "hideEdu";
    public static final String APPLY_KEY_HULIMIT = "hulimit";
    public static final String APPLY_KEY_MSG = "msg";
    public static final String APPLY_KEY_NEW_STOCKNOTIFY_TITLE = "newStockNotifyTitle";
    public static final String APPLY_KEY_NUMBER = "number";
    public static final String APPLY_KEY_ONE_KEY_RESULT_DIALOG_CONTENT = "oneKeyResultDialogContent";
    public static final String APPLY_KEY_PRICE = "price";
    public static final String APPLY_KEY_SHENLIMIT = "shenlimit";
    public static final String APPLY_KEY_STATUS_VALUE = "status";
    public static final String APPLY_KEY_STOCKCODE = "stockcode";
    public static final String APPLY_KEY_STOCKNAME = "stockname";
    public static final String APPLY_KEY_STOCKSIZE = "stocksize";
    public static final String APPLY_KEY_TIPS = "failtips";
    public static final String APPLY_KEY_TOTAL_MSG_PH = "totalMsgPH";
    public static final String APPLY_KEY_TOTAL_MSG_ZQ = "totalMsgZQ";
    public static final String APPLY_KEY_ZHONGQIAN_STOCK_LIST = "zhongQianStockList";
    public static final String APPLY_NEED_INPUT_NUMBER_FORMAT_STR = "请输入%s申购数量!";
    /**
     * Uses positional arguments: %1$s is the market name, %2$s the required lot multiple.
     */
    public static final String APPLY_NUMBER_ERROR_MIN_NUMBER_FORMAT_STR = "%1$s市新股申购数量必须是%2$s整数倍";
    public static final String APPLY_ONE_KEY_HAS_SUCCESS_STR = "已申购%s股";
    public static final String APPLY_ONE_KEY_TIME_OVER = "请求超时";
    public static final String APPLY_OVER_LIMIT_FORMAT_STR = "已超过该股票的申购上限%s";
    public static final String APPLY_PRICE_FORMAT_STR = "申购价格 %s";
    public static final String APPLY_SUCCCESS_STR = "申购成功";
    public static final String CAN_APPLY_NUMBER_FORMAT_STR = "可申购%s股";
    public static final String CHARSET_GBK = "GBK";
    private static final String HU = "沪";
    public static final String PLEASE_INPUT_RIGHT_NUMBER = "请输入正确的申购数量";
    private static final String SHEN = "深";
    public static final String TAG = "WeituoStockApply";
    public static final int PAGEID_APPLY_PUBLISH = 22511;
    public static final int PAGEID_ONE_KEY_STOCKLIST = 22513;
    public static final int PAGEID_ONE_KEY_APPLY = 22514;
    public static final int PAGEID_ONE_KEY_APPLY_CONFIRM = 22515;
    public static final int PAGEID_COMPREHENSIVE_QUERY = 22521;
    public static final int PAGEID_ONE_KEY_FIRST_REQUEST = 22523;
    public static final int PAGEID_ONE_KEY_APPLY_AUTO = 22524;
    public static final String HELP_TIPS = "新规";
    /**
     * Matches strings made only of digits when used with matches(); leading zeros are accepted, so
     * "007" and "0" both match, while "" and "-5" do not.
     */
    public static final Pattern DIGITAL_PATTERN = Pattern.compile("[0-9]\\d*");
    /**
     * Static per-account flags keyed by account string, shared by every caller in the process.
     */
    private static Map<String, Integer> mAccSupportApplyFlagMap = new HashMap();

    private ApplyCommUtil() {
    }

    public static boolean isHuStock(String str) {
        // Exact equality with "沪" only; null or any longer text such as "沪市" gives false.
        return (str == null || str == null || !"沪".equals(str)) ? false : true;
    }

    public static boolean isShenStock(String str) {
        // Same exact-match rule as isHuStock, applied to "深".
        return (str == null || str == null || !"深".equals(str)) ? false : true;
    }

    public static void setAccSupportApplyFlag(BaseAccount baseAccount, int flag) {
        // Null accounts and accounts with an empty account string are silently skipped; a later
        // call for the same account overwrites its earlier flag.
        if (baseAccount == null) {
            return;
        }
        String account = baseAccount.getAccount();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        Log.d("WeituoStockApply", "setAccSupportApplyFlag " + account + " " + flag);
        mAccSupportApplyFlagMap.put(account, Integer.valueOf(flag));
    }

    public static boolean isCurrentAccountSupportApply() {
        // An AccountHS selection is enough; otherwise support depends solely on the
        // margin-with-moni check.
        if (WeituoAccountUtils.getLastSelectAccount(119) instanceof AccountHS) {
            return true;
        }
        return WeituoAccountUtils.isCurrentAccountRzrqWithMoni();
    }

    public static String getAccountStrByBaseAccount() {
        BaseAccount lastSelectAccount = WeituoAccountUtils.getLastSelectAccount(116);
        // Returns null when no account is selected, so callers must handle a missing key.
        if (lastSelectAccount == null) {
            return null;
        }
        if (WeituoAccountUtils.isCurrentAccountRzrqWithMoni()) {
            // For example, account "123" in margin mode yields "123_rzrq", distinct from the plain
            // "123" key.
            return lastSelectAccount.getAccount() + "_rzrq";
        }
        return lastSelectAccount.getAccount();
    }

    public static long stringToLong(String str) {
        // Returns 0 for null or empty input and also for unparsable text, so 0 cannot tell failure
        // from epoch zero.
        if (TextUtils.isEmpty(str)) {
            return 0L;
        }
        // A new formatter on each call keeps the non-thread-safe SimpleDateFormat from being
        // shared; parsing uses the default time zone, giving local midnight in milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            return simpleDateFormat.parse(str).getTime();
        } catch (ParseException e) {
            Log.printStackTrace(e);
            return 0L;
        }
    }

    public static String getZjzhStrByBaseAccount() {
        // Mirrors getAccountStrByBaseAccount, but keys on the fund account from getAccountZjzh
        // instead of the account string.
        BaseAccount lastSelectAccount = WeituoAccountUtils.getLastSelectAccount(116);
        if (lastSelectAccount == null) {
            return null;
        }
        if (WeituoAccountUtils.isCurrentAccountRzrqWithMoni()) {
            return getAccountZjzh(lastSelectAccount) + "_rzrq";
        }
        return getAccountZjzh(lastSelectAccount);
    }

    public static String getAccountZjzh(BaseAccount baseAccount) {
        if (baseAccount == null) {
            return null;
        }
        // A second-step margin account with an attached margin account supplies its margin fund
        // account; in every other case the base account's own getZJZH is used.
        if (baseAccount instanceof AccountRZRQStepTwo) {
            AccountRZRQStepTwo rzrqStepTwo = (AccountRZRQStepTwo) baseAccount;
            if (rzrqStepTwo.getRzrqAccount() != null) {
                return rzrqStepTwo.getRzrqAccount().getRzrqZjzh();
            }
        }
        return baseAccount.getZJZH();
    }

    /**
     * Returns "" for a null or empty list; otherwise a fixed single-control header followed by
     * each entity's own parameter text, joined by "||".
     */
    public static String buildOneKeyApplyParam(List<ApplyStockEntity> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            sb.append("ctrlcount=1\nctrlid_0=2091\nctrlvalue_0=");
            for (ApplyStockEntity applyStockEntity : list) {
                sb.append(applyStockEntity.buildOneKeyApplyParam());
                sb.append("||");
            }
            if (sb.length() > 2) {
                // Drops the trailing "||" left by the loop, so entities A and B produce the header
                // followed by "A||B".
                return sb.substring(0, sb.length() - 2);
            }
            return sb.toString();
        }
        return sb.toString();
    }
}
