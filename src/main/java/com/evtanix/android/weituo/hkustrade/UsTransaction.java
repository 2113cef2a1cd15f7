/*
 * Runs the buy or sell order form for a Hong Kong or US stock, with isBuy choosing the side,
 * request ids and labels. Typing a code queues HANDLER_REQUEST_DATA after SEARCH_DELAY ms.
 * requestSearch runs TransactionCheckRunnable on the thread pool, and checkStockCode or
 * fetchStockInfo send results back to handler with the search key in a Bundle. onItemClick sets
 * stockInfo, starts quotes and asks for the code's details, which parseCtrlData turns into the
 * name, market, lot size, price modes and hint. Server replies are replayed on uiHandler, and
 * outside listener classes reach private state through the static accessors.
 */
package com.evtanix.android.weituo.hkustrade;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.Browser;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.hkustrade.WeiTuoActionbarFrame;
import com.evtanix.android.weituo.hkustrade.widget.HkUsStockWDMMView;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffInteractStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.NewStockListAdapter;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.HttpTools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.TransactionAmountTextWatcher;
import unnamed.TransactionBrowserCloseCallback;
import unnamed.TransactionCancelClickListener;
import unnamed.TransactionCheckRunnable;
import unnamed.TransactionConfirmClickListener;
import unnamed.TransactionDialog2682DismissListener;
import unnamed.TransactionDialogCloseClickListener;
import unnamed.TransactionDialogCloseListener;
import unnamed.TransactionDialogDismissClickListener;
import unnamed.UsInteractDialogDismissClickListener;
import unnamed.UsSubmitDialogDismissListener;
import unnamed.TransactionDialogLogDismissListener;
import unnamed.TransactionDialogLogDismissListenerAlt;
import unnamed.UsInputErrorFocusClickListener;
import unnamed.TransactionFocusSelectClickListener;
import unnamed.TransactionInputFocusClickListener;
import unnamed.UsTransactionMessageHandler;
import unnamed.TransactionPopupDismissListener;
import unnamed.TransactionPriceItemClickListener;
import unnamed.TransactionPriceTextWatcher;
import unnamed.TransactionRequest1835ClickListener;
import unnamed.TransactionRequest1837ClickListener;
import unnamed.UsTransactionSubmitClickListener;

/**
 * 美股（港美股）买卖页面：代码搜索、委托方式弹框、价格与数量输入、可买可卖提示、委托金额，
 * 下单后按服务器返回的确认、风险提示或错误信息弹框。
 */
