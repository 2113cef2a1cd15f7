/*
 * Shows the day's new share offerings as a checkable list, checks the quantity typed for each one,
 * and sends the chosen rows as one batch subscription, or every stock at its maximum through the
 * one-key dialog. request() sends a quota query for the account and, through StockListRequest, a
 * query for the day's list. The quota table goes to handleXGEDData and the list table to
 * handleNewStockList, and both post what codes to MessageHandler, which updates the views.
 * stockItems and checkedStates are parallel lists indexed by row position and shared by the
 * adapter and the listeners. The comma-joined order strings must be filled by collectSelectedItems
 * or fillOneKeyOrderData before getXGSGRequestText reads them.
 */
package com.evtanix.android.weituo.xgsgnew;

import com.evtanix.plat.android.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastWindow;
import unnamed.ClientInfoProvider;
import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.DialogFactory;
import unnamed.SafeDialog;
import unnamed.XgsgRuleTask;
import unnamed.RuleDialogCloseListener;
import unnamed.RuleDialogCloseListenerTwo;
import unnamed.RuleDialogConfirmListener;
import unnamed.OneKeyPurchaseClickListener;
import unnamed.SafeDialogDismissClickListener;
import unnamed.RuleDialogCloseListenerThree;
import unnamed.RuleDialogCloseListenerFour;
import unnamed.RuleDialogConfirmListenerTwo;
import unnamed.RuleDialogCloseListenerFive;
import unnamed.RuleDialogCloseListenerSix;
import unnamed.RuleDialogDismissListener;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.util.config.SPConfig;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.EQUtils;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.util.HexinThreadPool;
import unnamed.LogUtils;

/**
 * 批量新股申购 - 新版
 */
public class XgsgPLNewRule extends LinearLayout implements View.OnClickListener, Component, ComponentContainer, NetWorkClinet {
    /**
     * Values for Message.what, dispatched by MessageHandler.handleMessage; each maps to one UI
     * step such as showing the list, the quota text or a dialog.
     */
    public static final int HANDLER_LOGIN_FIRST = 1;
    public static final int TODAY_NO_NEW_STOCK = 2;
    public static final int UPDATE_NEW_STOCK_LIST = 3;
    public static final int UPDATE_NEW_STOCK_ED = 4;
    public static final int RESET_LIST_ITEM = 5;
    public static final int SHOW_RESULT_DIALOG = 6;
    public static final int SHOW_TIP_MSG_DIALOG = 7;
    public static final int BUTTON_IS_ENABLE = 8;
    public static final int SHOW_IPO_NEW_RULES = 9;
    public static final int SHOW_SGTIME_TIP_INFO = 10;
    /**
     * Prefix and middle part of the quota query text; request() appends 0 after the first and 20
     * after the second, giving
     * "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=20".
     */
    public static final String SGED_REQUEST_STR_1 = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=";
    public static final String SGED_REQUEST_STR_2 = "\nctrlid_1=36695\nctrlvalue_1=";
    /**
     * Column ids passed to StuffTableStruct.getData; handleNewStockList reads the list columns and
     * handleXGEDData reads PSED, GDZH and the market columns.
     */
    public static final int STOCK_NAME = 2103;
    public static final int STOCK_CODE = 2102;
    public static final int STOCK_MARKET2 = 2171;
    public static final int STOCK_MARKET = 2108;// 市场
    public static final int STOCk_PRICE = 2197; // 发行价格
    public static final int SG_BOTTOM_LIMIT = 3789;// 最小申购额度
    public static final int SG_TOP_LIMIT = 3788;// 最大申购额度
    public static final int PSED = 2121;//可申购数量
    public static final int GDZH = 2106;// 股东账户

    /**
     * Page ids used by requestXgsgData to send the batch order; the credit-account id is picked
     * when isXyMode is set.
     */
    public static final int WEITUO_XGSG_PAGEID = 20441; //委托新股申购的pageid
    public static final int XY_WEITUO_XGSG_PAGEID = 20482; //两融委托新股申购的pageid
    public static final int TODAY_NEWSTOCK_PAGEID = 20437;
    public static final int TODAY_NEWSTOCK_FRAMEID = 3846;
    /**
     * Lot multiples for each market; checkInputLegal rejects quantities that are not multiples of
     * 500 for Shenzhen and 1000 for Shanghai.
     */
    public static final int SZ_MARKET_LIMIT = 500; //深圳只能申购500 的倍数
    public static final int SH_MARKET_LIMIT = 1000; //上海只能申购1000 的倍数
    /**
     * Columns copied into each StockItem. Both market ids are listed, so when both columns exist
     * the value from STOCK_MARKET2, which comes later, overwrites the one from 2108.
     */
    public static final int[] DATA_IDS = {2103,// 证券名称
            2102,// 证券代码
            2197, // 发行价格
            3788,// 最高可申购数量
            3789,// 最低可申购数量
            2108, // 市场
            STOCK_MARKET2
    };
    private TextView dateText; //今天日期

    private TextView resultText;//申购结果

    private Button submitButton;//最上面提交按钮
    private ListView listView;//新股列表
    private StockAdapter stockAdapter;//数据适配器

    /**
     * Inner client that fetches the day's list; set to null by onRemove, so request() checks it
     * before use.
     */
    private StockListRequest newStockRequest;
    private LayoutInflater inflater;

    /**
     * Row data by list position, kept the same length as checkedStates; handleNewStockList swaps
     * in a new list object on each reload.
     */
    private ArrayList<StockItem> stockItems;
    private MessageHandler handler;
    private TextView emptyText;//展示 今天无新股
    private LinearLayout emptyLayout;

    /**
     * Index 0 holds the Shanghai shareholder account and index 1 the Shenzhen one, filled from the
     * quota table; until then both are empty strings.
     */
    private String[] accounts;   //沪/深市股东账户

    /**
     * One flag per row of stockItems; a ticked row is expanded in getView and its quantity is
     * included on submit.
     */
    private ArrayList<Boolean> checkedStates; //标记勾选框是否被选中


    /**
     * The five order strings are rebuilt together in a single loop, so entry n of each belongs to
     * the same stock; getXGSGRequestText sends them as control values.
     */
    private String stockCodes = ""; //提交的股票代码列表
    private String stockPrices = ""; //提交的股票价格列表
    private String buyAmounts = ""; //提交的股票申购数量列表
    private String accountCodes = "";//提交的股东账户列表
    private String marketCodes = "";//提交的市场列表

    /**
     * Confirmation text built by collectSelectedItems or showOneKeySGDialog and shown in the
     * matching dialog.
     */
    private String dialogMessage; //提交前 弹框文本内容
    /**
     * Credit-account mode, turned on by parseRuntimeParam; it changes the title, the quota page
     * id, the list request text and the order page id.
     */
    private boolean isXyMode = false;
    /**
     * When set, each row is pre-ticked and pre-filled with its maximum available quantity.
     */
    private boolean showSgNumber = false;//是否显示可申购数量
    /**
     * Set by handleXGEDData only when the market, available-count and account columns all arrived;
     * the submit button stays disabled while it is false.
     */
    private boolean hasValidData;
    /**
     * Formats to two decimals with truncation, so 12.349 becomes "12.34".
     */
    private DecimalFormat priceFormat;
    /**
     * Second network client given this page; onForeground calls its request() only for one
     * configured broker id.
     */
    private NetWorkClinet receiver = new XgsgRuleTask(this);

