/*
 * Holds the app's runtime state in one object that screens read and write through accessors:
 * trading login flags, account and session data, stock lists, page statistics models and many
 * one-off UI flags. Most members only store a value, but several derive one. The three trading
 * login setters recompute tempLogout, and getCfxfStatus and the sync flag methods persist through
 * SPConfig. saveLookedStockInfo keeps a deduplicated history of opened stocks with the help of the
 * ID convertor. Several maps and structs are created on first access, listeners in the public list
 * are called by notifyLoginStateChange, and subclasses supply the version through two protected
 * hooks.
 */
package com.evtanix.app;

import android.content.Context;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.WebViewUploadFileCompact;
import com.evtanix.android.component.curve.data.CurveRuntimeDataStruct;
import com.evtanix.android.weituo.jjphyw.jjphywFirstPage;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.component.model.IndexInfo;
import com.evtanix.android.view.H5ComponentWithAccount;
import com.evtanix.android.weituo.WeituoJumpEntity;
import com.evtanix.android.weituo.model.MoniAccount;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQLookedStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.business.IDConvertor;
import com.evtanix.util.config.SPConfig;

import unnamed.AccountChangeListener;
import unnamed.WeituoLoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import unnamed.ThirdUserInfo;

/**
 * The constructor is protected, so instances come from subclasses or classes in this package.
 * Apart from the helper objects and caches declared final near the end, every field can be
 * reassigned through its setter or, when public, directly, and no method is declared synchronized.
 */
public class RuntimeDataManager {

    /**
     * Log tag used by setFlagForSyncRequest and addLookedStockInfo.
     */
    private static final String TAG = "RuntimeDataManager";

    /**
     * The account array, its index and the two number strings are stored exactly as set; no method
     * here parses or checks them.
     */
    private String arrayAccounts;

    private String AccountsIndex;
    private String tenNumber;
    private String threeteenNumber;

    public String leftTimes;
    private List<String> list;

    private String SWF10Url;

    private int realDataFenshiPackageId;// 分时线产品包

    private String currentPrice;// 记录刷新分时行情返回的当前价格
    private boolean isSyncTechHappened;// 同步整体技术指标是否已经发生过
    private boolean isExitDialogShow = false;// 退出确认框是否显示

    /**
     * Null until getCurveRuntimeDataStruct builds it with statQ 10 and period 5. Setting it to
     * null makes the next read build those defaults again, and CfqSetting reads and writes its
     * statQ through that same getter.
     */
    private CurveRuntimeDataStruct curveRuntimeDataStruct = null;// K线配置的统计分析数据

    /**
     * Starts at -1, but getCfxfStatus overwrites it on every call, so the field only keeps the
     * last computed status. setCfxfStatus writes it too, yet the next read recomputes over that
     * value.
     */
    private int cfxfStatus = -1;// 筹码分析的状态

    private TitleLabelListStruct hqTitleLabelListStruct;// demo行情列表的结构
    private TitleLabelListStruct ddeTitleLabelListStruct;// demo
															// 弹出窗内容结构
    private TitleLabelListStruct zxTitleLabelListStruct;// demo自选列表的结构

    private TitleLabelListStruct backupTitileLableListStruct;
    private TitleLabelListStruct backupTitileLabelForPIP;// demo股票买卖进入统计分析

    private EQBasicStockInfo transStock;// 交易区临时保存要传递的EQBasicStockInfo
    private EQAction mWeiTuoJumpPageAction;// 进入下一级页面的action

    private ThirdUserInfo thirdUserInfo;// 第三方登录的用户信息

    private boolean accountVerified;// 交易账户本次已验证过密码

    private boolean checkUpgrade;

    private int mSelectStockType;// 统计锁股，几涨，几跌，几换手等
    private String mSelectStockResultSubTitle;
    private int mSelectStockPeriod;
    private String mZXLMDHItemName;
    private String mLastQSName;// 上次买入、卖出、委托撤单、查询时选择的券商名称
    private String mLastQSDQName;// 上次买入、卖出、委托撤单、查询时选择的券商地区

    private int mStockToggleIndex = 0;

    private boolean isUseShijia = false;
    /**
     * Read and written through getMarketDec and setMarketDec and null until set; shiJiaWeiTuoMap
     * beside it likewise stays null until its own setter runs.
     */
    private HashMap<String, String> decideMap = null;
    private HashMap<String, String> shiJiaWeiTuoMap = null;

    /**
     * Both sort ids start at -1 and change only through their setters.
     */
    private int hushenMarketSortId = -1;
    private int xinsanbanMarketSortId = -1;

    private boolean isStockFromFXDS = false;

    private String showMsgAfterAuthString = null;// 免费试用功能

    /**
     * 标记柜台设置标志byflag
     */
    private int syncFlag;

    /**
     * Defaults to 10; setSelectStockDate stores any value without a range check.
     */
    private int selectStockDate = 10;

    /**
     * The current, last and target cbas models are independent slots. Each setter only stores its
     * argument, so moving the current model into the last slot on a page jump is up to callers.
     */
    private CbasJumpPageModel mCurrPageModel;
    private CbasJumpPageModel mLastPageModel;// cbas当前页面的上一页
    private CbasJumpPageModel mToPageModel;// cbas 跳转跳转页面

    /*
     * 存放页面统计相关的参数
     */
    private HashMap<String, String> mWebCbasData;

    /**
     * Created on the first getZhengdiefuMap call. There is no setter, so callers fill the map that
     * getter returns, and every call returns that same map.
     */
    private HashMap<String, String[]> zhangdiefuMap = null;

    /**
     * Protected and empty, so every field starts from its initializer; subclasses may override
     * doGetVersionCode and doGetVersionName to feed the version getters.
     */
    protected RuntimeDataManager() {

    }

    /********* 交易要使用的参数 ***************************************************************************/

    private String weiTuoLoginName = null;// 本地保存的登录名称 用户的通行证账户
    private int severIndex = 0;// 服务器的编号 用于区分是否是同一个服务器

    private String currentSid = null;// 根据sid 来判断其他账号有无产品权限

    private String lastWeiTuoLoginName = null;// 上一次登录名称

    private boolean hasInputRightMobile = false;

    /*********** 应用使用的参数 *************************************************************************/

    private ArrayList<EQLookedStockInfo> lookedStockList;// 保存看过的股票

    private String saleStockCode;// 买卖个股详情-买入 卖出股票代码传递
    private String buyStockCode;

    private String mHGTJiaoYiZT = ""; // 上一次获取的沪股通，深股通交易状态
    private long mHGTJiaoYiZTUpdateTime = 0L; // 上一次获取交易状态的时间

    /**
     * Starts at 300 and changes only through setReflashDateDelay; nothing in this class reads it.
     */
    private int reflashDateDelay = 300;// 刷新数据时间间隔

    private WebViewUploadFileCompact mWebViewUploadFileCompact;

    private Map<String, Integer> mStockTypeMap;// 存放股票对应的类型，供买卖页面进行判断

    /**
     * Frame ids for which saveLookedStockInfo records the opened stock; isNeedSaveStock scans it
     * linearly. The array is public, static and mutable, so changing an element changes which
     * frames record stocks for every instance at once.
     */
    public static int[] saveStockFrameTypeTable = { //需要保存个股代码的页面
            2205, 2215, 2216, 2217, 2210, 2224, 2225, 2226
    };

    private String mToken;// 访问客户端接口携带的token信息

    /**
     * Returns the field itself, so changes made to the returned rows are seen by every later
     * reader; it is null until setmValues is called.
     */
    public String[][] getmValues() {
        return mValues;
    }

    public void setmValues(String[][] mValues) {
        this.mValues = mValues;
    }

    private String[][] mValues;

    public String getArrayAccounts() {
        return arrayAccounts;
    }

    public String getAccountsIndex() {
        return AccountsIndex;
    }

    public String getTenNumber() {
        return tenNumber;
    }

    public String getThreeteenNumber() {
        return threeteenNumber;
    }

    public void setArrayAccounts(String arrayAccounts) {
        this.arrayAccounts = arrayAccounts;
    }

    public void setAccountsIndex(String setAccountsIndex) {
        AccountsIndex = setAccountsIndex;
    }

    public void setTenNumber(String tenNumber) {
        this.tenNumber = tenNumber;
    }

