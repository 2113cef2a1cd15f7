/*
 * Shows the Hong Kong/US trading home page as a scroll view. After inflation it binds its child
 * views, and each time it comes to the foreground it resolves the last selected account and its
 * qsid, rebuilds the fixed entry list with divider lines, reapplies theme colors and asks
 * FirstPageClient for fund data. FirstPageClient sends the request through MiddlewareProxy with an
 * instance id from QueueManagement. Its receive method then splits the returned table into HK and
 * US rows and shows one set, based on the account's currency. The title bar's refresh button and
 * the account-switch callbacks run the same request again, while refreshPage jumps to a different
 * page when the account is a US one.
 */
package com.evtanix.android.weituo.hkustrade;

import unnamed.AgreementStatusRequest;
import unnamed.TradeSessionInfo;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.ListMenuItem;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoLoginManager;
import com.evtanix.android.weituo.hkustrade.model.HKFirstPageEntry;
import com.evtanix.android.weituo.hkustrade.view.CurrencySwitcher;
import com.evtanix.android.weituo.hkustrade.view.HKPersonalPropertyView;
import com.evtanix.android.weituo.hkustrade.view.HKTransCtrLayoutView;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoAccountSwitchListener;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.JumpToSupportThirdqsControl;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 港美股 交易 新版首页
 */
public class HkUsTradeFirstPageNew extends ScrollView implements Component, ComponentContainer, View.OnClickListener {

    /**
     * Column ids read from the returned table in this order. storeAccountInfo builds the HKD rows
     * from indexes 0–3 (3003, 2147, 2116, 2125) and the USD rows from indexes 0, 8, 6 and 7 (3003,
     * 3914, 2951, 3915), so reordering this array changes which values each currency shows.
     */
    private static final int[] IDS = {3003, 2147, 2116, 2125, 3726, 2172, 2951, 3915, 3914}; // 资金数据ID

    /**
     * Compared with the resolved title string of an entry on click. A match opens the store-money
     * action from HkUsQsConfig instead of the entry's own frame, and switches that entry's red
     * point off.
     */
    private static final String CUNQUZIJIN = "存取资金";

    /**
     * Compared with the resolved entry title on click. A match shows the call-service dialog and
     * skips both navigation and the entry's click statistics.
     */
    private static final String LIANXIKEFU = "联系客服";

    /**
     * Minimum gap in milliseconds between the stored record time and now before isXcsSended
     * reports true; 8,640,000 ms is 2.4 hours.
     */
    private static final long TIME_OFFESET_BETWEEN_HK_XCS_REQUEST = 8640000L;

    /**
     * Created once in onFinishInflate and reused for every fund request. It is removed from
     * QueueManagement after each response, on background and on removal.
     */
    private FirstPageClient mClient;

    private HkUsAccountMoreLayout mHkUsAccountMoreLayout;

    private HKPersonalPropertyView mPersonalCapitalContainer;

    private LinearLayout mContainerLayout;// 列表

    private Button mExitBtn;// 退出按钮

    private ImageView mRefreshBtn;//刷新按钮

    private HKTransCtrLayoutView mHKTransCtrLayoutView;

    private CurrencySwitcher mCurrencySwitcher;// 币种切换View

    /**
     * Rows for the HKD display. storeAccountInfo fills indexes 0–3 from each table response, and
     * setEmptyCtrl sets the array to null before a new request.
     */
    private String[][] mHKAccountInfo;

    /**
     * Rows for the USD display, filled the same way from different table columns.
     */
    private String[][] mUSAccountInfo;

    private ListMenuItem mFeedbackLayout;// 用户反馈item

    /**
     * Set by initData from the account, or from its WeituoYYBInfo when the account has none. It
     * keys each entry's red-point state and the lookup in getCurrentPageEntryList.
     */
    private String mCurrentLoginQsId;// 当前登录账户所选择的券商id

    /**
     * Read again from WeituoAccountUtils.getLastSelectAccount(3) on foreground and in refreshPage.
     * initData and sendXcsRequest use other lookups only when it is still null.
     */
    private BaseAccount mCurrentLoginAccount;// 当前登录账户

    /**
     * 构造方法
     */
    public HkUsTradeFirstPageNew(Context context) {
        super(context);
    }