    private TextView oneKeyText;

    /**
     * Static accessors used by the helper listener and task classes to reach this page's private
     * members.
     */
    public static void showNotice(XgsgPLNewRule rule, String message) {
        rule.showNoticeDialog(message);
    }

    public static boolean isDataValid(XgsgPLNewRule rule) {
        return rule.hasValidData;
    }

    public static MessageHandler getMessageHandler(XgsgPLNewRule rule) {
        return rule.handler;
    }

    public XgsgPLNewRule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XgsgPLNewRule(Context context) {
        super(context);
    }


    @Override
    public void receive(StuffBaseStruct dataMessage) {
        if (dataMessage instanceof StuffTableStruct) {
            final StuffTableStruct struct = (StuffTableStruct) dataMessage;
            String title = struct.getCaption();
            // Captions without any of these phrases are ignored, so an unrelated table sent to
            // this instance id cannot overwrite the quota data.
            if (!title.contains("申购额度") && !title.contains("配售权益") && !title.contains("配售额度")) {
                return;
            }
            handleXGEDData(struct);
        } else if (dataMessage instanceof StuffTextStruct) {
            StuffTextStruct errorResponse = (StuffTextStruct) dataMessage;
            int eid = errorResponse.getId();
            // what starts as the tip code and is then set again by the id test, so any id other
            // than 3004 ends as a tip dialog.
            Message handlerMessage = new Message();
            handlerMessage.what = SHOW_TIP_MSG_DIALOG;
            handlerMessage.obj = errorResponse;

            if (eid == 3004) {
                // 批量申购结果
                handlerMessage.what = SHOW_RESULT_DIALOG;
            } else {
                // 显示错误信息弹框
                handlerMessage.what = SHOW_TIP_MSG_DIALOG;
            }

            handler.sendMessage(handlerMessage);
        }
    }