    public void setThreeteenNumber(String ThreeteenNumber) {
        this.threeteenNumber = ThreeteenNumber;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(String leftTimes) {
        this.leftTimes = leftTimes;
    }

    /* 当前委托及其他的登陆，切换登陆时需要的Session_id */
    private String mSessionId = null;

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    /**
     * Public with no accessor, so other code writes it directly; -1 until then.
     */
    public int xgNum = -1;// 相关代码新股申购数量；

    /**
     * The reload flag starts false and is read through iswtReload(), a method that shares the
     * field's name.
     */
    private boolean iswtReload = false;

    public boolean iswtReload() {
        return iswtReload;
    }

    public void setIswtReload(boolean iswtReload) {
        this.iswtReload = iswtReload;
    }

    public int getStockToggleIndex() {
        return mStockToggleIndex;
    }

    public void setStockToggleIndex(int mStockToggleIndex) {
        this.mStockToggleIndex = mStockToggleIndex;
    }

    /**
     * True by default; only setGotoWeituoHostNoNeedLoginXY turns it off.
     */
    private boolean gotoWeituoHostNoNeedLoginXY = true;

    /* 金融由委托 type=1,代表进入一键理财，直接交易页面 */
    private int yhlcWeituoType = 1;

    /**
     * Callers register by adding to this public list directly, as there is no add method.
     * notifyLoginStateChange walks it with an iterator, so a listener must not add or remove
     * entries while being called, or the loop throws ConcurrentModificationException. The 5 is
     * only the initial capacity.
     */
    public ArrayList<LoginStateChangeListener> listeners = new ArrayList<LoginStateChangeListener>(5);

    public String[] INFO_FUNDING_ACCOUNT;
    /**
     * Starts as a one-element array holding "0"; the two arrays beside it are null until assigned.
     */
    public String[] NEED_TRADE_PSW_STATE = new String[] { "0" };
    public String[] INFO_NAME_OF_SHAREHOLDER;

    public String getHGTJiaoYiZT() {
        return mHGTJiaoYiZT;
    }

    public void setHGTJiaoYiZT(String mHGTJiaoYiZT) {
        this.mHGTJiaoYiZT = mHGTJiaoYiZT;
    }

    public long getHGTJiaoYiZTUpdateTime() {
        return mHGTJiaoYiZTUpdateTime;
    }

    public void setHGTJiaoYiZTUpdateTime(long mHGTJiaoYiZTUpdateTime) {
        this.mHGTJiaoYiZTUpdateTime = mHGTJiaoYiZTUpdateTime;
    }

    public ArrayList<jjphywFirstPage.GdzhListItem> getGdzhDatas() {
        return gdzhDatas;
    }

    public void setGdzhDatas(ArrayList<jjphywFirstPage.GdzhListItem> gdzhDatas) {
        this.gdzhDatas = gdzhDatas;
    }

    /**
     * Starts as an empty list; setGdzhDatas can replace it with any list, null included.
     */
    private ArrayList<jjphywFirstPage.GdzhListItem> gdzhDatas = new ArrayList<jjphywFirstPage.GdzhListItem>();

    /**
     * Created once and never replaced; callers add entries through getMarketMap. As a Hashtable it
     * locks per call and rejects null keys and values.
     */
    private Hashtable<String, String> mMarketMap = new Hashtable<String, String>();

    public Hashtable<String, String> getMarketMap() {
        return mMarketMap;
    }

    /**
     * Calls each listener in list order on the caller's thread; a null or empty list makes it a
     * no-op. A listener that throws stops the remaining ones from being called.
     */
    public void notifyLoginStateChange() {
        if (listeners != null && listeners.size() > 0) {
            for (LoginStateChangeListener loginStateChangeListener : listeners) {
                loginStateChangeListener.onLoginStateChange();
            }
        }
    }

    public int getSeverIndex() {
        return severIndex;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setSeverIndex(int severIndex) {
        this.severIndex = severIndex;
    }

    private String pageFinishedUrl;// 网页加载完成后要再加载的地址

    private Browser currentBrowser;// 当前显示的网页

    public void setCurrentBrowser(Browser browser) {
        this.currentBrowser = browser;
    }

    public String getPageFinishedUrl() {
        return pageFinishedUrl;
    }

    public String getSWF10Url() {
        return SWF10Url;
    }

    public void setSWF10Url(String SWF10Url) {
        this.SWF10Url = SWF10Url;
    }

    public boolean isStockFromFXDS() {
        return isStockFromFXDS;
    }

    public void setStockFromFXDS(boolean isStockFromFXDS) {
        this.isStockFromFXDS = isStockFromFXDS;
    }

    public boolean isUseShijia() {
        return isUseShijia;
    }

    public void setUseShijia(boolean isUseShijia) {
        this.isUseShijia = isUseShijia;
    }

    public HashMap<String, String> getShiJiaWeiTuoMap() {
        return shiJiaWeiTuoMap;
    }

    public void setShiJiaWeiTuoMap(HashMap<String, String> shiJiaWeiTuoMap) {
        this.shiJiaWeiTuoMap = shiJiaWeiTuoMap;
    }

    public HashMap<String, String> getMarketDec() {
        return decideMap;
    }

    public void setMarketDec(HashMap<String, String> decideMap) {
        this.decideMap = decideMap;
    }

    /**
     * indexInfos and rzrqLoginName are public fields with no accessors here; both stay null until
     * other code assigns them.
     */
    public HashMap<String, IndexInfo> indexInfos = null;

    public String rzrqLoginName = null;

    /** Whether the chart's exposure (support line) is shown: 1 open, 2 closed, 0 not set. */
    private int exposureState = 0;

    public int getExposureState() {
        return exposureState;
    }

    public void setExposureState(int exposureState) {
        this.exposureState = exposureState;
    }

    /**
     * isLoginOut starts true and hasLoginPTWT false. Both are public fields without accessors, and
     * no method in this class changes them.
     */
    public boolean isLoginOut = true;

    public boolean hasLoginPTWT = false;

    /**
     * rzrqLoginState is separate from rzrqXYLoginState: it does not count in isLoginAnyState, and
     * its setter leaves tempLogout alone.
     */
    public boolean isRzrqLoginState() {
        return rzrqLoginState;
    }

    public void setRzrqLoginState(boolean rzrqLoginState) {
        this.rzrqLoginState = rzrqLoginState;
    }

    public boolean isGgqqLoginState() {
        return ggqqLoginState;
    }

    /**
     * Stores the flag first, then recomputes tempLogout from all three trading logins, so
     * tempLogout is true only when the ggqq, PT and rzrqXY states are all false. Example: ggqq
     * true with the others false gives tempLogout false; setting ggqq back to false then gives
     * true.
     */
    public void setGgqqLoginState(boolean loginState) {
        this.ggqqLoginState = loginState;
        if (isGgqqLoginState() || isPTWeiTuoLoginState() || isRzrqXYLoginState()) {
            tempLogout = false;
        } else {
            tempLogout = true;
        }
    }

    /**
     * The DL state is stored alone; it changes neither tempLogout nor isLoginAnyState.
     */
    public boolean isGgqqDLLoginState() {
        return ggqqDLLoginState;
    }

    public void setGgqqDLLoginState(boolean loginState) {
        this.ggqqDLLoginState = loginState;
    }

    public boolean isRzrqXYLoginState() {
        return rzrqXYLoginState;
    }

    /**
     * Follows the same tempLogout rule as setGgqqLoginState. In addition, a logout (false) clears
     * isDbpLogin, while a login leaves isDbpLogin as it was.
     */
    public void setRzrqXYLoginState(boolean loginState) {
        this.rzrqXYLoginState = loginState;
        if (isGgqqLoginState() || isPTWeiTuoLoginState() || isRzrqXYLoginState()) {
            tempLogout = false;
        } else {
            tempLogout = true;
        }
        if (!loginState) {
            isDbpLogin = loginState;
        }

    }

    public boolean isClickRzrqShotCut() {
        return clickRzrqShotCut;
    }

    public void setClickRzrqShotCut(boolean clickRzrqShotCut) {
        this.clickRzrqShotCut = clickRzrqShotCut;
    }

    public boolean isPTWeiTuoLoginState() {
        return PTWeiTuoLoginState;
    }

    /**
     * Follows the same tempLogout rule; the field is assigned before the check, so the new value
     * is included.
     */
    public void setPTWeiTuoLoginState(boolean loginState) {
        this.PTWeiTuoLoginState = loginState;
        if (isGgqqLoginState() || isPTWeiTuoLoginState() || isRzrqXYLoginState()) {
            tempLogout = false;
        } else {
            tempLogout = true;
        }
    }

    /**
     * True when any of the ggqq, PT or rzrqXY logins is set; rzrqLoginState, the DL state and the
     * mall login do not count. The result is the inverse of tempLogout as long as tempLogout is
     * changed only by the three setters.
     */
    public boolean isLoginAnyState() {
        return isGgqqLoginState() || isPTWeiTuoLoginState() || isRzrqXYLoginState();
    }

    public int getHushenMarketSortId() {
        return hushenMarketSortId;
    }

    public void setHushenMarketSortId(int hushenMarketSortId) {
        this.hushenMarketSortId = hushenMarketSortId;
    }

    public int getSelectStockDate() {
        return selectStockDate;
    }

    private int cfqMenuId = 6089;

    public void setSelectStockDate(int selectStockDate) {
        this.selectStockDate = selectStockDate;
    }

    private boolean mHKUSChengbenCacheUpdated = false;
    /**
     * 登录的信息
     */
    private MoniAccount moniAccount = null;

    /**
     * 集合大赛
     */
    private List<MoniAccount> mMoniDasaiList = null;

    /**
     * Stores the status and persists it under sp_status/sp_key_status_cfxf when the UI manager and
     * its activity exist. Without them the value lives only in memory, and getCfxfStatus will
     * recompute over it anyway.
     */
    public void setCfxfStatus(int status) {
        cfxfStatus = status;
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
            SPConfig.saveIntSPValue(MiddlewareProxy.getUiManager().getActivity(), "sp_status",
                    "sp_key_status_cfxf", status);
        }
    }

    /**
     * Recomputes on every call instead of returning the cached field. A missing user, a sid
     * failing isUserHasPermission for 17, or a missing activity each give 2. Otherwise the stored
     * preference is returned, defaulting to 1 because needPm is 1 on that path. Example: a
     * permitted user with nothing saved gets 1; after setCfxfStatus(2) with an activity present,
     * that user gets 2.
     */
    public int getCfxfStatus() {
        if (MiddlewareProxy.getUserInfo() != null) {
            int needPm = HexinUtils.isUserHasPermission(MiddlewareProxy.getUserInfo().getSid(), 17) ? 1 : 2;
            if (needPm == 2) {
                cfxfStatus = 2;
            } else if (MiddlewareProxy.getUiManager() == null || MiddlewareProxy.getUiManager().getActivity() == null) {
                cfxfStatus = 2;
            } else {
                cfxfStatus = SPConfig.getIntSPValue(MiddlewareProxy.getUiManager().getActivity(),
                        "sp_status", "sp_key_status_cfxf", needPm);
            }
        } else {
            cfxfStatus = 2;
        }
        return cfxfStatus;
    }

    /**
     * Replacing the struct also changes what CfqSetting reads and writes, since CfqSetting goes
     * through getCurveRuntimeDataStruct. Passing null makes the next read create fresh defaults.
     */
    public void setCurveRuntimeDataStruct(CurveRuntimeDataStruct curveRuntimeDataStruct) {
        this.curveRuntimeDataStruct = curveRuntimeDataStruct;
    }

    /**
     * Builds the default struct (statQ 10, period 5) on first use or after it was set to null, and
     * returns the same object afterwards. Callers that modify it therefore modify the shared
     * settings.
     */
    public CurveRuntimeDataStruct getCurveRuntimeDataStruct() {
        if (curveRuntimeDataStruct == null) {
            curveRuntimeDataStruct = new CurveRuntimeDataStruct();
            curveRuntimeDataStruct.setStatQ(10);
            curveRuntimeDataStruct.setPeriod(5);
        }

        return curveRuntimeDataStruct;
    }

    public String getShowMsgAfterAuthString() {
        return showMsgAfterAuthString;
    }

    public void setShowMsgAfterAuthString(String showMsgAfterAuthString) {
        this.showMsgAfterAuthString = showMsgAfterAuthString;
    }

    private String savedTipId = null;// 待重新提示的温馨提示id

    public String getSavedTipId() {
        return savedTipId;
    }

    public void setSavedTipId(String savedTipId) {
        this.savedTipId = savedTipId;
    }

    /**
     * Returns the cached bits, loading them through SPConfig first whenever the field is 0; a
     * missing stored value yields 6. Because 0 also means not loaded, clearing every bit makes the
     * next call read storage again. The context is used only for that load.
     */
    public int getUpdatePassportStateFlag(Context context) {
        if (syncFlag == 0) {
            syncFlag = SPConfig.getIntSPValue(context, "sp_sync_byflag", "sp_key_sync_byflag", 6);
        }
        return syncFlag;
    }

    /**
     * Edits the bit set and always saves the result. Type 1 sets the given bits, type 2 clears
     * them, type 3 replaces the whole value, and any other type saves the value unchanged. Example
     * with syncFlag 6: type 1 with 1 gives 7; type 2 with 2 gives 6 & 0x7FFFFFFD = 4. The field is
     * not loaded here, so call getUpdatePassportStateFlag first; otherwise types 1 and 2 start
     * from 0 and the save overwrites the stored bits.
     */
    public void setFlagForSyncRequest(int isSyncFlag, Context context, int type) {
        Log.d(TAG, "RuntimeDataManagersetFlagForUpdatePassport:isUpdatePassport=" + isSyncFlag + ",this.isUpdatePassport="
                + syncFlag);
        if (type == 1) {
            syncFlag = syncFlag | isSyncFlag;
        } else if (type == 2) {
            // The 0x7FFFFFFF mask also clears the sign bit, so a type-2 result is never negative.
            syncFlag = (~isSyncFlag & 0x7FFFFFFF) & syncFlag;
        } else if (type == 3) {
            syncFlag = isSyncFlag;
        }
        SPConfig.saveIntSPValue(context, "sp_sync_byflag", "sp_key_sync_byflag", syncFlag);
    }

    public void setCurrentSid(String sid) {
        currentSid = sid;
    }

    public String getCurrentSid() {
        return currentSid;
    }

    /********************************** 标签 ************************************************** */

    /**
     * 是否Dmeo首次进入设置界面
     */
    private boolean isFirstSettingPage = true;

    public boolean isFirstSettingPage() {
        return isFirstSettingPage;
    }

    public void setFirstSettingPage(boolean isFirstSettingPage) {
        this.isFirstSettingPage = isFirstSettingPage;
    }

    /**
     * Creates the map on first call and returns that same live map afterwards.
     */
    public HashMap<String, String[]> getZhengdiefuMap() {
        if (zhangdiefuMap == null) {
            zhangdiefuMap = new HashMap<String, String[]>();
        }
        return zhangdiefuMap;
    }

    private boolean isChangeTech = false;

    public boolean isChangeTech() {
        return isChangeTech;
    }

    public void setChangeTech(boolean isChangeTech) {
        this.isChangeTech = isChangeTech;
    }

    public int getRealDataFenshiPackageId() {
        return realDataFenshiPackageId;
    }

    public void setRealDataFenshiPackageId(int realDataFenshiPackageId) {
        this.realDataFenshiPackageId = realDataFenshiPackageId;
    }

    public boolean isExitDialogShow() {
        return isExitDialogShow;
    }

    public void setExitDialogShow(boolean isExitDialogShow) {
        this.isExitDialogShow = isExitDialogShow;
    }

    public boolean isIsSyncTechHappened() {
        return isSyncTechHappened;
    }

    public void setIsSyncTechHappened(boolean isSyncTechHappened) {
        this.isSyncTechHappened = isSyncTechHappened;
    }

    private int versionCode = -1;

    private String versionName;

    /**
     * Asks doGetVersionCode whenever the cached value is 0 or below. With the base hook, which
     * gives 0, every call reaches the hook and returns 0, and a value of 0 or less from
     * setVersionCode does not stick.
     */
    public int getVersionCode() {
        if (versionCode <= 0) {
            versionCode = doGetVersionCode();
        }
        return versionCode;
    }

    /**
     * Cached once the hook returns non-null; the base hook returns a non-null string, so it is
     * asked only once.
     */
    public String getVersionName() {
        if (versionName == null) {
            versionName = doGetVersionName();
        }

        return versionName;
    }

    /**
     * Hooks for subclasses; the two getters above cache what they return under the rules described
     * there.
     */
    protected int doGetVersionCode() {
        return 0;
    }

    protected String doGetVersionName() {
        return "";
    }

    /**
     * Only a positive value acts as a cache; for 0 or less, getVersionCode asks the hook again.
     */
    public void setVersionCode(int nVersionCode) {
        versionCode = nVersionCode;
    }

    public void setLastQSName(String qsName) {
        mLastQSName = qsName;
    }

    public String getLastQSName() {
        return mLastQSName;
    }

    public void setLastQSDQName(String qsDQName) {
        mLastQSDQName = qsDQName;
    }

    public String getLastQSDQName() {
        return mLastQSDQName;
    }

    public String getSelectStockResultSubTitle() {
        return mSelectStockResultSubTitle;
    }

    public int getSelectStockType() {
        return mSelectStockType;
    }

    public int getSelectStockPeriod() {
        return mSelectStockPeriod;
    }

    public String getZXLMDHItemName() {
        return mZXLMDHItemName;
    }

    public void setZXLMDHItemName(String name) {
        mZXLMDHItemName = name;
    }

    /**
     * 获取登录的名称
     * 
     * @return
     */
    public String getWeiLoginName() {
        return weiTuoLoginName;
    }

    /**
     * The matching getter is getWeiLoginName; the value stays null until set.
     */
    public void setWeiTuoLoginName(String Name) {
        weiTuoLoginName = Name;
    }

    /**
     * 保存统计分析信息
     */
    public void saveTitleInfo(int frameId, int selectStockType) {
        // Frames 4961 to 4965 record three values: the subtitle from getSelectStockSubTitle, the
        // type mapped by getSelectStockTypeFromModelId, and the raw selectStockType as the period.
        // Example: frame 4961 with selectStockType 9 stores a subtitle beginning "10日" and period
        // 9. Frames not listed leave all three unchanged.
        switch (frameId) {
            case 4961:
            case 4962:
            case 4963:
            case 4964:
            case 4965:
                // The model id is computed here and again inside getSelectStockSubTitle, with the
                // same arguments.
                mSelectStockResultSubTitle = getSelectStockSubTitle(frameId, selectStockType);
                mSelectStockType = HexinUtils.getSelectStockTypeFromModelId(frameId, selectStockType);
                mSelectStockPeriod = selectStockType;
                break;
            // These two frames only reset the period to 0 and keep the previous subtitle and type.
            case 65019:
            case 65020:
                mSelectStockPeriod = 0;
                break;
            default:
                break;
        }
    }

    /**
     * 获取选股结果的副标题
     * 
     * @param queryType
     */
    public String getSelectStockSubTitle(int frameId, int queryType) {
        // Collects at most a period prefix and a one-word suffix; the model id is computed up
        // front even for frames that ignore it.
        StringBuffer result = new StringBuffer();
        int modelId = HexinUtils.getSelectStockTypeFromModelId(frameId, queryType);

        // Frames 4961 and 4963 to 4965 give a period prefix from queryType (5 to 10; other values
        // add nothing) plus a suffix from the model id (1 to 4). Frame 4962 gives only an
        // indicator name, for model ids 10 to 12. Any other frame, 65019 and 65020 included, gives
        // an empty string. Example: frame 4963 with queryType 10 and a model id of 1 yields "5日涨".
        switch (frameId) {
            case 4961:
            case 4963:
            case 4964:
            case 4965:
                switch (queryType) {
                    case 5:
                        result.append("250日");
                        break;
                    case 6:
                        result.append("100日");
                        break;
                    case 7:
                        result.append("60日");
                        break;
                    case 8:
                        result.append("30日");
                        break;
                    case 9:
                        result.append("10日");
                        break;
                    case 10:
                        result.append("5日");
                        break;
                    default:
                        break;
                }

                switch (modelId) {
                    case 1:
                        result.append("涨");
                        break;
                    case 2:
                        result.append("跌");
                        break;
                    case 3:
                        result.append("换");
                        break;
                    case 4:
                        result.append("高");
                        break;
                }

                break;
            case 4962:
                switch (modelId) {
                    case 10:
                        result.append("KDJ");
                        break;
                    case 11:
                        result.append("布林线");
                        break;
                    case 12:
                        result.append("MACD");
                        break;
                }
                break;
        }
        return result.toString();
    }

    public int getReflashDateDelay() {
        return reflashDateDelay;
    }

    public void setReflashDateDelay(int reflashDateDelay) {
        this.reflashDateDelay = reflashDateDelay;
    }

    public void setCheckUpgrade(boolean isCheck) {
        checkUpgrade = isCheck;
    }

    public boolean isCheckUpgrade() {
        return checkUpgrade;
    }

    /**
     * 功能： 保存动态操作的股票信息
     * 
     * @param gotoFrameAction
     * @param operateId
     */
    public void saveLookedStockInfo(EQGotoFrameAction gotoFrameAction, int operateId) {
        /* 根据页面ID 查看是否是保存股票的页面 */
        ArrayList<EQLookedStockInfo> list = getSaveStockList(gotoFrameAction.getGotoFrameId());
        // Frames outside saveStockFrameTypeTable return here before the param is read, so nothing
        // is recorded and the history list is not even created.
        if (list == null) {
            return;
        }
        EQLookedStockInfo stockInfo = null;
        /* 解析参数 */
        EQParam param = gotoFrameAction.getParam();
        if (param == null) {
            return;
        }
        // Value types 1 and 21 must carry an EQBasicStockInfo and type 6 a String code, or the
        // casts below throw ClassCastException; every other type records nothing.
        int eqParamType = param.getValueType();

        String market = null;
        switch (eqParamType) {
            case 1:
            case 21: {
                EQBasicStockInfo info = (EQBasicStockInfo) param.getValue();
                stockInfo = new EQLookedStockInfo(info.mStockCode, info.mStockName, info.mMarket, operateId);
                break;
            }
            case 6: {
                String stockcode = (String) param.getValue();
                if (stockcode != null) {
                    // For a bare code, market and name come from MiddlewareProxy lookups; a null
                    // or empty market is looked up again in addLookedStockInfo.
                    market = MiddlewareProxy.getStockMarket(stockcode);
                    String name = MiddlewareProxy.getStockName(stockcode);
                    stockInfo = new EQLookedStockInfo(stockcode, name, market, operateId);
                }
                break;
            }
            default:
                break;
        }
        // stockInfo stays null for unknown types and for a null code, which skips the add.
        if (stockInfo != null) {
            addLookedStockInfo(list, stockInfo);
        }
    }

    /**
     * Null until a stock is first saved from a listed frame. It returns the live list, so changes
     * made by callers alter the history itself.
     */
    public ArrayList<EQLookedStockInfo> getLookedStockInfoList() {

        return lookedStockList;
    }

    /**
     * 动态添加股票
     * 
     * @param stockInfo
     */
    private void addLookedStockInfo(ArrayList<EQLookedStockInfo> list, EQLookedStockInfo stockInfo) {

        // A blank market is filled in first, because the dedupe loop below parses it as an
        // integer.
        if (stockInfo.mMarket == null || stockInfo.mMarket.equals("")) {
            String market = MiddlewareProxy.getStockMarket(stockInfo.mStockCode);
            stockInfo.mMarket = market;
        }
        /** 获取添加时刻保存的列表数量 ,如果列表最后一项已经是要添加的股票则不需要添加 */
        int len = list.size();
        // Walks the history backwards from the newest entry. For a different code, the ID
        // convertor compares the two stocks: state 1 drops the older entry and keeps walking,
        // state 3 stops and skips the add, and anything else just steps back. A matching code ends
        // the walk: if it is already the newest entry nothing is added, otherwise it is removed so
        // the append moves it to the end. Example: adding B to [A, B, C] with a plain state for C
        // gives [A, C, B].
        boolean addLookedInfo = true;
        int lastIndex = len - 1;
        int cur_index = lastIndex;

        // Fetched up front, but called only for entries whose code differs from the new one.
        IDConvertor idc = AppEntryHolder.getEQAppFrame().getEQIDConvertor();
        try {
            // A null or non-numeric market throws NumberFormatException here, before any removal,
            // so the stock is then appended without any dedupe.
            int currentMarket = Integer.valueOf(stockInfo.mMarket); // 当前要添加的数字市场代码
            while (cur_index >= 0) {
                EQLookedStockInfo curItem = list.get(cur_index);
                // Uses endsWith, not equals: a stored code counts as the same stock when it ends
                // with the new code, so a stored "1300" matches a new "300".
                if (!curItem.mStockCode.endsWith(stockInfo.mStockCode)) { // 股票代码不同
                    // The stored entry's market is parsed as well. If it is not numeric, the
                    // exception ends the walk after any removals already made, and the stock is
                    // still appended.
                    int coverId = idc.getTechCoverState(curItem.mStockCode, Integer.valueOf(curItem.mMarket),
                            stockInfo.mStockCode, currentMarket);
                    if (coverId == 1) { // 被覆盖，移除旧记录
                        // Because the walk goes backwards, removing at cur_index does not shift
                        // the lower indices still to be visited, so stepping down next reaches the
                        // right entry.
                        list.remove(cur_index);
                        cur_index--;
                    } else if (coverId == 3) { // 覆盖，不再添加
                        addLookedInfo = false;
                        break;
                    } else {
                        cur_index--;
                    }
                } else {
                    // 相同的股票代码：已是最后一项则不添加，否则移除后追加到末尾
                    if (cur_index != lastIndex) {
                        list.remove(cur_index);
                    } else {
                        addLookedInfo = false;
                    }
                    break;
                }
            }
        } catch (NumberFormatException e) {
            // addLookedInfo is still true here, because every path that sets it false also leaves
            // the loop at once, so a caught exception always leads to the append below.
            Log.e(TAG, "addLookedStockInfo() " + e.getMessage());
        }
        if (addLookedInfo) {
            list.add(stockInfo);
        }
    }

    /**
     * 根据页面ID 查看是否是保存股票的页面
     * 
     * @param frameId
     * @return
     */
    private ArrayList<EQLookedStockInfo> getSaveStockList(int frameId) {
        // Returns null for frames not in the table, which makes saveLookedStockInfo stop. For
        // listed frames it creates the shared history on first use, with an initial capacity of 2,
        // and returns that same list.
        ArrayList<EQLookedStockInfo> list = null;
        if (isNeedSaveStock(frameId)) {
            if (lookedStockList == null) {
                lookedStockList = new ArrayList<EQLookedStockInfo>(2);
            }
            list = lookedStockList;
        }
        return list;
    }

    /**
     * Linear scan of the static table; an id listed twice behaves the same as one listed once.
     */
    private boolean isNeedSaveStock(int frameId) {
        boolean needSave = false;
        for (int i = 0, length = saveStockFrameTypeTable.length; i < length; i++) {
            if (saveStockFrameTypeTable[i] == frameId) {
                needSave = true;
                break;
            }
        }
        return needSave;
    }

    /*************************************************************************************************/
    /********************************** 应用使用的参数 START ******************************************/

    /**
     * e1等跳C买卖个股详情传递要买卖的股票代码
     * 
     * @return
     */

    public String getSaleStockCode() {
        return saleStockCode;
    }

    /**
     * Stores the string as given, with no split or check; the buy-side setter below works the same
     * way.
     */
    public void setSaleStockCode(String stockCodeArray) {
        saleStockCode = stockCodeArray;
    }

    public String getBuyStockCode() {
        return buyStockCode;
    }

    public void setBuyStockCode(String stockCodeArray) {
        buyStockCode = stockCodeArray;
    }

    /********************************** 应用使用的参数 END ********************************************/
    /*************************************************************************************************/
    
    /*************************************************************************************************/
    /********************************* 交易使用的参数 START ******************************************/
    private int fastTradeNode = 0;
    /**
     * fastTradeNode starts at 0 and the code at null; both are plain slots that other code writes
     * and reads.
     */
    private String fastTradeStockCode = null;

    public int getFastTradeNode() {
        return fastTradeNode;
    }

    public void setFastTradeNode(int node) {
        fastTradeNode = node;
    }

    public String getFastTradeStockCode() {
        return fastTradeStockCode;
    }

    public void setFastTradeStockCode(String stockCode) {
        fastTradeStockCode = stockCode;
    }

    private boolean isLandTipShown = false;
    private boolean isSelfCodePortTipShown = false;
    private boolean isCurvePortTipShown = false;
    private boolean isSDKLogin;

    private boolean isWeiTuoUseShijia = false;

    /**
     * Backed by mIsGoingToLand, which is declared further down and false by default.
     */
    public boolean ismIsGoingToLand() {
        return mIsGoingToLand;
    }

    public void setmIsGoingToLand(boolean mIsGoingToLand) {
        this.mIsGoingToLand = mIsGoingToLand;
    }

    public TitleLabelListStruct getHqTitleLabelListStruct() {
        return hqTitleLabelListStruct;
    }

    public void setHqTitleLabelListStruct(TitleLabelListStruct lStruce) {
        hqTitleLabelListStruct = lStruce;
    }

    public void setDdeTitleLabelListStruct(TitleLabelListStruct lStruce) {
        ddeTitleLabelListStruct = lStruce;
    }

    public TitleLabelListStruct getDdeTitleLabelListStruct() {
        return ddeTitleLabelListStruct;
    }

    public void setZxTitleLabelListStruct(TitleLabelListStruct lStruce) {
        zxTitleLabelListStruct = lStruce;
    }

    public TitleLabelListStruct getZxTitleLabelListStruct() {
        return zxTitleLabelListStruct;
    }

    public void setTransStock(EQBasicStockInfo stockInfo) {
        transStock = stockInfo;
    }

    public EQBasicStockInfo getTransStock() {
        return transStock;
    }

    /** 交易区临时保存的交易类型（0 买入，1 卖出…），与 transStock 一同在登录后使用 */
    private int tradeType;

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * Returns tradeType, the value stored by setTradeType, despite the different name.
     */
    public int getTradeTarget() {
        return tradeType;
    }

    /** 判断是否买入 判断是否显示 原价按钮 */
    private boolean buyState = false;

    public void setBuyState(boolean buyState) {
        this.buyState = buyState;
    }

    public boolean isBuyState() {
        return buyState;
    }

    /**
     * A standalone flag: it is not one of the three states in isLoginAnyState and does not affect
     * tempLogout.
     */
    private boolean loginState = false;

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    public boolean isLoginState() {
        return loginState;
    }

    public boolean hasSelfCodeLandscapeTipShown() {
        return isLandTipShown;
    }

    public void setSelfCodeLandscapeTipShown(boolean isLandTipShown) {
        this.isLandTipShown = isLandTipShown;
    }

    public boolean isSDKLogin() {
        return isSDKLogin;
    }

    private boolean isNetTrade = false;

    /** Whether trading runs as a net trade: an account query without a phone number then asks to open an account. */
    public boolean isNetTrade() {
        return isNetTrade;
    }

    public void setSDKLogin(boolean state) {
        this.isSDKLogin = state;
    }

    /**
     * False until setRiskLevelRight stores a value.
     */
    private boolean isRiskLevelRight = false;

    /**
     * Maps three tip keys onto their flags, and any other key returns true. key must be non-null,
     * since equals is called on it.
     */
    public boolean getValueFromHere(String key) {
        if (key.equals("landscape_tip")) {
            return hasSelfCodeLandscapeTipShown();
        } else if (key.equals("selfcode_por")) {
            return isSelfCodePortTipShown();
        } else if (key.equals("curve_por")) {
            return isCurvePortTipShown();
        }
        return true;
    }

    /**
     * Write side of getValueFromHere, using the same three keys; other keys are ignored, and a
     * null key throws NullPointerException.
     */
    public void setValueHere(String key, boolean value) {
        if (key.equals("landscape_tip")) {
            setSelfCodeLandscapeTipShown(value);
        } else if (key.equals("selfcode_por")) {
            setSelfCodePortTipShown(value);
        } else if (key.equals("curve_por")) {
            setCurvePortTipShown(value);
        }
    }

    public void setHasInputRightMobile(boolean has) {
        this.hasInputRightMobile = has;
    }

    public boolean isHasInputRightMobile() {
        return hasInputRightMobile;
    }

    public boolean isSelfCodePortTipShown() {
        return isSelfCodePortTipShown;
    }

    public boolean isCurvePortTipShown() {
        return isCurvePortTipShown;
    }

    public void setSelfCodePortTipShown(boolean isSelfCodePortTipShown) {
        this.isSelfCodePortTipShown = isSelfCodePortTipShown;
    }

    public void setCurvePortTipShown(boolean isCurvePortTipShown) {
        this.isCurvePortTipShown = isCurvePortTipShown;
    }

    private boolean isStartLandscapeActivity = false;

    public boolean isStartLandscapeActivity() {
        return isStartLandscapeActivity;
    }

    public void setStartLandscapeActivity(boolean isLoginActivity) {
        this.isStartLandscapeActivity = isLoginActivity;
    }

    private boolean isStartLoginAndRegisterActivity = false;

    public boolean isStartLoginAndRegisterActivity() {
        return isStartLoginAndRegisterActivity;
    }

    public void setStartLoginAndRegisterActivity(boolean isLoginAndRegisterActivity) {
        this.isStartLoginAndRegisterActivity = isLoginAndRegisterActivity;
    }

    public String getSyncSelfStockCode() {
        return syncSelfStockCode;
    }

    public void setSyncSelfStockCode(String syncSelfStockCode) {
        this.syncSelfStockCode = syncSelfStockCode;
    }

    public String getSyncSelfStockName() {
        return syncSelfStockName;
    }

    public void setSyncSelfCodeName(String syncSelfStockName) {
        this.syncSelfStockName = syncSelfStockName;
    }

    public String getSyncSelfMarketCode() {
        return syncSelfMarketCode;
    }

    public void setSyncSelfMarketCode(String syncSelfMarketCode) {
        this.syncSelfMarketCode = syncSelfMarketCode;
    }

    /**
     * The three sync fields start as empty strings rather than null, so readers can call string
     * methods on them until a setter stores null.
     */
    private String syncSelfStockCode = "";
    private String syncSelfStockName = "";
    private String syncSelfMarketCode = "";

    public String getLastWeiTuoLoginName() {
        return lastWeiTuoLoginName;
    }

    public void setLastWeiTuoLoginName(String lastWeiTuoLoginName) {
        this.lastWeiTuoLoginName = lastWeiTuoLoginName;
    }

    private String lastSuccessUrlCookie = null;

    public String getLastSuccessUrlCookie() {
        return lastSuccessUrlCookie;
    }

    public void setLastSuccessUrlCookie(String lastSuccessUrlCookie) {
        this.lastSuccessUrlCookie = lastSuccessUrlCookie;
    }

    /**
     * Public field that also has an accessor pair (setaddselfcode/getaddselfcode); true by
     * default.
     */
    public boolean isaddselfcode = true;

    public void setaddselfcode(boolean isaddselfcode) {
        this.isaddselfcode = isaddselfcode;
    }

    public boolean getaddselfcode() {
        return isaddselfcode;
    }

    /** A 为性单子 做的复位 标签 */
    private boolean resertJiaoYTab = false;

    public boolean isResertJiaoYTab() {
        return resertJiaoYTab;
    }

    public void setResertJiaoYTab(boolean resertJiaoYTab) {
        this.resertJiaoYTab = resertJiaoYTab;
    }

    private boolean isCrossTab = false;

    public boolean isCrossTabJump() {
        return isCrossTab;
    }

    public void setCrossTabJump(boolean tab) {
        this.isCrossTab = tab;
    }

    /** MACD技术指标是否发送过购买产品的请求 */
    private boolean isSendMACDAuthProductBuyRequest = false;

    /** KDJ技术指标是否发送过购买产品的请求 */
    private boolean isSendKDJAuthProductBuyRequest = false;

    /** WR技术指标是否发送过购买产品的请求 */
    private boolean isSendWRAuthProductBuyRequest = false;

    /** RSI技术指标是否发送过购买产品的请求 */
    private boolean isSendRSIAuthProductBuyRequest = false;

    public boolean isSendMACDAuthProductBuyRequest() {
        return isSendMACDAuthProductBuyRequest;
    }

    public boolean isSendKDJAuthProductBuyRequest() {
        return isSendKDJAuthProductBuyRequest;
    }

    public boolean isSendWRAuthProductBuyRequest() {
        return isSendWRAuthProductBuyRequest;
    }

    public boolean isSendRSIAuthProductBuyRequest() {
        return isSendRSIAuthProductBuyRequest;
    }

    public void setSendMACDAuthProductBuyRequest(boolean isSend) {
        this.isSendMACDAuthProductBuyRequest = isSend;
    }

    public void setSendKDJAuthProductBuyRequest(boolean isSend) {
        this.isSendKDJAuthProductBuyRequest = isSend;
    }

    public void setSendWRAuthProductBuyRequest(boolean isSend) {
        this.isSendWRAuthProductBuyRequest = isSend;
    }

    public void setSendRSIAuthProductBuyRequest(boolean isSend) {
        this.isSendRSIAuthProductBuyRequest = isSend;
    }

    /*************************************************************************************************/
    /********************************* 交易使用的参数 END *******************************************/

    public boolean isFromPush() {
        return isFromPush;
    }

    public void setFromPush(boolean isFromPush) {
        this.isFromPush = isFromPush;
    }

    private boolean isFromPush = false;

    public boolean isGotoWebActivity() {
        return isGotoWebActivity;
    }

    public void setGotoWebActivity(boolean isGotoWebActivity) {
        this.isGotoWebActivity = isGotoWebActivity;
    }

    private boolean isGotoWebActivity = false;

    public boolean isShowRightAdPage() {
        return isShowRightAdPage;
    }

    public void setShowRightAdPage(boolean isShowRightAdPage) {
        this.isShowRightAdPage = isShowRightAdPage;
    }

    /** 侧滑是否显示广告url 用于上次登陆后直接访问 */
    private boolean isShowRightAdPage = false;

    /**
     * 是否新手登陆
     */
    private boolean xnNonuser = false;

    public boolean isXnNonuser() {
        return xnNonuser;
    }

    public void setXnNonuser(boolean xnNonuser) {
        this.xnNonuser = xnNonuser;
    }

    /** 是否使用市价交易 */
    public boolean isWeiTuoUseShijia() {
        return isWeiTuoUseShijia;
    }

    public void setWeiTuoUseShijia(boolean isWeiTuoUseShijia) {
        this.isWeiTuoUseShijia = isWeiTuoUseShijia;
    }

    private int weiTuoNaviState = -1; // 登陆的规则

    public void setNaviState(int weiTuoNaviState) {
        this.weiTuoNaviState = weiTuoNaviState;
    }

    public int getNaviState() {
        return weiTuoNaviState;
    }

    public String getProductList() {
        return productList;
    }

    public void setProductList(String productList) {
        this.productList = productList;
    }

    private String productList = null;

    public String getProductAuthority() {
        return productAuthority;
    }

    public void setProductAuthority(String productAuthority) {
        this.productAuthority = productAuthority;
    }

    private String productAuthority = null;

    /**
     * Public and read or written directly by other code; setRzrqXYLoginState(false) is the only
     * method here that changes it.
     */
    public boolean isDbpLogin = false;

    public boolean isMallLoginState() {
        return mallLoginState;
    }

    public void setMallLoginState(boolean loginState) {
        this.mallLoginState = loginState;
    }

    public void setRiskLevelRight(boolean isRight) {
        isRiskLevelRight = isRight;
    }

    public boolean isRiskLevelRight() {
        return isRiskLevelRight;
    }

    public boolean getFromFjjjToHq() {
        return isFromFjjjToHq;
    }

    public void setFromFjjjToHq(boolean fromFjjjToHq) {
        this.isFromFjjjToHq = fromFjjjToHq;
    }

    private boolean isFromFjjjToHq;

    public boolean isGotoWeituoHostNoNeedLoginXY() {
        return gotoWeituoHostNoNeedLoginXY;
    }

    public void setGotoWeituoHostNoNeedLoginXY(boolean gotoWeituoHostNoNeedLoginXY) {
        this.gotoWeituoHostNoNeedLoginXY = gotoWeituoHostNoNeedLoginXY;
    }

    public int getYhlcWeituoType() {
        return yhlcWeituoType;
    }

    public void setYhlcWeituoType(int yhlcWeituoType) {
        this.yhlcWeituoType = yhlcWeituoType;
    }

    public int getXinsanbanMarketSortId() {
        return xinsanbanMarketSortId;
    }

    public void setXinsanbanMarketSortId(int xinsanbanMarketSortId) {
        this.xinsanbanMarketSortId = xinsanbanMarketSortId;
    }

    private BaseAccount currentAccount; // 交易账户类

    public BaseAccount getCurrentAccount() {
        return currentAccount;
    }

    /**
     * hasSelectedAccount, getSelectedAccountNo and getCurrentKey all read this field, so setting
     * it changes what all three report.
     */
    public void setCurrentAccount(BaseAccount currentAccount) {
        this.currentAccount = currentAccount;
    }

    /**
     * Callback run by notifyLoginStateChange. It receives no argument, so implementations read the
     * new state from this manager's getters.
     */
    public interface LoginStateChangeListener {
        public void onLoginStateChange();
    }

    /*************************************************************************************************/
    /********************************* 模拟交易的参数 START ******************************************/

    private String mSimCode;

    /**
     * Kept as the inverse of isLoginAnyState by the ggqq, PT and rzrqXY setters; it starts true
     * because all three start false. Being public, it can also be written directly, and
     * setRzrqLoginState, setGgqqDLLoginState and setSpecialLogin leave it alone.
     */
    public boolean tempLogout = true;

    public void setSimCode(String simCode) {
        mSimCode = simCode;
    }

    public String getSimCode() {
        return mSimCode;
    }

    private Map<String, String> mStockFlags = null;

    /**
     * Creates the map on first store; a second call for the same stock type replaces the earlier
     * flags.
     */
    public void setStockFlags(String stocktype, String stockflags) {
        if (null == mStockFlags) {
            mStockFlags = new HashMap<String, String>();
        }
        mStockFlags.put(stocktype, stockflags);

    }

    /**
     * Null when no flags were ever stored, or none for this type.
     */
    public String getStockFlags(String stockType) {
        String stockflags = null;
        if (null != mStockFlags) {
            stockflags = mStockFlags.get(stockType);
        }
        return stockflags;
    }

    /********************************* 模拟交易的参数 END ********************************************/
    /*************************************************************************************************/

    public TitleLabelListStruct getBackupTitileLableListStruct() {
        return backupTitileLableListStruct;
    }

    public void setBackupTitileLableListStruct(TitleLabelListStruct backupTitileLableListStruct) {
        this.backupTitileLableListStruct = backupTitileLableListStruct;
    }

    /**
     * 股票买卖，进入统计分析中的三标签
     */

    public TitleLabelListStruct getBackupTitileLabelForPIP() {
        return backupTitileLabelForPIP;
    }

    public void setBackupTitileLabelForPIP(TitleLabelListStruct backupTitileLabelForPIP) {
        this.backupTitileLabelForPIP = backupTitileLabelForPIP;
    }

    private boolean mIsStartLandActivity = false;

    /**
     * Takes a boxed Boolean and unboxes it into the field, so passing null throws
     * NullPointerException; the getter boxes the value again.
     */
    public void setIsStartLandActivity(Boolean bool) {
        mIsStartLandActivity = bool;
    }

    public Boolean getIsStartLandActivity() {
        return mIsStartLandActivity;
    }

    public void setStandoutWindowShowState(boolean state) {
        mStandoutServiceIsShow = state;
    }

    private boolean mStandoutServiceIsShow = false;

    public boolean isStandoutWindowShow() {
        return mStandoutServiceIsShow;
    }

    public void setNeedExecuteBackOnBlankPage(boolean result) {
        isNeedExecuteBackOnBlankPage = result;
    }

    private boolean isNeedExecuteBackOnBlankPage = false;

    public boolean isNeedExecuteBackOnBlankPage() {
        return isNeedExecuteBackOnBlankPage;
    }

    public void setmJustFinishLandActivity(boolean result) {
        mJustFinishLandActivity = result;
    }

    public boolean isJustFinishLandActivity() {
        return mJustFinishLandActivity;
    }

    
    private boolean mJustFinishLandActivity = false;
    private boolean mIsGoingToLand = false;

    public WebViewUploadFileCompact getWebViewUploadFileCompact() {
        return mWebViewUploadFileCompact;
    }

    /**
     * Clearing the holder (null) while one is held first passes null to both pending upload
     * callbacks, so a file request from the page is answered as cancelled before the holder is
     * dropped. Replacing one holder with another non-null holder stores the new one without
     * answering the old one's callbacks.
     */
    public void setWebViewUploadFileCompact(WebViewUploadFileCompact mWebViewUploadFileCompact) {
        if (mWebViewUploadFileCompact == null && this.mWebViewUploadFileCompact != null) {
            if (this.mWebViewUploadFileCompact.getUploadMessage() != null) {
                this.mWebViewUploadFileCompact.getUploadMessage().onReceiveValue(null);
            }
            if (this.mWebViewUploadFileCompact.getUploadMsgForAndroidL() != null) {
                this.mWebViewUploadFileCompact.getUploadMsgForAndroidL().onReceiveValue(null);
            }
        }
        this.mWebViewUploadFileCompact = mWebViewUploadFileCompact;
    }

    /**
     * 获取StockType，默认是0
     * 
     * @param stockCode
     * @return
     */
    public int getStockType(String stockCode) {
        // Returns 0 both when the map is missing and when the code has no entry. A stored value is
        // never null, because putStockType boxes an int.
        if (mStockTypeMap != null && mStockTypeMap.containsKey(stockCode)) {
            return mStockTypeMap.get(stockCode).intValue();
        }
        return 0;
    }

    /**
     * 将stockCode 对应的stockType 存起来
     * 
     * @param stockCode
     * @param stockType
     */
    public void putStockType(String stockCode, int stockType) {
        // Creates the map on the first put and overwrites any earlier type stored for the same
        // code.
        if (mStockTypeMap == null) {
            mStockTypeMap = new HashMap<String, Integer>();
        }
        mStockTypeMap.put(stockCode, stockType);
    }

    private Map<String, String> mStockValueMap = null;

    /**
     * 将stockCode 对应的分时头部提示域的值存起来
     */
    public void putStockValue(String stockCode, String value) {
        // Created lazily like the type map; a later put for the same code replaces the value.
        if (mStockValueMap == null) {
            mStockValueMap = new HashMap<String, String>();
        }
        mStockValueMap.put(stockCode, value);
    }

    private boolean mRzrqChengbenCacheUpdated = false;// 融资融券成本缓存是否已更新

    /**
     * Of these login flags, only ggqq, rzrqXY and PT feed isLoginAnyState and tempLogout; the
     * others are independent switches.
     */
    private boolean rzrqLoginState = false; // 是否融资融券登录；
    private boolean ggqqLoginState = false;
    private boolean ggqqDLLoginState = false;
    private boolean rzrqXYLoginState = false; // 是否融资融券信用；
    private boolean PTWeiTuoLoginState = false; // 是否普通委托登录
    private boolean mallLoginState = false; // 金融商城登录
    private boolean clickRzrqShotCut = false;

    public void setRzrqChengbenCacheUpdated(boolean rzrqChengbenCacheUpdated) {
        mRzrqChengbenCacheUpdated = rzrqChengbenCacheUpdated;
    }

    public boolean isRzrqChengbenCacheUpdated() {
        return mRzrqChengbenCacheUpdated;
    }

    public void setHKUSChengbenCacheUpdated(boolean hkusChengbenCacheUpdated) {
        mHKUSChengbenCacheUpdated = hkusChengbenCacheUpdated;
    }

    /**
     * 登录用的 token 值
     * 
     * @return
     */
    public String getToken() {
        return mToken;
    }

    /**
     * 登录用的 token 值
     */
    public void setToken(String token) {
        this.mToken = token;
    }

    public void setMoniAccount(MoniAccount moniAccount) {
        this.moniAccount = moniAccount;
    }

    public MoniAccount getMoniAccount() {
        return this.moniAccount;
    }

    /**
     * Null until setMoniDasaiList stores a list; the list is kept and returned as given.
     */
    public List<MoniAccount> getMoniDasaiList() {
        return mMoniDasaiList;
    }

    private String mLastRfreshCookieSuccessAccount;

    public String getLastRfreshCookieSuccessAccount() {
        return mLastRfreshCookieSuccessAccount;
    }

    public void setLastRfreshCookieSuccessAccount(String lastRfreshCookieSuccessAccount) {
        mLastRfreshCookieSuccessAccount = lastRfreshCookieSuccessAccount;
    }

    /**
     * 当前页面的统计数据
     */
    public CbasJumpPageModel getmCurrPageModel() {
        return mCurrPageModel;
    }

    public void setmCurrPageModel(CbasJumpPageModel mCurrPageModel) {
        this.mCurrPageModel = mCurrPageModel;
    }

    /**
     * 前一个页面的统计数据
     */
    public CbasJumpPageModel getmLastPageModel() {
        return mLastPageModel;
    }

    public void setmLastPageModel(CbasJumpPageModel mLastPageModel) {
        this.mLastPageModel = mLastPageModel;
    }

    /**
     * 页面跳转的统计数据
     */
    public void setmToPageModel(CbasJumpPageModel mToPageModel) {
        this.mToPageModel = mToPageModel;
    }

    public CbasJumpPageModel getmToPageModel() {
        return mToPageModel;
    }

    /**
     * web页面cbas统计数据
     */
    public void setmWebCbasData(HashMap<String, String> mWebCbasData) {
        this.mWebCbasData = mWebCbasData;
    }

    public HashMap<String, String> getmWebCbasData() {
        return mWebCbasData;
    }

    private WeituoJumpEntity mWeituoJumpEntity;

    public WeituoJumpEntity getWeituoJumpEntity() {
        return mWeituoJumpEntity;
    }

    public void setWeituoJumpEntity(WeituoJumpEntity mWeituoJumpEntity) {
        this.mWeituoJumpEntity = mWeituoJumpEntity;
    }

    private EQParam mActionParam;// 登录后跳转页面要带的参数

    public void setActionParam(EQParam actionParam) {
        this.mActionParam = actionParam;
    }

    public EQAction getWeiTuoJumpPageAction() {
        return mWeiTuoJumpPageAction;
    }

    public void setWeiTuoJumpPageAction(EQAction mWeiTuoJumpPageAction) {
        this.mWeiTuoJumpPageAction = mWeiTuoJumpPageAction;
    }

    /**
     * 记住上次登录的营业部
     */
    private WeituoYYBInfo mWeituoYYBInfo;

    public WeituoYYBInfo getLastLoginWeituoYYB() {
        return mWeituoYYBInfo;
    }

    public void setLastLoginWeituoYYB(WeituoYYBInfo weituoYYBInfo) {
        mWeituoYYBInfo = weituoYYBInfo;
    }

    /*
     * 获取模拟页面的状态. true, 页面处于 模拟交易页面. false, 页面处于 交易首页.
     */
    public boolean isMoniPage() {
        return isMoniPage;
    }

    public void setMoniMode(boolean isMoniPage) {
        this.isMoniPage = isMoniPage;
    }

    /**
     * 带有account的h5 webview
     */
    private ArrayList<H5ComponentWithAccount> accountH5Comps = new ArrayList<H5ComponentWithAccount>();

    /**
     * The list is created with the object and never replaced, so the null check always passes; the
     * same component can be added more than once.
     */
    public void addAccountH5Comps(H5ComponentWithAccount accountH5Component) {
        if (accountH5Comps != null) {
            accountH5Comps.add(accountH5Component);
        }
    }

    /**
     * Returns null rather than an empty list when nothing was added; otherwise it returns the live
     * list itself.
     */
    public ArrayList<H5ComponentWithAccount> getH5CompsWithAccount() {
        if (accountH5Comps != null && !accountH5Comps.isEmpty()) {
            return accountH5Comps;
        }
        return null;
    }

    private boolean isMoniPage = false;

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }

