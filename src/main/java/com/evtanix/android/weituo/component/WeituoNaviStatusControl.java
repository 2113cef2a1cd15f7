/*
 * Builds the two-tab title-bar selector for A-share and Hong Kong/US trading, and remembers which
 * account type the user last picked for re-login. buildWeituoNaviLabel inflates the tabs,
 * highlights the selected one through initLabelStatus, records the login state through
 * setReloginChoice, and wires each tab to either a registered OnTabClickListener or a default
 * frame jump. setStatus reuses an existing middle view and only rebuilds when there is none.
 * reLoginFromServer reads the remembered choice to retry the last account, and falls back to that
 * account type's login page. The login array, the remembered choice and the listener all live in
 * one lazily created instance, so every caller shares them.
 */
package com.evtanix.android.weituo.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfo;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.TransAutoReloginManager;
import com.evtanix.util.business.WeituoUserInfo;
import com.evtanix.util.business.WeituoUserInfoManager;

/**
 * A股组件界面，显示导航栏状态tab控件
 */
public class WeituoNaviStatusControl {
    /**
     * Created on first getInstance call and then shared by every caller.
     */
    private static WeituoNaviStatusControl instance = null;
    /**
     * 2选1重新登录时，记录上次选择是否已经登录
     */
    private boolean[] loginStateArray = new boolean[] { false, false };
    /**
     * 2选1重新登录时，记录当前选择
     */
    private int mReloginChoice = -1;
    
    public static final int LOGIN_PAGE = 0; // 登录页

    public static final int FIRST_PAGE = 1;

    /**
     * When non-null, replaces the default navigation of both tabs; removeTabClickListener clears
     * it.
     */
    private OnTabClickListener onTabClickListener;

    private WeituoNaviStatusControl() {

    }
    
    /**
     * tab点击响应
     */
    public interface OnTabClickListener {
        void onAGClick(); //A股
        
        void onGMGClick(); //港美股
        
    }

    /**
     * Tab indices used by initLabelStatus and setReloginChoice; MONI_TRADE (2) matches neither tab
     * style and is ignored by setReloginChoice because 2 is not below the array length.
     */
    public static final int HU_A_TRADE = 0;

    public static final int GMG_TRADE = 1;

    public static final int MONI_TRADE = 2;

    /**
     * Single-bit values (1, 2, 4 … 0x100) so several account kinds can be OR-ed into one int;
     * TYPE_INVALID is -1.
     */
    public static final int TYPE_MONI_RZRQ = 32;

    public static final int TYPE_MONI = 16;
    
    public static final int TYPE_US = 8;

    public static final int TYPE_HK = 4;

    public static final int TYPE_RZRQ = 2;

    public static final int TYPE_A = 1;

    public static final int TYPE_INVALID = -1;
    
    public static final int TYPE_MNGG = 0x100;//模拟港股通   
    
    public static final int TYPE_MNMG  = 0x80;//模拟美股通
    
    public static final int TYPE_WEB = 0x40; //网页模式
    
    /**
     * Synchronized so two threads cannot each create their own instance.
     */
    public static synchronized WeituoNaviStatusControl getInstance() {
        if (instance == null) {
            instance = new WeituoNaviStatusControl();
        }
        return instance;
    }