public class UsTransaction extends WeiTuoActionbarFrame implements Component, NetWorkClinet, View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "UsTransaction";
    /** 港股的股票类型，价格保留三位小数 */
    private static final int STOCK_TYPE_HK = 4;
    /**
     * Any market that MiddlewareProxy.isHKStock rejects counts as US; checkStockCode compares its
     * type argument only against STOCK_TYPE_HK.
     */
    private static final int STOCK_TYPE_US = 0;
    /** 委托方式：市价、限价 */
    private static final String PRICE_MODE_MARKET = "1";
    private static final String PRICE_MODE_LIMIT = "2";
    /**
     * The hint is built as label + value + unit, for example 可买300股.
     */
    private static final String UNIT = "股";
    private static final String[] PRICE_LABELS = new String[]{"可买", "可卖"};
    private static final String BUNDLE_KEY = "bundle_key";
    private static final String UTF = "utf-8";
    /**
     * Besides 200, checkStockCode also treats a response code of -2 as not failed.
     */
    private static final int RESPONSE_CODE = 200;
    /**
     * These are message codes for handler: 1 is sent by onCodeChanged, 2 by fetchStockInfo, 3 by
     * checkStockCode, and 4 by submitBuy and submitSell.
     */
    private static final int HANDLER_REQUEST_DATA = 1;
    private static final int HANDLER_SHOW_CURSOR_DATA = 2;
    private static final int HANDLER_SHOW_SERVICE_DATA = 3;
    private static final int HANDLER_RESET_SUBMIT = 4;
    /**
     * This delay is in milliseconds. Every code change queues its own message this late, and
     * earlier pending messages are not removed.
     */
    private static final int SEARCH_DELAY = 500;
    /**
     * This is the number of milliseconds between sending an order and HANDLER_RESET_SUBMIT.
     */
    private static final int RESET_SUBMIT_TIME = 5 * 1000;
    /** 服务器的买卖确认 */
    private static final int TEXT_ID_BUY_CONFIRM = 3016;
    private static final int TEXT_ID_SALE_CONFIRM = 3020;
    /** 退市风险提示 */
    private static final int TEXT_ID_TUISHI = 3047;
    /** 交互风险提示 */
    private static final int INTERACT_DIALOG_TEXT_ID = 3049;
    /**
     * These are StuffInteractStruct types: a plain text dialog or HTML shown in a Browser. Any
     * other type shows nothing.
     */
    private static final int INTERACT_NORMAL = 0;
    private static final int INTERACT_WEBVIEW = 1;
    /**
     * These are targets passed to UsInputErrorFocusClickListener; showInputErrorDialog uses 0 for
     * the code box.
     */
    private static final int FOCUS_PRICE = 1;
    private static final int FOCUS_AMOUNT = 2;
    private static final int ARROW_DRAWABLE = 2130838202;

    private EditText codeEdit;
    private TextView stockNameView;
    private HkUsStockWDMMView quoteManager;
    private TextView priceStyleView;
    private ImageView arrowView;
    private EditText priceEdit;
    private EditText amountEdit;
    private TextView hintView;
    private TextView totalView;
    private Button submitButton;
    private LinearLayout searchLayout;
    private ListView searchListView;

    /**
     * isBuy is set only in the two-argument constructor and is never changed afterwards.
     */
    private boolean isBuy = true;
    /**
     * parseCtrlData sets this from the market; outside classes read it through stockTypeOf and
     * getStockType.
     */
    private int stockType = STOCK_TYPE_US;
    /**
     * This holds the id of the selected PriceItem. PRICE_MODE_MARKET disables the price box, and
     * buildOrder and updateTotal check the price only in PRICE_MODE_LIMIT.
     */
    private String priceMode = PRICE_MODE_LIMIT;
    /**
     * This is the market of the current stock and is sent as stocktype. onItemClick sets it from
     * the picked item, null for a local result, and parseCtrlData sets it again from the reply.
     */
    private String market;
    /**
     * For a buy this is the cash, for a sell the holding count, both as text from parseCtrlData;
     * clear resets it to null.
     */
    private String canUseValue;
    /**
     * This is shares per lot, as text. When it is numeric and positive, applyPrice rounds the
     * can-buy count down to a multiple of it.
     */
    private String oneHandValue;
    /**
     * This is the latest text typed in the code box; checkStockCode drops a reply whose code no
     * longer matches it.
     */
    private String searchKey;
    /**
     * This becomes true when the network is down or a search returns a bad response code; nothing
     * in this class sets it back to false.
     */
    private boolean searchOffline = false;
    /**
     * nextSearchRequestId raises this under a lock. It is volatile so that checkStockCode on a
     * pool thread sees a newer search's id and drops its own reply.
     */
    private volatile int searchRequestId = 0;
    /**
     * This is "hkus_buy" or "hkus_sale", set in onFinishInflate and read through getLogId.
     */
    private String logId;
    private EQBasicStockInfo stockInfo;
    /**
     * parseCtrlData fills this from the 4003 JSON, and the price popup lists exactly these items.
     */
    private ArrayList<PriceItem> priceItems = new ArrayList<PriceItem>();
    /**
     * This is kept so outside listeners can reach the last confirmation dialog through
     * getConfirmDialog.
     */
    private Dialog confirmDialog;
    private PopupWindow popupWindow;
    private StockListAdapter stockListAdapter;
    private NewStockListAdapter newStockListAdapter;
    private final InputFocusHelper inputFocusHelper = new InputFocusHelper();
    private final QuoteCache quoteCache = new QuoteCache();
    /**
     * handler receives the search and reset messages. uiHandler replays server replies and the
     * QuoteCache price on the thread that built the view. onRemove clears both.
     */
    private final UsTransactionMessageHandler handler = new UsTransactionMessageHandler(this);
    private final Handler uiHandler = new Handler();

    /**
     * 委托方式（服务器 4003 列表中的一项）
     */
    public static class PriceItem {
        /**
         * name is shown in the popup and in priceStyleView; id becomes priceMode and the jypb
         * field of the order.
         */
        public String name;
        public String id;

        public PriceItem(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }

    /**
     * 让输入框取得焦点并弹出系统键盘
     */
    public class InputFocusHelper {
        public void focusOn(EditText editText) {
            // A null box, or a missing input method service below, is skipped. SHOW_IMPLICIT asks
            // for the keyboard without forcing it.
            if (editText == null) {
                return;
            }
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * 当前股票的最新价（2205/1248），选中股票后填入价格框
     */
    public class QuoteCache implements NetWorkClinet {
        /**
         * This price is written on each numeric reply and reset by clearData.
         */
        private String latestPrice;

        @Override
        public void receive(StuffBaseStruct stuff) {
            if (!(stuff instanceof StuffTableStruct)) {
                return;
            }
            // Only the first value of column 10 is used, and only when it is numeric.
            String[] prices = ((StuffTableStruct) stuff).getData(10);
            if (prices != null && prices.length > 0 && HexinUtils.isNumerical(prices[0])) {
                latestPrice = prices[0];
                final String price = latestPrice;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The price box is filled only while it is empty, so a price the user
                        // typed, or one filled earlier, is kept.
                        if (priceEdit != null && TextUtils.isEmpty(priceEdit.getText().toString())) {
                            priceEdit.setText(price);
                        }
                    }
                });
            }
        }

        @Override
        public void request() {
            // Without a valid stock code no request is sent.
            if (stockInfo == null || !stockInfo.isStockCodeValiable()) {
                return;
            }
            // Body lines start with \r\n, and marketcode is added only when the market id is
            // valid.
            String text = "\r\nstockcode=" + stockInfo.mStockCode;
            if (stockInfo.isMarketIdValiable()) {
                text += "\r\nmarketcode=" + stockInfo.mMarket;
            }
            try {
                // If QueueManagement throws QueueFullException the request is skipped, unlike
                // getInstanceId, which lets requests go out with -1.
                MiddlewareProxy.request(2205, 1248, QueueManagement.getId(this), text, true, false);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }

        public void releaseData() {
            // This frees the queue id taken in request; onRemove calls it.
            QueueManagement.remove(this);
        }

        public void clearData() {
            latestPrice = null;
        }
    }

    /**
     * The one-argument constructor leaves isBuy at its default of true, so it always builds a buy
     * form.
     */
    public UsTransaction(Context context) {
        super(context);
    }

    public UsTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        // obtainStyledAttributes must be paired with recycle, which happens below once isBuy is
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
        // 下标 0 区分买卖，默认买
        isBuy = a.getBoolean(0, true);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        codeEdit = (EditText) findViewById(R.id.auto_stockcode);
        stockNameView = (TextView) findViewById(R.id.stockname);
        quoteManager = (HkUsStockWDMMView) findViewById(R.id.one_buy_sale);
        priceStyleView = (TextView) findViewById(R.id.contentstyle);
        arrowView = (ImageView) findViewById(R.id.arrow_image);
        priceEdit = (EditText) findViewById(R.id.stockprice);
        amountEdit = (EditText) findViewById(R.id.stockvolume);
        hintView = (TextView) findViewById(R.id.couldbuy);
        totalView = (TextView) findViewById(R.id.amount_text);
        submitButton = (Button) findViewById(R.id.btn_transaction);
        searchLayout = (LinearLayout) findViewById(R.id.stock_search);
        searchListView = (ListView) findViewById(R.id.stock_search_list);

        // logId follows isBuy and is read by outside classes through getLogId.
        logId = isBuy ? "hkus_buy" : "hkus_sale";
        // These are the two search adapters: StockListAdapter for local database cursors and
        // NewStockListAdapter for lists from the network search. onItemClick tells them apart by
        // type.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        newStockListAdapter = new NewStockListAdapter(getContext());
        searchListView.setOnItemClickListener(this);
        // Price and amount edits are watched by outside classes, while code edits reach
        // onCodeChanged after every change.
        priceEdit.addTextChangedListener(new TransactionAmountTextWatcher(this));
        amountEdit.addTextChangedListener(new TransactionPriceTextWatcher(this));
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
        submitButton.setOnClickListener(this);
        priceStyleView.setOnClickListener(this);
        // arrowView and the amount row may be missing from the layout, so they are wired only when
        // found.
        if (arrowView != null) {
            arrowView.setOnClickListener(this);
        }
        View amountLayout = findViewById(R.id.jiaoyicountlayout);
        if (amountLayout != null) {
            amountLayout.setOnClickListener(new TransactionInputFocusClickListener(this));
        }
        hintView.setOnClickListener(new TransactionFocusSelectClickListener(this));
        // The hint and the total stay hidden until parseCtrlData, applyPrice or updateTotal fill
        // them.
        hintView.setVisibility(View.INVISIBLE);
        totalView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        // Every return to the foreground reapplies theme colours, hides any old search list and
        // makes submit clickable again.
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        priceEdit.setTextColor(textColor);
        amountEdit.setTextColor(textColor);
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                isBuy ? R.drawable.weituo_hkustrade_buy : R.drawable.weituo_hkustrade_sale));
        if (arrowView != null) {
            arrowView.setImageResource(ThemeManager.getDrawableRes(getContext(), ARROW_DRAWABLE));
        }
        searchLayout.setVisibility(View.GONE);
        submitButton.setClickable(true);
    }

    @Override
    public void onBackground() {
        // While the page is away, the search list and popup are hidden and live quotes are
        // stopped.
        searchLayout.setVisibility(View.GONE);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        quoteManager.requestStopRealTimeData();
    }

    @Override
    public void onRemove() {
        // This releases the quotes, QuoteCache's queue id and this page's own id, then drops every
        // pending message and posted Runnable so none of them run against a removed page.
        quoteManager.onRemove();
        quoteCache.releaseData();
        QueueManagement.remove(this);
        handler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    public int OnNotifyProcess(String tabal) {
        return 0;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only an EQBasicStockInfo value replaces stockInfo; any other value keeps the current
        // stock.
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            stockInfo = (EQBasicStockInfo) param.getValue();
        }
    }

    @Override
    public void request() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        // A null RuntimeDataManager counts as logged in. Only an explicit logged-out state jumps
        // to frame 2602 and stops.
        if (runtimeDataManager != null && !runtimeDataManager.isLoginState()) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2602));
            return;
        }
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
            // Setting the text fires onCodeChanged. stockInfo survives because its code equals the
            // new text, and a search for that code is queued.
            codeEdit.setText(stockInfo.mStockCode);
        }
    }

    @Override
    public void receive(final StuffBaseStruct struct) {
        // 回包在网络线程，界面改动放到主线程
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                handleReply(struct);
            }
        });
    }

    private void handleReply(StuffBaseStruct struct) {
        // This runs on uiHandler. Buy and sell confirmation ids open showConfirmDialog,
        // TEXT_ID_TUISHI opens its own two-button dialog, and any other text id opens a one-button
        // message. Interact replies other than INTERACT_DIALOG_TEXT_ID, and other struct types,
        // are ignored.
        if (struct instanceof StuffCtrlStruct) {
            parseCtrlData((StuffCtrlStruct) struct);
        } else if (struct instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) struct;
            int id = text.getId();
            if (id == TEXT_ID_BUY_CONFIRM || id == TEXT_ID_SALE_CONFIRM) {
                showConfirmDialog(text.getContent());
            } else if (id == TEXT_ID_TUISHI) {
                showTuishiDialog(text);
            } else {
                showMessageDialog(text.getCaption(), text.getContent());
            }
        } else if (struct instanceof StuffInteractStruct) {
            StuffInteractStruct interact = (StuffInteractStruct) struct;
            if (interact.getId() == INTERACT_DIALOG_TEXT_ID) {
                showInteractDialog(interact);
            }
        }
    }

    /**
     * 代码输入后的回包：名称、市场、一手股数、委托方式、可买（资金）或可卖数
     */
    private void parseCtrlData(StuffCtrlStruct struct) {
        // lastLine keeps only the second line when a field has several lines.
        String name = lastLine(struct.getCtrlContent(2103));
        market = lastLine(struct.getCtrlContent(2167));
        oneHandValue = struct.getCtrlContent(4001);
        // The buy side reads field 2112 through lastLine; the sell side reads field 2111 as it
        // comes.
        canUseValue = isBuy ? lastLine(struct.getCtrlContent(2112)) : struct.getCtrlContent(2111);
        // The market decides stockType: HK when isHKStock accepts it, US otherwise.
        stockType = MiddlewareProxy.isHKStock(market) ? STOCK_TYPE_HK : STOCK_TYPE_US;
        if (name != null) {
            stockNameView.setText(name);
        }
        // Old price modes are dropped before parsing, so a new stock never keeps the previous
        // stock's list.
        priceItems.clear();
        String jypb = struct.getCtrlContent(4003);
        if (jypb != null) {
            try {
                // This expects a JSON array of objects with name and id, and optString gives ""
                // for a missing key. On a parse error, items read before it stay and the rest are
                // lost.
                JSONArray array = new JSONArray(jypb);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    priceItems.add(new PriceItem(obj.optString("name"), obj.optString("id")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!priceItems.isEmpty()) {
            // The first mode is selected by default; if it is market, the price box is cleared and
            // disabled.
            selectPriceItem(priceItems.get(0));
        }
        // A sell shows the can-sell count directly. A buy, or a sell without a numeric count, goes
        // through applyPrice with the current price text.
        if (!isBuy && HexinUtils.isNumerical(canUseValue)) {
            setPriceHint(getPriceLabel(), canUseValue, UNIT);
        } else {
            applyPrice(priceEdit.getText().toString());
        }
    }

    private static String lastLine(String value) {
        // This returns the second line, not the last, when value has more than one: "a\nb\nc"
        // gives "b", "a" gives "a", and null gives null.
        if (value == null) {
            return null;
        }
        String[] lines = value.split("\n");
        return lines.length > 1 ? lines[1] : value;
    }

    @Override
    public void onClick(View v) {
        // Submit opens the first dialog without any input checks; the mode text and the arrow both
        // open the price popup.
        if (v == submitButton) {
            showSubmitDialog();
        } else if (v == priceStyleView || v == arrowView) {
            showPricePopup();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter in use shows which search filled the list. NewStockListAdapter items carry a
        // market and are merged into the local database. StockListAdapter cursor rows give only a
        // code, so market ends up null.
        ListAdapter adapter = searchListView.getAdapter();
        String code;
        String pickedMarket = null;
        if (adapter instanceof NewStockListAdapter) {
            code = ((NewStockListAdapter) adapter).getStockCode(position);
            EQBasicStockInfo info = (EQBasicStockInfo) adapter.getItem(position);
            if (info != null) {
                MiddlewareProxy.judgeAndMergeStockInfoToDB(info);
                pickedMarket = info.mMarket;
            }
        } else {
            code = ((StockListAdapter) adapter).getStockCode(position);
        }
        searchLayout.setVisibility(View.GONE);
        if (code != null) {
            // The new stockInfo has only the code and the picked market, or null. The code box
            // itself is not rewritten here.
            stockInfo = new EQBasicStockInfo(null, code);
            stockInfo.mMarket = pickedMarket;
            market = pickedMarket;
            // Quotes are cleared and restarted for the new stock, and QuoteCache fetches a price
            // for an empty price box. requestEditStockCode then asks for the code's details using
            // the market set just above.
            quoteManager.clearData();
            quoteManager.setStockInfo(stockInfo);
            quoteManager.request();
            quoteCache.request();
            requestEditStockCode(code);
        }
    }

    private void onCodeChanged(String code) {
        // searchKey always follows the text. stockInfo is dropped once the text differs from its
        // code, so buildOrder falls back to the typed code.
        searchKey = code;
        if (stockInfo != null && !TextUtils.equals(code, stockInfo.mStockCode)) {
            stockInfo = null;
        }
        if (TextUtils.isEmpty(code)) {
            searchLayout.setVisibility(View.GONE);
            return;
        }
        // Each non-empty change queues its own delayed message with the code. checkStockCode drops
        // network replies for codes that are no longer current.
        Message msg = handler.obtainMessage(HANDLER_REQUEST_DATA, code);
        handler.sendMessageDelayed(msg, SEARCH_DELAY);
    }

    private void requestEditStockCode(String code) {
        // With code 12345 and a null market, the body is
        // "reqtype=196608\nstockcode=12345\nstocktype=". Buy and sell use different request ids.
        String text = "reqtype=196608\nstockcode=" + code + "\nstocktype=" + (market == null ? "" : market);
        if (isBuy) {
            MiddlewareProxy.request(3312, 22112, getInstanceId(), text);
        } else {
            MiddlewareProxy.request(3313, 22113, getInstanceId(), text);
        }
    }

    /**
     * 下单的请求内容；代码、价格或数量不对时弹出提示并返回 null
     */
    private String buildOrder() {
        // A stockInfo from a picked result wins over the box text; after onCodeChanged clears it,
        // the typed text is used.
        String code = stockInfo != null ? stockInfo.mStockCode : codeEdit.getText().toString();
        String price = priceEdit.getText().toString();
        String amount = amountEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showInputErrorDialog(getResources().getString(R.string.transaction_search_notice), 0);
            return null;
        }
        // The price is checked only in limit mode. In market mode it may be empty, because
        // selectPriceItem clears it.
        if (PRICE_MODE_LIMIT.equals(priceMode) && !HexinUtils.isNumerical(price)) {
            showInputErrorDialog(getResources().getString(R.string.wt_buy_title), FOCUS_PRICE);
            return null;
        }
        // The amount must be numerical and parse to more than zero, so "0" is rejected.
        if (!HexinUtils.isNumerical(amount) || Double.parseDouble(amount) <= 0) {
            showInputErrorDialog(getResources().getString(R.string.wt_buy_title), FOCUS_AMOUNT);
            return null;
        }
        // With code 12345, price 12.5 and amount 100 in limit mode, the body ends
        // "price=12.5\nmount=100\njypb=2\n". stockname is the text shown in stockNameView, and
        // market mode sends an empty price.
        return "reqtype=196608\nstockcode=" + code + "\nstocktype=" + (market == null ? "" : market)
                + "\nstockname=" + stockNameView.getText() + "\nprice=" + price + "\nmount=" + amount
                + "\njypb=" + priceMode + "\n";
    }

    private void submitBuy(String order) {
        MiddlewareProxy.request(3314, 22114, getInstanceId(), order);
        // HANDLER_RESET_SUBMIT follows RESET_SUBMIT_TIME ms later, whatever the reply.
        handler.sendEmptyMessageDelayed(HANDLER_RESET_SUBMIT, RESET_SUBMIT_TIME);
    }

    private void submitSell(String order) {
        MiddlewareProxy.request(3315, 22115, getInstanceId(), order);
        handler.sendEmptyMessageDelayed(HANDLER_RESET_SUBMIT, RESET_SUBMIT_TIME);
    }

    private void showSubmitDialog() {
        // This is the first of two dialogs. It shows the name, price and amount as typed, with no
        // checks, and its buttons get this dialog through their listeners.
        String title = getResources().getString(isBuy ? R.string.wt_buy_title : R.string.wt_sale_title);
        String content = stockNameView.getText() + " " + priceEdit.getText() + " × " + amountEdit.getText();
        Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content,
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new TransactionConfirmClickListener(this, dialog));
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new TransactionCancelClickListener(this, dialog));
        dialog.setOnDismissListener(new UsSubmitDialogDismissListener(this));
        dialog.show();
    }

    private void showConfirmDialog(String content) {
        String title = getResources().getString(isBuy ? R.string.wt_buy_title : R.string.wt_sale_title);
        // The dialog is stored in confirmDialog so outside listeners can reach it later.
        confirmDialog = DialogFactory.getTwoBtnDialog(getContext(), title, content,
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_ok));
        confirmDialog.findViewById(R.id.ok_btn).setOnClickListener(new UsTransactionSubmitClickListener(this));
        confirmDialog.findViewById(R.id.cancel_btn).setOnClickListener(new TransactionDialogDismissClickListener(this));
        confirmDialog.setOnDismissListener(new TransactionDialog2682DismissListener(this));
        confirmDialog.show();
    }

    private void showMessageDialog(String caption, String content) {
        // Live quotes are stopped before any server message is shown.
        quoteManager.requestStopRealTimeData();
        Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption, content,
                getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new TransactionDialogCloseClickListener(this, dialog));
        dialog.setOnDismissListener(new TransactionDialogLogDismissListener(this));
        dialog.show();
    }

    private void showInputErrorDialog(String content, int focusTarget) {
        Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), getResources().getString(R.string.danger_tip),
                content, getResources().getString(R.string.button_ok));
        // focusTarget is handed on as 0, FOCUS_PRICE or FOCUS_AMOUNT, matching the check in
        // buildOrder that failed.
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new UsInputErrorFocusClickListener(this, focusTarget, dialog));
        dialog.setOnDismissListener(new TransactionDialogLogDismissListenerAlt(this));
        dialog.show();
    }

    private void showTuishiDialog(StuffTextStruct text) {
        // The server's own caption and content are shown, with continue_buy as the confirm label;
        // no dismiss listener is set.
        Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), text.getCaption(), text.getContent(),
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.continue_buy));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new TransactionRequest1835ClickListener(this, dialog));
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new TransactionDialogCloseListener(this, dialog));
        dialog.show();
    }

    private void showInteractDialog(StuffInteractStruct struct) {
        String content = struct.getContent();
        // Without content no dialog is shown. A missing caption or button text falls back to the
        // local strings below.
        if (content == null) {
            return;
        }
        String title = struct.getCaption() != null ? struct.getCaption() : getResources().getString(R.string.danger_tip);
        String confirm = struct.getConfirmText() != null ? struct.getConfirmText()
                : getResources().getString(R.string.continue_buy);
        String cancel = struct.getCancelText() != null ? struct.getCancelText()
                : getResources().getString(R.string.button_cancel);
        Dialog dialog;
        if (struct.getType() == INTERACT_NORMAL) {
            // The factory takes cancel and then confirm, the same order as the other two-button
            // dialogs here.
            dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancel, confirm);
        } else if (struct.getType() == INTERACT_WEBVIEW) {
            View webLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_webview_notice, null);
            dialog = DialogFactory.getTwoBtnDialogByView(getContext(), title, webLayout, cancel, confirm);
            Browser browser = (Browser) webLayout.findViewById(R.id.webviewnotice);
            browser.setBackStackClearListener(new TransactionBrowserCloseCallback(this, dialog));
            // For the web type the content is HTML, and the Browser's back-stack listener is also
            // given the dialog.
            browser.loadData(content, "text/html;charset=UTF-8", null);
        } else {
            // Unknown types show nothing.
            return;
        }
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new TransactionRequest1837ClickListener(this, dialog));
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new UsInteractDialogDismissClickListener(this, dialog));
        dialog.show();
    }

    private void showPricePopup() {
        // With no modes there is no popup, as happens before parseCtrlData has run.
        if (priceItems.isEmpty()) {
            return;
        }
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        TransactionPriceItemClickListener listener = new TransactionPriceItemClickListener(this);
        for (PriceItem item : priceItems) {
            TextView itemView = new TextView(getContext());
            itemView.setText(item.name);
            itemView.setTextColor(textColor);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(0, 20, 0, 20);
            // The tag carries the PriceItem, so the one shared listener knows which row was
            // tapped.
            itemView.setTag(item);
            itemView.setOnClickListener(listener);
            content.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The popup is as wide as priceStyleView, focusable, closes on an outside touch, and drops
        // down below priceStyleView.
        popupWindow = new PopupWindow(content, priceStyleView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new TransactionPopupDismissListener(this));
        popupWindow.showAsDropDown(priceStyleView);
    }

    private void selectPriceItem(PriceItem item) {
        if (item == null) {
            return;
        }
        // priceMode takes the item id as is. An id other than "1" or "2" is neither mode: the box
        // stays enabled, buildOrder skips the price check and updateTotal hides the total.
        priceMode = item.id;
        priceStyleView.setText(item.name);
        // 市价委托不填价格
        boolean marketPrice = PRICE_MODE_MARKET.equals(priceMode);
        priceEdit.setEnabled(!marketPrice);
        if (marketPrice) {
            priceEdit.setText(null);
        }
    }

    /**
     * 按价格算出可买股数显示在提示里（卖出时提示的是可卖数）
     */
    private void applyPrice(String price) {
        // A sell only repeats the can-sell count; the price plays no part.
        if (!isBuy) {
            if (HexinUtils.isNumerical(canUseValue)) {
                setPriceHint(getPriceLabel(), canUseValue, UNIT);
            }
            return;
        }
        // A non-numeric cash or price hides the hint, and so does a price of zero or less below.
        if (!HexinUtils.isNumerical(canUseValue) || !HexinUtils.isNumerical(price)) {
            hintView.setVisibility(View.INVISIBLE);
            return;
        }
        double priceValue = Double.parseDouble(price);
        if (priceValue <= 0) {
            hintView.setVisibility(View.INVISIBLE);
            return;
        }
        // Cash 10000 at price 33 gives 303 shares, and a lot of 100 turns that into 300, shown as
        // 可买300股. A lot of 0, or a non-numeric lot, leaves 303.
        long count = (long) (Double.parseDouble(canUseValue) / priceValue);
        if (HexinUtils.isNumerical(oneHandValue)) {
            long oneHand = (long) Double.parseDouble(oneHandValue);
            if (oneHand > 0) {
                count = count / oneHand * oneHand;
            }
        }
        setPriceHint(getPriceLabel(), String.valueOf(count), UNIT);
    }

    private void setPriceHint(String label, String value, String unit) {
        hintView.setText(label + value + unit);
        hintView.setVisibility(View.VISIBLE);
    }

    private String getPriceLabel() {
        return isBuy ? PRICE_LABELS[0] : PRICE_LABELS[1];
    }

    /**
     * 价格变化时按数量重算委托金额（只在限价委托时显示）
     */
    private void updateTotal(String price) {
        String amount = amountEdit.getText().toString();
        // Any mode but limit, or a non-numeric price or amount, hides the total and empties its
        // text.
        if (!PRICE_MODE_LIMIT.equals(priceMode) || !HexinUtils.isNumerical(price) || !HexinUtils.isNumerical(amount)) {
            totalView.setVisibility(View.INVISIBLE);
            hideTotal();
            return;
        }
        try {
            // Price 12.5 and amount 100 give 1250, shown with a "$ " prefix in the DecimalFormat
            // that HexinUtils builds from the price text.
            double total = Double.parseDouble(price) * Double.parseDouble(amount);
            totalView.setText("$ " + HexinUtils.getDecimalFormat(price).format(total));
            totalView.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void hideTotal() {
        totalView.setText("");
    }

    /**
     * 价格的小数位不超过 digits 时按这个价格重算金额
     */
    public void updateTotalPriceManual(int pointIndex, int length, int digits, String price) {
        // With no point, or with few enough decimals, the total is recomputed. "12.345" has its
        // point at 2 and length 6, so 3 decimals: digits 3 updates the total, digits 2 does not.
        if (pointIndex < 0 || length - (pointIndex + 1) <= digits) {
            if (HexinUtils.isNumerical(price)) {
                updateTotal(price);
            }
        }
    }

    /**
     * 以小数点开头的价格前面补 0，例如 ".5" 改成 "0.5"
     */
    private void formatPriceInput(int pointIndex, int length, int digits, String price) {
        // Only a leading point changes the text, and the cursor then moves to the end. This
        // setText fires priceEdit's text watchers again, unlike modifyPriceManual, which detaches
        // its watcher first.
        if (pointIndex == 0 && length > 0) {
            priceEdit.setText("0" + price);
            priceEdit.setSelection(priceEdit.getText().length());
        }
    }

    /**
     * 小数位超过 digits 时恢复成修改前的内容
     */
    public void modifyPriceManual(int begin, int pointIndex, int length, int digits, TextWatcher watcher, String before) {
        // With no point there are no decimals to limit.
        if (pointIndex < 0) {
            return;
        }
        // With digits 3, "1.2345" has its point at 1 and length 6, so 4 decimals, and the text
        // goes back to before. The watcher is removed first so setText does not re-enter it, and
        // the cursor is set to begin, no further than the end of before.
        if (length - (pointIndex + 1) > digits) {
            priceEdit.removeTextChangedListener(watcher);
            priceEdit.setText(before);
            priceEdit.setSelection(Math.min(begin, before.length()));
            priceEdit.addTextChangedListener(watcher);
        }
    }

    public void clear(boolean clearCode) {
        // Clearing the code box fires onCodeChanged with empty text, which hides the search list.
        // With clearCode false the code stays, but stockInfo, canUseValue and the runtime
        // manager's trade stock are still reset.
        stockNameView.setText("");
        hintView.setVisibility(View.INVISIBLE);
        totalView.setVisibility(View.INVISIBLE);
        hideTotal();
        if (clearCode) {
            codeEdit.setText(null);
        }
        priceEdit.setText(null);
        amountEdit.setText(null);
        canUseValue = null;
        stockInfo = null;
        clearFocus();
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager != null) {
            manager.setTransStock(null);
        }
    }

    private synchronized int nextSearchRequestId() {
        // synchronized makes the increment atomic across pool threads, so each call returns a
        // larger id than the one before.
        return ++searchRequestId;
    }

    /**
     * 联网搜股票，成功时返回 true；失败过一次之后只查本地库
     */
    private boolean checkStockCode(String code, int type) {
        // This runs off the UI thread and blocks on HTTP. The id taken first lets the reply be
        // dropped once a newer search has started.
        int requestId = nextSearchRequestId();
        // The code is put into the stock_search_url string resource with String.format.
        String url = String.format(getResources().getString(R.string.stock_search_url), code);
        try {
            HttpTools.ResponseBytesMessage response = HttpTools.getBytesMessage(url.trim(), null, true);
            if (response == null || requestId != searchRequestId) {
                return false;
            }
            // A response code other than 200 or -2 marks the search offline and returns false.
            if (response.responseCode != RESPONSE_CODE && response.responseCode != -2) {
                searchOffline = true;
                return false;
            }
            // The reply is also dropped when the code box no longer holds this code.
            if (response.contentBytes == null || !code.equals(searchKey)) {
                return false;
            }
            // The body is decoded as UTF-8 when headEncoding is utf-8 in any letter case, and as
            // GBK otherwise.
            String data = new String(response.contentBytes, UTF.equalsIgnoreCase(response.headEncoding) ? "UTF-8" : "GBK");
            ArrayList<EQBasicStockInfo> list = new ArrayList<EQBasicStockInfo>();
            for (String line : data.split("\n")) {
                String[] values = line.split("\\|");
                // A line must have exactly four |-separated fields (code, name, mStockPingY,
                // market); any other line is skipped.
                if (values.length == 4) {
                    EQBasicStockInfo info = new EQBasicStockInfo();
                    info.mStockCode = values[0];
                    info.mStockName = values[1];
                    info.mStockPingY = values[2];
                    info.mMarket = values[3];
                    // 港股页面只列港股，美股页面只列非港股
                    if ((type == STOCK_TYPE_HK) == MiddlewareProxy.isHKStock(info.mMarket)) {
                        list.add(info);
                    }
                }
            }
            // This returns true only when at least one row passed the filter and the list was sent
            // to handler.
            if (list.isEmpty()) {
                return false;
            }
            Message msg = handler.obtainMessage(HANDLER_SHOW_SERVICE_DATA, list);
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_KEY, code);
            msg.setData(bundle);
            handler.sendMessage(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 本地库查股票
     */
    private void fetchStockInfo(String code) {
        // The query runs on the calling thread. A null cursor sends nothing, while an empty cursor
        // is sent and handled in showSearchCursor.
        Cursor cursor = stockListAdapter.runQueryOnBackgroundThread(code);
        if (cursor != null) {
            Message msg = handler.obtainMessage(HANDLER_SHOW_CURSOR_DATA, cursor);
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_KEY, code);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    private void requestSearch(String code) {
        // No network marks the search offline before the check starts. The check runs on the
        // thread pool, so the UI thread does not wait for it.
        if (!HXNetworkManager.isAvaliable()) {
            searchOffline = true;
        }
        HexinThreadPool.getThreadPool().execute(new TransactionCheckRunnable(this, code));
    }

    private void showSearchCursor(Cursor cursor, String key) {
        // An empty cursor shows a not-found toast and is closed here; a null cursor is passed on
        // to the adapter.
        if (cursor != null && cursor.getCount() < 1) {
            HXToast toast = HXToast.makeText(getContext(), getResources().getString(R.string.transaction_search_notice), 4000, 0);
            toast.setGravity(Gravity.CENTER);
            toast.show();
            cursor.close();
            return;
        }
        // Setting stockListAdapter here is what onItemClick later reads to know where the list
        // came from.
        searchListView.setAdapter(stockListAdapter);
        stockListAdapter.setCursorData(cursor, key);
        searchLayout.setVisibility(View.VISIBLE);
    }

    private void showSearchList(ArrayList<EQBasicStockInfo> list, String key) {
        // Setting newStockListAdapter here tells onItemClick that the items carry a market.
        searchListView.setAdapter(newStockListAdapter);
        newStockListAdapter.setArrayListData(list, key);
        searchLayout.setVisibility(View.VISIBLE);
    }

    private int getInstanceId() {
        // This returns -1 when the queue is full, and requestEditStockCode, submitBuy and
        // submitSell send that value as is.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    /* 监听类读写本页面状态用的入口 */

    public static int stockTypeOf(UsTransaction t) {
        // stockTypeOf and getStockType return the same field.
        return t.stockType;
    }

    public static int getStockType(UsTransaction t) {
        return t.stockType;
    }

    public static String getPriceMode(UsTransaction t) {
        return t.priceMode;
    }

    public static boolean isBuy(UsTransaction t) {
        return t.isBuy;
    }

    public static EditText getAmountEdit(UsTransaction t) {
        return t.amountEdit;
    }

    public static EditText getPriceEdit(UsTransaction t) {
        return t.priceEdit;
    }

    public static TextView getTotalView(UsTransaction t) {
        return t.totalView;
    }

    public static TextView getHintView(UsTransaction t) {
        return t.hintView;
    }

    public static ImageView getArrowView(UsTransaction t) {
        return t.arrowView;
    }

    public static Button getSubmitButton(UsTransaction t) {
        return t.submitButton;
    }

    public static HkUsStockWDMMView getQuoteManager(UsTransaction t) {
        return t.quoteManager;
    }

    public static QuoteCache getQuoteCache(UsTransaction t) {
        return t.quoteCache;
    }

    public static InputFocusHelper getInputFocusHelper(UsTransaction t) {
        return t.inputFocusHelper;
    }

    public static Dialog getConfirmDialog(UsTransaction t) {
        return t.confirmDialog;
    }

    public static PopupWindow getPopupWindow(UsTransaction t) {
        return t.popupWindow;
    }

    public static int getInstanceId(UsTransaction t) {
        // This may return -1, as the private getInstanceId does.
        return t.getInstanceId();
    }

    public static String getLogId(UsTransaction t) {
        return t.logId;
    }

    public static String getSearchKey(UsTransaction t) {
        return t.searchKey;
    }

    public static boolean isSearchOffline(UsTransaction t) {
        return t.searchOffline;
    }

    /** 下单请求内容，检查不通过时为 null */
    public static String buildOrder(UsTransaction t) {
        return t.buildOrder();
    }

    public static String getPriceLabel(UsTransaction t) {
        return t.getPriceLabel();
    }

    public static void setStockInfo(UsTransaction t, EQBasicStockInfo info) {
        // This sets stockInfo directly, without the text check in onCodeChanged or the quote
        // requests in onItemClick.
        t.stockInfo = info;
    }

    public static void selectPriceItem(UsTransaction t, PriceItem item) {
        t.selectPriceItem(item);
    }

    public static void applyPrice(UsTransaction t, String price) {
        t.applyPrice(price);
    }

    public static void setPriceHint(UsTransaction t, String label, String value, String unit) {
        t.setPriceHint(label, value, unit);
    }

    public static void updateTotal(UsTransaction t, String price) {
        t.updateTotal(price);
    }

    public static void hideTotal(UsTransaction t) {
        t.hideTotal();
    }

    public static void formatPriceInput(UsTransaction t, int pointIndex, int length, int digits, String price) {
        t.formatPriceInput(pointIndex, length, digits, price);
    }

    public static void submitBuy(UsTransaction t, String order) {
        t.submitBuy(order);
    }

    public static void submitSell(UsTransaction t, String order) {
        t.submitSell(order);
    }

    public static void requestSearch(UsTransaction t, String code) {
        // This and the two accessors after it expose the search steps; checkStockCode and
        // fetchStockInfo block on the network or the database.
        t.requestSearch(code);
    }

    public static boolean checkStockCode(UsTransaction t, String code, int type) {
        return t.checkStockCode(code, type);
    }

    public static void fetchStockInfo(UsTransaction t, String code) {
        t.fetchStockInfo(code);
    }

    public static void showSearchCursor(UsTransaction t, Cursor cursor, String key) {
        t.showSearchCursor(cursor, key);
    }

    public static void showSearchList(UsTransaction t, ArrayList list, String key) {
        // This takes a raw ArrayList, whose items must be EQBasicStockInfo for showSearchList.
        t.showSearchList(list, key);
    }
}