    private boolean isDisplay = false;

    /**
     * Starts true, unlike most flags here, which start false.
     */
    private boolean isReconnected = true;

    public boolean isReconnected() {
        return isReconnected;
    }

    public void setReconnected(boolean isReconnected) {
        this.isReconnected = isReconnected;
    }

    /**
     * 应用是否在后台（横屏页面在onStart/onStop时设置）
     */
    private boolean isAppInBackground = false;

    public void setAppInBackground(boolean isAppInBackground) {
        this.isAppInBackground = isAppInBackground;
    }

    /**
     * 从横屏返回时是否保留竖屏当前页（2829）
     */
    private boolean isKeepPortraitPage = false;

    public void setKeepPortraitPage(boolean isKeepPortraitPage) {
        this.isKeepPortraitPage = isKeepPortraitPage;
    }

    /**
     * 委托状态是否已从备份恢复（MiddlewareProxy.resetWeituoStatte 设置）
     */
    private boolean isWeituoStateRestored = false;

    public boolean isWeituoStateRestored() {
        return isWeituoStateRestored;
    }

    public void setWeituoStateRestored(boolean isWeituoStateRestored) {
        this.isWeituoStateRestored = isWeituoStateRestored;
    }

    /**
     * 委托登录页的登录状态（WeituoLogin / AbstractWeituoLogin 读写）
     */
    private boolean quickLoginEnabled = false;
    private boolean autoLoginEnabled = false;
    private boolean hqLoginClosed = false;
    private boolean usingTXPasswd = false;
    private boolean pendingLoginCheck = false;
    private boolean bindPhoneTipEnabled = false;
    private int loginIndex = 0;
    private String[] yybIdList = null;
    private HashMap<String, String> loginExtras = null;
    private WeituoLoginManager.LoginCallback accountCallback = null;
    private AccountChangeListener accountListener = null;
    private ArrayList<AccountChangeListener> accountChangeListeners = null;

