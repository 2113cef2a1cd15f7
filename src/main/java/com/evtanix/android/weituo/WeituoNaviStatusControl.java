/*
 * Builds the trading home page's top navigation bar and tracks which of two trading modes was last
 * logged in or out, so that a later relogin can choose one. Index 0 is HU_A_TRADE and index 1 is
 * GMG_TRADE. buildWeituoNaviLabel inflates the tab view and records the current label. It then
 * updates the login-state array through setReloginChoice and wires the two tab clicks, which clear
 * the pushed jump entity before switching accounts. reLoginLastWeituoAccount later reads the
 * mReloginChoice left by those calls and compares the last-select timestamps of the HS and GMG
 * accounts to pick a relogin. All of this state lives in one lazily created singleton.
 */
package com.evtanix.android.weituo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.moni.WeituoLoginMoniManager;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.SPConfig;

/**
 * 交易平台主页 顶部导航控制
 *
 */

public class WeituoNaviStatusControl {

    /**
     * Created on the first getInstance call; the constructor is private, so this field holds the
     * only instance.
     */
    private static WeituoNaviStatusControl instance;

    private static final String SP_KEY_ISSHOWMONITIP = "isshow_moni_tip";
    // 登录标志数组，两种登录模式：0 a股 1 港美股
    // 默认是全部没有登录状态
    private boolean[] loginStateArray = new boolean[]{false, false};
    /**
     * Index of the mode to relogin: 0 or 1 as set by setReloginChoice, or -1 when neither mode is
     * marked logged in.
     */
    private int mReloginChoice = -1;
    /**
     * Label passed to the latest buildWeituoNaviLabel call. The click listeners read this field at
     * click time rather than a copy, so building a new bar changes what earlier listeners compare
     * against.
     */
    private int mCurrentLabel = -1;

    //手机资产--沪深账户
    public static final int HU_A_TRADE = 0;
    //手机资产--港美股账户
    public static final int GMG_TRADE = 1;
    //手机资产--沪深模拟账户
    public static final int MONI_TRADE = 2;
    public static final int FIRST_PAGE = 1;
    public static final int LOGIN_PAGE = 0;

    private static final String CBAS_MONI_ONCLICK = "page_moni";

    /**
     * Each type below except TYPE_INVALID is a distinct single bit (1, 2, 4 up to 256), so several
     * can be OR-ed into one int and tested with a mask without overlap.
     */
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_A = 1;
    public static final int TYPE_RZRQ = 1 << 1;
    public static final int TYPE_HK = 1 << 2;
    public static final int TYPE_US = 1 << 3;
    public static final int TYPE_MONI = 1 << 4;
    public static final int TYPE_MONI_RZRQ = 1 << 5;
    public static final int TYPE_WEB = 1 << 6;
    public static final int TYPE_MNMG = 1 << 7;//沪深模拟
    public static final int TYPE_MNGG = 1 << 8;//港股模拟