    @Override
    public void request() {

        //判断是否登录
        boolean isLoggedIn = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
        if (!isLoggedIn) {
            notifyLoginRequired();
        } else {
            if (!isXyMode) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(SGED_REQUEST_STR_1).append(0).append(SGED_REQUEST_STR_2).append(20);
                // A function value of 10000 switches the quota query to page 20435; any other
                // value, including the default 0, uses 20436.
                int psfushi = MiddlewareProxy.getFunctionManager().getFunctionValue(
                        "xgsg_pl_use_psqy", 0);
                if (psfushi == 10000) {
                    MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, 20435, getInstanceid(), stringBuffer.toString());
                } else {
                    MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, 20436, getInstanceid(), stringBuffer.toString());
                }
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(SGED_REQUEST_STR_1).append(0).append(SGED_REQUEST_STR_2).append(20);
                MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, 20035, getInstanceid(), stringBuffer.toString());
            }
        }

        if (newStockRequest != null) {
            newStockRequest.request();
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        if (isXyMode) {
            titleStruct.setTitle(getContext().getString(R.string.xgsg_pl_rule_vali));
        } else {
            titleStruct.setTitle(getResources().getString(R.string.xgsg_pl_rule_vali_tip));
        }

        int ipositon = MiddlewareProxy.getFunctionManager().getFunctionValue("xgsg_has_onekey_purchase", 0);

        if (ipositon != 0) {
            oneKeyText = (TextView) TitleBarViewFactory.createTextView(getContext(), "一键申购");
            oneKeyText.setOnClickListener(new OneKeyPurchaseClickListener(this));
            titleStruct.setRightView(oneKeyText);
            oneKeyText.setVisibility(VISIBLE);
        }

        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onPageFinishInflate() {

        initViews();
        applyTheme();
    }

    @SuppressLint("UseSparseArrays")
    private void initViews() {
        int isshow_sgnumer = MiddlewareProxy.getFunctionManager().getFunctionValue("xgsgpl_hyzq_show_sgsl", 0);
        // Only the value 10000 turns on pre-filled quantities; any other value leaves showSgNumber
        // false.
        if (isshow_sgnumer == 10000) {
            showSgNumber = true;
        }

        handler = new MessageHandler();

        stockAdapter = new StockAdapter();
        newStockRequest = new StockListRequest();
        inflater = LayoutInflater.from(getContext());

        checkedStates = new ArrayList<Boolean>();//所有子项的勾选状态

        dateText = (TextView) findViewById(R.id.date_text);
        resultText = (TextView) findViewById(R.id.result_text);
        submitButton = (Button) findViewById(R.id.submit_button);
        listView = (ListView) findViewById(R.id.listview);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);
        emptyText = (TextView) findViewById(R.id.empty_info);

        stockItems = new ArrayList<StockItem>();

        emptyLayout.setVisibility(GONE);
        emptyText.setVisibility(GONE);

        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        View lvFooter = inflater.inflate(R.layout.page_xgsg_newrule_lvfooter, null);
        listView.addFooterView(lvFooter);
        listView.setAdapter(stockAdapter);
        dateText.setText(getTodayDate());
        submitButton.setOnClickListener(this);
        // Both accounts start empty, so an order sent before the quota arrives carries empty
        // account entries.
        accounts = new String[]{"", ""};

        priceFormat = new DecimalFormat("0.00");
        priceFormat.setRoundingMode(RoundingMode.DOWN);

        // 当前用户首次弹出 规则弹框
        boolean isFirst = isFirstShowTipDialog();
        int istatus = MiddlewareProxy.getFunctionManager().getFunctionValue("xgsg_new_rule_isvisiable", 0);
        if (isFirst && istatus == 0) {
            handler.sendEmptyMessageDelayed(SHOW_IPO_NEW_RULES, 100);
        }

    }

    /**
     * 设置主题颜色
     */
    private void applyTheme() {
        // Applies theme colours and drawables to the page and to the footer views that initViews
        // already inflated.
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.webview_bg_color));

        int color_title = ThemeManager.getColor(getContext(), R.color.new_blue);
        int hintGray = ThemeManager.getColor(getContext(), R.color.text_dark_color_lv3);

        int divider_color = ThemeManager.getColor(getContext(),
                R.color.list_divide_color);

        int header_divider_color = ThemeManager.getColor(getContext(),
                R.color.banner_divider_color);

        final int drawableres = ThemeManager.getDrawableRes(getContext(),
                R.drawable.xgsg_new_item_bg_selector);

        findViewById(R.id.view_top).setBackgroundColor(header_divider_color);
        findViewById(R.id.view_top_two).setBackgroundColor(header_divider_color);

        dateText.setTextColor(color_title);
        resultText.setTextColor(color_title);
        emptyText.setTextColor(color_title);


        listView.setDivider(new ColorDrawable(divider_color));
        int selected_drawable = ThemeManager.getDrawableRes(getContext(),
                R.drawable.listview_selector);

        listView.setSelector(selected_drawable);

        submitButton.setBackgroundResource(drawableres);

        ((TextView) findViewById(R.id.bottom_text)).setTextColor(hintGray);
        ((TextView) findViewById(R.id.bottom_text_one)).setTextColor(hintGray);

        findViewById(R.id.bottom_view).setBackgroundColor(divider_color);
        findViewById(R.id.lv_footer).setBackgroundColor(divider_color);


    }

    public int OnNotifyProcess(String notifyProcess) {
        // Always returns 0; no notification is handled here.
        return 0;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        if (stockItems != null && stockItems.size() > 0 && oneKeyText != null) {
            oneKeyText.setVisibility(VISIBLE);
        }
        // 仅该券商需要加载可申购数据
        String qsid= new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity())
                .getConfig("qsid");
        if ("199".equals(qsid)) {
            receiver.request();
        }



        int status = MiddlewareProxy.getFunctionManager().getFunctionValue("xgsg_plsg_page_need_sgsj_tip", 0);
        if (status == 10000) {
            //1.判断今天是否已提示过
            if (shouldShowNewStockTips()) {
                //2.判断时间是否在 00:00~9:30
                boolean isTimeToShowTips = isTimeToShowSGtips();
                if (isTimeToShowTips) {
                    handler.sendEmptyMessageDelayed(SHOW_SGTIME_TIP_INFO, 3000);
                }
            }
        }

    }

    /**
     * 判断今天是否还未提示过申购时间
     *
     * @return boolean
     */
    private boolean shouldShowNewStockTips() {
        // The stored value is the date string of the last day the tip was shown.
        String str = SPConfig.getStringSPValue(getContext(), "_sp_status_qs", "sp_key_plsgpage_newstock_tips");

        // A missing value or one that differs from today's date string means the tip has not been
        // shown today, so any stored earlier day gives true.
        if (TextUtils.isEmpty(str) || !str.equals(EQUtils.getDateToString())) {
            return true;
        }

        return false;
    }


    /**
     * 显示申购时间提示
     */
    private void showNewStockTips() {
        // Today's date is saved before the dialog opens, so the tip is shown at most once per day
        // even if it is closed without pressing the button.
        SPConfig.saveStringSPValue(getContext(), "_sp_status_qs", "sp_key_plsgpage_newstock_tips", EQUtils.getDateToString());
        SafeDialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", getResources().getString(R.string.pl_sg_page_sg_time_tips), "确定");
        Button button = dialog.findViewById(R.id.btn_left);
        button.setOnClickListener(new SafeDialogDismissClickListener(this, dialog));
        dialog.show();
    }


    @Override
    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
        if (newStockRequest != null) {
            newStockRequest.cancelRequest();
            newStockRequest = null;
        }
        if (checkedStates != null && checkedStates.size() != 0) {
            checkedStates.clear();
        }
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
    public void parseRuntimeParam(EQParam data) {
        if (null != data && data.getValueType() == 5) {
            if (data.getValue() instanceof MenuListViewWeituo.MenuItemData) {
                MenuListViewWeituo.MenuItemData menuitemdata = (MenuListViewWeituo.MenuItemData) data.getValue();
                if (menuitemdata.type == 3722) {
                    isXyMode = true;
                }
            } else if (data.getValue() instanceof Integer) {
                int type = (Integer) data.getValue();
                if (type == 3722) {
                    isXyMode = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            if (collectSelectedItems()) {
                showBatchBuyDialog();
            } else {
                Toast.makeText(getContext(), "请输入申购数量", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Rebuilds the five order strings and the dialog text from ticked rows. Unparsable quantities
     * count as 0 and the row is skipped. For example, ticked rows A in Shanghai with 1000 and B in
     * Shenzhen with 500 give buyAmounts "1000,500" and accountCodes of accounts[0] then
     * accounts[1]. Returns true if any row was added.
     */
    private boolean collectSelectedItems() {
        stockCodes = "";
        stockPrices = "";
        buyAmounts = "";
        marketCodes = "";
        accountCodes = "";
        dialogMessage = "";

        boolean canSubmit = false;
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                String countStr = stockItems.get(i).orderCount;
                int count = 0;
                try {
                    count = Integer.parseInt(countStr);
                } catch (Exception e) {
                }
                if (0 != count) {
                    stockCodes = appendComma(stockCodes) + stockItems.get(i).stockCode;
                    stockPrices = appendComma(stockPrices) + stockItems.get(i).stockPrice;
                    buyAmounts = appendComma(buyAmounts) + stockItems.get(i).orderCount;
                    marketCodes = appendComma(marketCodes) + stockItems.get(i).market;
                    // A market text containing 上 or 沪 picks the Shanghai account; any other text
                    // picks the Shenzhen account.
                    if (stockItems.get(i).market.contains("上") || stockItems.get(i).market.contains("沪")) {
                        accountCodes = appendComma(accountCodes) + accounts[0];
                    } else {
                        accountCodes = appendComma(accountCodes) + accounts[1];
                    }
                    dialogMessage += ("证券名称\t" + stockItems.get(i).stockName + "\n"
                            + "委托数量\t" + stockItems.get(i).orderCount + "\n" + "\n");
                    canSubmit = true;
                }
            }
        }

        // The header and the closing question wrap the per-stock lines, and they are added even
        // when no row qualified.
        dialogMessage = "业务类型   批量新股申购" + "\n" + "\n" + dialogMessage + "您是否确认以上信息？\n";

        return canSubmit;
    }


    /**
     * Adds a separator only after existing content, so the first entry has no leading comma: ""
     * stays "" and "A" becomes "A,".
     */
    private String appendComma(String source) {
        return TextUtils.isEmpty(source) == true ? source : source + ",";
    }

    public int getInstanceid() {
        // Allocates an id bound to this page on each call. If the id queue is full, the
        // QueueFullException is printed and -1 is returned.
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        return instanceId;
    }


    /**
     * Network client for the day's new-stock list. Its responses reach receive here, which passes
     * tables to handleNewStockList.
     */
    class StockListRequest extends NetWorkClientTask {
        private ScheduledFuture<?> future = null;
        private long pollInterval = 10L;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        private StockListRequest() {
        }

        /**
         * The id is allocated for this inner task object, not for the page, which keeps its table
         * apart from the quota tables handled by the page's receive.
         */
        private int getRequestId() {
            int instanceId = -1;
            try {
                instanceId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }

            return instanceId;
        }


        @Override
        public void request() {
            // In credit mode the list query carries one control value, "rzrq"; otherwise it is
            // sent with no request text.
            if (isXyMode) {
                MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, TODAY_NEWSTOCK_PAGEID, getRequestId(), "ctrlcount=1\nctrlid_0=2016\nctrlvalue_0=rzrq");
            } else {
                MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, TODAY_NEWSTOCK_PAGEID, getRequestId(), null);
            }
        }

        @Override
        public void receive(StuffBaseStruct message) {
            // Null and non-table messages are dropped, so text errors for the list query are not
            // shown.
            if (message == null || !(message instanceof StuffTableStruct)) {
                return;
            }
            StuffTableStruct tableData = (StuffTableStruct) message;
            handleNewStockList(tableData);
        }

        /**
         * Releases the task's id and cancels its scheduled future.
         */
        public void cancelRequest() {
            InstanceIdManager.releaseInstanceId(this);
            HexinThreadPool.cancelTaskFuture(future, true);
            future = null;
        }
    }


    /**
     * Ticks every row whose quantity is a nonzero number and refreshes the list. Rows already
     * ticked are never unticked. Index i is shared by the adapter and checkedStates because
     * setItems gives the adapter the same list object.
     */
    public void showSgslandChecked(StockAdapter adapter) {
        StockItem item = new StockItem();
        for (int i = 0; i < adapter.getCount(); i++) {
            item = (StockItem) adapter.getItem(i);
            if (item.orderCount != null && !"".equals(item.orderCount)) {
                if (Integer.parseInt(item.orderCount) != 0) {
                    checkedStates.set(i, true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the account quota table. Each Shanghai or Shenzhen row sets that market's account and
     * its maximum in the adapter, then adds a text part; a row of any other market clears both
     * texts and stops the loop. If showSgNumber is on, the row quantities and ticks are recomputed
     * from the new maximums. The quota text is posted to the handler; a table with no data ids
     * posts the no-new-stock message instead.
     */
    public void handleXGEDData(StuffTableStruct data) {

        int[] listid = data.getTableDataIds();
        if (listid != null && listid.length != 0) {

            String shScuccess = "";
            String szScuccess = "";

            String[] stockMarket = data.getData(STOCK_MARKET2);// 市场
            // Some responses carry the market under 2167 instead of STOCK_MARKET2.
            if (stockMarket == null) {
                stockMarket = data.getData(2167);
            }
            String[] applyCount = data.getData(PSED);// 可申购数量
            String[] accounts2 = data.getData(GDZH);// 股东账户
            hasValidData = false; //有值只代表查询成功，不代表有新股数据
            if (stockMarket != null && applyCount != null && accounts2 != null) {
                hasValidData = true;
                for (int i = 0; i < stockMarket.length; i++) {
                    String stockBelong = stockMarket[i];
                    if (stockBelong.contains("上") || stockBelong.contains("沪")) {
                        accounts[0] = accounts2[i];
                        int shCanuse = 0;
                        try {
                            // An unparsable count leaves the maximum at 0.
                            shCanuse = Integer.parseInt(applyCount[i]);
                        } catch (Exception e) {
                        }
                        stockAdapter.setShMaxCount(shCanuse);
                        // Integer division, so only counts of at least 1,000,000 are shown in
                        // units of ten thousand: 1,500,000 gives "沪市150.00万股" and 8000 gives
                        // "沪市8000股".
                        if (shCanuse / 1000000 > 0) {
                            shScuccess += ("沪市" + formatTenThousand((double) shCanuse) + "万股");
                            continue;
                        } else {
                            shScuccess += ("沪市" + shCanuse + "股");
                            continue;
                        }


                    } else if (stockBelong.contains("深")) {
                        accounts[1] = accounts2[i];
                        int szCanuse = 0;
                        try {
                            szCanuse = Integer.parseInt(applyCount[i]);
                        } catch (Exception e) {
                        }
                        stockAdapter.setSzMaxCount(szCanuse);

                        if (szCanuse / 1000000 > 0) {
                            // The Shenzhen part carries a leading full-width comma so it joins the
                            // Shanghai part directly, as in "沪市8000股，深市5000股".
                            szScuccess += ("，深市" + formatTenThousand((double) szCanuse) + "万股");

                        } else {
                            szScuccess += ("，深市" + szCanuse + "股");
                        }
                    } else {
                        // An unrecognised market clears both texts; accounts and maximums set by
                        // earlier rows stay in place.
                        shScuccess = "";
                        szScuccess = "";
                        break;
                    }


                }
            }


            // When only one market appeared, the other is shown as 0 so the text always names
            // both, for example "沪市0股，深市5000股".
            if (shScuccess.equals("") && !szScuccess.equals("")) {
                shScuccess += "沪市0股";
            }
            if (!shScuccess.equals("") && szScuccess.equals("")) {
                szScuccess += "，深市0股";
            }
            // checkedStates.set needs a flag at every index of stockItems, which holds because
            // handleNewStockList adds one flag per item.
            if (showSgNumber && stockItems != null) {
                int keyongNum = 0;
                for (int i = 0; i < stockItems.size(); i++) {
                    String drawbleNum = "";
                    StockItem item = stockItems.get(i);
                    keyongNum = getVilableCountInt(item);
                    if (keyongNum > 0) {
                        checkedStates.set(i, true);
                        drawbleNum = String.valueOf(keyongNum);
                    } else {
                        checkedStates.set(i, false);
                    }
                    item.orderCount = drawbleNum;
                }

            }
            Message message = new Message();
            message.what = UPDATE_NEW_STOCK_ED;
            message.obj = shScuccess + szScuccess;
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(TODAY_NO_NEW_STOCK);
        }
    }


    /**
     * 每次改变编辑框文本时 修改按钮状态 有编辑就高亮
     */
    public boolean isButtonClickble() {
        boolean able = false;
        if (hasValidData) {
            for (int i = 0; i < checkedStates.size(); i++) {
                if (checkedStates.get(i)) {
                    int count = 0;
                    try {
                        count = Integer.parseInt(stockItems.get(i).orderCount);
                    } catch (NumberFormatException e) {
                    }
                    if (count > 0) {
                        able = true;
                        break;
                    }
                }
            }
        }
        return able;
    }

    public void resetPage() {

        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, false);
            stockItems.get(i).orderCount = "";
        }
        stockAdapter.notifyDataSetChanged();
    }

    private String formatTenThousand(double number) {
        // Divides by ten thousand and keeps two decimals: 1,234,567 gives "123.46".
        return new DecimalFormat("#0.00").format(number / 10000);
    }


    public void handleNewStockList(StuffTableStruct tableData) {
        // A response with zero rows posts the no-new-stock message. Otherwise a new item list is
        // built and checkedStates is cleared and refilled one flag per row, so the two stay the
        // same length. The adapter gets the list only when UPDATE_NEW_STOCK_LIST is handled.
        int dataSize = tableData.getRow();
        if (dataSize == 0) {
            handler.sendEmptyMessage(TODAY_NO_NEW_STOCK);
        } else {
            stockItems = new ArrayList<StockItem>();
            checkedStates.clear();
            String drawbleNum = "";
            for (int i = 0; i < dataSize; i++) {
                StockItem stockItem = new StockItem();
                for (int j = 0; j < DATA_IDS.length; j++) {
                    int id = DATA_IDS[j];
                    String[] values = tableData.getData(DATA_IDS[j]);
                    // A column missing from the response is skipped, so that field of the item
                    // stays null.
                    if (values == null) {
                        continue;
                    }
                    switch (id) {
                        case STOCK_CODE:
                            stockItem.stockCode = values[i];
                            break;
                        case STOCK_NAME:
                            stockItem.stockName = values[i];
                            break;
                        case SG_TOP_LIMIT:
                            stockItem.topLimit = values[i];
                            break;
                        case SG_BOTTOM_LIMIT:
                            stockItem.bottomLimit = values[i];
                            break;
                        case STOCK_MARKET:
                        case STOCK_MARKET2:
                            stockItem.market = values[i];
                            break;
                        case STOCk_PRICE:
                            stockItem.stockPrice = values[i];
                            break;

                    }
                }

                // Rows start ticked only when pre-fill is on; a row whose available count is 0 or
                // less is then unticked and left empty.
                checkedStates.add(showSgNumber);
                if (showSgNumber) {
                    //前端显示 可申购数量
                    int keyongNum = getVilableCountInt(stockItem);
                    // The available count uses the adapter's market maximums, which stay 0 until
                    // the quota table arrives; handleXGEDData then redoes this step for every row.
                    if (keyongNum > 0) {
                        drawbleNum = String.valueOf(keyongNum);
                    } else {
                        drawbleNum = "";
                        checkedStates.set(i, false);
                    }

                    stockItem.orderCount = drawbleNum;
                }
                stockItems.add(stockItem);
            }
            handler.sendEmptyMessage(UPDATE_NEW_STOCK_LIST);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public String getTodayDate() {
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * One offering as received, with every value kept as text; orderCount is the quantity the user
     * typed or that was pre-filled.
     */
    public class StockItem {
        public String stockCode;// 股票代码
        public String stockName;// 股票名称
        public String orderCount;// 委托数量
        public String topLimit; // 最高可申购数量
        public String bottomLimit; // 最低可申购数量
        public String market; // 所属市场
        public String stockPrice; // 股票价格
    }

    private int getMarketIcon(int position) {
        // Chooses the row's market icon. A null or empty market is set to "" in the item so later
        // contains checks work, and any market without 上 or 沪 gets the Shenzhen icon.
        StockItem stockItem = stockItems.get(position);

        String market = stockItem.market;
        if (TextUtils.isEmpty(market)) {
            stockItem.market = "";
            market = "";
        }


        if (market.contains("上") || market.contains("沪")) {
            return R.drawable.weituo_xgsg_stock_icon_shanghai;
        } else {
            return R.drawable.weituo_xgsg_stock_icon_shenzhen;
        }
    }

    public class StockAdapter extends BaseAdapter {

        private ArrayList<StockItem> stockItems = new ArrayList<StockItem>();

        private int bgColor = ThemeManager.getDrawableRes(getContext(), 2130838460);

        private int nameCodeColor = ThemeManager.getColor(getContext(), R.color.new_blue);

        private int maxCountColor = ThemeManager.getColor(getContext(), R.color.text_light_color);

        private int editColor = ThemeManager.getColor(getContext(), R.color.line_red_color);

        private int divider_color = ThemeManager.getColor(getContext(), R.color.list_divide_color);

        /**
         * Account-wide maximums per market from the quota table; both stay 0 until it arrives.
         */
        private int shMaxCount;
        private int szMaxCount;

        public int getShMaxCount() {
            return shMaxCount;
        }

        public void setShMaxCount(int shMaxCount) {
            this.shMaxCount = shMaxCount;
        }

        public int getSzMaxCount() {
            return szMaxCount;
        }

        public void setSzMaxCount(int szMaxCount) {
            this.szMaxCount = szMaxCount;
        }

        public void setItems(ArrayList<StockItem> stockItems) {
            // A null list leaves the current one in place. Otherwise the adapter shares the page's
            // list object, so edits the page makes to items show on the next notifyDataSetChanged.
            if (stockItems != null) {
                if (this.stockItems.size() > 0) {
                    this.stockItems.clear();
                }
                this.stockItems = stockItems;
            }
        }

        @Override
        public int getCount() {
            return stockItems == null ? 0 : stockItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return stockItems != null && stockItems.size() != 0 ? stockItems.get(arg0) : null;
        }

        @Override
        public long getItemId(int arg0) {
            return stockItems != null && stockItems.size() != 0 ? arg0 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            StockItem item;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.weituo_xgsg_list_item, null);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                holder.checkBox.setFocusable(false);
                holder.checkBox.setFocusableInTouchMode(false);
                holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.item__expand_layout);
                holder.marketIcon = (ImageView) convertView.findViewById(R.id.market_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.stock_name_text);
                holder.codeText = (TextView) convertView.findViewById(R.id.stock_code_text);
                holder.priceText = (TextView) convertView.findViewById(R.id.stock_price_text);
                holder.amountText = (TextView) convertView.findViewById(R.id.stock_market_text);
                holder.countText = (TextView) convertView.findViewById(R.id.enable_count_text);
                holder.quantityInput = (EditText) convertView.findViewById(R.id.quantity_edit);
                holder.itemBackground = convertView.findViewById(R.id.item_click_layout);

                holder.inputArea = (LinearLayout) convertView.findViewById(R.id.rule_item_layout);

                holder.errorLayout = (LinearLayout) convertView.findViewById(R.id.error_layout);

                holder.errorText = (TextView) convertView.findViewById(R.id.error_text);
                holder.availableLabel = (TextView) convertView.findViewById(R.id.enable_count_label);
                holder.unitLabel = (TextView) convertView.findViewById(R.id.enable_count_unit);
                holder.hintLabel = (TextView) convertView.findViewById(R.id.quantity_hint);
                holder.divider1 = convertView.findViewById(R.id.divider_1);
                holder.divider2 = convertView.findViewById(R.id.divider_2);
                holder.divider3 = convertView.findViewById(R.id.divider_3);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            item = stockItems.get(position);
            holder.marketIcon.setImageResource(getMarketIcon(position));
            holder.nameText.setText(item.stockName);
            holder.nameText.setTextColor(nameCodeColor);
            holder.codeText.setText(item.stockCode);
            holder.codeText.setTextColor(maxCountColor);

            holder.priceText.setText(twoPointPrecicion(item.stockPrice) + "元");

            holder.amountText.setText(transferStockNumber(item.topLimit));
            holder.amountText.setTextColor(nameCodeColor);
            holder.countText.setText(item.bottomLimit + "股");
            holder.countText.setTextColor(nameCodeColor);

            holder.availableLabel.setTextColor(nameCodeColor);
            holder.unitLabel.setTextColor(nameCodeColor);
            holder.hintLabel.setTextColor(maxCountColor);

            holder.checkBox.setTag(position);

            // Reads the row's flag by position, so checkedStates must be at least as long as the
            // adapter's list.
            holder.checkBox.setChecked(checkedStates.get(position));

            if (checkedStates.get(position)) {
                holder.expandLayout.setVisibility(View.VISIBLE);
            } else {
                holder.expandLayout.setVisibility(View.GONE);
            }
            holder.quantityInput.setHint(getVilableCount(item));
            holder.quantityInput.setHintTextColor(maxCountColor);
            holder.quantityInput.setTextColor(editColor);
            // 防止叠影现象 移除上一次的TextWatcher
            if (holder.quantityInput.getTag() != null) {
                holder.quantityInput.removeTextChangedListener(
                        (InputTextWatcher) holder.quantityInput.getTag());
            }

            // The watcher fixes the row's maximum at bind time; after the quota arrives,
            // notifyDataSetChanged rebinds the row with the new value.
            InputTextWatcher textWatcher = new InputTextWatcher(holder, getVilableCountInt(item));

            holder.quantityInput.addTextChangedListener(textWatcher);
            holder.quantityInput.setTag(textWatcher);
            // setText runs after the new watcher is attached, so each bind writes orderCount back
            // unchanged, posts a button-state update and rechecks the input, which refreshes the
            // error line.
            holder.quantityInput.setText(XgsgPLNewRule.this.stockItems.get(position).orderCount);
            // A tap on the input area toggles the row through CheckClickListener instead of the
            // checkbox, which is made non-focusable above.
            holder.inputArea.setOnClickListener(new CheckClickListener(holder));

            // 该 view 使用软件绘制，关闭硬件加速
            holder.itemBackground.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            holder.itemBackground.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.xgsg_new_item_bg));
            holder.divider1.setBackgroundColor(divider_color);
            holder.divider2.setBackgroundColor(divider_color);
            holder.divider3.setBackgroundColor(divider_color);
            convertView.setBackgroundResource(bgColor);
            return convertView;
        }
    }

    /**
     * Caches each row's child views so getView does not call findViewById again on recycled rows.
     */
    static class ViewHolder {
        CheckBox checkBox;
        ImageView marketIcon;
        TextView nameText;
        TextView codeText;
        TextView priceText;
        TextView amountText;
        TextView countText;
        TextView hintLabel;
        TextView unitLabel;
        TextView availableLabel;
        EditText quantityInput;
        View itemBackground;
        LinearLayout expandLayout;
        TextView errorText;
        LinearLayout errorLayout;
        LinearLayout inputArea;
        View divider1;
        View divider2;
        View divider3;
    }

    /**
     * Builds the input hint from the same limit as getVilableCountInt. An unparsable topLimit is
     * printed and treated as 0, meaning no per-stock cap. For example, a cap of 10000 with a
     * Shanghai maximum of 6000 gives "可申购6000股".
     */
    public String getVilableCount(StockItem item) {
        int topLimit = 0;
        try {
            topLimit = Integer.parseInt(item.topLimit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int sgNumBer = 0; //根据市场获取可申购额度
        if (item.market.contains("上") || item.market.contains("沪")) {
            sgNumBer = stockAdapter.getShMaxCount();
        } else {
            sgNumBer = stockAdapter.getSzMaxCount();
        }

        //topLimit=0，代表没有最大申购
        if (topLimit == 0) {
            return String.format("可申购%s股", sgNumBer, item.bottomLimit);
        } else {
            return String.format("可申购%s股", topLimit > sgNumBer ? sgNumBer : topLimit);
        }
    }

    /**
     * Returns the smaller of the stock's cap and its market's account maximum, or the market
     * maximum alone when the cap is 0 or unparsable. For example, cap 4000 with a Shenzhen maximum
     * of 9000 gives 4000.
     */
    public int getVilableCountInt(StockItem item) {
        int topLimit = 0;
        try {
            topLimit = Integer.parseInt(item.topLimit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int sgNumBer = 0; //根据市场获取可申购额度
        if (item.market.contains("上") || item.market.contains("沪")) {
            sgNumBer = stockAdapter.getShMaxCount();
        } else {
            sgNumBer = stockAdapter.getSzMaxCount();
        }

        //topLimit=0，代表没有最大申购
        if (topLimit == 0) {
            return sgNumBer;
        } else {
            return topLimit > sgNumBer ? sgNumBer : topLimit;
        }
    }


    /**
     * @param maxCanBuy 根据可申购数量，判断输入合法性
     * @param holder    自己定义的ViewHolder
     */
    public void checkInputLegal(ViewHolder holder, int maxCanBuy) {

        if (holder.quantityInput.getText().length() > 0) {
            int txinput = 0;
            try {
                txinput = Integer.parseInt(holder.quantityInput.getText().toString());

                int num = 500;//申购限制 为500 的的倍数
                // The row is found through the checkbox tag; a market containing 上 or 沪 uses the
                // Shanghai lot of 1000.
                if (stockItems.get((int) holder.checkBox.getTag()).market.contains("上") || stockItems.get((int) holder.checkBox.getTag()).market.contains("沪")) {
                    num = 1000;
                }

                if (txinput > maxCanBuy) {
                    // 输入申购量大于可用申购量
                    showInputError(holder, "已超出可申购数量");
                    return;
                }
                if (txinput % num != 0) {
                    showInputError(holder, "申购数量应为" + num + "的倍数");
                    return;
                } else if (txinput == 0) {
                    showInputError(holder, "请输入正确的申购数量");
                    return;
                }


            } catch (Exception e) {
                LogUtils.logError(XgsgPLNewRule.this.getClass().getName(), e.toString());
                showInputError(holder, "已超出可申购数量");
                return;
            }
        }

        hideInputError(holder);
    }

    /**
     * @param holder ，某条目里包涵的控件
     */
    private void showInputError(ViewHolder holder, String value) {
        holder.errorLayout.setVisibility(View.VISIBLE);
        holder.errorText.setText(value);
        int redColor = ThemeManager.getColor(getContext(), R.color.text_red_color);
        holder.errorText.setTextColor(redColor);
        int errorBg = ThemeManager.getDrawableRes(getContext(), R.drawable.tips_error);
        holder.errorText.setBackgroundResource(errorBg);
        holder.quantityInput.requestFocus();
    }

    private void hideInputError(ViewHolder holder) {
        holder.errorLayout.setVisibility(View.GONE);
        holder.errorText.setText("");
    }

    /**
     * Toggles a row. Ticking expands it and fills in the available count, or leaves it empty when
     * that is 0. Unticking collapses it and clears the input and the stored quantity. Each setText
     * fires the row's InputTextWatcher, which writes the same value into the item and posts a
     * button-state update.
     */
    public class CheckClickListener implements OnClickListener {
        private ViewHolder holder;

        public CheckClickListener(ViewHolder holderd) {
            this.holder = holderd;
        }

        @Override
        public void onClick(View v) {
            int tag = (int) holder.checkBox.getTag();
            if (!checkedStates.get(tag)) {
                holder.expandLayout.setVisibility(View.VISIBLE);

                // The flag is set before setText so that the button-state check posted by the
                // watcher sees the row as ticked.
                checkedStates.set(tag, true);
                holder.checkBox.setChecked(true);
                int keyongNum = getVilableCountInt(stockItems.get(tag));

                String oderCount = "";
                if (keyongNum > 0) {
                    oderCount = String.valueOf(keyongNum);
                }
                stockItems.get(tag).orderCount = oderCount;
                holder.quantityInput.setText(oderCount);
            } else {
                holder.expandLayout.setVisibility(View.GONE);
                clearInputData(holder);
                checkedStates.set(tag, false);
                holder.checkBox.setChecked(false);
                stockItems.get(tag).orderCount = "";
                holder.quantityInput.setText("");
            }

        }

    }

    public class InputTextWatcher implements TextWatcher {
        /**
         * Updates a row from what is typed. maxCount is the row's available count at bind time.
         */
        private ViewHolder holder;
        private int maxCount;

        public InputTextWatcher(ViewHolder holder, int count) {
            this.holder = holder;
            maxCount = count;

        }

        @Override
        public void afterTextChanged(Editable s) {
            int atag = (int) holder.checkBox.getTag();

            // The raw text is stored even if it is not a number; collectSelectedItems and
            // isButtonClickble treat such text as 0.
            stockItems.get(atag).orderCount = s.toString();
            // The button update is posted, so it runs after the current text-change event has
            // finished.
            handler.sendEmptyMessage(BUTTON_IS_ENABLE);
            checkInputLegal(holder, maxCount);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }


    /**
     * @Description 清空输入框数据
     */
    public void clearInputData(ViewHolder holder) {

        holder.errorLayout.setVisibility(View.GONE);
        holder.quantityInput.setText("");
    }

    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler {


        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_LOGIN_FIRST:
                    ToastWindow.makeToast(getContext(), getContext().getResources().getString(R.string.login_first),
                            4000, 1).show();
                    break;
                case TODAY_NO_NEW_STOCK:
                    // With no stocks, the list area layout is hidden and only the empty message is
                    // shown.
                    emptyLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    break;
                case UPDATE_NEW_STOCK_LIST:
                    // Hands the page's new list to the adapter; the layout hidden by the no-stock
                    // case is shown again.
                    stockAdapter.setItems(stockItems);
                    stockAdapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    if (oneKeyText != null) {
                        oneKeyText.setVisibility(VISIBLE);
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                    break;
                case UPDATE_NEW_STOCK_ED:
                    // An empty quota text, which happens when no usable market row was read, falls
                    // back to the default description string.
                    if (TextUtils.isEmpty((String) msg.obj)) {
                        resultText.setText(getResources().getString(R.string.xgsg_pl_ed_des));
                    } else {
                        resultText.setText((String) msg.obj);
                    }
                    stockAdapter.notifyDataSetChanged();
                    break;
                case RESET_LIST_ITEM:
                    resetPage();
                    break;
                case SHOW_RESULT_DIALOG:
                    handleResultDialog((StuffTextStruct) msg.obj);
                    break;

                case SHOW_TIP_MSG_DIALOG:
                    handleErrorDialog((StuffTextStruct) msg.obj);
                    break;
                case BUTTON_IS_ENABLE:
                    submitButton.setEnabled(isButtonClickble());
                    break;
                case SHOW_IPO_NEW_RULES:
                    // 显示新股申购规则
                    showConfirmDialog();
                    break;
                case SHOW_SGTIME_TIP_INFO:
                    showNewStockTips();
                    break;
            }

        }
    }

    /**
     * 判断是否首次弹出新股申购规则，兼容多账户
     *
     * @return true：首次 false：非首次
     */
    public boolean isFirstShowTipDialog() {
        BaseAccount curAc = MiddlewareProxy.getmRuntimeDataManager().getCurrentAccount();
        String accountKey = "";
        if (curAc == null) {

            if (!MiddlewareProxy.getmRuntimeDataManager().isLoginState()) {
                notifyLoginRequired();
                return false;//未登录，仍需要提示登录之后，就可以了
            }

            ClientInfoProvider clientInfoProvider = ClientInfoProvider.getInstance(getContext());

            accountKey = clientInfoProvider.getWeiTuoAccount();

        } else {
            accountKey = curAc.getAccount();
        }

        boolean flag = false;
        String isFirstStr = SPConfig.getStringSPValue(getContext(),
                "_sp_pl_ipo_tip", accountKey);
        if(TextUtils.isEmpty(isFirstStr)) {
            // 第一次
            flag = true;
            //记录已提示，只提示一次
            SPConfig.saveStringSPValue(getContext(),
                    "_sp_pl_ipo_tip", accountKey, accountKey);
        }

        return flag;
    }


    /**
     * 显示新股申购规则弹框
     */
    private void showConfirmDialog() {
        final Dialog inputDialogs = DialogFactory
                .createSingleButtonDialog(getContext(),
                        getResources().getString(R.string.xg_ipo_rules),
                        getResources().getString(R.string.ipo_num_alert),
                        getResources().getString(R.string.ipo_sw_btn));
        Button ensure_button = inputDialogs.findViewById(R.id.btn_left);
        ensure_button.setOnClickListener(new RuleDialogCloseListenerThree(this, inputDialogs));

        inputDialogs.show();
    }

    /**
     * Posts the login-first toast through the handler, then runs a frame-switch action with
     * UI-thread running turned off.
     */
    private void notifyLoginRequired() {
        Message lhandlerMessage = new Message();
        lhandlerMessage.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(lhandlerMessage);

        // 触发登陆流程
        EQGotoFrameAction request = new EQGotoFrameAction(0, 2602);
        request.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(request);
    }


    /**
     * 股票数目 万股转换
     */
    public String transferStockNumber(String tempStr) {
        String newStr = tempStr == null ? "" : tempStr;
        if (tempStr != null && !"".equals(tempStr)) {
            BigDecimal data3;
            try {
                BigDecimal data1 = new BigDecimal(tempStr);
                BigDecimal data2 = new BigDecimal(10000);
                if (data1.compareTo(data2) >= 0) {
                    data3 = data1.divide(data2, 2, RoundingMode.HALF_UP);
                    newStr = data3 + "万股";
                } else {
                    newStr = tempStr + "股";
                }
            } catch (Exception e) {
                e.printStackTrace();
                newStr = tempStr + "股";
            }
        }

        return newStr;
    }


    /**
     * 显示批量新股申购确认弹框
     */
    private void showBatchBuyDialog() {
        final Dialog inputDialogs = DialogFactory
                .createTwoButtonDialog(getContext(),
                        "批量新股申购确认",
                        dialogMessage,
                        "取消",
                        "确认申购");
        Button cancel_button = inputDialogs
                .findViewById(R.id.btn_right);
        cancel_button.setOnClickListener(new RuleDialogCloseListenerFour(this, inputDialogs));

        Button ensure_button = inputDialogs.findViewById(R.id.btn_left);
        ensure_button.setOnClickListener(new RuleDialogConfirmListenerTwo(this, inputDialogs));

        inputDialogs.show();
    }

    /**
     * 显示提示信息弹框，仅在主界面处于前台时显示
     */
    private void showNoticeDialog(String message) {
        if (message != null && !"".equals(message)) {
            String title = getResources().getString(2131168468);
            String buttonText = getResources().getString(R.string.ipo_sw_btn);
            Dialog noticeDialog = DialogFactory.createSingleButtonDialog(getContext(), title, message, buttonText);
            Button ensure_button = noticeDialog.findViewById(R.id.btn_left);
            ensure_button.setOnClickListener(new RuleDialogCloseListenerFive(this, noticeDialog));
            if (MiddlewareProxy.getHexin() != null && MiddlewareProxy.getHexin().isActive()) {
                noticeDialog.show();
            }
        }
    }


    /**
     * Sends the order strings built beforehand, with an id allocated for this page, to the credit
     * or regular order page under frame 3055.
     */
    public void requestXgsgData() {
        if (isXyMode) {
            MiddlewareProxy.request(3055, XY_WEITUO_XGSG_PAGEID, getInstanceid(), getXGSGRequestText());
        } else {
            MiddlewareProxy.request(3055, WEITUO_XGSG_PAGEID, getInstanceid(), getXGSGRequestText());
        }
    }

    //新股申购的请求字段
    private String getXGSGRequestText() {
        StringBuilder builder = new StringBuilder();

        builder.append("ctrlcount=5").append("\n")
                .append("ctrlid_0=").append(STOCK_CODE).append("\n")
                .append("ctrlvalue_0=").append(stockCodes).append("\n")
                .append("ctrlid_1=").append(2127).append("\n")
                .append("ctrlvalue_1=").append(stockPrices).append("\n")
                .append("ctrlid_2=").append(36615).append("\n")
                .append("ctrlvalue_2=").append(buyAmounts).append("\n")
                .append("ctrlid_3=").append(GDZH).append("\n")
                .append("ctrlvalue_3=").append(accountCodes).append("\n")
                .append("ctrlid_4=").append(2167).append("\n")
                .append("ctrlvalue_4=").append(marketCodes).append("\n");

        return builder.toString();
    }

    /**
     * 批量申购结果
     */
    public void handleResultDialog(final StuffTextStruct errorResponse) {
        String message = errorResponse.getContent().replace('_', '\n');
        final Dialog inputDialogs = DialogFactory
                .createSingleButtonDialog(getContext(),
                        "新股申购结果",
                        message,
                        "确定");
        inputDialogs.show();
        Button ensure_button = inputDialogs.findViewById(R.id.btn_left);
        ensure_button.setOnClickListener(new RuleDialogCloseListenerSix(this, inputDialogs));
        inputDialogs.setOnDismissListener(new RuleDialogDismissListener(this));


    }

    /**
     * 弹框提示提示错误信息
     */
    public void handleErrorDialog(final StuffTextStruct errorResponse) {
        showTipMsg(errorResponse.getContent());
    }

    /**
     * 显示错误信息
     */
    public void showTipMsg(String msg) {
        final Dialog inputDialogs = DialogFactory
                .createSingleButtonDialog(getContext(),
                        getResources().getString(R.string.tips),
                        msg,
                        getResources().getString(R.string.sure));
        inputDialogs.show();
        Button button = inputDialogs.findViewById(R.id.btn_left);
        button.setOnClickListener(new RuleDialogCloseListener(this, inputDialogs));
    }

    /**
     * 保留两位小数
     */

    public String twoPointPrecicion(String priceStr) {
        String newStr = "";
        if (priceStr != null && !"".equals(priceStr)) {
            if ("0".equals(priceStr)) {
                newStr = "0.00";
            } else {
                double price = Double.parseDouble(priceStr);
                DecimalFormat df = new DecimalFormat("#0.00");

                newStr = df.format(price);
            }
        }
        return newStr;
    }

    /**
     * Fills the order strings for a one-key order first, then lists each stock whose available
     * amount is nonzero, numbered from 1. Rows with 0 are skipped, so numbering has no gaps. It
     * uses getCanBuyAmount like fillOneKeyOrderData, so the listed amounts match what is sent.
     * With no qualifying stock, a tip is shown instead of the confirm dialog.
     */
    public void showOneKeySGDialog() {

        fillOneKeyOrderData();
        dialogMessage = "";
        dialogMessage += "请确认您的申购信息：\n";
        boolean flag = false;
        int db = stockItems.size();

        int sgNumber = 0;
        int i = 0;
        for (; i < db; i++) {
            int sgSzAmount = 0;
            StockItem item = stockItems.get(i);
            if (item.market.contains("上") || item.market.contains("沪")) {
                sgSzAmount = stockAdapter.getShMaxCount();
            } else {
                sgSzAmount = stockAdapter.getSzMaxCount();
            }
            if (getCanBuyAmount(item.topLimit, sgSzAmount) == 0) {
                continue;
            }
            // For example, a stock with cap 10000 in a market with maximum 6000 is listed with
            // 申购数量：6000股.
            dialogMessage += (sgNumber + 1) + ".\t" + item.stockName + "\t\t"
                    + item.stockCode
                    + "\t\t申购数量：" + getCanBuyAmount(item.topLimit, sgSzAmount)
                    + "股" + "\n";
            sgNumber++;
            flag = true;

        }
        if (!flag) {
            showTipMsg("暂无可以申购的新股");
        } else {
            View orderView = inflater.inflate(R.layout.dialog_onekey_sg_order, null);
            final Dialog inputDialogs = DialogFactory
                    .createTwoButtonViewDialogEx(getContext(),
                            "一键申购确认",
                            orderView,
                            "取消",
                            "确定",
                            true);
            TextView sgsendtext = orderView.findViewById(R.id.sgsend_text);
            sgsendtext.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
            TextView tipText = orderView.findViewById(R.id.content_tip);
            sgsendtext.setText(dialogMessage);
            tipText.setText("说明：“一键申购”将按照您每只新股的最大可申购数量顶格申购当日所有新股\n");

            Button cancel_button = inputDialogs
                    .findViewById(R.id.dialog_cancel_btn);
            cancel_button.setOnClickListener(new RuleDialogCloseListenerTwo(this, inputDialogs));
            Button ensure_button = inputDialogs.findViewById(R.id.dialog_ensure);
            ensure_button.setOnClickListener(new RuleDialogConfirmListener(this, inputDialogs));

            inputDialogs.show();
        }
    }


    /**
     * Builds the order strings for every stock in the list, ticked or not, at its full available
     * amount. Stocks whose amount is 0 are left out. For example, two Shenzhen stocks capped at
     * 4000 and 0 with a market maximum of 9000 give buyAmounts "4000,9000".
     */
    private void fillOneKeyOrderData() {

        stockCodes = "";
        stockPrices = "";
        buyAmounts = "";
        accountCodes = "";
        marketCodes = "";
        int canBuyCount = 0;
        for (int i = 0; i < stockItems.size(); i++) {
            StockItem current = stockItems.get(i);
            int sgSzAmount = 0;
            if (current.market.contains("上") || current.market.contains("沪")) {
                sgSzAmount = stockAdapter.getShMaxCount();
                canBuyCount = getCanBuyAmount(current.topLimit, sgSzAmount);
            } else {
                sgSzAmount = stockAdapter.getSzMaxCount();
                canBuyCount = getCanBuyAmount(current.topLimit, sgSzAmount);
            }
            if (canBuyCount == 0) {
                continue;
            }

            stockCodes = appendComma(stockCodes) + current.stockCode;
            stockPrices = appendComma(stockPrices) + current.stockPrice;
            marketCodes = appendComma(marketCodes) + current.market;
            buyAmounts = appendComma(buyAmounts) + canBuyCount;
            if (current.market.contains("上") || current.market.contains("沪")) {
                accountCodes = appendComma(accountCodes) + accounts[0];
            } else {
                accountCodes = appendComma(accountCodes) + accounts[1];
            }

        }
    }

    /**
     * Same limit rule as getVilableCountInt, but the cap arrives as text. A null, empty,
     * unparsable or "0" cap returns maxCount, and any other cap returns the smaller of the two:
     * ("10000", 6000) gives 6000.
     */
    public int getCanBuyAmount(String tempStr, int maxCount) {
        int newCount = 0;
        if (tempStr != null && !"".equals(tempStr)) {
            try {
                newCount = Integer.parseInt(tempStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //返回实际可申购数量
        //tempStr=0 代表没有最大申购限制
        return newCount == 0 ? maxCount : Math.min(newCount, maxCount);

    }


    //判断前端对应的时间范围
    public boolean isTimeToShowSGtips() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return hour * 60 + minute >= 0 && hour * 60 + minute <= 9 * 60 + 30; //00:00~9:30 显示
    }

}
