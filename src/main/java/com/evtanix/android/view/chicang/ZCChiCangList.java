/*
 * Shows a holdings table for one trading account and handles the per-row function buttons. Rows
 * are pushed in through notifySetData or clearData rather than requested, since both request
 * methods do nothing. The rows are packed into a MappedDataTable and posted to uiHandler2 as
 * message 1, and each row is drawn as a two-line item. onFunctionClick resolves the row's stock,
 * then opens a trade, quote or detail page. Trades go through requestTrade, which logs in first,
 * by stored password, binding key or the login page, unless the account is already current.
 * setAccount must be called first, and onForeground and notifySyncSucc re-resolve the account
 * together with the derived tradeAccount and jobInfo.
 */
package com.evtanix.android.view.chicang;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.view.ChiCangFunctionButton;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plugininterface.StockListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BindingAccountManager;
import unnamed.BindingLoginListener;
import unnamed.ChiCangScrollGuideRunnable;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.app.event.param.EQYKGoToParam;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import unnamed.MappedDataTable;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.app.event.struct.EQTechStockInfo;
import unnamed.SnapFirstColumnRunnable;
import com.evtanix.util.HexinCBASUtil;
import unnamed.StockTableData;
import unnamed.ZCLoginCallback;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.util.config.SPConfig;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.WeituoLoginManager;
import com.evtanix.android.weituo.ykfx.YKManager;

public class ZCChiCangList extends WeiTuoColumnDragableTable implements ChiCangFunctionButton.FunctionClickListener {

    /**
     * Data id of the stock code in a row's string map; getStockInfoAt and fillItemValues read it
     * through getValueById.
     */
    public static final int DATAID_STOCK_CODE = 4;
    public static final int DATAID_STOCK_NAME = 55;
    /**
     * Column count used only to shape the empty grids built by clearData.
     */
    public static final int ROW_COLUMN_NUM = 5;
    /**
     * The same five titles feed the table header, the model's table heads and the top header of an
     * enclosing MytradeCaptialFrameLayout.
     */
    private static final String[] headerTitles = new String[]{"市值", "盈亏", "当日盈亏", "持仓/可用", "成本/现价"};

    /**
     * Set by setAccount and replaced by refreshAccount when the manager returns an AccountHS; a
     * null account blocks the detail page and sync refresh.
     */
    private BaseAccount account;
    /**
     * Derived from account in refreshAccount and handed to the detail page in onFunctionClick case
     * 3.
     */
    private YKAccount jobInfo;
    /**
     * Derived from account in refreshAccount; used to build login extra data and to override the
     * binding's wtid in tryLoginBound.
     */
    private WeituoYYBInfo tradeAccount;
    /**
     * Page id passed into the DataCollect built by getBaseDataCollect.
     */
    private int pageType = 9;
    /**
     * Read by reset to decide whether to post the scroll guide; recomputed on each onForeground
     * from the stored counter.
     */
    private boolean scrollGuideEnabled = true;

    public ZCChiCangList(Context context) {
        super(context);
        initViews();
    }