    public void setQuickLoginEnabled(boolean quickLoginEnabled) {
        this.quickLoginEnabled = quickLoginEnabled;
    }

    public void setAutoLoginEnabled(boolean autoLoginEnabled) {
        this.autoLoginEnabled = autoLoginEnabled;
    }

    public boolean isHqLoginClosed() {
        return hqLoginClosed;
    }

    public void setHqLoginClosed(boolean hqLoginClosed) {
        this.hqLoginClosed = hqLoginClosed;
    }

    public void setUsingTXPasswd(boolean usingTXPasswd) {
        this.usingTXPasswd = usingTXPasswd;
    }

    public boolean isPendingLoginCheck() {
        return pendingLoginCheck;
    }

    public void setPendingLoginCheck(boolean pendingLoginCheck) {
        this.pendingLoginCheck = pendingLoginCheck;
    }

    public boolean isBindPhoneTipEnabled() {
        return bindPhoneTipEnabled;
    }

    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    public void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }

    /**
     * Whether the account of the last trade login logged in through its binding.
     */
    public boolean isAccountBound() {
        // Asks the account manager singleton for the last login account. The result is false when
        // there is no such account, and otherwise that account's binding-login result.
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        return account != null && account.isBindingLoginSucc();
    }

    public boolean isAccountVerified() {
        return accountVerified;
    }

    public void setAccountVerified(boolean accountVerified) {
        this.accountVerified = accountVerified;
    }

    public int getDefaultLoginIndex() {
        return 0;
    }

    public void setLoginIndex(int loginIndex) {
        this.loginIndex = loginIndex;
    }

    public String[] getYybIdList() {
        return yybIdList;
    }

    public void setYybIdList(String[] yybIdList) {
        this.yybIdList = yybIdList;
    }

    public void setLoginExtras(HashMap<String, String> loginExtras) {
        this.loginExtras = loginExtras;
    }

    public void setAccountCallback(WeituoLoginManager.LoginCallback accountCallback) {
        this.accountCallback = accountCallback;
    }

    public void setAccountListener(AccountChangeListener accountListener) {
        this.accountListener = accountListener;
    }

    public ArrayList<AccountChangeListener> getAccountChangeListeners() {
        return accountChangeListeners;
    }

    private boolean fundMode = false;// 交易消息处理中是否处于基金账户模式
    private boolean globalRiskEnabled = false;// RiskManager 的全局风险提示开关
    private int lastPageId = 0;// 网页跳转前记录的来源页面id

    public boolean isFundMode() {
        return fundMode;
    }

    public void setFundMode(boolean fundMode) {
        this.fundMode = fundMode;
    }

    public boolean isGlobalRiskEnabled() {
        return globalRiskEnabled;
    }

    public void setGlobalRiskEnabled(boolean globalRiskEnabled) {
        this.globalRiskEnabled = globalRiskEnabled;
    }

    public int getLastPageId() {
        return lastPageId;
    }

    public void setLastPageId(int lastPageId) {
        this.lastPageId = lastPageId;
    }

    // 进入盈亏分析网页的来源，GetWTInfo 交给网页；没有记下来源时为 0
    private int mGotoSource = 0;

    public int getGotoSource() {
        return mGotoSource;
    }

    // Whether a trade account is the current one (FrameNavigator)
    public boolean hasSelectedAccount() {
        // Derived from currentAccount, so it follows setCurrentAccount and becomes false when that
        // is set to null.
        return currentAccount != null;
    }

    // The number of the current trade account, or null when there is none (FrameNavigator)
    public String getSelectedAccountNo() {
        // Null without a current account; otherwise the account's own number, unchecked.
        return currentAccount != null ? currentAccount.getAccount() : null;
    }

    // A trade login was asked for with no account yet, before page 2602 opens (PrimaryTabClickListener)
    private boolean loginPending = false;

    public void setLoginPending(boolean loginPending) {
        this.loginPending = loginPending;
    }

    // The active account's table reply is cached (RequestTimeoutHelper)
    private boolean accountReady = false;

    public void setAccountReady(boolean accountReady) {
        this.accountReady = accountReady;
    }

    // A relogin of a margin step-one account marks the margin login (LoginCallbackHandler)
    public void setSpecialLogin(boolean specialLogin) {
        // Delegates to setRzrqLoginState, so it changes neither tempLogout nor isLoginAnyState.
        setRzrqLoginState(specialLogin);
    }

    // With a margin login the credit session request follows the relogin (LoginCallbackHandler)
    public boolean needsSessionRequest() {
        // True exactly when the margin login flag is set, including when setSpecialLogin(true) set
        // it.
        return isRzrqLoginState();
    }

    // Raised when the first-page bar's title is clicked (FirstPageNaviBarQs)
    private boolean isTitleClicked = false;

    public void setTitleClicked(boolean clicked) {
        isTitleClicked = clicked;
    }

    // The holdings page flag; WeiTuoChicangPage clears it when the page is set up
    private boolean pageFlag;

    public void setPageFlag(boolean pageFlag) {
        this.pageFlag = pageFlag;
    }

    // A page was opened through the trade login with the target page as param (EntryListQs)
    private boolean weituoJump = false;

    public void setWeituoJump(boolean weituoJump) {
        this.weituoJump = weituoJump;
    }

    // Text of the top market a first-page entry jumps to (EntryListQs)
    private String topMarketText = null;

    public void setTopMarketText(String topMarketText) {
        this.topMarketText = topMarketText;
    }

    // Quote server info, null until HangqingServerInfoNetwork receives it (GetHangQingInfo)
    private String hqServerInfo = null;

    public String getHqServerInfo() {
        return hqServerInfo;
    }

    public void setHqServerInfo(String hqServerInfo) {
        this.hqServerInfo = hqServerInfo;
    }

    // Moni account details by yybid (WeiTuoChiCangPersonalCapitalItemView)
    private HashMap<String, unnamed.AccountDetailInfo> moniAccountMap = new HashMap<String, unnamed.AccountDetailInfo>();

    /**
     * Created with the manager and returned as the live map; no setter replaces it.
     */
    public HashMap<String, unnamed.AccountDetailInfo> getMoniAccountMap() {
        return moniAccountMap;
    }

    // Whether the first page's delayed refresh (the day/night tip) is held back; nothing holds it back yet (DynamicRefreshTask)
    private boolean refreshDisabled = false;

    public boolean isRefreshDisabled() {
        return refreshDisabled;
    }

    // Key of the current trade account, account number and broker id joined by "_" (CookieRefreshTask)
    public String getCurrentKey() {
        // Example: account "123" with broker id "45" gives "123_45". With no current account the
        // key is null, and a null part is joined as the text "null".
        return currentAccount != null ? currentAccount.getAccount() + "_" + currentAccount.getQsId() : null;
    }

    // Set when a stock page is opened from a web link with no numeric post id (ClientHtmlJump)
    private boolean mPostFlag = false;

    public void setPostFlag(boolean postFlag) {
        mPostFlag = postFlag;
    }

    // Set when a web link resets the login state before the login page opens (ClientHtmlJump)
    private boolean mReloginFlag = false;

    public void setReloginFlag(boolean reloginFlag) {
        mReloginFlag = reloginFlag;
    }

    // Broker id and account number of the account picked in the switch dialog (WeituoAccountSwitchDialog)
    private String mTradeAppId;
    private String mTradeAccountNo;

    public void setTradeAppId(String tradeAppId) {
        mTradeAppId = tradeAppId;
    }

    public void setTradeAccountNo(String tradeAccountNo) {
        mTradeAccountNo = tradeAccountNo;
    }

    // Whether the trade account must be bound after login; set by the margin first page while
    // logged in when its switch asks for it, cleared on logout (RzrqFirstPage)
    public static class BindAccountHelper {
        /**
         * needBind starts false, and reset has the same effect as setNeedBind(false).
         */
        private boolean needBind;

        public void setNeedBind(boolean needBind) {
            this.needBind = needBind;
        }

        public void reset() {
            needBind = false;
        }
    }

    /**
     * Final, so getBindAccountHelper returns the same helper for the life of this manager, and its
     * flag carries across callers.
     */
    private final BindAccountHelper mBindAccountHelper = new BindAccountHelper();

    public BindAccountHelper getBindAccountHelper() {
        return mBindAccountHelper;
    }

    // Set when the margin trade first page sends the login request again before opening its
    // detail page (RzrqFirstPageTrade)
    private boolean mLoginChanged = false;

    public void setLoginChanged(boolean loginChanged) {
        mLoginChanged = loginChanged;
    }

    // Margin trade data held for the session; the margin trade first page clears it on logout
    // (RzrqFirstPageTrade)
    private final HashMap<String, Object> mRzrqDataCache = new HashMap<String, Object>();

    /**
     * The map is final and never replaced, so clearing and filling happen on the returned map.
     * Values are stored as Object, so readers cast them.
     */
    public HashMap<String, Object> getRzrqDataCache() {
        return mRzrqDataCache;
    }

    // K-line price adjustment chosen on the tech settings page: 10 for none, 0 otherwise (MyTechSetting);
    // it is the adjustment state the K-line requests read (CurveRuntimeDataStruct.getStatQ)
    private final CfqSetting mCfqSetting = new CfqSetting();

    public CfqSetting getCfqSetting() {
        return mCfqSetting;
    }

    /**
     * Inner class bound to this manager. Both methods go through getCurveRuntimeDataStruct, so the
     * first use creates the default struct and a fresh manager reports 10. Setting a type writes
     * statQ on the shared struct, which K-line code reading that struct then sees, and a later
     * setCurveRuntimeDataStruct makes it act on the new struct.
     */
    public class CfqSetting {

        public int getCfqType() {
            return getCurveRuntimeDataStruct().getStatQ();
        }

        public void setCfqType(int cfqType) {
            getCurveRuntimeDataStruct().setStatQ(cfqType);
        }
    }

    // Broker (qsid) last picked on the HK/US trade login; the login selects it again on the next visit
    private String mDefaultQsId;

    public String getDefaultQsId() {
        return mDefaultQsId;
    }

    public void setDefaultQsId(String defaultQsId) {
        mDefaultQsId = defaultQsId;
    }

    // The trading host arms the margin relogin on its first type-60 parameter and acts on later ones (WeituoHost)
    private boolean rzrqReloginReady = false;

    /**
     * A plain flag; the setter stores whatever it is given, so arming and disarming are both done
     * by callers.
     */
    public boolean isRzrqReloginReady() {
        return rzrqReloginReady;
    }

    public void setRzrqReloginReady(boolean ready) {
        rzrqReloginReady = ready;
    }

    // Capital data is to be reset / refreshed after a trade login (WeituoLoginForSpecial)
    private boolean capitalNeedReset = false;
    private boolean capitalNeedRefresh = false;

    public void setCapitalNeedReset(boolean needReset) {
        capitalNeedReset = needReset;
    }

    public void setCapitalNeedRefresh(boolean needRefresh) {
        capitalNeedRefresh = needRefresh;
    }

    // Index of the selected holding; reset to -1 when "my assets" is opened from the self-stock tab (SelfStockTab)
    private int mSelectedIndex = -1;

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    // Set once a trading login has finished; the stock first page consumes it for the login parameter (WeituoStockFirstPage)
    private boolean loginReady = false;

    /**
     * Not cleared on read; a consumer has to call setLoginReady(false) itself.
     */
    public boolean isLoginReady() {
        return loginReady;
    }

    public void setLoginReady(boolean ready) {
        loginReady = ready;
    }

    // Auto-login switch of the trading login, read by the logout of the credit first page (LogoutClickListener)
    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    // Once-only guard of the delayed risk level request (RiskLevelRequestTask): set when its first run goes on
    private boolean cbasRunning = false;

    /**
     * Once set, it stays set until setCbasRunning(false) is called; nothing in this class resets
     * it.
     */
    public boolean isCbasRunning() {
        return cbasRunning;
    }

    public void setCbasRunning(boolean running) {
        cbasRunning = running;
    }

    // the account typed in a trade first page's credit login dialog, kept until that page's
    // logout clears it (DynamicWeiTuoFirstPage)
    private final HashMap<String, String> loginAccountInfo = new HashMap<String, String>();

    /**
     * Final map created with the manager; callers put and clear entries on the returned map.
     */
    public HashMap<String, String> getLoginAccountInfo() {
        return loginAccountInfo;
    }

    // The moni competition accounts listed by the moni user page, read by getMoniDasaiList
    // (WeituoLoginMoniUserMore)
    public void setMoniDasaiList(List<MoniAccount> moniDasaiList) {
        this.mMoniDasaiList = moniDasaiList;
    }

    // Whether capital data is to be reset after a trade login; the trade first page reads it and
    // then asks for a refresh (WeituoFirstPageTrade)
    public boolean isCapitalNeedReset() {
        return capitalNeedReset;
    }

    // Records where the profit analysis page is entered from (CaptialPageProfitAnalysisListener)
    public void setGotoSource(int gotoSource) {
        mGotoSource = gotoSource;
    }

    // Address the landscape web page loads once on its next foreground (LandscapeWebview)
    private String customerUrl;

    public String getCustomerUrl() {
        return customerUrl;
    }

    public void setCustomerUrl(String customerUrl) {
        this.customerUrl = customerUrl;
    }

    // Operation info (HangQingTJGJSTable.YunyingInfo) of the recommended-stocks table, kept so it
    // is shown again without a new fetch (HangQingTJGJSTable, TJGJSApplyRunnable)
    private Object yunyingInfo;

    public Object getYunyingInfo() {
        return yunyingInfo;
    }

    public void setYunyingInfo(Object yunyingInfo) {
        this.yunyingInfo = yunyingInfo;
    }

    // The capital page was left by its refresh button, so its next return refreshes as a manual
    // refresh (MyTradeCaptialPage)
    private boolean manualRefresh = false;

    public boolean isManualRefresh() {
        return manualRefresh;
    }

    public void setManualRefresh(boolean manualRefresh) {
        this.manualRefresh = manualRefresh;
    }

    // A forced change of the trade / credit password is pending; the margin password page clears
    // it after a successful change (RzrqChangePassword)
    private boolean needChangePassword = false;
    private boolean needChangeCreditPassword = false;

    public boolean isNeedChangePassword() {
        return needChangePassword;
    }

    public void setNeedChangePassword(boolean needChangePassword) {
        this.needChangePassword = needChangePassword;
    }

    public boolean isNeedChangeCreditPassword() {
        return needChangeCreditPassword;
    }

    public void setNeedChangeCreditPassword(boolean needChangeCreditPassword) {
        this.needChangeCreditPassword = needChangeCreditPassword;
    }

    // Whether the self-stock list in memory is to be cleared on a user switch (LoginAuthTask.onNameChanged;
    // the third-party user's list is kept aside through setmValues)
    private boolean clearSelfStock = false;

    public void setClearSelfStock(boolean clearSelfStock) {
        this.clearSelfStock = clearSelfStock;
    }

    // Whether the user centre hides its trade login/logout button (UserCenter.updateLoginButton);
    // the button shows unless this is set
    private boolean loginHidden = false;

    public boolean isLoginHidden() {
        return loginHidden;
    }

    // An account is being added through the add-account page (WeituoAddAccountPage.parseRuntimeParam)
    private boolean addingAccount = false;

    public boolean isAddingAccount() {
        return addingAccount;
    }

    public void setAddingAccount(boolean addingAccount) {
        this.addingAccount = addingAccount;
    }

    // The broker the add-account login selects when it shows (WeituoLoginForAdd.loadQsLogo): its
    // name, "1" once a switch waits to be applied on frame idle, null when none
    private String switchQs;

    public String getSwitchQs() {
        return switchQs;
    }

    public void setSwitchQs(String switchQs) {
        this.switchQs = switchQs;
    }

    // The account the add-account login fills in after a broker switch
    // (WeituoLoginForAdd.clearPasswordText); null when none
    private String switchAccount;

    public String getSwitchAccount() {
        return switchAccount;
    }
}