    /**
     * 构造方法
     */
    public HkUsTradeFirstPageNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法
     */
    public HkUsTradeFirstPageNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Binds the views that the rest of the class uses without null checks. It runs from
        // onFinishInflate, so these fields are set before onForeground.
        mHkUsAccountMoreLayout = (HkUsAccountMoreLayout) findViewById(R.id.account_layout);
        mHKTransCtrLayoutView = (HKTransCtrLayoutView) findViewById(R.id.hkus_trans_ctrl_layout);
        mContainerLayout = (LinearLayout) findViewById(R.id.entry_layout);
        mExitBtn = (Button) findViewById(R.id.exit_btn);
        mPersonalCapitalContainer = (HKPersonalPropertyView) findViewById(R.id.personal_capital_container);
    }

    /**
     * 初始化页面入口
     */
    private void initEntryView() {
        // Each entry adds two children to mContainerLayout: the ListMenuItem and a one-pixel
        // divider View. initTheme relies on this layout to tell items from dividers by their type.
        List<HKFirstPageEntry> entries = getEntryList();
        if (entries == null)
            return;
        for (HKFirstPageEntry entry : entries) {
            boolean showRedPoint = entry.isShowRedpoint(mCurrentLoginQsId, entry.getTitle());
            View childView = createEntryView(entry, showRedPoint);
            // The divider gets no color here. initTheme, called after initEntryView in
            // onForeground, colors every child that is not a ListMenuItem with the divider color.
            View lineView = new View(HexinApplication.getHxApplication());
            lineView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            mContainerLayout.addView(childView);
            mContainerLayout.addView(lineView);
        }
    }

    /**
     * 首页入口 手工配置
     */
    private List<HKFirstPageEntry> getEntryList() {
        // Builds a fixed list of three entries in display order. Only the second one has a URL, so
        // only it opens a browser page, in frame 2804.
        List<HKFirstPageEntry> list = new ArrayList<HKFirstPageEntry>();
        HKFirstPageEntry entry = new HKFirstPageEntry();
        entry.setTitle(R.string.weituo_firstpage_jymm_text);
        entry.setGotoFrameid(2947);
        list.add(entry);

        entry = new HKFirstPageEntry();
        entry.setTitle(R.string.weituo_firstpage_bz_text);
        entry.setUrl(R.string.ganggu_help_url);
        entry.setGotoFrameid(2804);
        list.add(entry);

        entry = new HKFirstPageEntry();
        entry.setTitle(R.string.weituo_firstpage_hg_text);
        entry.setGotoFrameid(2929);
        list.add(entry);

        return list;
    }

    /**
     * 初始化资产区域的币种切换及盈亏标题
     */
    private void initPersonalCapitalBy(String qsId) {
        // The currency switcher is looked up before its theme is applied, because
        // initCurrencyTheme does nothing while mCurrencySwitcher is still null. The profit title
        // is then set to the cumulative text.
        initCurrencyViews();
        initCurrencyTheme();

        mPersonalCapitalContainer.setYingkuiTitleText(getContext().getResources().getString(
                R.string.weituo_firstpage_yingkui_text_leiji));
    }

    /**
     * 添加事件监听
     */
    private void addEventListener() {
        // The page handles these clicks itself in onClick, by comparing the clicked view with
        // these fields.
        mHkUsAccountMoreLayout.setHkUsAccountLayoutOnClickListener(this);
        mExitBtn.setOnClickListener(this);
    }

    /**
     * 初始化Theme模式变化
     */
    private void initTheme() {
        int borderColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        mHkUsAccountMoreLayout.initTheme();
        mHKTransCtrLayoutView.initTheme();
        mPersonalCapitalContainer.initTheme();
        mExitBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_red_corner_button_background));
        // The four fixed separator lines in the layout use the same divider color as the generated
        // entry dividers.
        findViewById(R.id.horizonal_line1).setBackgroundColor(borderColor);
        findViewById(R.id.horizonal_line2).setBackgroundColor(borderColor);
        findViewById(R.id.horizonal_line3).setBackgroundColor(borderColor);
        findViewById(R.id.horizonal_line4).setBackgroundColor(borderColor);

        // 币种切换Theme
        initCurrencyTheme();

        // Walks the children built by initEntryView. Each ListMenuItem refreshes its look and its
        // red point from the HKFirstPageEntry that createEntryView stored as its tag, and every
        // other child is treated as a divider line.
        for (int i = 0; i < mContainerLayout.getChildCount(); i++) {
            View childView = mContainerLayout.getChildAt(i);

            if (childView instanceof ListMenuItem) {
                ListMenuItem listMenuItem = (ListMenuItem) childView;
                listMenuItem.initDisplayAndBg();
                // Assumes that every ListMenuItem in this container was made by createEntryView; a
                // child without an HKFirstPageEntry tag would fail at this point.
                HKFirstPageEntry entry = (HKFirstPageEntry) listMenuItem.getTag();
                boolean showRedPoint = entry.isShowRedpoint(mCurrentLoginQsId, entry.getTitle());
                if (showRedPoint) {
                    listMenuItem.setRedpointVisibiliable(View.VISIBLE);
                } else {
                    listMenuItem.setRedpointVisibiliable(View.INVISIBLE);
                }
            } else {
                //更新分割线
                childView.setBackgroundColor(borderColor);
            }
        }

        initRedPoint();
    }

    /**
     * 从缓存中获取当前页面入口数据
     */
    private List<HKFirstPageEntry> getCurrentPageEntryList() {
        // Looks up the entries for the current qsid in the map from HkUsQsConfig. It returns null
        // when the map is absent or holds no list for that key.
        Map<String, List<HKFirstPageEntry>> entryMap = HkUsQsConfig.getmHKFirstEntry();
        if (entryMap != null) {
            return entryMap.get(mCurrentLoginQsId);
        }
        return null;
    }

    /**
     * 初始化币种切换相应的Theme
     */
    private void initCurrencyTheme() {
        // Does nothing until initCurrencyViews has looked up the switcher.
        if (mCurrencySwitcher != null) {
            mCurrencySwitcher.initCurrencyTheme();
        }
    }

    /**
     * 接受展示推送类
     */
    private class FirstPageClient implements NetWorkClinet {
        /**
         * Table columns copied into the runtime data manager as the shareholder name and the
         * funding account, apart from the IDS columns.
         */
        private final int ID_NAME = 3001;
        private final int ID_ACCOUNT = 3002;
        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {
            // The refresh spinner stops on any response, table or text, and the call is posted so
            // the animation change runs on the UI thread. mRefreshBtn is assigned only in
            // setRefreshFunction, so getTitleStruct must have run first.
            post(new Runnable() {
                public void run() {
                    mRefreshBtn.clearAnimation();
                }
            });
            
            if (stuffBaseStruct instanceof StuffTableStruct) {
                StuffTableStruct tableInfo = (StuffTableStruct) stuffBaseStruct;
                // tempInfo[i] holds the column for IDS[i], so tempInfo has the same length and
                // order as IDS.
                String[][] tempInfo = new String[IDS.length][];
                for (int i = 0, j = tempInfo.length; i < j; i++) {
                    tempInfo[i] = tableInfo.getData(IDS[i]);
                }
                MiddlewareProxy.getmRuntimeDataManager().INFO_NAME_OF_SHAREHOLDER = tableInfo.getData(ID_NAME);
                MiddlewareProxy.getmRuntimeDataManager().INFO_FUNDING_ACCOUNT = tableInfo.getData(ID_ACCOUNT);
                storeAccountInfo(tempInfo);
                // The currency type and the financing value are read now and captured as finals
                // for the posted Runnable, which then picks the HK or the US rows.
                final String finalMCurrentCurrencyType = getCurrentCurrencyType();
                
                // The extra data under key 2943 is used only on the HKD path, where it updates the
                // financing title for the current qsid.
                final String rzAvaiable = (String)tableInfo.getExtData(2943);
                post(new Runnable() {
                    public void run() {
                        // This must match the currency string exactly, including the full-width
                        // colon. getCurrentCurrencyType returns it only for an AccountHK.
                        if ("HKD：".equals(finalMCurrentCurrencyType)) {
                            setTextViewData(mHKAccountInfo);
                            
                            mPersonalCapitalContainer.updateGuoYuanRongZiTextTitle(rzAvaiable, mCurrentLoginQsId);
                        } else {
                            setTextViewData(mUSAccountInfo);
                        }
                    }
                });
                
                
            } else if (stuffBaseStruct instanceof StuffTextStruct) {
                // A text response carries a caption and content instead of table data, and it is
                // shown as a one-button dialog.
                StuffTextStruct textStruct = (StuffTextStruct) stuffBaseStruct;
                String title = textStruct.getCaption();
                String content = textStruct.getContent();
                showDialog(title, content);
            }

            // 请求已收到
            QueueManagement.remove(mClient);
        }

        @Override
        public void request() {
            // Posts a reset of the capital view and of both row arrays before sending, so the page
            // shows empty values until receive fills them.
            setEmptyCtrl();
            int instanceid = getInstanceid(this);
            // It is -1 when the queue was full, and the request is still sent with that id.
            MiddlewareProxy.request(3300, 22100, instanceid, "");
        }

        /**
         * Gets an id for the client from QueueManagement. On a QueueFullException it logs the
         * exception and returns -1.
         */
        private int getInstanceid(NetWorkClinet client) {
            int id = -1;
            try {
                id = QueueManagement.getId(client);
            } catch (QueueFullException e1) {
                Log.printStackTrace(e1);
            }
            return id;
        }
    }

    @Override
    public void onBackground() {
        // Takes the client out of QueueManagement while the page is in the background.
        // onForeground calls request() again, which gets a new id.
        QueueManagement.remove(mClient);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created here so that onForeground, the refresh button and the login listener have a
        // client to call request() on.
        mClient = new FirstPageClient();// 初始化监听者
        initView();
        addEventListener();
    }

    @Override
    public void onForeground() {
        //设置港美股是否从h5交易跳转策略
        HkUsJumptoWeituoManager.setIsFromH5(false);
        
        
        // When the cross-jump control handles this, the page returns before it loads any account
        // or data.
        if (JumpToSupportThirdqsControl.getInstance().weituoCrossJump(1, 4)) {
            return;
        }

        WeiTuoUtil.updatePageInfo(6);

        // The account is read again on every foreground, so a switch made elsewhere is picked up.
        // initData then derives mCurrentLoginQsId from it, and initEntryView and initTheme need
        // that value for the red points.
        mCurrentLoginAccount = WeituoAccountUtils.getLastSelectAccount(3);
        
        initData();
        initPersonalCapitalBy(mCurrentLoginQsId);

        // Clears the old entries and dividers first, so repeated foregrounds do not append
        // duplicate rows.
        mContainerLayout.removeAllViews();
        initEntryView();
        initTheme();
        mHkUsAccountMoreLayout.initTheme();
        mHkUsAccountMoreLayout.showQSAccountData();
        mHkUsAccountMoreLayout.switchFuntionBtn();
        if (mClient != null) {
            mClient.request();
        }
        
        // Shows the cached rows right away. HK rows are used only for an AccountHK whose currency
        // string is exactly "HKD：", and receive makes the same choice again once new data arrives.
        if (mCurrentLoginAccount instanceof AccountHK&& "HKD："
                .equals(((AccountHK)mCurrentLoginAccount).getCurrentCurrencyType())) {
            setTextViewData(mHKAccountInfo);
        } else {
            setTextViewData(mUSAccountInfo);
        }
    }

    /**
     * 创建入口View
     */
    private View createEntryView(final HKFirstPageEntry entry, boolean showRedPoint) {
        ListMenuItem childView = (ListMenuItem) LayoutInflater.from(HexinApplication.getHxApplication()).inflate(
                R.layout.view_list_menu_item, null);

        // An entry with frame id 0 shows only its title; otherwise the item also keeps the frame
        // id through setValue.
        if (entry.getGotoFrameid() == 0) {
            // 直接使用标题
            childView.setmLab(entry.getTitle());
        } else {
            childView.setValue(entry.getTitle(), entry.getGotoFrameid());
        }

        childView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.dragablelist_cell_height)));
        if (showRedPoint) {
            childView.setRedpointVisibiliable(View.VISIBLE);
        } else {
            childView.setRedpointVisibiliable(View.INVISIBLE);
        }
        childView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String cbasId = entry.getCbasId();

                // The resource id is turned into text and compared with the Chinese constants, so
                // these branches depend on the string values of the entry titles.
                String title = getResources().getString(entry.getTitle());
                if (TextUtils.equals(title, LIANXIKEFU)) {
                    showCallServiceDialog();
                    return;
                }
                EQAction action;
                if (TextUtils.equals(title, CUNQUZIJIN)) {
                    // The store-money action comes from HkUsQsConfig, and the entry's red point is
                    // switched off for the current qsid.
                    action = HkUsQsConfig.getZHZJStoreMoneyEQAction();
                    entry.setShowRedpoint(mCurrentLoginQsId, entry.getTitle(), false);
                } else if (entry.getUrl() == 0) {
                    action = new EQGotoFrameAction(1, entry.getGotoFrameid());
                } else {
                    // A URL entry opens the same frame but passes a browser entity built from the
                    // title and the URL that UnifyUrlManager returns for the resource id. For the
                    // help entry this is frame 2804 with the help URL.
                    String wtUrl = UnifyUrlManager.getInstance().getUrlByResourceId(entry.getUrl());
                    action = new EQGotoFrameAction(1, entry.getGotoFrameid());
                    action.setParam(new EQGotoParam(19, CommonBrowserLayout
                            .createCommonBrowserEnity(title, wtUrl)));
                }

                // The statistics point, named by the entry's cbasId, is sent for every click that
                // navigates. The call-service branch returns earlier and does not reach this line.
                HexinCBASUtil.sendPagefunctionPointCBAS(cbasId);
                MiddlewareProxy.executorAction(action);
            }
        });
        childView.initDisplayAndBg();
        // initTheme reads this tag back to refresh the item's red point.
        childView.setTag(entry);
        return childView;
    }

    /**
     * 距上次记录已超过时间间隔时，发送港股账户信息收集查询请求
     */
    private void sendXcsRequest() {
        // Falls back to the last selected account when the page has not loaded one yet.
        if (mCurrentLoginAccount == null) {
            mCurrentLoginAccount = WeituoAccountUtils.getLastSelectAccount(3);
        }

        // Only HK accounts that have branch info are reported; a US account or an account without
        // WeituoYYBInfo sends nothing.
        if (mCurrentLoginAccount instanceof AccountHK && mCurrentLoginAccount.getWeituoYYBInfo() != null) {
            TradeSessionInfo info = generateXcsUpLoadInfo(mCurrentLoginAccount.getWeituoYYBInfo(), mCurrentLoginAccount);

            // isXcsSended returns true when the time stored for this session key is older than the
            // interval, so the agreement status request is sent only in that case.
            if (isXcsSended(info)) {
                AgreementStatusRequest client = new AgreementStatusRequest(info);
                client.request();
            }
        }
    }

    /**
     * Copies the platform user id, the trading account number, the qsid and the branch id into a
     * new TradeSessionInfo. Its session key is what isXcsSended uses to find the stored time.
     */
    private TradeSessionInfo generateXcsUpLoadInfo(WeituoYYBInfo info, BaseAccount account) {
        TradeSessionInfo uploadInfo = new TradeSessionInfo();
        // 同花顺账户
        uploadInfo.userId = MiddlewareProxy.getUserId();
        // 港股交易账户
        uploadInfo.fundAccount = account.getAccount();
        // qsid
        uploadInfo.qsid = info.qsid;
        // 委托营业部
        uploadInfo.entrustAccount = info.wtid;
        return uploadInfo;
    }

    /**
     * 根据上传信息，判断距上次记录的时间是否已超过间隔，超过则返回true
     */
    private boolean isXcsSended(TradeSessionInfo info) {
        boolean result = false;
        // The key comes from the upload info, so each combination of the fields used by
        // getSessionKey has its own stored time under the sp_xcs_hk name.
        String key = info.getSessionKey();
        Long xcsRecordSavedTime = SPConfig.getLongSPValue(getContext(), "sp_xcs_hk", key);

        Calendar cal = Calendar.getInstance(Locale.CHINA);
        Long now = cal.getTimeInMillis();

        // The test is strictly greater. With a stored time of 1,000,000 and now at 9,640,000, the
        // difference equals the interval and the result stays false; at 9,640,001 it becomes true.
        if (now - xcsRecordSavedTime > TIME_OFFESET_BETWEEN_HK_XCS_REQUEST) {
            result = true;
        }

        return result;
    }

    @Override
    public int OnNotifyProcess(String key) {

        // Returns 0 for any key.
        return 0;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onRemove() {
        // 请求已收到
        QueueManagement.remove(mClient);

        // Besides taking the client out of the queue, the page tells the switch-account manager
        // that it is gone.
        WeituoSwitchAccountManager.getInstance().onRemoveCurrentPage();
    }

    private void initRedPoint() {
        // getRedPointShowKey returns an empty string when no HK/US login account is known, and the
        // red-point update is then skipped.
        String key = getRedPointShowKey();
        if (!TextUtils.isEmpty(key)) {
            setRedpointIsShow(key);
        }
    }

    private String getCurrentCurrencyType() {
        // This is the default for a null or non-HK account, so those cases take the non-HKD branch
        // in receive.
        String currentCurrencyType = "";
        if (mCurrentLoginAccount instanceof AccountHK) {
            currentCurrencyType = ((AccountHK) mCurrentLoginAccount).getCurrentCurrencyType();
        }
        return currentCurrencyType;
    }

    private void setRedpointIsShow(String key) {
    }

    private String getRedPointShowKey() {
        String key = "";
        // The key joins a fixed prefix, the HK/US login account, "#" and the current login qsid
        // from HKUSTradeUtils, so each account and qsid pair gets its own key.
        String phoneNum = MiddlewareProxy.getHkUsLoginWeiTuoAccount();
        if (phoneNum != null) {
            key = "sp_key_hkus_feedback_status" + phoneNum + "#"
                    + HKUSTradeUtils.getCurrentLoginQsID();
        }

        return key;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a param of value type 12 is handled, and its value must be an Integer frame id; for
        // example, 2947 leads to EQGotoFrameAction(0, 2947). A null param or any other type is
        // ignored.
        if (param != null && param.getValueType() == 12) {
            EQAction action = new EQGotoFrameAction(0,
                    ((Integer) param.getValue()).intValue());
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // The builder creates the title bar with a refresh button and also supplies the rotation
        // used during a refresh, so the same builder is passed to setRefreshFunction.
        WeituoTitleBuilder builder = new WeituoTitleBuilder();
        TitleBarStruct titleBar = builder.buildWeituoNaviLabelWidthRefreshBtn(
                1, 1, getContext());
        titleBar.setMiddleView(TitleBarViewBuilder.createTextView(getContext(), MiddlewareProxy.getCurrentTitle()));

        titleBar.setTitleBarLeftVisible(false);
        setRefreshFunction(builder, titleBar);
        return titleBar;
    }

    private void setRefreshFunction(WeituoTitleBuilder builder, TitleBarStruct titleBar) {
        // The container of the refresh button and its icon are found by the view ids 3000 and 3001
        // inside the right view of the title bar.
        RelativeLayout layout = (RelativeLayout) titleBar.getRightView().findViewById(3000);
        final RotateAnimation refreshAnimation = builder.getRefreshAnimation();
        layout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                HexinCBASUtil.sendPagefunctionPointCBAS("weituoshouyeshuaxin");
                mRefreshBtn.clearAnimation();
                // With no network, the spinner stays stopped and no request is sent. Otherwise it
                // spins until receive clears it.
                if (HXNetworkManager.isAvaliable()) {
                    mRefreshBtn.startAnimation(refreshAnimation);
                    mClient.request();
                }
            }
        });
        // This is the only place where mRefreshBtn is assigned.
        mRefreshBtn = (ImageView) titleBar.getRightView().findViewById(3001);
    }

    public void showDialog(final String title, final String content) {
        // Posted to the view's queue, so callers such as receive can call this from any thread
        // while the dialog is built on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                final String okBtnText = getResources().getString(R.string.button_ok);
                final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content, okBtnText);
                // The single button only dismisses the dialog.
                Button button = (Button) dialog.findViewById(R.id.ok_btn);
                button.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so this page reports all key presses as handled.
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {
        EQAction action = null;
        String url = "";

        // The account layout and the exit button are matched by identity, and more_account_bg is
        // matched by view id.
        if (v == mHkUsAccountMoreLayout) {
            // 切换账户
            url = "duozhanghaoqiehuan";
            HexinCBASUtil.sendPagefunctionPointCBAS(url);

            // Both callbacks rebuild the page. A successful login posts refreshPage to the UI
            // thread, while an account switch calls it directly; login failures and raw data are
            // ignored.
            WeituoSwitchAccountManager.getInstance().showSwitchAccountDialog(new WeituoLoginManager.WeituoLoginStatusCallBack() {
                @Override
                public void onWeituoLoginSuccess(String qsid, String account, TransLoginInfo transLoginInfo) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            HkUsTradeFirstPageNew.this.refreshPage();
                        }
                    });
                }

                @Override
                public void handleReceiveData(StuffBaseStruct stuff, TransLoginInfo transLoginInfo) {
                }

                @Override
                public void onWeituoLoginFaild(String errortype, String errorcode, TransLoginInfo transLoginInfo) {
                }
            }, new WeituoAccountSwitchListener() {

                @Override
                public void onAccountSwitch() {
                    HkUsTradeFirstPageNew.this.refreshPage();
                }
            }, 1, 2);
            // Returns here, so the shared statistics call below does not send the point a second
            // time.
            return;
        } else if (v == mExitBtn) {
            showExitWeituoDialog();
            return;
        } else if (v.getId() == R.id.more_account_bg) {
            url = "duozhanghaoqiehuan";
            // Opens frame 2925 with an EQParam of type 45 and value -1.
            action = new EQGotoFrameAction(0, 2925);
            action.setParam(new EQParam(45, -1));
        } 

        // Reached by the more_account_bg branch and by any other view. For another view, url stays
        // empty and no action runs.
        HexinCBASUtil.sendPagefunctionPointCBAS(url);
        if (action != null) {
            MiddlewareProxy.executorAction(action);
        }
    }

    private void showExitWeituoDialog() {
        final String title = getResources().getString(R.string.system_info);
        String sb = "";
        // The message depends on the account type. For any other account, or none, the content
        // stays empty.
        BaseAccount account = WeituoAccountUtils.getLastSelectAccount(3);
        if (account instanceof AccountHK) {
            sb = getResources().getString(R.string.hkustrade_transaction_exit_hk_account);
        } else if (account instanceof AccountUS) {
            sb = getResources().getString(R.string.hkustrade_transaction_exit_us_account);
        }
        final String content = sb;

        final String cancelBtnText = getResources().getString(R.string.button_cancel);
        final String okBtnText = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancelBtnText, okBtnText);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exits HK/US trading before closing the dialog; the cancel button only closes it.
                WeiTuoUtil.exitHkUsWeituoTrade();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 调起联系客服条
     */
    private void showCallServiceDialog() {
        String qsid = HKUSTradeUtils.getCurrentLoginQsID();
        // HKUSTradeUtils adds the currently selected qsid to the statistics point name before it
        // is sent.
        String cbasWithQSID = HKUSTradeUtils.getCBASWithCurrentSelectQSID("bdkfdh");
        HexinCBASUtil.sendPagefunctionPointCBAS(cbasWithQSID);
        HKUSTradeUtils.showConfirmCallSerivceTelDialogByQsId(qsid, getContext());
    }

    /**
     * 刷新当前页面的所有数据
     */
    private void refreshPage() {
        // The account and qsid are loaded again first, because every later step, including the US
        // redirect, depends on them.
        mCurrentLoginAccount = WeituoAccountUtils.getLastSelectAccount(3);
        
        initData();
        // 如果是美元账户，跳转到美股首页
        if (mCurrentLoginAccount instanceof AccountUS) {
            // For a US account, the page hands off to frame 3701 under navigation 3705 and stops
            // here; the helper always builds a new action.
            EQAction action = getActionByFrameIdAndPageNaviFrameId(3701, 3705);
            if (action != null) {
                MiddlewareProxy.executorAction(action);
                return;
            }
        }
        if (mHkUsAccountMoreLayout != null)
            mHkUsAccountMoreLayout.refreshAccountLayoutInfo();
        // Rebuilds the entries, the capital area and the red point for the new account before
        // requesting new fund data.
        mContainerLayout.removeAllViews();
        initEntryView();
        initPersonalCapitalBy(mCurrentLoginQsId);

        initRedPoint();

        mHkUsAccountMoreLayout.showQSAccountData();
        mHkUsAccountMoreLayout.switchFuntionBtn();
        if (mClient != null) {
            mClient.request();
        }
    }

    private EQAction getActionByFrameIdAndPageNaviFrameId(int gotoFrameId, int pageNaviId) {
        // Wraps the goto in a page-navigation action and attaches an EQTechStockInfo, built from
        // two empty strings, under param type 21.
        EQAction action = new EQGotoPageNaviAction(1, gotoFrameId, pageNaviId);
        EQTechStockInfo stockInfo = new EQTechStockInfo("", "");
        action.setParam(new EQParam(21, stockInfo));
        return action;
    }

    /**
     * 对控件进行初始化，清空时使用
     */
    private void setEmptyCtrl() {
        // The reset is posted, so it runs later on the UI thread. The arrays are dropped so that
        // storeAccountInfo allocates new ones.
        post(new Runnable() {
            @Override
            public void run() {
                mPersonalCapitalContainer.resetAll();
                mHKAccountInfo = null;
                mUSAccountInfo = null;
            }
        });
    }

    private void storeAccountInfo(String[][] tempInfo) {
        // Each array gets IDS.length slots, but only indexes 0–3 are filled for each currency.
        if (mHKAccountInfo == null) {
            mHKAccountInfo = new String[IDS.length][];
        }
        // 港币
        mHKAccountInfo[0] = tempInfo[0];
        mHKAccountInfo[1] = tempInfo[1];
        mHKAccountInfo[2] = tempInfo[2];
        mHKAccountInfo[3] = tempInfo[3];

        if (mUSAccountInfo == null) {
            mUSAccountInfo = new String[IDS.length][];
        }
        // 美元
        mUSAccountInfo[0] = tempInfo[0];
        // USD row 1 comes from IDS index 8 (3914), row 2 from index 6 (2951) and row 3 from index
        // 7 (3915); row 0 is shared with HKD.
        mUSAccountInfo[1] = tempInfo[8];
        mUSAccountInfo[2] = tempInfo[6];
        mUSAccountInfo[3] = tempInfo[7];

        // 这里处理多币种情况
        post(new Runnable() {
            @Override
            public void run() {
                // 多币种视图
                if (mCurrencySwitcher != null) {
                    // The switcher receives both sets of rows on the UI thread. This is skipped
                    // while the switcher has not been looked up yet.
                    mCurrencySwitcher.setAccountInfos(mUSAccountInfo, mHKAccountInfo);
                }
            }
        });
    }

    /**
     * 清空币种切换view
     */
    private void clearCurrencyViews() {
        // Hides and resets the switcher and restores the plain profit title, in place of the
        // cumulative title set by initPersonalCapitalBy.
        if (mCurrencySwitcher != null) {
            mCurrencySwitcher.setVisibility(View.GONE);
            mCurrencySwitcher.resetAll();
        }
        mPersonalCapitalContainer.setYingkuiTitleText(getResources().getString(R.string.weituo_firstpage_yingkui_text));
    }

    private void initCurrencyViews() {
        // Looked up once and kept. Later calls set up the same switcher again, leave it invisible
        // and give it the capital view.
        if (mCurrencySwitcher == null) {
            mCurrencySwitcher = (CurrencySwitcher) findViewById(R.id.personal_capital_currency_switcher);
        }
        mCurrencySwitcher.setVisibility(View.INVISIBLE);
        mCurrencySwitcher.initCurrencyViews();
        mCurrencySwitcher.addEventListener();
        mCurrencySwitcher.setmPersonalCapitalContainer(mPersonalCapitalContainer);
    }

    private void initData() {
        // If there is no last selected account, the GMG account from WeituoAccountManager is
        // tried. With neither, mCurrentLoginQsId keeps its old value.
        if (mCurrentLoginAccount == null) {
            mCurrentLoginAccount = WeituoAccountManager.getInstance().getLastSelectGMGAccount();
        }
        if (mCurrentLoginAccount == null) {
            return;
        }

        mCurrentLoginQsId = mCurrentLoginAccount.getQsId();

        // An account without a qsid takes it from its WeituoYYBInfo and stores it back, so later
        // calls to getQsId find it.
        if (TextUtils.isEmpty(mCurrentLoginQsId)) {
            WeituoYYBInfo weituoYYBInfo = mCurrentLoginAccount.getWeituoYYBInfo();
            if (weituoYYBInfo != null) {
                mCurrentLoginQsId = weituoYYBInfo.qsid;
                mCurrentLoginAccount.setQsId(mCurrentLoginQsId);
            }
        }
    }

    /**
     * Requests fund data again after a login and then checks whether the HK session report should
     * be sent. Login failures and raw data are ignored.
     */
    private WeituoLoginManager.WeituoLoginStatusCallBack weituoLoginStateListener = new WeituoLoginManager.WeituoLoginStatusCallBack() {
        @Override
        public void onWeituoLoginSuccess(String qsid, String account, TransLoginInfo transLoginInfo) {
            // 登录成功后，重新请求资金数据并发送信息收集请求
            if (mClient != null) {
                mClient.request();
            }

            sendXcsRequest();
        }

        @Override
        public void onWeituoLoginFaild(String errortype, String errorcode, TransLoginInfo transLoginInfo) {
        }

        @Override
        public void handleReceiveData(StuffBaseStruct stuff, TransLoginInfo transLoginInfo) {
        }
    };

    private void setTextViewData(String[][] mData) {
        // All capital text goes through the personal property view; a null array, as left by
        // setEmptyCtrl, is passed on as it is.
        mPersonalCapitalContainer.setTextViewData(mData);
    }

}