    /**
     * Inflates with the application context and no parent, styles the tabs for type, records
     * reloginStatus (1 logged in, 0 not), and returns the same titleBarStruct it was given, now
     * with the left area hidden and the tabs as the middle view.
     */
    public TitleBarStruct buildWeituoNaviLabel(int type, int reloginStatus, TitleBarStruct titleBarStruct) {

        View middleView = LayoutInflater.from(HexinApplication.getHxApplication()).inflate(
                R.layout.view_weituo_navi_menu, null);
        TextView aBtn = (TextView) middleView.findViewById(R.id.tab_a);
        TextView gmgBtn = (TextView) middleView.findViewById(R.id.tab_gm);
        
        initLabelStatus(aBtn, gmgBtn, type);

        setReloginChoice(type, reloginStatus);

        gmgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(onTabClickListener != null){ //设置有自定义点击监听，则回调
                    onTabClickListener.onGMGClick();
                }else{ //没设置自定义点击监听，则走默认行为
                    
                    // reloginLastAccount(false) both tries the last Hong Kong/US account and
                    // reports whether it succeeded; that result selects frame 2911 or frame 2628.
                    boolean isHKLogined = HkUsYYBInfoManager.getInstance().reloginLastAccount(false);
                    if (isHKLogined) {
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2911));
                    } else {
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2628));
                    }
                }
            }
        });

        aBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(onTabClickListener != null){ //设置有自定义点击监听，则回调
                    onTabClickListener.onAGClick();
                }else{ //没设置自定义点击监听，则走默认行为
                    
                    // getInstance(null) can return null here, and then the click does nothing.
                    TransAutoReloginManager transAutoReloginManager = TransAutoReloginManager.getInstance(null);

                    if (transAutoReloginManager == null) {
                        return;
                    }
                    transAutoReloginManager.handleTransRelogin();

                    RuntimeDataManager dm = AppEntryHolder.getEQAppFrame()
                            .getRuntimeDataManager();
                    boolean loginState = dm.isLoginState();
                    EQGotoFrameAction frameAction = null;
                    // Three outcomes: not logged in goes to frame 2602; a credit-account login
                    // goes to frame 2647 off the UI thread with the "xyyyb" parameter; otherwise
                    // the page id comes from WeituoNewUtil.getPageNaviId().
                    if (!loginState) {
                        frameAction = new EQGotoFrameAction(1, 2602);
                    } else {
                        if (dm.isRzrqXYLoginState()) {// 融资融券信用交易
                            frameAction = new EQGotoFrameAction(0, 2647);
                            EQGotoParam param = new EQGotoParam(0, "xyyyb");
                            frameAction.setRuningInUIThread(false);
                            frameAction.setParam(param);
                        } else {
                            frameAction = new EQGotoFrameAction(1,
                                    WeituoNewUtil.getPageNaviId());
                        }
                    }
                    MiddlewareProxy.executorAction(frameAction);
                }
            }
        });

        // The left area is hidden so the tabs own the centre of the title bar.
        titleBarStruct.setTitleBarLeftVisible(false);
        titleBarStruct.setMiddleView(middleView);
        return titleBarStruct;
    }

    public TitleBarStruct buildWeituoNaviLabel(int type, int reloginStatus) {
        return buildWeituoNaviLabel(type, reloginStatus, new TitleBarStruct());
    }
    
    /**
     * Only updates the re-login bookkeeping; no view is touched.
     */
    public void setReloginStatus(int type, int status){
       
        setReloginChoice(type, status);
    
    }

    /**
     * Restyles tabs already in the title bar; returns quietly if there is no middle view or it
     * lacks either tab id, for example a middle view from another layout.
     */
    public void setLabelStatus(int type, TitleBarStruct titleBarStruct) {

        View v = titleBarStruct.getMiddleView();

        if (v == null) {
            return;
        }

        TextView aBtn = (TextView) v.findViewById(R.id.tab_a);
        TextView gmgBtn = (TextView) v.findViewById(R.id.tab_gm);

        if (aBtn == null || gmgBtn == null) {
            return;
        }

        initLabelStatus(aBtn, gmgBtn, type);

    }

    /**
     * Both branches record the status, because buildWeituoNaviLabel calls setReloginChoice
     * internally.
     */
    public void setStatus(int tabsType, int status, TitleBarStruct titleBarStruct) {

        View menu = titleBarStruct.getMiddleView();

        if (menu == null) {
            buildWeituoNaviLabel(tabsType, status, titleBarStruct);
        } else {
            setLabelStatus(tabsType, titleBarStruct);
            setReloginChoice(tabsType, status);
        }
    }

    /**
     * 记录重新登录时的账户选择
     * 
     * @param currentType 账户类型
     * @param status 1为登录成功，0为未登录
     */
    private void setReloginChoice(int currentType, int status) {
        // Only types 0 and 1 are tracked, and statuses other than 0 or 1 leave everything
        // unchanged.
        if (currentType < loginStateArray.length) {
            if (status == 1) {
                loginStateArray[currentType] = true;
                mReloginChoice = currentType;
            } else if (status == 0) {
                loginStateArray[currentType] = false;
                // length - 1 - currentType is the other tab (0↔1). Example: A-share logs out (type
                // 0, status 0) while Hong Kong/US is still true, so the choice becomes 1; if both
                // are false it becomes -1.
                if (loginStateArray[loginStateArray.length - 1 - currentType]) {
                    mReloginChoice = loginStateArray.length - 1 - currentType;
                } else {
                    mReloginChoice = -1;
                }
            }
        }
    }

    /**
     * The selected tab gets the highlight colour and selected drawable and the other gets the
     * unselected pair; any other type leaves both views as they are.
     */
    private void initLabelStatus(TextView aBtn, TextView gmgBtn, int type) {

        switch (type) {
        case HU_A_TRADE:
            gmgBtn.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(),
                    R.color.stock_price_prewarning_unselected_color));
            gmgBtn.setBackgroundResource(R.drawable.stock_warning_menu_right_normal);
            aBtn.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.stock_price_prewarning_color));
            aBtn.setBackgroundResource(R.drawable.stock_warning_menu_left_selected);
            break;

        case GMG_TRADE:

            gmgBtn.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.stock_price_prewarning_color));
            gmgBtn.setBackgroundResource(R.drawable.stock_warning_menu_right_selected);
            aBtn.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(),
                    R.color.stock_price_prewarning_unselected_color));
            aBtn.setBackgroundResource(R.drawable.stock_warning_menu_left_normal);
            break;
        default:
            break;
        }

    }

    /**
     * Returns whether the caller should continue; only when both accounts exist is the requested
     * type checked. For A-share it needs a current account; for Hong Kong/US it uses
     * reloginLastAccount(false), which also starts that relogin. Any other type stays true.
     */
    public boolean refreshForMasterData(int type){
        boolean isExecuteNext = true;
        if(isTwoLoginStatus()){
            if (type == HU_A_TRADE) { //A股对应登录状态
                WeituoUserInfo weituoUserInfo = WeituoUserInfoManager.getInstance(null).getCurrentAccount();
                if (weituoUserInfo != null) {
                    isExecuteNext = true;
                } else {
                    isExecuteNext = false;
                }
            } else if (type == GMG_TRADE) { //港股对应登录状态
                isExecuteNext = HkUsYYBInfoManager.getInstance().reloginLastAccount(false);
            }        
        }else{//有一个为空，不用验证是否合法，执行提交逻辑
            isExecuteNext = true;
        }
        
        return isExecuteNext;
    }
    
    /**
     * 是否处于两账户登录状态
     * @return
     */
    private boolean isTwoLoginStatus(){
        WeituoUserInfo hsUser = WeituoUserInfoManager.getInstance(null).getCurrentAccount(); //恒生登录状态
        HkUsYYBInfo hkYYBInfo = HkUsYYBInfoManager.getInstance().getCurrentLoginYYB(); //港股登录信息
        return hsUser != null && hkYYBInfo != null && hkYYBInfo.getLastLoginSuccessAccount() != null; //港股登录状态
    }
    
    /**
     * 重新登入上次港美股账户或者A股账户
     */
    public boolean reLoginLastWeituoAccount(boolean goBackTitleWhenSuccess) {
        boolean isLogin = false;
        WeituoUserInfo hsUser = WeituoUserInfoManager.getInstance(null).getCurrentAccount(); //恒生登录状态
        HkUsYYBInfoManager yybm = HkUsYYBInfoManager.getInstance();
        HkUsYYBInfo hkYYBInfo = yybm.getCurrentLoginYYB(); //港股登录信息
        // 0 when there is no YYB or no last successful account, so the Hong Kong/US branch needs a
        // positive timestamp.
        long hktime = (hkYYBInfo == null || hkYYBInfo.getLastLoginSuccessAccount() == null) ? 0 : hkYYBInfo
                .getLastLoginSuccessAccount().getLoginSuccessTime(); //港股上次登录成功时间
        
        if(hsUser != null && mReloginChoice == HU_A_TRADE){ //存在A股上次登录成功记录，并且用户上次选择A股登录
            TransAutoReloginManager transAutoReloginManager = TransAutoReloginManager.getInstance(null);
            if (transAutoReloginManager == null) {
                return false;
            }
            transAutoReloginManager.handleTransRelogin();
            isLogin = true;
        }else if(0 < hktime && mReloginChoice == GMG_TRADE){//存在港股上次登录成功记录,并且用户上次选择港股登录
           yybm.reloginLastAccount(goBackTitleWhenSuccess); //登录港美股
           isLogin = true;
        }
        return isLogin;
    }        
    
    public void reLoginFromServer(StuffBaseStruct stuffBaseStruct) {
        // Because isShowIndex is true, the relogin is asked not to go back to the title page on
        // success.
        boolean isShowIndex = true;
        boolean isLogin = reLoginLastWeituoAccount(!isShowIndex);
        // With a choice of -1, nothing happens here.
        if(!isLogin){ //重新登录失败，根据用户选择进入对应的登录页面
            if(mReloginChoice == HU_A_TRADE){//选择A股账户
                // For an A-share choice, stuffBaseStruct must be a StuffTextStruct, or the cast
                // throws ClassCastException.
                gotoWeituoLoginFirst((StuffTextStruct) stuffBaseStruct); //进入登录页面
            }else if(mReloginChoice == GMG_TRADE){//选择港美股账户
                HkUsYYBInfoManager.getInstance().gotoWeituoLoginFirst(stuffBaseStruct); //进入港股登录页面
            }
        }     
    }
    
    private void gotoWeituoLoginFirst(StuffTextStruct stuffTextStruct) {
        // Jumps to frame 2602 off the UI thread and passes the server text as the goto parameter.
        EQGotoFrameAction frameAction = new EQGotoFrameAction(0, 2602);
        frameAction.setRuningInUIThread(false);
        EQGotoParam gotoParam = new EQGotoParam(0, stuffTextStruct);
        frameAction.setParam(gotoParam);
        MiddlewareProxy.executorAction(frameAction);

    }

    /**
     * Holds a single listener; a new call replaces the previous one.
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }
    
    public void removeTabClickListener(){
        this.onTabClickListener = null;
    }

}
