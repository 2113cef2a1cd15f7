/*
 * Shows the day's new-stock list with a checkbox and an amount field per row, checks the typed
 * amounts against per-market quotas, and submits the chosen stocks as one batch request; a
 * title-bar button can instead submit every stock at its full allowed amount. init creates the
 * handler, adapter and list task and starts the list fetch, while request fetches the quota table.
 * Both replies are parsed where they arrive, and the results are posted as messages to MyHandler,
 * which updates the views. The shared state is stockList, the position-keyed selectedItem map, the
 * gdzh pair and the adapter's two quotas. judgeInput or initOneKeySGData must fill the
 * comma-joined request fields before sendNewStockPurchase reads them, and closing a result dialog
 * clears every checkbox.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the page component, as the receiver of quota tables and text replies for its own queue
 * id, and as the click listener of the submit button; the list table is handled by the inner task.
 */
public class XgsgPLNewRule extends LinearLayout implements Component, ComponentContainer, NetWorkClinet,
        OnClickListener {

    /**
     * Message codes switched on in MyHandler; view changes caused by network replies and by row
     * edits are posted under one of these codes.
     */
    public static final int HANDLER_LOGIN_FIRST = 1;

    public static final int TODAY_NO_NEW_STOCK = 2;

    public static final int UPDATE_NEW_STOCK_LIST = 3;

    public static final int UPDATE_NEW_STOCK_ED = 4;// 更新申购额度

    public static final int RESET_LIST_ITEM = 5;// 申购确认提交之后，重置列表

    public static final int SHOW_RESULT_DIALOG = 6;// 申购成功，显示result

    public static final int SHOW_TIP_MSG_DIALOG = 7;// 申购出错，显示提示信息

    public static final int BUTTON_IS_ENABLE = 8;// 提交按钮状态是否改变

    /**
     * Market column tried first in the quota table and also read for each list row, where, being
     * last in DATA_IDS, it overwrites STOCK_MARKET.
     */
    public static final int STOCK_MARKET2 = 2171;

    public static final int STOCk_PRICE = 2197;

    public static final int TODAY_NEWSTOCK_FRAMEID = 3846;

    public static final int TODAY_NEWSTOCK_PAGEID = 20437;

    /**
     * request concatenates STR_1, 0, STR_2 and 20, giving a two-pair body whose values are
     * ctrlvalue_0=0 and ctrlvalue_1=20.
     */
    public static final String SGED_REQUEST_STR_1 = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=";

    public static final String SGED_REQUEST_STR_2 = "\nctrlid_1=36695\nctrlvalue_1=";

    public static final int STOCK_NAME = 2103;

    public static final int STOCK_CODE = 2102;

    public static final int STOCK_MARKET = 2108;

    /**
     * Columns read for every list row in this order; STOCK_MARKET and STOCK_MARKET2 both fill
     * stockMarket, so order decides which value is kept.
     */
    public static final int[] DATA_IDS = { STOCK_NAME, STOCK_CODE, STOCk_PRICE, 3788, 3789,

    STOCK_MARKET, STOCK_MARKET2, };

    /**
     * Same values as the literals 3788 and 3789 in DATA_IDS and handleNewStockList, whose columns
     * fill sgHigh and sgLow.
     */
    public static final int SG_TOP_LIMIT = 3788;// 申购上限

    public static final int SG_BOTTOM_LIMIT = 3789;// 申购下限

    /**
     * Same values as the literal columns 2121 and 2106 read in handleXGEDData; 2106 is also the
     * ctrlid_3 sent by getXGSGRequestText.
     */
    public static final int PSED = 2121;

    public static final int GDZH = 2106;

    private LayoutInflater inflater;

    private LinearLayout content;

    private ListView list;

    /**
     * Rows built by handleNewStockList; a row's index here is the key in selectedItem and the tag
     * on its checkbox, and each bean's inputSgAmount holds that row's current amount text.
     */
    private ArrayList<NewStockBean> stockList;

    private TextView sgDate;

    private TextView sgEd;

    private Button sgBtn;// 批量新股申购按钮

    private XinGuSGAdapter sgAdapter;

    /**
     * Checked rows keyed by list position, each holding its row's ViewHolder so resetPage can
     * uncheck it; entries are added and removed only in MyOnCheckedListener. A ConcurrentHashMap
     * lets resetPage trigger removals while still iterating.
     */
    private ConcurrentHashMap<Integer, ViewHolder> selectedItem;

    /**
     * Slot 0 is used for rows whose market text contains 上 or 沪, slot 1 for all other rows; both
     * start as empty strings in init and are filled from the quota table.
     */
    private String[] gdzh;// 股东账号

    /**
     * Fetches the list under its own queue id; it is created in init and released and nulled in
     * onRemove.
     */
    private NewStockPLNetWorkClientTask clientTask;

    private TextView tvNoNewStock;// 无新股

    private TextView oneKeySG;// 一键申购按钮

    private MyHandler handler;

    /**
     * True once a quota reply carries the market, amount and account columns; it gates the one-key
     * button and isButtonClickble.
     */
    private boolean isHaveSGED;// 是否存在可以申购的额度

    /**
     * Modulus applied by checkInputLegal to rows not marked 上 or 沪: 1500 % 500 is 0 and passes,
     * 1200 % 500 is 200 and shows the multiple warning.
     */
    public static final int SZ_MARKET_LIMIT = 500;// 深市申购股票500的整数倍

    public static final int SH_MARKET_LIMIT = 1000;// 沪市申购股票1000的整数倍

    /**
     * stockCodes, stockPrices, wtsls, gdzhs and markets are parallel comma-joined lists whose n-th
     * entries describe the same stock; judgeInput or initOneKeySGData rebuilds all five and
     * getXGSGRequestText sends them.
     */
    private String stockCodes = "";

    private String stockPrices = "";

    private String wtsls = "";

    private String gdzhs = "";

    private String markets = "";

    /**
     * Dialog text built together with the request fields, either by judgeInput for the submit
     * dialog or inside showOneKeySGDialog.
     */
    private String confirmMsg;

    /**
     * Two-decimal format with RoundingMode.DOWN, so 1.239 prints as 1.23 rather than 1.24.
     */
    private DecimalFormat df;// 用于数字格式化

    /**
     * Set by parseRuntimeParam when the runtime value is "xy"; it picks the page ids for the list,
     * quota and submit requests and the title text.
     */
    private boolean isXY = false;// 是否是信用新股申购

    /**
     * Set in init when property xgsgpl_hyzq_show_sgsl equals 10000; each row is then prefilled
     * with its allowed amount, all rows start checked, and unchecking keeps the amount.
     */
    private boolean isShowSgsl = false;// 是否默认显示申购数量

    /**
     * Submit page ids; sendNewStockPurchase picks one by isXY.
     */
    public static final int WEITUO_XGSG_PAGEID = 20441;
    public static final int XY_WEITUO_XGSG_PAGEID = 20482;

    /**
     * 批量新股申购构造函数
     * 
     * @param context
     */
    public XgsgPLNewRule(Context context) {
        // Only passes through to LinearLayout; handler, adapter, selectedItem and gdzh stay null
        // until onPageFinishInflate runs init.
        super(context);
    }

    /**
     * 批量新股申购构造函数
     * 
     * @param context
     * @param attrs
     */
    public XgsgPLNewRule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void receive(StuffBaseStruct stuffbasestruct) {
        // A table is treated as a quota reply only when its caption contains one of the three
        // quota captions; any other table is ignored here.
        if (stuffbasestruct instanceof StuffTableStruct) { // 响应申购额度参数请求
            StuffTableStruct data = (StuffTableStruct) stuffbasestruct;
            String caption = data.getCaption();
            if (caption.contains("申购额度") || caption.contains("配售权益") || caption.contains("配售额度")) {
                this.handleXGEDData(data);
            }
        } else if (stuffbasestruct instanceof StuffTextStruct) {
            StuffTextStruct data = (StuffTextStruct) stuffbasestruct;
            int id = data.getId();
            Message msg = new Message();
            msg.what = SHOW_TIP_MSG_DIALOG;
            msg.obj = data;
            // Text id 3004 goes to the result dialog, which resets the selection when it closes;
            // every other text id shows a plain tip dialog.
            if (id == 3004) {
                msg.what = SHOW_RESULT_DIALOG;
            } else {
                msg.what = SHOW_TIP_MSG_DIALOG;
            }
            // Dialogs are opened from the handler rather than from here, so they are built on the
            // handler's looper thread.
            this.handler.sendMessage(msg);
        }
    }

    @Override
    public void request() {
        // Without a login it shows the login toast and switches frames instead of requesting; with
        // a login it sends the same two-pair quota body to a page chosen by isXY and a property.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            if (isXY) {
                StringBuffer request = new StringBuffer(SGED_REQUEST_STR_1).append(0)
                        .append(SGED_REQUEST_STR_2).append(20);
                MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, 20035, getInstanceid(),
                        request.toString());
            } else {
                StringBuffer sb = new StringBuffer(SGED_REQUEST_STR_1);
                sb.append(0);
                sb.append(SGED_REQUEST_STR_2);
                sb.append(20);
                // Property xgsg_pl_use_psqy equal to 10000 selects page 20435; any other value,
                // including the default 0, selects 20436.
                int pageId = MiddlewareProxy.getFunctionManager().getProperty("xgsg_pl_use_psqy", 0);
                if (pageId == 10000) {
                    MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, 20435, getInstanceid(),
                            sb.toString());
                } else {
                    MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, 20436, getInstanceid(),
                            sb.toString());
                }
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        // The xy title set here survives only when the one-key property is 0; otherwise the
        // general batch title set below replaces it.
        if (isXY) {
            titleStruct.setTitle(getContext().getString(R.string.stock_apply_xypl));// 信用批量新股申购
        }
        int hasOnekey = MiddlewareProxy.getFunctionManager().getProperty("xgsg_has_onekey_purchase", 0);
        if (hasOnekey == 0) {
            return titleStruct;
        }
        // The button starts GONE and is shown by UPDATE_NEW_STOCK_LIST or onForeground only once
        // stockList has rows, so showOneKeySGDialog always has a list to read.
        this.oneKeySG = (TextView) TitleBarViewBuilder.createTextView(getContext(), "一键申购");
        oneKeySG.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a quota reply the press only shows a toast and builds nothing.
                if (isHaveSGED) {
                    showOneKeySGDialog();
                } else {
                    Toast toast = Toast.makeText(getContext(), "该账户无申购额度", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });
        titleStruct.setRightView(oneKeySG);
        titleStruct.setTitle(getResources().getString(R.string.xgsg_pl_new_title));
        this.oneKeySG.setVisibility(View.GONE);
        return titleStruct;
    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    private void init() {
        // Reads the prefill property first, then creates the handler and adapter before the list
        // task, because the list reply posts to the handler and fills the adapter.
        int showSgsl = MiddlewareProxy.getFunctionManager().getProperty("xgsgpl_hyzq_show_sgsl", 0);
        if (showSgsl == 10000) {
            isShowSgsl = true;
        }
        this.handler = new MyHandler();
        this.sgAdapter = new XinGuSGAdapter();
        this.clientTask = new NewStockPLNetWorkClientTask();
        this.inflater = LayoutInflater.from(getContext());
        this.selectedItem = new ConcurrentHashMap<Integer, ViewHolder>();
        this.sgDate = (TextView) this.findViewById(R.id.tv_sg_date);
        this.sgEd = (TextView) this.findViewById(R.id.tv_sged);
        this.sgBtn = (Button) this.findViewById(R.id.btnSubscribe);
        this.list = (ListView) this.findViewById(R.id.list);
        this.content = (LinearLayout) this.findViewById(R.id.content_layout);
        this.tvNoNewStock = (TextView) this.findViewById(R.id.tvNoNewStock);
        this.content.setVisibility(View.GONE);
        this.tvNoNewStock.setVisibility(View.GONE);
        View footView = inflater.inflate(R.layout.view_xgsg_footerview, null);
        this.list.addFooterView(footView);
        this.list.setAdapter(this.sgAdapter);
        this.sgDate.setText(this.getTodayDate());// 获取当前日期
        this.sgBtn.setOnClickListener(this);
        // The list fetch starts here; the quota table arrives separately through request.
        if (this.clientTask != null) {
            this.clientTask.request();// 申购列表请求
        }
        // Two empty slots mean joins made before a quota reply add empty account text for each
        // stock.
        this.gdzh = new String[2];
        gdzh[0] = "";
        gdzh[1] = "";

        df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.DOWN);
    }

    @Override
    public void onForeground() {
        // Re-shows the one-key button when returning to a page that already has rows, because
        // getTitleStruct creates it hidden.
        if (this.stockList != null && this.stockList.size() > 0) {
            if (this.oneKeySG != null) {
                this.oneKeySG.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackground() {
        // do nothing
    }

    @Override
    public void onRemove() {
        // Releases this component's queue id, then the task's id and its pending scheduled fetch,
        // and drops all selections.
        QueueManagement.remove(this);
        if (clientTask != null) {
            clientTask.onRemove();
            clientTask = null;
        }
        if (selectedItem != null && selectedItem.size() != 0) {
            selectedItem.clear();
        }
    }

    @Override
    public void parseRuntimeParam(EQParam eqRalateParam) {
        if (eqRalateParam == null) {
            return;
        }
        // Only the exact value "xy" sets isXY, and nothing here clears it; the flag affects only
        // requests and titles built after this call.
        if ("xy".equals(eqRalateParam.getValue().toString())) {
            this.isXY = true;
        }
    }

    @Override
    public void onClick(View arg0) {
        // The confirm dialog opens only when judgeInput accepts every selected row; judgeInput has
        // already rebuilt the request fields that the dialog's OK button will send.
        if (arg0 == sgBtn) {
            if (judgeInput()) {
                showMessageDialog();
            } else {
                Toast toast = Toast.makeText(getContext(), "请输入申购数量", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * 校验输入框数据是否有效
     * 
     * @return
     */
    private boolean judgeInput() {
        // Rebuilds all five request fields and confirmMsg from selectedItem in the map's iteration
        // order, which need not be list order. A selected row with empty, non-numeric or
        // non-positive text ends the loop with false; with no selected rows it returns true and
        // every list stays empty.
        stockCodes = "";
        stockPrices = "";
        wtsls = "";
        markets = "";
        gdzhs = "";
        confirmMsg = "";

        boolean result = true;
        Iterator<Entry<Integer, ViewHolder>> it = selectedItem.entrySet().iterator();
        while (it.hasNext()) {
            Entry<Integer, ViewHolder> temp = it.next();
            int position = temp.getKey();
            if (stockList.get(position).inputSgAmount != null
                    && !"".equals(stockList.get(position).inputSgAmount)) {// 输入有效
                int buySum;
                try {
                    buySum = Integer.parseInt(stockList.get(position).inputSgAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                if (buySum > 0) {// 输入值为正数：选择并输入有效
                    // A comma is added only when another entry follows, so valid rows with codes A
                    // and C give stockCodes "A,C" with no trailing comma.
                    if (it.hasNext()) {
                        stockCodes = stockCodes + stockList.get(position).stockCode + ",";
                        stockPrices = stockPrices + stockList.get(position).stockPrice + ",";
                        wtsls = wtsls + stockList.get(position).inputSgAmount + ",";
                        markets = markets + stockList.get(position).stockMarket + ",";
                        // The account is taken from the gdzh slot that matches the row's market
                        // text, the same rule handleXGEDData used to fill it.
                        if (stockList.get(position).stockMarket.contains("上")
                                || stockList.get(position).stockMarket.contains("沪")) {
                            gdzhs = gdzhs + gdzh[0] + ",";
                        } else {
                            gdzhs = gdzhs + gdzh[1] + ",";
                        }
                    } else {
                        stockCodes = stockCodes + stockList.get(position).stockCode;
                        stockPrices = stockPrices + stockList.get(position).stockPrice;
                        wtsls = wtsls + stockList.get(position).inputSgAmount;
                        markets = markets + stockList.get(position).stockMarket;
                        if (stockList.get(position).stockMarket.contains("上")
                                || stockList.get(position).stockMarket.contains("沪")) {
                            gdzhs = gdzhs + gdzh[0];
                        } else {
                            gdzhs = gdzhs + gdzh[1];
                        }
                    }
                    String itemName = "证券名称\t" + stockList.get(position).stockName + "\n";
                    String itemBuyNum = "委托数量\t" + stockList.get(position).inputSgAmount + "\n\n";
                    confirmMsg = confirmMsg + itemName + itemBuyNum;
                } else {
                    result = false;
                    break;
                }
            } else {// 输入返回为空串：选中后未输入
                result = false;
                break;
            }
        }

        // The header is added after the loop, so it is present even when validation stopped part
        // way.
        confirmMsg = "业务类型   批量新股申购\n\n" + confirmMsg;
        return result;
    }

    /**
     * 获取实例id
     * 
     * @return
     */
    public int getInstanceid() {
        // Returns -1 when QueueManagement throws QueueFullException; callers pass that value on
        // unchanged.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 转换申购数量
     * 
     * @param stockNo
     *            股票数量
     * @return
     */
    public String transferStockNumber(String stockNo) {
        // Amounts of 10000 or more are divided by 10000 to two places, HALF_UP: "25000" gives
        // 2.50万股, "9500" gives 9500股, "abc" fails BigDecimal and gives abc股, and null or "" gives
        // empty text.
        String sgsl = "";
        if (stockNo != null) {
            sgsl = stockNo;
        }
        if (stockNo != null && !"".equals(stockNo)) {
            try {
                BigDecimal stockDecial = new BigDecimal(stockNo);
                BigDecimal rui = new BigDecimal(10000);
                int result = stockDecial.compareTo(rui);
                if (result >= 0) {
                    BigDecimal temp = stockDecial.divide(rui, 2, RoundingMode.HALF_UP);
                    sgsl = temp + "万股";
                } else {
                    sgsl = stockNo + "股";
                }

            } catch (Exception e) {
                e.printStackTrace();
                sgsl = stockNo + "股";
                return sgsl;
            }
        }
        return sgsl;
    }

    // 未登录时显示登录界面
    private void gotoWeituoLoginFirst() {
        // The toast is posted to the handler first, then the frame change is sent through
        // MiddlewareProxy with setRuningInUIThread(false).
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction uiAction = new EQGotoFrameAction(0, 2602);
        uiAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(uiAction);
    }

    /**
     * Created in init with the no-argument constructor, so it handles messages on the looper of
     * the thread that ran init.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOGIN_FIRST:
                    HXToast hxToast = HXToast.makeText(getContext(), getContext().getResources()
                            .getString(R.string.login_first), 4000, 1);
                    hxToast.show();
                    break;
                case TODAY_NO_NEW_STOCK:
                    content.setVisibility(View.GONE);
                    tvNoNewStock.setVisibility(View.VISIBLE);
                    break;
                case UPDATE_NEW_STOCK_LIST:
                    // The adapter keeps the same list object, so bean edits made through stockList
                    // are seen by the adapter at the next bind.
                    sgAdapter.setItemListData(stockList);
                    // Checking every row runs before notifyDataSetChanged, so selectedItem already
                    // holds all positions when the visible rows rebind.
                    if (isShowSgsl) {
                        showSgslandChecked(sgAdapter);
                    }
                    sgAdapter.notifyDataSetChanged();
                    list.setVisibility(View.VISIBLE);
                    if (oneKeySG != null) {
                        oneKeySG.setVisibility(View.VISIBLE);
                    }
                    content.setVisibility(View.VISIBLE);
                    break;
                case UPDATE_NEW_STOCK_ED:
                    // Quotas may arrive after the rows are bound; notifying rebinds each row so
                    // its hint and its MyTextWatcher limit use the new quotas.
                    sgEd.setText(msg.obj.toString());
                    sgAdapter.notifyDataSetChanged();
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
                    // The submit button is enabled only while isButtonClickble finds a selected
                    // row with text and a quota reply exists.
                    sgBtn.setEnabled(isButtonClickble());
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 获取申购额度
     * 
     * @param stuff
     */
    public void handleXGEDData(StuffTableStruct stuff) {
        // An empty header sends TODAY_NO_NEW_STOCK. Otherwise each row is matched by market text:
        // 上 or 沪 fills gdzh[0] and the SH quota, 深 fills gdzh[1] and the SZ quota. Rows 沪A and 深A
        // with amounts 1500000 and 5000 give the label 沪市150.00万股，深市5000股.
        int[] keys = stuff.getTableHeadId();
        if (keys == null || keys.length == 0) {
            handler.sendEmptyMessage(TODAY_NO_NEW_STOCK);
            return;
        }

        String marketERZZMsg = "";
        String marketSZZZMsg = "";
        String showText = "";
        // 市场字段优先取2171，取不到时取2167
        String[] market = stuff.getData(STOCK_MARKET2);
        // Column 2167 is used only when column 2171 is absent altogether.
        if (market == null) {
            market = stuff.getData(2167);
        }
        String[] sged = stuff.getData(2121);
        String[] gdzhsz = stuff.getData(2106);
        isHaveSGED = false;
        // isHaveSGED turns true as soon as the three columns exist, even if every amount then
        // parses to 0.
        if (market != null && sged != null && gdzhsz != null) {
            isHaveSGED = true;
            for (int i = 0; i < market.length; i++) {
                if (market[i].contains("上") || market[i].contains("沪")) {
                    gdzh[0] = gdzhsz[i];
                    int shNum = 0;
                    try {
                        // A blank or non-numeric amount becomes 0 instead of failing the whole
                        // table.
                        shNum = Integer.parseInt(sged[i]);
                    } catch (Exception e) {
                    }
                    sgAdapter.setSgSHED(shNum);// 沪市申购上限
                    // Amounts of at least 1,000,000 are shown in units of ten thousand: 1500000
                    // gives 沪市150.00万股, while 999999 stays 沪市999999股.
                    if (shNum / 1000000 > 0) {
                        marketERZZMsg += "沪市" + formatBigNumber(shNum) + "万股";
                    } else {
                        marketERZZMsg += "沪市" + shNum + "股";
                    }
                }

                else if (market[i].contains("深")) {
                    gdzh[1] = gdzhsz[i];
                    int szNum = 0;
                    try {
                        szNum = Integer.parseInt(sged[i]);
                    } catch (Exception e) {
                    }
                    sgAdapter.setSgSZED(szNum);
                    if (szNum / 1000000 > 0) {
                        // Each SZ part starts with a full-width comma so it can follow an SH part
                        // directly.
                        marketSZZZMsg += "，深市" + formatBigNumber(szNum) + "万股";
                    } else {
                        marketSZZZMsg += "，深市" + szNum + "股";
                    }
                } else {
                    // 遇到无法识别的市场时不显示额度
                    marketERZZMsg = "";
                    // An unrecognised market empties both parts and stops the loop, so the label
                    // is blank while quotas and accounts parsed from earlier rows stay set.
                    marketSZZZMsg = "";
                    break;
                }

            }
            // With no SH part the leading comma is dropped: "，深市5000股" becomes "深市5000股".
            if (marketERZZMsg.equals("") && !marketSZZZMsg.equals("")) {
                marketSZZZMsg = marketSZZZMsg.substring(1);
            }
            showText = marketERZZMsg + marketSZZZMsg;
        }
        Message msg = new Message();
        msg.what = UPDATE_NEW_STOCK_ED;
        msg.obj = showText;
        handler.sendMessage(msg);
    }

    /**
     * 检查是否空闲按钮可以被点击，如果集合内数据都是有效数据则返回true，否则为false
     * 
     * @return boolean
     */
    public boolean isButtonClickble() {
        // Returns true as soon as one selected row has non-empty text and a quota exists; it does
        // not check the number itself, which judgeInput does when the button is pressed.
        boolean result = false;
        Iterator<Entry<Integer, ViewHolder>> it = selectedItem.entrySet().iterator();
        while (it.hasNext()) {
            Entry<Integer, ViewHolder> temp = it.next();
            int position = temp.getKey();
            String inputdata = stockList.get(position).inputSgAmount;
            if (isHaveSGED && inputdata != null && !"".equals(inputdata)) {
                result = true;
                break;
            }

        }
        return result;
    }

    /**
     * 批量申购提交之后，重置页面数据
     */
    public void resetPage() {
        // Each setChecked(false) runs MyOnCheckedListener, which removes that entry and, unless
        // isShowSgsl, clears the row's text and stored amount; the ConcurrentHashMap iterator
        // tolerates these removals, and clear then drops anything left.
        if (selectedItem != null && selectedItem.size() > 0) {
            Iterator<Entry<Integer, ViewHolder>> it = selectedItem.entrySet().iterator();
            while (it.hasNext()) {
                Entry<Integer, ViewHolder> temp = it.next();
                ViewHolder holder = temp.getValue();
                holder.cbCheck.setChecked(false);
            }
            selectedItem.clear();
        }
    }

    /**
     * 将大数转化为以万为单位的数量
     * 
     * @param num
     * @return
     */
    private String formatBigNumber(double num) {
        // Divides by 10000 and prints two decimals, so 1500000 gives 150.00; handleXGEDData calls
        // it only for amounts of at least 1,000,000.
        DecimalFormat format = new DecimalFormat("#0.00");
        return format.format(num / 10000.0);
    }

    /**
     * 解析并处理今日可申购新股数据
     * 
     * @param stuff
     */
    public void handleNewStockList(StuffTableStruct stuff) {
        // A table with zero rows shows the no-stock text and leaves stockList as it was; otherwise
        // stockList is replaced by one new bean per row.
        int rowNum = stuff.getRow();
        if (rowNum == 0) {
            this.handler.sendEmptyMessage(TODAY_NO_NEW_STOCK);
            return;
        }
        this.stockList = new ArrayList<XgsgPLNewRule.NewStockBean>();
        for (int i = 0; i < rowNum; i++) {
            NewStockBean rowItem = new NewStockBean();
            // Row i is read from every listed column; a column missing from the reply leaves that
            // field null.
            for (int j = 0; j < DATA_IDS.length; j++) {
                int dataId = DATA_IDS[j];
                String[] data = stuff.getData(DATA_IDS[j]);
                if (data != null) {
                    switch (dataId) {
                        case STOCK_NAME:
                            rowItem.stockName = data[i];
                            break;
                        case STOCK_CODE:
                            rowItem.stockCode = data[i];
                            break;
                        case STOCk_PRICE:
                            rowItem.stockPrice = data[i];
                            break;
                        case 3788:// 申购上限
                            rowItem.sgHigh = data[i];
                            break;
                        case 3789:// 申购下限
                            rowItem.sgLow = data[i];
                            break;
                        case STOCK_MARKET:
                        case STOCK_MARKET2:
                            // Both market ids write this field, and STOCK_MARKET2 is last in
                            // DATA_IDS, so its value wins when both columns are present.
                            rowItem.stockMarket = data[i];
                            break;
                        default:
                            break;
                    }
                }
            }
            // The prefill uses the quotas known at this moment: before any quota reply both are 0,
            // so a row without sgHigh is prefilled with 0.
            if (isShowSgsl) {
                rowItem.inputSgAmount = String.valueOf(getVilableCountInt(rowItem));
            }
            this.stockList.add(rowItem);
        }
        // Rows are shown only through the handler message, after stockList is complete.
        this.handler.sendEmptyMessage(UPDATE_NEW_STOCK_LIST);
    }

    /**
     * 获取当前日期的年-月-日
     * 
     * @return
     */
    public String getTodayDate() {
        // Formats the device clock in the default time zone as yyyy-MM-dd for the date label.
        long d = System.currentTimeMillis();
        Date date = new Date(d);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 根据股票列表，判断股票市场种类
     * 
     * @param rowNum
     * @return
     */
    private int getMarket(int rowNum) {
        // Any market text without 上 or 沪, including an unrecognised one, gets the shen drawable.
        String market = this.stockList.get(rowNum).stockMarket;
        if (market.contains("上") || market.contains("沪")) {
            return R.drawable.market_sign_hu;
        }
        return R.drawable.market_sign_shen;

    }

    /**
     * 清空输入框数据并隐藏警告信息
     * 
     * @param holder
     */
    public void clearInputData(ViewHolder holder) {
        // Setting empty text fires the row's MyTextWatcher, which stores "" in inputSgAmount and
        // refreshes the button state.
        holder.llytWarninfo.setVisibility(View.GONE);
        holder.tvStockAmount.setText("");
    }

    /**
     * 新股申购额度
     * 
     * @return
     */
    public String getVilableCount(NewStockBean bean) {
        // Uses the same rule as getVilableCountInt: a missing, non-numeric or zero sgHigh falls
        // back to the full market quota, otherwise the smaller of the two is shown.
        int sgHigh = 0;
        try {
            sgHigh = Integer.parseInt(bean.sgHigh);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int sgAmount;
        if (bean.stockMarket.contains("上") || bean.stockMarket.contains("沪")) {
            sgAmount = this.sgAdapter.getSgSHED();
        } else {
            sgAmount = this.sgAdapter.getSgSZED();
        }
        if (sgHigh == 0) {// 未取到数据
            return String.format("可申购%s股", sgAmount, bean.sgLow);
        }
        // With sgHigh 20000 and an SH quota of 15000 the hint reads 可申购15000股.
        return String.format("可申购%s股", sgHigh > sgAmount ? sgAmount : sgHigh);
    }

    /**
     * 新股申购额度：最大可申购上限
     * 
     * @return
     */
    public int getVilableCountInt(NewStockBean bean) {
        // Gives the cap stored in each row's MyTextWatcher and the isShowSgsl prefill: with sgHigh
        // 8000 and an SZ quota of 12000 it returns 8000; with sgHigh null it returns 12000.
        int sgHigh = 0;
        try {
            sgHigh = Integer.parseInt(bean.sgHigh);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int sgAmount;
        if (bean.stockMarket.contains("上") || bean.stockMarket.contains("沪")) {
            sgAmount = this.sgAdapter.getSgSHED();
        } else {
            sgAmount = this.sgAdapter.getSgSZED();
        }
        if (sgHigh == 0) {// 未取到数据
            return sgAmount;
        }
        return sgHigh > sgAmount ? sgAmount : sgHigh;
    }

    /**
     * 检查输入合法性，超出额度则显示警告
     * 
     * @param holder
     */
    public void checkInputLegal(ViewHolder holder, int vcount) {
        // Checks run in a fixed order: over the cap, then not a multiple of the market step, then
        // zero. With a cap of 10000 on a 上/沪 row, 12000 warns over the cap, 1500 warns about
        // multiples of 1000, and 3000 passes.
        if (holder.tvStockAmount.getText().length() > 0) {
            try {
                int selectNumber = Integer.parseInt(holder.tvStockAmount.getText().toString());
                int count;
                if (stockList.get((Integer) holder.cbCheck.getTag()).stockMarket.contains("上")
                        || stockList.get((Integer) holder.cbCheck.getTag()).stockMarket.contains("沪")) {
                    count = SH_MARKET_LIMIT;
                } else {
                    count = SZ_MARKET_LIMIT;
                }
                if (selectNumber > vcount) {
                    showWarnInfo(holder, "已超出可申购数量");
                    return;
                } else if ((selectNumber % count) != 0) {
                    showWarnInfo(holder, "申购数量应为" + count + "的倍数");
                    return;
                } else if (selectNumber == 0) {
                    showWarnInfo(holder, "请输入正确的申购数量");
                    return;
                }
            } catch (Exception e) {
                // Text that does not parse as an int, such as a value beyond the int range, is
                // reported as exceeding the allowed amount.
                Log.e(this.getClass().getName(), e.toString());
                showWarnInfo(holder, "已超出可申购数量");
                return;
            }
        }
        // Empty text and a valid amount both end here with the warning hidden.
        hideWarnInfo(holder);
    }

    /**
     * 显示警告信息
     * 
     * @param warn
     * @param holder
     */
    private void showWarnInfo(ViewHolder holder, String warn) {
        // Focus is moved back to the amount field so the entry can be corrected in place.
        holder.llytWarninfo.setVisibility(View.VISIBLE);
        holder.tvWarn.setText(warn);
        holder.tvStockAmount.requestFocus();
    }

    /**
     * 隐藏警告信息
     * 
     * @param holder
     */
    private void hideWarnInfo(ViewHolder holder) {
        holder.llytWarninfo.setVisibility(View.GONE);
        holder.tvWarn.setText("");
    }

    /**
     * 提交确认窗口
     */
    private void showMessageDialog() {
        // Shows the confirmMsg from the last judgeInput; cancel only dismisses, while OK dismisses
        // and then sends the fields judgeInput left.
        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), "批量新股申购确认",
                confirmMsg,
                "取消", "确认申购");
        Button okButton;
        okButton = (Button) dialog.findViewById(R.id.cancel_btn);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }

        });
        okButton = (Button) dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                sendNewStockPurchase();
            }
        });
        dialog.show();
    }

    /**
     * 发送新股申购请求
     */
    protected void sendNewStockPurchase() {
        // Sends whichever fields were built last, by judgeInput or by initOneKeySGData; the reply
        // comes back to receive as text.
        if (isXY) {
            MiddlewareProxy.request(3055, XY_WEITUO_XGSG_PAGEID, getInstanceid(),
                    getXGSGRequestText());
        } else {
            MiddlewareProxy.request(3055, WEITUO_XGSG_PAGEID, getInstanceid(),
                    getXGSGRequestText());
        }
    }

    /**
     * 生成批量申购需要的参数信息
     * 
     * @return
     */
    private String getXGSGRequestText() {
        // Builds five control pairs whose values are the parallel lists in the same stock order;
        // for stocks A and B the first value reads ctrlvalue_0=A,B.
        String stockCode = "ctrlcount=5\n";
        stockCode += "ctrlid_0=" + STOCK_CODE + "\n";
        stockCode += "ctrlvalue_0=" + stockCodes + "\n";
        stockCode += "ctrlid_1=2127" + "\n";
        stockCode += "ctrlvalue_1=" + stockPrices + "\n";
        stockCode += "ctrlid_2=36615" + "\n";
        stockCode += "ctrlvalue_2=" + wtsls + "\n";
        stockCode += "ctrlid_3=2106" + "\n";
        stockCode += "ctrlvalue_3=" + gdzhs + "\n";
        stockCode += "ctrlid_4=2167" + "\n";
        stockCode += "ctrlvalue_4=" + markets + "\n";
        return stockCode;
    }

    /**
     * 申购结果窗口
     * 
     * @param stuff
     */
    public void handleResultDialog(StuffTextStruct stuff) {
        // Underscores in the reply become line breaks. Any dismissal, by the OK button or
        // otherwise, posts RESET_LIST_ITEM, so every checkbox is cleared after a result.
        String reason = stuff.getContent();
        reason = reason.replace('_', '\n');
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "新股申购结果", reason, "确定");
        dialog.show();
        Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.sendEmptyMessage(RESET_LIST_ITEM);
            }
        });
    }

    /**
     * 请求申购额度错误窗口
     * 
     * @param stuff
     */
    public void handleErrorDialog(StuffTextStruct stuff) {
        // Shows the reply text unchanged in the same one-button tip dialog that showTipMsg builds.
        showTipMsg(stuff.getContent());
    }

    /**
     * 显示提示信息
     * 
     * @param reason
     */
    public void showTipMsg(String reason) {
        // The OK button only dismisses; unlike the result dialog, closing it leaves the selection
        // as it is.
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), getResources().getString(
                R.string.notice), reason,
                getResources().getString(R.string.label_ok_key));
        dialog.show();
        Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * null or "" gives empty text and "0" gives 0.00 directly; any other value is parsed as double
     * and printed with two decimals, so "8.5" gives 8.50.
     */
    public String twoPointPrecicion(String number) {
        String result = "";
        if (number == null || "".equals(number)) {
            return result;
        }
        if ("0".equals(number)) {
            result = "0.00";
        } else {
            double d = Double.parseDouble(number);
            result = new DecimalFormat("#0.00").format(d);
        }
        return result;
    }

    /**
     * 一键申购
     */
    public void showOneKeySGDialog() {
        // initOneKeySGData first fills the request fields with every stock whose allowed amount is
        // non-zero; the loop here lists the same stocks and amounts, numbered from 1 in list
        // order, so A (1000), B (0), C (500) appear as 1. A and 2. C.
        initOneKeySGData();
        int count = 1;
        confirmMsg = "";
        confirmMsg += "请确认您的申购信息：\n";
        boolean isCanBuy = false;
        int listSize = this.stockList.size();
        for (int i = 0; i < listSize; i++) {
            NewStockBean bean = this.stockList.get(i);
            int canBuyAmount;
            if (!bean.stockMarket.contains("上") && !bean.stockMarket.contains("沪")) {
                canBuyAmount = this.sgAdapter.getSgSZED();
            } else {
                canBuyAmount = this.sgAdapter.getSgSHED();
            }
            if (getCanBuyAmount(bean.sgHigh, canBuyAmount) == 0) {
                continue;
            } else {
                isCanBuy = true;
            }
            // count grows only for listed stocks, so the numbering has no gaps where stocks were
            // skipped.
            String oneBuyItem = count + ".\t" + bean.stockName + "\t\t" + bean.stockCode + "\t\t申购数量："
                    + getCanBuyAmount(bean.sgHigh, canBuyAmount) + "股" + "\n";
            confirmMsg += oneBuyItem;
            count++;
        }
        // When every amount is 0 only a tip is shown, and the empty fields just built are not
        // sent.
        if (!isCanBuy) {
            showTipMsg("暂无可以申购的新股");
            return;
        }
        // The confirm text and the fixed note go into a custom content view that the two-button
        // dialog is built around.
        View dialogContentView = inflater.inflate(R.layout.dialog_xgsg_yjsg, null);
        final Dialog dialog = DialogFactory.getTwoBtnDialogByView(getContext(), "一键申购确认",
                dialogContentView,
                "取消", "确定");
        TextView dialogTip = (TextView) dialogContentView.findViewById(com.evtanix.gmg.optimize.R.id.content);
        TextView dialogTip2 = (TextView) dialogContentView.findViewById(R.id.tip);
        dialogTip.setText(confirmMsg);
        dialogTip2.setText("说明：“一键申购”将按照您每只新股的最大可申购数量顶格申购当日所有新股\n");
        Button okButton;
        okButton = (Button) dialog.findViewById(R.id.cancel_btn);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        okButton = (Button) dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Confirming sends the fields from initOneKeySGData, so checkboxes and typed
                // amounts play no part in a one-key submission.
                sendNewStockPurchase();
            }
        });
        dialog.show();
    }

    /**
     * 一键申购的参数初始化
     */
    private void initOneKeySGData() {
        // Walks the whole list, skipping stocks whose allowed amount is 0, and joins the rest with
        // commas; the amount sent is getCanBuyAmount with the market's quota.
        stockCodes = "";
        stockPrices = "";
        wtsls = "";
        gdzhs = "";
        markets = "";
        for (int i = 0; i < this.stockList.size(); i++) {
            NewStockBean bean = this.stockList.get(i);
            if (!bean.stockMarket.contains("上") && !bean.stockMarket.contains("沪")) {
                if (getCanBuyAmount(bean.sgHigh, this.sgAdapter.getSgSZED()) == 0) {
                    continue;
                }
            } else {
                if (getCanBuyAmount(bean.sgHigh, this.sgAdapter.getSgSHED()) == 0) {
                    continue;
                }
            }
            // The separator depends on the index, not on whether a later stock is kept, so when
            // the last stock is skipped the lists end in a comma that the block below removes.
            if (i != this.stockList.size() - 1) {
                stockCodes = stockCodes + bean.stockCode + ",";
                stockPrices = stockPrices + bean.stockPrice + ",";
                markets = markets + bean.stockMarket + ",";
                // 委托数量
                if (bean.stockMarket.contains("上") || bean.stockMarket.contains("沪")) {// 获取当前可申购的额度
                    wtsls = wtsls + getCanBuyAmount(bean.sgHigh, this.sgAdapter.getSgSHED()) + ",";
                    gdzhs = gdzhs + gdzh[0] + ",";
                } else {
                    wtsls = wtsls + getCanBuyAmount(bean.sgHigh, this.sgAdapter.getSgSZED()) + ",";
                    gdzhs = gdzhs + gdzh[1] + ",";
                }
            } else {
                stockCodes = stockCodes + bean.stockCode;
                stockPrices = stockPrices + bean.stockPrice;
                markets = markets + bean.stockMarket;
                // 委托数量
                if (bean.stockMarket.contains("上") || bean.stockMarket.contains("沪")) {// 获取当前可申购的额度
                    wtsls = wtsls + getCanBuyAmount(bean.sgHigh, this.sgAdapter.getSgSHED());
                    gdzhs = gdzhs + gdzh[0];
                } else {
                    wtsls = wtsls + getCanBuyAmount(bean.sgHigh, this.sgAdapter.getSgSZED());
                    gdzhs = gdzhs + gdzh[1];
                }
            }
        }
        // 最后一只新股不可申购时，去掉多余的分隔符
        if (stockCodes.endsWith(",")) {
            // All five lists gain a comma together, so removing one character from each keeps them
            // aligned: "A,B," becomes "A,B".
            stockCodes = stockCodes.substring(0, stockCodes.length() - 1);
            stockPrices = stockPrices.substring(0, stockPrices.length() - 1);
            markets = markets.substring(0, markets.length() - 1);
            wtsls = wtsls.substring(0, wtsls.length() - 1);
            gdzhs = gdzhs.substring(0, gdzhs.length() - 1);
        }
    }

    /**
     * 获取新股可申购额度
     * 
     * @param sgHighLimit
     *            申购上限
     * @param sgAmount
     *            申购额度
     * @return
     */
    public int getCanBuyAmount(String sgHighLimit, int sgAmount) {
        // Returns the smaller of sgHigh and the quota, e.g. 20000 and 15000 give 15000; a null,
        // empty, non-numeric or zero sgHigh counts as missing and returns the quota alone.
        int shenggouAmount = 0;
        if (sgHighLimit != null && !"".equals(sgHighLimit)) {
            try {
                shenggouAmount = Integer.parseInt(sgHighLimit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (shenggouAmount == 0) {// 未取到数据
            return sgAmount;
        }
        return Math.min(shenggouAmount, sgAmount);
    }

    /**
     * 默认勾选
     * 
     * @param adapter
     */
    public void showSgslandChecked(XinGuSGAdapter adapter) {
        // Binds each row once without a convertView, which inflates a fresh row; checking it runs
        // MyOnCheckedListener, which records the position in selectedItem, and the later real bind
        // then shows the row checked through containsKey.
        NewStockBean rowItem = new NewStockBean();
        for (int i = 0; i < adapter.getCount(); i++) {
            rowItem = (NewStockBean) adapter.getItem(i);
            ViewHolder holder = (ViewHolder) adapter.getView(i, null, null).getTag();
            holder.cbCheck.setChecked(true);
            adapter.getView(i, null, null).setTag(holder);
        }
    }

    /***************************************************************** 内部类 *******************************************************************************/

    /**
     * 新股申购类的新股申购列表项的布局
     */
    public class NewStockBean {

        /**
         * Every value is kept as the text from the table; inputSgAmount is the typed or prefilled
         * amount that judgeInput and isButtonClickble read.
         */
        public String stockName;

        public String stockCode;

        public String stockPrice;

        public String sgHigh;

        public String sgLow;

        public String stockMarket;

        public String inputSgAmount;

    }

    /**
     * Binds stockList rows and holds the two per-market quotas that handleXGEDData sets and that
     * every amount calculation reads.
     */
    public class XinGuSGAdapter extends BaseAdapter {

        /**
         * Each quota stays 0 until a quota reply names that market.
         */
        private int sgSHED; // 可申购沪市A股额度(单位:股)

        private int sgSZED; // 可申购深市A股额度(单位:股)

        private ArrayList<NewStockBean> newStockList = new ArrayList<XgsgPLNewRule.NewStockBean>();

        public int getSgSHED() {
            return sgSHED;
        }

        public void setSgSHED(int sgSHED) {
            this.sgSHED = sgSHED;
        }

        public int getSgSZED() {
            return sgSZED;
        }

        public void setSgSZED(int sgSZED) {
            this.sgSZED = sgSZED;
        }

        /**
         * A null list is ignored; otherwise the previous list is emptied and the caller's list
         * object itself is kept.
         */
        public void setItemListData(ArrayList<NewStockBean> list) {
            if (list != null) {
                if (this.newStockList.size() > 0) {
                    this.newStockList.clear();
                }
                this.newStockList = list;
            }
        }

        @Override
        public int getCount() {
            // Returns 0 only for a null list, which setItemListData never stores.
            return newStockList == null ? 0 : newStockList.size();
        }

        @Override
        public Object getItem(int position) {
            if (newStockList != null && newStockList.size() != 0)
                return newStockList.get(position);
            return null;
        }

        @Override
        public long getItemId(int id) {
            if (newStockList != null && newStockList.size() != 0)
                return id;
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is nothing to recycle; its ViewHolder is kept
            // in the row's tag and reused on every later bind.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.page_weituo_xingu_shengou_pl_item_new,
                        null);
                holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cbState);
                holder.llAmountLay = (LinearLayout) convertView.findViewById(R.id.amountLay);
                holder.ivStockMarket = (ImageView) convertView.findViewById(R.id.ivStockMarket);
                holder.tvStockName = (TextView) convertView.findViewById(R.id.tvStockName);
                holder.tvStockCode = (TextView) convertView.findViewById(R.id.tvStockCode);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
                holder.tvSubscribeTop = (TextView) convertView.findViewById(R.id.tvSGSX);
                holder.tvSubscribeBottom = (TextView) convertView.findViewById(R.id.tvSGXX);
                holder.tvStockAmount = (EditText) convertView.findViewById(R.id.tvAmount);
                holder.v_dashline = convertView.findViewById(R.id.v_dashline);
                holder.check_area = (LinearLayout) convertView.findViewById(R.id.check_area);
                holder.llytWarninfo = (LinearLayout) convertView.findViewById(R.id.llyt_warninfo);
                holder.tvWarn = (TextView) convertView.findViewById(R.id.tv_warn);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            NewStockBean bean = newStockList.get(position);
            holder.ivStockMarket.setImageResource(getMarket(position));
            holder.tvStockName.setText(bean.stockName);
            holder.tvStockCode.setText(bean.stockCode);
            holder.tvPrice.setText(twoPointPrecicion(bean.stockPrice) + "元");
            holder.tvSubscribeTop.setText(transferStockNumber(bean.sgHigh));
            holder.tvSubscribeBottom.setText(bean.sgLow + "股");

            // The checkbox tag carries the position that the check, text and area listeners read,
            // so it is set before any of them can fire.
            holder.cbCheck.setTag(position);
            // The listener is attached before setChecked, so a state change caused by recycling is
            // applied to the new position.
            holder.cbCheck.setOnCheckedChangeListener(new MyOnCheckedListener(holder));
            holder.cbCheck.setChecked(selectedItem.containsKey(position));
            holder.tvStockAmount.setHint(getVilableCount(bean));

            /**************** 处理edittext 相关事件 ****************/
            if (holder.tvStockAmount.getTag() != null) {
                // A recycled field still holds the previous bind's watcher in its tag; removing it
                // leaves exactly one watcher, so edits are not checked again against the old row's
                // limit.
                holder.tvStockAmount.removeTextChangedListener((MyTextWatcher) holder.tvStockAmount
                        .getTag());
            }
            MyTextWatcher watcher = new MyTextWatcher(holder, getVilableCountInt(bean));
            holder.tvStockAmount.addTextChangedListener(watcher);
            holder.tvStockAmount.setTag(watcher);
            // Without isShowSgsl only selected rows show their stored amount; setText fires the
            // new watcher, which writes the same value back and validates it.
            if (!isShowSgsl) {
                holder.tvStockAmount.setText(selectedItem.containsKey(position) ? stockList
                        .get(position).inputSgAmount
                        : "");
            } else {
                holder.tvStockAmount.setText(stockList.get(position).inputSgAmount);
            }
            holder.tvStockAmount.setOnFocusChangeListener(new MyOnFocusChangeListener(holder));
            /********************************************************/
            holder.check_area.setOnClickListener(new CheckAreaOnclickListener(holder));
            holder.v_dashline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            return convertView;
        }

    }

    /**
     * One per inflated row, kept in the row's tag and referenced from selectedItem while the row
     * is checked.
     */
    static class ViewHolder {
        CheckBox cbCheck;

        LinearLayout llAmountLay;

        ImageView ivStockMarket;

        TextView tvStockName;

        TextView tvStockCode;

        TextView tvPrice;

        TextView tvSubscribeTop;

        TextView tvSubscribeBottom;

        EditText tvStockAmount;// 申购数量

        View v_dashline;

        LinearLayout check_area;

        LinearLayout llytWarninfo;

        TextView tvWarn;
    }

    /**
     * Lets a tap on the wider check area toggle the checkbox, which in turn runs
     * MyOnCheckedListener.
     */
    public class CheckAreaOnclickListener implements View.OnClickListener {
        private ViewHolder viewHolder;

        public CheckAreaOnclickListener(ViewHolder holder) {
            this.viewHolder = holder;
        }

        @Override
        public void onClick(View paramView) {

            if (viewHolder.cbCheck.isChecked()) {
                viewHolder.cbCheck.setChecked(false);
            } else {
                viewHolder.cbCheck.setChecked(true);
            }
        }
    }

    public class MyOnCheckedListener implements OnCheckedChangeListener {
        private ViewHolder viewHolder;

        public MyOnCheckedListener(ViewHolder holder) {
            this.viewHolder = holder;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The position is read from the checkbox tag at event time, so a recycled row updates
            // the position it shows now.
            int clickPosition = (Integer) viewHolder.cbCheck.getTag();
            if (isChecked) {
                viewHolder.llAmountLay.setVisibility(View.VISIBLE);
                selectedItem.put(clickPosition, viewHolder);
                viewHolder.tvStockAmount.requestFocus();
            } else {
                // With isShowSgsl the amount field and stored amount survive unchecking, so
                // checking again brings back the prefilled amount.
                if (!isShowSgsl) {
                    viewHolder.llAmountLay.setVisibility(View.GONE);
                    clearInputData(viewHolder);
                }
                if (selectedItem.containsKey(clickPosition)) {
                    selectedItem.remove(clickPosition);
                }
                if (!isShowSgsl) {
                    stockList.get(clickPosition).inputSgAmount = "";
                }
            }
            // Every change posts a button refresh so sgBtn follows the current selection.
            handler.sendEmptyMessage(BUTTON_IS_ENABLE);
        }
    }

    public class MyOnFocusChangeListener implements OnFocusChangeListener {
        private ViewHolder viewHolder;

        public MyOnFocusChangeListener(ViewHolder holder) {
            this.viewHolder = holder;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
        }
    }

    /**
     * Holds the cap computed when the row was bound; a later quota change reaches it only through
     * the rebind that UPDATE_NEW_STOCK_ED triggers.
     */
    public class MyTextWatcher implements TextWatcher {
        private ViewHolder viewHolder;

        private int sgLimit;

        public MyTextWatcher(ViewHolder holder, int sgLimit) {
            this.viewHolder = holder;
            this.sgLimit = sgLimit;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Stores the text first, then refreshes the button and validates, so the bean always
            // holds what the field shows, even when it fails the checks.
            stockList.get((Integer) viewHolder.cbCheck.getTag()).inputSgAmount = arg0.toString();
            handler.sendEmptyMessage(BUTTON_IS_ENABLE);
            checkInputLegal(viewHolder, sgLimit);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

    }

    /**
     * Fetches the new-stock list under its own queue id, separate from getInstanceid, and hands
     * table replies to handleNewStockList.
     */
    private class NewStockPLNetWorkClientTask extends NetWorkClientTask {

        private ScheduledFuture<?> schedulaed = null;

        /**
         * The fetch runs 10 ms after request on the HexinThreadPool scheduler.
         */
        private long delay = 10;

        private TimeUnit unit = TimeUnit.MILLISECONDS;

        /**
         * 获取实例id
         * 
         * @return
         */
        private int getNewStockPLId() {
            int id = -1;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }

        @Override
        public void request() {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (isXY) {// 信用批量 新股申购需要获取融资融券标识2016
                        MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, TODAY_NEWSTOCK_PAGEID,
                                getNewStockPLId(), "ctrlcount=1\nctrlid_0=2016\nctrlvalue_0=rzrq");
                    } else {
                        // Outside isXY the list request carries no body.
                        MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, TODAY_NEWSTOCK_PAGEID,
                                getNewStockPLId(), null);
                    }
                }
            };
            // A still-pending fetch is cancelled first, so calls within the 10 ms window collapse
            // into the last one.
            HexinThreadPool.cancelTaskFuture(schedulaed, true);
            schedulaed = HexinThreadPool.getThreadPool().schedule(runnable, this.delay, this.unit);

        }

        @Override
        public void receive(StuffBaseStruct stuffbasestruct) {
            // Null and non-table replies are dropped; a table with zero rows still reaches
            // handleNewStockList, which shows the no-stock text.
            if (stuffbasestruct != null && (stuffbasestruct instanceof StuffTableStruct)) {
                StuffTableStruct stuff = (StuffTableStruct) stuffbasestruct;
                handleNewStockList(stuff);
            }
        }

        public void onRemove() {
            // Removing the queue id and cancelling the future both matter: the first drops the id,
            // the second stops a fetch that has not run yet.
            QueueManagement.remove(this);
            HexinThreadPool.cancelTaskFuture(schedulaed, true);
            schedulaed = null;
        }

    }

    /**
     * The remaining interface methods return fixed results: 0 here, no bottom bar, no menu
     * handling, and empty lifecycle and lock hooks.
     */
    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onActivity() {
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
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