    public ZCChiCangList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The list view is told not to scroll vertically on its own.
        getListView().setIsCanScrollY(false);
    }

    @Override
    public void onForeground() {
        super.onForeground();

        applyTopHeaderValues();

        // The guide stays enabled only while the stored counter is below 2, with a missing value
        // read as 0, so values 0 and 1 enable it and 2 or more disable it.
        scrollGuideEnabled = SPConfig.getIntSPValue("_sp_selfcode_tip",
                "sp_key_chicang_liebiao_scroll_guide_times", 0) < 2;

        // The account is refreshed before headers and divider are applied, so tradeAccount and
        // jobInfo are current for any click after coming to the foreground.
        refreshAccount();

        setHeaderValues(headerTitles);

        ListView view = getListView();
        if (view != null) {
            view.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), 2131493505)));
            view.setDividerHeight(1);
            view.setSelector(2131493864);
        }

    }

    /**
     * Walks up the view ancestors and pushes the header titles to the first
     * MytradeCaptialFrameLayout it meets, stopping there; with no such ancestor nothing happens.
     */
    private void applyTopHeaderValues() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof MytradeCaptialFrameLayout) {
                ((MytradeCaptialFrameLayout) parent).setTopHeaderValues(headerTitles);
                return;
            }
            parent = parent.getParent();
        }
    }

    /**
     * Clears the inherited data ids and turns off header sorting; run from both constructors, and
     * header may still be null at that point, hence the check.
     */
    public void initViews() {
        dataIds.clear();
        if (header != null) {
            header.setSortable(false);
        }
    }

    public void setAccount(BaseAccount account) {
        this.account = account;
    }

    public BaseAccount getAccount() {
        return account;
    }

    @Override
    public ColumnDragableTable.DataCollect getBaseDataCollect() {
        // Sorting is switched off again on every call, keeping the header unsortable whenever the
        // base class rebuilds its data collect.
        setHeaderSortAble(false);
        return new ColumnDragableTable.DataCollect(-1, -1, -1, pageType, null, null, null);
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void setNoDataTip(boolean nulldata, String string) {
    }

    @Override
    public void request() {
    }

    @Override
    public void request(int page) {
    }

    @Override
    public boolean getItemClickAble() {
        return true;
    }

    @Override
    public String getExtrRequestStr(boolean zixuanState) {
        return null;
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.warn_no_zcinformation);
    }

    /**
     * Used here only to post the scroll guide, and only when the guide is enabled and the current
     * model has at least one row.
     */
    @Override
    public void reset() {
        if (scrollGuideEnabled) {
            if (model != null && model.getRows() > 0) {
                scheduleScrollGuide();
            }
        }
    }

    private void scheduleScrollGuide() {
        // ChiCangScrollGuideRunnable runs one second after posting and calls back through the
        // static accessors at the end of this class.
        postDelayed(new ChiCangScrollGuideRunnable(this), 1000L);
    }

    private void scheduleSnapFirstColumn() {
        postDelayed(new SnapFirstColumnRunnable(this), 1000L);
    }

    @Override
    public View getListItemView(int index, View view, ViewGroup parent, AndroidColumnDragableTableModel model,
                                String[] dataIds, int[] keys) {
        // The instanceof test rejects only a null model, since the parameter already has this
        // type; a recycled view is reused as a DragableListViewItem.
        if (model instanceof AndroidColumnDragableTableModel) {
            DragableListViewItem tempView;
            if (view == null) {
                tempView = (DragableListViewItem) layoutInflater.inflate(R.layout.hangqing_list_item_reorder, null);
                view = tempView;
            } else {
                tempView = (DragableListViewItem) view;
            }
            tempView.setFontType(fontType);
            // Indexes outside 0 to rows minus 1 get an unfilled item rather than a failure.
            if (index >= 0 && index < model.getRows()) {
                fillItemValues(tempView, index, model);
            }
        }
        // 更换主题
        view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.select_item_bg_selector));
        return view;
    }

    @Override
    public void fillItemValues(DragableListViewItem tempView, int i, AndroidColumnDragableTableModel model) {
        // Only MappedDataTable models are drawn; the font type 3 set here overrides the fontType
        // applied in getListItemView.
        if (model instanceof MappedDataTable) {
            MappedDataTable fixModel = (MappedDataTable) model;
            tempView.setFontType(3);// 修改字体大小
            String stockcode = fixModel.getValueById(i, DATAID_STOCK_CODE);
            // 两行排列
            tempView.setValuesWithTwoLine(fixModel.getStringMap(i), fixModel.getIntMap(i),
                    fixModel.getKeys(), fixModel.getValueIds(), stockcode,
                    mColumnWidth, mColumnFixWidth);
        }
    }

    @Override
    public void performOnItemClickPopView(AdapterView<?> parent, View view, int i,
                                          long arg3, EQBasicStockInfo stockInfo) {
    }

    /**
     * 填充数据
     *
     * @param arrayList 持仓数据
     */
    public void notifySetData(ArrayList<StockListModel> arrayList) {
        // A null list is ignored and leaves the current table; each row contributes its data
        // strings and matching colour list, so row count equals list size.
        if (arrayList != null) {
            final int rowSize = arrayList.size(); // row num
            String[][] tableData = new String[rowSize][];
            int[][] tableColor = new int[rowSize][];

            for (int row = 0; row < rowSize; row++) {
                StockListModel model = arrayList.get(row);
                tableData[row] = model.getData();
                tableColor[row] = model.getDataColorList();
            }

            StockTableData stockTableData = new StockTableData();
            stockTableData.setCells(tableData, tableColor);
            setTableData(stockTableData);
        }
    }

    // 表显示数据设置
    private void setTableData(StockTableData stockTableData) {
        // Rejects data whose keys are missing or empty, or whose string and colour maps are
        // missing or differ in count; in those cases the table keeps its old model.
        if (stockTableData != null) {
            List<HashMap<Integer, String>> stringMaps = stockTableData.getStringMaps();
            List<HashMap<Integer, Integer>> intMaps = stockTableData.getIntMaps();
            int[] keys = stockTableData.getKeys();
            int[] values = stockTableData.getValues();

            // 检查数据
            if ((keys == null) || (keys.length <= 0)) {
                return;
            }
            if ((values == null) || (stringMaps == null) || (intMaps == null)
                    || stringMaps.size() != intMaps.size()) {
                return;
            }
            // 数据初始化
            int rowcount = stringMaps.size();
            int columncount = keys.length;

            MappedDataTable model = new MappedDataTable(-1);
            model.setKeys(keys);
            model.setValueIds(values);
            model.setRows(rowcount);
            model.setCols(columncount);
            model.setStringMaps(stringMaps);
            model.setIntMaps(intMaps);
            model.setTotalSize(rowcount);
            model.setTableHeads(headerTitles);
            model.setScrollPos(0);

            // The model is sent as message 1 to uiHandler2, so the table swaps to it when that
            // handler processes the message.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = model;

            uiHandler2.sendMessage(msg);
        }
    }

    /**
     * 不显示数据时，清空表格
     */
    public void clearData() {
        // Builds zero-row 5-column grids and sends them through setTableData; whether the table
        // actually empties depends on that method's key check passing.
        StockTableData data = new StockTableData();
        String[][] cells = new String[0][ROW_COLUMN_NUM];
        int[][] colors = new int[0][ROW_COLUMN_NUM];
        data.setCells(cells, colors);
        setTableData(data);
    }

    /**
     * 同步后刷新数据
     */
    public void notifySyncSucc() {
        // Does nothing until an account is set and the adapter exists; otherwise the account is
        // re-resolved and the list redrawn with the existing rows.
        if (account != null && getSimpleListAdapter() != null) {
            refreshAccount();
            getSimpleListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns a stock only when both name and code are non-empty for that row of a MappedDataTable
     * model; otherwise null, which makes onFunctionClick ignore the click.
     */
    private EQBasicStockInfo getStockInfoAt(int index) {
        if (model instanceof MappedDataTable) {
            MappedDataTable fixModel = (MappedDataTable) model;
            String stockCode = fixModel.getValueById(index, DATAID_STOCK_CODE);
            String stockName = fixModel.getValueById(index, DATAID_STOCK_NAME);
            if (!TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(stockCode)) {
                return new EQBasicStockInfo(stockName, stockCode);
            }
        }
        return null;
    }

    @Override
    public void onFunctionClick(int index, int fId) {
        // fId 0 and 1 start trades with request ids 2682 and 2604, 2 opens the quote frame for the
        // stock, 3 opens the detail frame, and other ids do nothing.
        final EQBasicStockInfo stockInfo = getStockInfoAt(index);
        if (stockInfo != null) {
            final String stockname = stockInfo.mStockName;
            final String stockcode = stockInfo.mStockCode;

            switch (fId) {
                case 0:
                    HexinCBASUtil.logEvent("chicangmairu");
                    requestTrade(2682, stockname, stockcode);
                    break;
                case 1:
                    HexinCBASUtil.logEvent("chicangmaichu");
                    requestTrade(2604, stockname, stockcode);
                    break;
                case 2:
                    HexinCBASUtil.logEvent("chicangkanhangqing");
                    EQGotoUnknownFrameAction hqAction = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, null);
                    EQGotoParam hqActionParam = new EQGotoParam(1, new EQBasicStockInfo(stockname, stockcode));
                    hqActionParam.setUsedForAll();
                    hqAction.setParam(hqActionParam);
                    MiddlewareProxy.executorAction(hqAction);
                    break;
                case 3:
                    HexinCBASUtil.logEvent("mingxi");
                    // The detail action is built in all cases but only executed when an account is
                    // set, because YKManager needs the account string.
                    StockListModel keyInfo = buildBindingKeyInfo(index, stockcode, stockname);
                    EQGotoFrameAction request = new EQGotoFrameAction(1, 2153);
                    EQYKGoToParam jobParam = new EQYKGoToParam(52, keyInfo);
                    jobParam.setYKAccount(jobInfo);
                    request.setParam(jobParam);
                    if (account != null) {
                        YKManager.getInstance().executorGoToNextPageAction(request, jobInfo, account.getAccount());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void requestTrade(int requestId, final String stockname, final String stockcode) {
        // When this account is the current trading account, trades go straight to the inquiry page;
        // otherwise a login runs first and loginCallback carries the request.
        if (ChiCangSyncManagerUtil.isTheCurrentAccount(account)) {
            executeInquiry(requestId, stockname, stockcode);
        } else {
            ZCLoginCallback loginCallback = new ZCLoginCallback(this, requestId, stockname, stockcode);
            // With no account or no token, a bound login is tried first. If it is not started, the
            // trade type and stock are recorded in the runtime data and the trade login page opens.
            if (account == null || TextUtils.isEmpty(account.getPWDText())) {
                boolean result = tryLoginBound(tradeAccount, account, loginCallback);
                if (!result) {
                    // Request id 2682 records trade type 0; any other id, such as 2604 from the
                    // second button, records 1.
                    int tradeType = requestId == 2682 ? 0 : 1;
                    RuntimeDataManager mcrdm = MiddlewareProxy.getmRuntimeDataManager();
                    if (mcrdm != null) {
                        mcrdm.setTradeType(tradeType);
                        mcrdm.setTransStock(new EQBasicStockInfo(stockname, stockcode));
                    }
                    ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(account, true, false);
                }
            } else if (account != null) {
                String extData = TransLoginInfo.buildLoginYYBInfo(tradeAccount);
                // Login info is built from the account's stored password, communication password
                // and dynamic password, with the YYB extra data derived from tradeAccount.
                TransLoginInfo info = new TransLoginInfo(account.getAccount(), account.getPWDText(), account.getComPWDText(),
                        "0", account.getAccountType(), account.getDynamicPWDText(),
                        extData, null, account.isSaveComPWD(), "1", account.isSynccc());
                WeituoLoginManager.getInstance().loginWeiTuoSimple(loginCallback, info, 2,
                        account.getAccountNatureType());
            }
        }
    }

    /**
     * Returns false only when no binding exists for the current user and account; true means a
     * login was started or a password dialog now owns the callback.
     */
    private boolean tryLoginBound(WeituoYYBInfo tradeAccount, BaseAccount account, WeituoLoginManager.LoginCallback callback) {
        BindingWTInfo bindingWTInfo = BindingAccountManager.getInstance().
                findBinding(MiddlewareProxy.getUserId(), account);
        if (bindingWTInfo != null) {
            // A non-empty wtid on tradeAccount that differs from the binding's wtid overwrites the
            // binding object in place before any login uses it.
            if (tradeAccount != null && !TextUtils.isEmpty(tradeAccount.wtid)
                    && !TextUtils.equals(tradeAccount.wtid, bindingWTInfo.wtid)) {
                bindingWTInfo.wtid = tradeAccount.wtid;
            }
            boolean mayLogin = BindingAccountManager.getInstance().hasValue(MiddlewareProxy.getUserId(), 1);
            Hexin hexin = MiddlewareProxy.getHexin();
            // Logs in directly by binding key when the manager reports a stored value for this
            // user or when getHexin returns null; otherwise the protect-password dialog is shown
            // and BindingLoginListener continues the login.
            if (mayLogin || hexin == null) {

                return loginAccountByBindKey(bindingWTInfo, callback, true, 6);
            }

            BindingAccountManager.getInstance().showProtectPasswordDialog(hexin,
                    new BindingLoginListener(this, bindingWTInfo, callback));
            return true;
        }
        return false;
    }

    /**
     * Returns true only when a binding-key login was started. For an expired binding it opens the
     * trade login and returns false, which makes requestTrade record the trade type and mark the
     * guide shown.
     */
    public boolean loginAccountByBindKey(final BindingWTInfo wtInfo,
                                         final WeituoLoginManager.LoginCallback loginCallback,
                                         final boolean tradeWhenLoginSucc, int channel) {
        if (wtInfo == null) return false;
        if (wtInfo.isActive()) {
            // Login mode follows the binding's nature type: 2 selects 2650, 6 selects 2652, and
            // any other type keeps 2648.
            int mode = 2648;
            if (wtInfo.accountNatureType == 2) {
                mode = 2650;
            } else if (wtInfo.accountNatureType == 6) {
                mode = 2652;
            }
            WeituoLoginManager.getInstance().loginWeiTuoOnBindingKey(loginCallback, wtInfo,
                    BindingAccountManager.getDeviceId2(), mode, channel);
            return true;
        } else {
            // Opens the trade login for the field account, not for the binding passed in.
            openTradeLogin(account);
        }
        return false;
    }

    private void openTradeLogin(BaseAccount account) {
        // The login page is opened with tip type 2, auto-login on and the binding login title as
        // tip text.
        SimpleWeituoLogin.LoginParams params = new SimpleWeituoLogin.LoginParams();
        params.tipType = 2;
        params.autoLogin = true;
        params.tipText = HexinApplication.getInstance().getString(R.string.binding_login_title);
        BindingAccountManager.getInstance().openTrade(account, false,
                2940, params, false);
    }

    /**
     * Copies the name and code plus eight string-map values of the row into a StockListModel for
     * the detail page; returns null for a non-MappedDataTable model or an empty name or code.
     */
    private StockListModel buildBindingKeyInfo(int index, String stockCode, String stockName) {
        StockListModel keyInfo = null;
        if (model instanceof MappedDataTable) {
            MappedDataTable stableTable = (MappedDataTable) model;
            HashMap<Integer, String> data = stableTable.getStringMap(index);
            if (!TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(stockCode)) {
                // Each value is read by its data id; an id missing from the row yields null in the
                // matching field.
                String customerName = data.get(2147);
                String branchCode = data.get(3616);
                String clientCode = data.get(2122);
                String sessionToken = data.get(2124);
                String clientType = data.get(2117);
                String signature = data.get(2121);
                String serverName = data.get(2125);
                String version = data.get(2108);
                keyInfo = new StockListModel();
                keyInfo.stockname = stockName;
                keyInfo.stockCode = stockCode;
                keyInfo.yingkui = customerName;
                keyInfo.yingkuibi = branchCode;
                keyInfo.xianjia = sessionToken;
                keyInfo.chenben = clientCode;
                keyInfo.chicang = clientType;
                keyInfo.shizhi = serverName;
                keyInfo.keyong = signature;
                keyInfo.needRefresh = version;
            }
        }
        return keyInfo;
    }

    private void executeInquiry(int requestId, final String stockname, final String stockcode) {
        // Opens navigation page 2607 with the trade request id, passing the stock through an
        // EQGotoParam of type 21.
        EQGotoFrameAction functionAction = new EQGotoPageNaviAction(1, 2607, requestId);
        EQTechStockInfo requestParams2 = new EQTechStockInfo(stockname, stockcode);
        EQGotoParam actionParam = new EQGotoParam(21, requestParams2);
        functionAction.setParam(actionParam);
        MiddlewareProxy.executorAction(functionAction);
    }

    private void refreshAccount() {
        if (account != null) {
            // Looks the account up again by account string, nature type and type integer; only an
            // AccountHS result replaces it, so other results keep the old account, tradeAccount
            // and jobInfo.
            BaseAccount result = WeituoAccountManager.getInstance().getAccountByQsIdAndAccountStr(account.getAccount(), account.getAccountNatureType(), account.getAccountTypeInteger());
            if (result instanceof AccountHS) {
                account = (AccountHS) result;
                tradeAccount = ChiCangSyncManagerUtil.getWeituoYYBInfoByAccount(account);
                jobInfo = YKAccountFactory.getInstance().getYKAccountByAccount(account);
            }
        }
    }

    // Static accessors for ChiCangScrollGuideRunnable (package unnamed): once the guide has shown,
    // it is not scheduled again, and the list snaps back to its first column a second later.
    public static void setScrollGuideShowing(ZCChiCangList list, boolean showing) {
        list.scrollGuideEnabled = showing;
    }

    public static void onScrollGuideFinished(ZCChiCangList list) {
        list.scheduleSnapFirstColumn();
    }
}