    private WeituoNaviStatusControl() {

    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and create two
     * instances.
     */
    public static synchronized WeituoNaviStatusControl getInstance() {
        if (instance == null) {
            instance = new WeituoNaviStatusControl();
        }
        return instance;
    }

    /**
     * 构建交易导航菜单
     *
     * @param label     ：当前处于哪个栏目
     * @param loginMode 当前是否登录过 1 是 0 否
     */
    public TitleBarStruct buildWeituoNaviLabel(int label, int loginMode) {
        TitleBarStruct bar = new TitleBarStruct();
        LayoutInflater inflater = LayoutInflater.from(HexinApplication.getHxApplication());
        // Inflated with no parent, so the layout root's params are not applied here; the view is
        // handed to the title bar as its middle view instead.
        View view = inflater.inflate(R.layout.view_weituo_navi_menu, null);
        TextView labelA = (TextView) view.findViewById(R.id.tab_a);
        TextView labelGm = (TextView) view.findViewById(R.id.tab_gm);

        // GONE rather than INVISIBLE, so the hidden tab takes no space in the bar.
        if (MiddlewareProxy.isSupportGMTrade()) {
            labelGm.setVisibility(View.VISIBLE);
        } else {
            labelGm.setVisibility(View.GONE);
        }
        mCurrentLabel = label;
        // Updates loginStateArray and mReloginChoice for this label. It does nothing for
        // MONI_TRADE, since only indexes below 2 are tracked.
        setReloginChoice(mCurrentLabel, loginMode);
        labelGm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the tab that is already current does nothing.
                if (mCurrentLabel != GMG_TRADE) {
                    //使用菜单栏中切换账户时，需要清理掉推送交易的实体并重置交易账户。
                    clearWeituoJumpEntity();
                    BaseAccount gmgAccount = WeituoAccountManager.getInstance().getLastSelectGMGAccount();
                    // Only a US or HK account is selected directly. For any other or null result
                    // the user is sent to frame 2628 when at least one GMG account exists, else to
                    // frame 2616.
                    if (gmgAccount instanceof AccountUS || gmgAccount instanceof AccountHK) {
                        gmgAccount.selectSuccess();
                        WeituoSwitchAccountManager.getInstance().gotoGMGWeituoLoginHost();
                    } else {
                        int frameId = WeituoAccountManager.getInstance().getGMGAccounts().size() > 0 ? 2628 : 2616;
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, frameId));
                    }
                }
            }
        });

        labelA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentLabel != HU_A_TRADE) {
                    //使用菜单栏中切换账户时，需要清理掉推送交易的实体并重置交易账户。
                    clearWeituoJumpEntity();
                    BaseAccount hsAccount = WeituoAccountManager.getInstance().getLastSelectHSAccount(false);
                    BaseAccount sdkAccount = WeituoAccountUtils.getLastLoginSDKAccount();
                    RuntimeDataManager inst = MiddlewareProxy.getmRuntimeDataManager();
                    //如果使用的是每日配资启动的第三方交易，则继续走第三方实现。
                    if (inst != null && sdkAccount != null) {
                        Bundle b = new Bundle();
                        b.putBoolean("isSDKLogin", inst.isSDKLogin());
                        ThirdPartyWeituoProxy.getInstance().gotoSDKPage(b);
                    } else if (hsAccount == null) {
                        // With no last-selected HS account, frame 2602 is shown when HS accounts
                        // exist, else frame 2601.
                        int frameId = WeituoAccountManager.getInstance().getHSAccounts().size() > 0 ? 2602 : 2601;
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, frameId));
                    } else {
                        hsAccount.selectSuccess();
                        WeituoSwitchAccountManager.getInstance().gotoWeituoLoginHost();
                    }
                }
            }
        });

        bar.setTitleBarLeftVisible(false);
        bar.setMiddleView(view);
        return bar;
    }

    /**
     * 推送的交易实体的清理
     * 主要针对从页面菜单中切换双栈账户时，清空推送栈信息，使app不要再次跳转到推送交易页面。
     */
    private void clearWeituoJumpEntity() {
        RuntimeDataManager instance = MiddlewareProxy.getmRuntimeDataManager();
        // Writes only when an entity is present, so a null runtime manager or an already empty
        // slot is left as it is.
        if (instance != null && instance.getWeituoJumpEntity() != null) {
            instance.setWeituoJumpEntity(null);
        }
    }

    /**
     * 设置菜单栏每项宽度
     */
    private void initMenuWidth(TextView labelSimu, TextView labelA, View divider) {
        // Each of the three views gets 24% of the smaller window side. Multiplying before dividing
        // keeps integer precision, e.g. 1080 * 24 / 100 = 259. A non-positive width leaves all
        // layout params untouched.
        int width = HexinUtils.getSmallerInWindowWidthAndHeight();
        if (width > 0) {
            width = width * 24 / 100;
            ViewGroup.LayoutParams lpSimu = labelSimu.getLayoutParams();
            lpSimu.width = width;
            labelSimu.setLayoutParams(lpSimu);
            ViewGroup.LayoutParams lpA = labelA.getLayoutParams();
            lpA.width = width;
            labelA.setLayoutParams(lpA);
            ViewGroup.LayoutParams lpDivider = divider.getLayoutParams();
            lpDivider.width = width;
            divider.setLayoutParams(lpDivider);
        }
    }

    private boolean isShowMoniTip() {
        // Reads from the "sp_status" store and treats a missing key as false.
        return SPConfig.getBooleanSPValue(HexinApplication.getHxApplication(), "sp_status", SP_KEY_ISSHOWMONITIP, false);
    }

    /**
     * 0 a股 1 港美股
     *
     * @param label
     * @param loginMode
     */
    private void setReloginChoice(int label, int loginMode) {
        // Only labels 0 and 1 are tracked; a loginMode other than 1 or 0 leaves all state
        // unchanged.
        if (label < loginStateArray.length) {
            if (loginMode == 1) {// 登录
                loginStateArray[label] = true;
                mReloginChoice = label;
            } else if (loginMode == 0) {// 登出
                loginStateArray[label] = false;
                // length - 1 - label maps 0 to 1 and 1 to 0, giving the other mode. Example: with
                // both modes logged in, a logout of label 0 makes mReloginChoice 1. Had mode 1
                // been logged out too, it becomes -1.
                if (loginStateArray[loginStateArray.length - 1 - label]) {
                    mReloginChoice = loginStateArray.length - 1 - label;
                } else {
                    mReloginChoice = -1;
                }
            }
        }
    }


    /**
     * 设置各个label的状态效果
     */
    private void initLabelStatus(TextView labelA,
                                 TextView labelGm, TextView labelSimu, int label) {
        // The selected tab gets kaiping_bg_color straight from app resources, and the other two
        // get the themed unselected color. Unknown labels change nothing.
        switch (label) {
            case HU_A_TRADE:
                labelGm.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.stock_price_prewarning_unselected_color));
                labelSimu.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.stock_price_prewarning_unselected_color));
                labelA.setTextColor(HexinApplication.getHxApplication().getResources().getColor(R.color.kaiping_bg_color));
                break;
            case GMG_TRADE:
                labelGm.setTextColor(HexinApplication.getHxApplication().getResources().getColor(R.color.kaiping_bg_color));
                labelSimu.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.stock_price_prewarning_unselected_color));
                labelA.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.stock_price_prewarning_unselected_color));
                break;
            case MONI_TRADE:
                labelA.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.stock_price_prewarning_unselected_color));
                labelGm.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.stock_price_prewarning_unselected_color));
                labelSimu.setTextColor(HexinApplication.getHxApplication().getResources().getColor(R.color.kaiping_bg_color));
                break;
            default:
                break;
        }
    }

    /**
     * 再次登陆最后一次登陆的交易账户
     *
     * @param isInitial         true :程序启动时 false：程序运行时刻
     * @return true 表示执行了登陆操作
     */
    public boolean reLoginLastWeituoAccount(boolean isInitial, boolean isOtherAccountSdk) {
        boolean isLogin = false;
        BaseAccount aAccount = WeituoAccountManager.getInstance().getLastSelectHSAccount(true);
        BaseAccount usAccount = WeituoAccountManager.getInstance().getLastSelectGMGAccount();
        // A missing account counts as timestamp 0, so any selected account is newer than an absent
        // one.
        long tempATimeStamp = aAccount != null ? aAccount.getLastSelectTime() : 0;
        long tempUSTimeStamp = usAccount != null ? usAccount.getLastSelectTime() : 0;
        // The A branch needs both a newer HS timestamp and mReloginChoice 0. For example, HS 500
        // against GMG 300 with choice 0 relogs HS. The same times with choice -1 fall through to
        // the simulation check.
        if (tempATimeStamp > tempUSTimeStamp
                && mReloginChoice == HU_A_TRADE) {
            // 0 A
            WeituoSwitchAccountManager.getInstance().reloginLastHSAccount(isInitial, isOtherAccountSdk);
            isLogin = true;
        } else if (tempUSTimeStamp > tempATimeStamp
                && mReloginChoice == GMG_TRADE) {
            // 1 港美股
            WeituoSwitchAccountManager.getInstance().reloginLastGMGAccount(isInitial, isOtherAccountSdk);
            isLogin = true;
        } else if (tempATimeStamp > tempUSTimeStamp && aAccount != null
                && aAccount.getAccountNatureType() == 5) {
            // 沪深模拟
            WeituoLoginMoniManager.getInstance().reLoginMoni();
            isLogin = true;
        }
        return isLogin;
    }
}
