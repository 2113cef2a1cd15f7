/*
 * Drives the network side of a margin-trading order screen. It asks the middleware for a stock's
 * quote and account figures, and sends buy, sell, buyable-quantity and confirmation requests as
 * newline-separated ctrl text. Replies arrive through receive, are posted to MyUIHandler, and are
 * parsed on its looper by setCtrlStruct or parseTextStruct into string maps or prompts for a
 * TransactionDataListener. When the stock's market is unknown, request first runs a market lookup
 * through StockSearchClient, whose result comes back to mHandler and then triggers the quote
 * request. The index set by setPageIndex picks the frame, page and confirm-page entries every
 * request uses, and removeClient unregisters from QueueManagement and drops the listener and
 * lookup handler.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.component.stocksearch.StockSearchClient;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 融资融券委托下单
 */
public class RZRQStockBuyOrSaleClient implements NetWorkClinet {

    public final static int HANDLER_CTRL_UPDATE = 1;
    /**
     * Used both as the fallback count and as the marker meaning "leave prices as received" in
     * displayPrice; any other count makes displayPrice force two decimals.
     */
    public final static int DEFAULT_PRICE_DECIMALS = 3;         //默认价格小数位数
    private static final int HANDLER_TEXT_UPDATE = 2;
    private static final int TUISHI_CONFRIM_PAGEID = 1835;
    /**
     * FRAMEID, PAGEID and REQUEST_CONFIRM_PAGEID are parallel tables indexed by mPageIndex, so
     * entry i of each belongs to the same page and the index must stay within 0..5.
     */
    private static final int[] FRAMEID = {2604, 2604, 2604, 2604, 2604, 2604};
    private static final int[] PAGEID = {1951, 1952, 1954, 1953, 1992, 1994};
    private static final int[] REQUEST_CONFIRM_PAGEID = {1955, 1956, 1958, 1957, 1993, 1995};

    /**
     * Quote request carrying only the stock code as %1$s; used when the market id is not valid.
     */
    private static final String REQUEST_STOCK_HQINFO_PARAM = "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=%1$s";

    /**
     * Same request with the market added as a second control: %1$s is the code and %2$s the
     * market.
     */
    private static final String REQUEST_STOCK_HQINFO_MARKET_PARAM = "reqtype=262144\nctrlcount=2\nctrlid_0=2102\nctrlvalue_0=%1$s\nctrlid_1=2108\nctrlvalue_1=%2$s";
    /**
     * 可买数量请求文
     */
    private static final String REQUEST_STOCK_COULD_BUY_PARAM = "reqtype=262144\nctrlcount=1\nctrlid_0=2127\nctrlvalue_0=%1$s";

    private EQBasicStockInfo mStockInfo;
    private BaseAccount mBaseAccount;

    private TransactionDataListener mTransactionDataListener;

    private int mOrderType = 1;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this client; all reply parsing and the listener calls it makes run there.
     */
    private MyUIHandler mMyUIHander = new MyUIHandler();
    private int mSupportType;                     // 沪港通等类型
    /**
     * Index into the frame and page tables; stays 0 until setPageIndex is called.
     */
    private int mPageIndex;
    private StockSearchClient mStockSearchClient;

    /**
     * 价格显示两位小数的代码前缀
     */
    private String[] stockCodeStart = null;


    public RZRQStockBuyOrSaleClient(EQBasicStockInfo stockInfo, int orderType, Context context, BaseAccount baseAccount, int supportType) {
        mOrderType = orderType;
        mBaseAccount = baseAccount;
        mStockInfo = stockInfo;
        mSupportType = supportType;

        // The resource string is split on ':' into code prefixes that get two-decimal prices, e.g.
        // "00:6" gives {"00","6"}; the built-in list is used only when the lookup yields null.
        String str = context.getResources().getString(R.string.stock_codes);
        if (str == null) {
            stockCodeStart = new String[]{"00", "01", "02", "09", "104", "105", "106", "107", "110", "113", "12", "13", "19",
                    "200", "203", "40", "43", "3", "6"};
        } else {
            stockCodeStart = str.split(":");
        }
        // mHandler is an instance field initializer, which runs before this constructor body, so
        // the search client receives a ready handler.
        mStockSearchClient = new StockSearchClient(mHandler);
    }

    /**
     * Main-looper handler that receives market-lookup results from StockSearchClient.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1005 carries the lookup result list; other message ids are ignored.
            if (msg.what == 1005) {
                if (mStockInfo != null && msg.obj != null) {
                    ArrayList<EQBasicStockInfo> value = (ArrayList<EQBasicStockInfo>) msg.obj;
                    for (EQBasicStockInfo eqBasicStockInfo : value) {
                        // An entry must match both name and code before its market is copied; when
                        // several match, the last one wins.
                        if (TextUtils.equals(eqBasicStockInfo.mStockName, mStockInfo.mStockName) && TextUtils.equals(eqBasicStockInfo.mStockCode, mStockInfo.mStockCode)) {
                            mStockInfo.mMarket = eqBasicStockInfo.mMarket;
                        }
                    }
                }
                // Called even when nothing matched; if the market is still invalid, getRequestEdit
                // then builds the code-only request.
                directRequestStock();
            }
        }
    };

    @Override
    public void receive(StuffBaseStruct stuffbase) {
        // Each reply is handed to mMyUIHander rather than parsed here, so parsing and listener
        // calls happen on that handler's looper; structs of any other type are dropped.
        if (stuffbase instanceof StuffCtrlStruct) {
            StuffCtrlStruct struct = (StuffCtrlStruct) stuffbase;
            Message message = new Message();
            message.what = HANDLER_CTRL_UPDATE;
            message.obj = struct;
            mMyUIHander.sendMessage(message);
        } else if (stuffbase instanceof StuffTextStruct) {
            final StuffTextStruct struct = (StuffTextStruct) stuffbase;
            struct.getId();
            Message message = new Message();
            message.what = HANDLER_TEXT_UPDATE;
            message.obj = struct;
            mMyUIHander.sendMessage(message);
        }
    }


    /**
     * 请求股票信息，市场未知时先查询市场
     */
    @Override
    public void request() {
        // With a valid market the quote is requested at once; otherwise a market lookup is sent
        // first and its reply in mHandler issues the quote request. A null stock info also takes
        // the lookup path, with a null entry in the list.
        if (mStockInfo != null && mStockInfo.isMarketIdValiable()) {
            directRequestStock();
        } else {
            ArrayList<EQBasicStockInfo> stockInfos = new ArrayList<EQBasicStockInfo>();
            stockInfos.add(mStockInfo);
            mStockSearchClient.getStockMarket(stockInfos, "");
        }
    }


    /**
     * 请求股票信息
     */
    private void directRequestStock() {
        // Null means there is no stock code, in which case nothing is sent.
        String requestEdit = getRequestEdit();
        if (requestEdit == null) {
            return;
        }
        MiddlewareProxy.request(FRAMEID[mPageIndex], PAGEID[mPageIndex], getInstanceId(), requestEdit);
    }

    /**
     * 请求买入 沪港通 普通股票交易 融资买入
     *
     * @param stockCode
     * @param price
     * @param volume
     */
    public void requestBuyStock(String stockCode, String price, String volume) {
        // Only emptiness is checked; an empty price or volume produces a tip through the listener
        // and no request.
        boolean isValiable = judgeTradeParamValid(price, volume);
        if (isValiable) {
            // 36615 is the control id under which the volume goes for a buy; the sell path uses
            // 36621 with the same reqctrl 5113.
            String requestStock = getRequestStock(stockCode, price, volume, "36615", "5113");
            if (requestStock == null) {
                return;
            }
            MiddlewareProxy.request(FRAMEID[mPageIndex], PAGEID[mPageIndex], getInstanceId(), requestStock);
        }
    }

    /**
     * 请求卖出
     *
     * @param stockCode
     * @param price
     * @param volume
     */
    public void requestSaleStock(String stockCode, String price, String volume) {
        boolean isValiable = judgeTradeParamValid(price, volume);
        if (isValiable) {
            String requestStock = getRequestStock(stockCode, price, volume, "36621", "5113");
            if (requestStock == null) {
                return;
            }
            MiddlewareProxy.request(FRAMEID[mPageIndex], PAGEID[mPageIndex], getInstanceId(), requestStock);
        }
    }

    /**
     * 请求现在可买数量
     *
     * @param stockCode
     */
    public void requestCouldBuyNum(String stockCode) {
        String couldbuyRequestText = getCouldbuyRequestText(stockCode);
        MiddlewareProxy.request(FRAMEID[mPageIndex], PAGEID[mPageIndex], getInstanceId(), couldbuyRequestText, true, false);
    }

    /**
     * 二次确认
     *
     * @param confirmRequestText
     * @param reqMsgType
     * @param reqCtrl
     */
    public void requestConfirm(String confirmRequestText, int reqMsgType, int reqCtrl) {
        // Type 10 resends the confirmation text to the confirm page paired with the current page
        // index; type 11 sends an empty request to a fixed frame and page; any other type does
        // nothing.
        if (reqMsgType == 10) {
            MiddlewareProxy.request(FRAMEID[mPageIndex], REQUEST_CONFIRM_PAGEID[mPageIndex], getInstanceId(), confirmRequestText);
        } else if (reqMsgType == 11) {
            MiddlewareProxy.request(2617, TUISHI_CONFRIM_PAGEID, getInstanceId(), "");
        }

    }

    //-------------------------------------数据回调-------------------------
    class MyUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // HANDLER_CTRL_UPDATE structs become field maps via setCtrlStruct and
            // HANDLER_TEXT_UPDATE structs become prompts via parseTextStruct.
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE: {
                    final StuffCtrlStruct struct = (StuffCtrlStruct) msg.obj;
                    setCtrlStruct(struct);
                }
                break;
                case HANDLER_TEXT_UPDATE: {
                    final StuffTextStruct struct = (StuffTextStruct) msg.obj;
                    parseTextStruct(struct);
                }
                break;
                default:
                    break;
            }
        }
    }

    public void removeClient() {
        // Removes this client from QueueManagement, the same registry getInstanceId obtains
        // request ids from.
        QueueManagement.remove(this);
        mTransactionDataListener = null;

        // Pending lookup results are discarded and the handler and search client cleared, so
        // request must not be called afterwards for a stock with an unknown market, as that path
        // uses mStockSearchClient.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mStockSearchClient = null;
    }

    public void addTransactionDataListener(
            TransactionDataListener transactionDataListener) {
        mTransactionDataListener = transactionDataListener;
    }

    public void removeTransactionDataListener() {
        mTransactionDataListener = null;
    }

    // 刚进页面股票信息和账户信息的设置

    public void setStockAndAccountInfo() {

        // Keys sent are stocknamecode and qsnameaccount, each only when its source is present; the
        // listener is called even with an empty map.
        Map<String, String> map = new HashMap<String, String>();
        if (mStockInfo != null) {
            String stocknamecode = mStockInfo.mStockName + " "
                    + mStockInfo.mStockCode;
            // Support type 5 appends a fixed parenthesised suffix after the name and code.
            if (mSupportType == 5) {
                stocknamecode += "(\u6e2f\u80a1\u901a)";
            }
            map.put("stocknamecode", stocknamecode);
        }

        if (mBaseAccount != null) {
            String account = mBaseAccount.getAccount();
            String account1 = mBaseAccount.getQsName() + " "
                    + AccountHS.formatWeituoAccountStr(account);
            map.put("qsnameaccount", account1);
        }

        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(map);
        }
    }

    // 金额计算
    public void caluateTradeMoney(String priceStr, String volumeStr) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Both strings must be non-empty and numerical; otherwise trademoney is sent as an empty
        // string.
        if (!TextUtils.isEmpty(priceStr) && HexinUtils.isNumerical(priceStr)
                && !TextUtils.isEmpty(volumeStr)
                && HexinUtils.isNumerical(volumeStr)) {
            // Example: price "10.5" and volume "200" give 2100.0, which is then formatted with the
            // DecimalFormat that HexinUtils derives from the price string.
            double moneyDouble = Double.valueOf(priceStr)
                    * Double.valueOf(volumeStr);

            DecimalFormat decimalFormat = HexinUtils
                    .getDecimalFormat(priceStr);
            String clinchAmount = decimalFormat.format(moneyDouble);
            map.put("trademoney", clinchAmount);
            if (mTransactionDataListener != null) {
                mTransactionDataListener.notifyDataReceive(map);
            }
        } else {
            map.put("trademoney", "");

            if (mTransactionDataListener != null) {
                mTransactionDataListener.notifyDataReceive(map);
            }
        }
    }

    /**
     * Must be within 0..5, the length of the page tables, before any request is sent.
     */
    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    /**
     * 获取查询股票信息文
     *
     * @return
     */
    private String getRequestEdit() {
        // No stock or an empty code yields null, which directRequestStock treats as "send
        // nothing".
        if (mStockInfo == null || TextUtils.isEmpty(mStockInfo.mStockCode)) {
            return null;
        }
        if (mStockInfo.isMarketIdValiable()) {
            return String.format(REQUEST_STOCK_HQINFO_MARKET_PARAM, mStockInfo.mStockCode, mStockInfo.mMarket);
        }
        return String.format(REQUEST_STOCK_HQINFO_PARAM, mStockInfo.mStockCode);
    }

    /**
     * 获取可买数量文
     *
     * @param stockcode
     * @return
     */
    private String getCouldbuyRequestText(String stockcode) {

        String couldbuyRequestText = String.format(REQUEST_STOCK_COULD_BUY_PARAM, stockcode, stockcode);

        return couldbuyRequestText;
    }

    /**
     * 获取请求ID
     *
     * @return
     */
    private int getInstanceId() {
        // -1 is returned when the queue is full; the exception is only printed, so the caller
        // still sends its request with id -1.
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    private void setCtrlStruct(StuffCtrlStruct struct) {

        if (struct == null) {
            return;
        }

        if (mStockInfo == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();

        // Each control value is text with lines separated by '\n', and the shown value is the
        // second line, e.g. "x\n12.3" splits to ["x","12.3"] and 12.3 is used. Without a second
        // line, the name, limit and price keys fall back to the whole text.
        String stockName = struct.getCtrlContent(2103);
        if (stockName != null) {
            String[] value = stockName.split("\n");
            String name = stockName;
            if (value.length > 1) {
                name = value[1];
            }
            map.put("stockname", name);
        }

        // The decimal count comes from the code prefix, e.g. 600000 starts with "6" under the
        // built-in list and gets 2, so prices are reformatted to two decimals; a code matching no
        // prefix keeps 3 and prices pass through unchanged.
        int decnums = DEFAULT_PRICE_DECIMALS;
        if (mStockInfo.mStockCode != null) {
            decnums = decimals(mStockInfo.mStockCode);
        }

        String dieting = struct.getCtrlContent(36617);
        if (dieting != null) {
            String[] value = dieting.split("\n");
            String name = dieting;
            if (value.length > 1) {
                name = displayPrice(value[1], decnums);
            }
            map.put("dieting", name);
        }

        String zhangting = struct.getCtrlContent(36616);
        if (zhangting != null) {
            String[] value = zhangting.split("\n");
            String name = zhangting;
            if (value.length > 1) {
                name = displayPrice(value[1], decnums);
            }
            map.put("zhangting", name);
        }

        String couldsale = struct.getCtrlContent(36620);
        if (couldsale != null) {
            String[] value = couldsale.split("\n");
            // Quantities default to "0" unless the trimmed second line is all digits; the
            // untrimmed line is what gets stored.
            String name = "0";
            if (value.length > 1 && HexinUtils.isDigital(value[1].trim())) {
                name = value[1];
            }
            map.put("couldsale", name);
        }

        String couldbuy = struct.getCtrlContent(36614); // 36614
        if (couldbuy != null) {
            String[] value = couldbuy.split("\n");
            String name = "0";
            if (value.length > 1 && HexinUtils.isDigital(value[1].trim())) {
                name = value[1];
            }
            map.put("couldbuy", name);
        }

        String buyPrice = struct.getCtrlContent(2127);
        if (buyPrice != null) {
            String[] value = buyPrice.split("\n");
            String name = buyPrice;
            if (value.length > 1) {
                name = displayPrice(value[1], decnums);
            }
            // Newlines are stripped because the whole text is stored when there is no second line.
            map.put("price", name.replaceAll("\n", ""));
        }

        //融资负债
        String rzPrice = struct.getCtrlContent(36696);
        // Liability keys are only set when a second line exists, and their values are stored
        // without price formatting.
        if (rzPrice != null) {
            String[] value = rzPrice.split("\n");
            if (value.length > 1) {
                map.put("rz_liability", value[1]);
            }
        }
        //融券负债
        String rqPrice = struct.getCtrlContent(3643);
        if (rqPrice != null) {
            String[] value = rqPrice.split("\n");
            if (value.length > 1) {
                map.put("rq_liability", value[1]);
            }
        }

        //现价
        String currentPrice = struct.getCtrlContent(2124);
        // Content of exactly two newlines carries no price and is skipped.
        if (currentPrice != null && !"\n\n".equals(currentPrice)) {
            String[] value = currentPrice.split("\n");
            if (value.length > 1) {
                map.put("current_price", displayPrice(value[1], decnums));
            }
        }

        // All keys from this one reply are delivered in a single map; keys whose control is absent
        // are left out rather than blanked.
        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(map);
        }
    }

    public int getCurrentSupportType() {
        return mSupportType;
    }

    public int getOrderType() {
        return mOrderType;
    }


    // 判断数据是否合法
    private boolean judgeTradeParamValid(String priceStr, String volumeStr) {

        // Without an application context the prompt strings can't be loaded, and the parameters
        // are accepted unchecked.
        Context context = HexinApplication.getHxApplication();
        if (context == null) {
            return true;
        }
        // Price is checked before volume, so when both are empty only the price prompt is shown;
        // tip type 0 is used for both.
        if (TextUtils.isEmpty(priceStr)) {
            String priceNoticeStr = context.getResources().getString(
                    R.string.buy_price_notice);

            if (mTransactionDataListener != null) {
                mTransactionDataListener.notifyTipMessage(priceNoticeStr, 0);
            }
            return false;
        } else if (TextUtils.isEmpty(volumeStr)) {
            String priceNoticeStr = context.getResources().getString(
                    R.string.buy_volume_notice);

            if (mTransactionDataListener != null) {
                mTransactionDataListener.notifyTipMessage(priceNoticeStr, 0);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 按股票代码前缀确定价格小数位数
     *
     * @param stockCode
     * @return
     */
    private int decimals(String stockCode) {
        // Returns SPECIAL_PRICE_DECIMALS for the first matching prefix; matching uses startsWith,
        // so "6" covers every code that begins with 6.
        if (stockCode == null || stockCode.length() == 0) {
            return DEFAULT_PRICE_DECIMALS;
        }
        if (stockCodeStart == null || stockCodeStart.length == 0) {
            return DEFAULT_PRICE_DECIMALS;
        }
        for (int i = 0, c = stockCodeStart.length; i < c; i++) {
            if (stockCode.startsWith(stockCodeStart[i])) {
                return SPECIAL_PRICE_DECIMALS;
            }
        }
        return DEFAULT_PRICE_DECIMALS;
    }

    /**
     * 根据位数刷新价格
     *
     * @param price
     * @param decnums
     * @return
     */
    private String displayPrice(String price, int decnums) {

        String name = price;
        // Non-numeric text and the default count return the input unchanged; any other count
        // formats with exactly two decimals, e.g. "9.5" becomes "9.50".
        if (HexinUtils.isNumerical(price) && decnums != DEFAULT_PRICE_DECIMALS) {
            DecimalFormat format = new DecimalFormat("#0.00");
            String s = format.format(Double.parseDouble(price));
            name = s;
        }
        return name;
    }

    /**
     * Returned by decimals for codes that match a prefix; displayPrice's two-decimal pattern is
     * fixed and not built from this value.
     */
    private static final int SPECIAL_PRICE_DECIMALS = 2;

    /**
     * 获取请求字符串
     *
     * @param stockCode
     * @param price
     * @param volume
     * @param codeCtrlId
     * @param reqCtrlId
     * @return
     */
    private String getRequestStock(String stockCode, String price, String volume, String codeCtrlId,
                                   String reqCtrlId) {
        // Example: a buy of code 600000 at "10.50" for "100" yields ctrlcount=3, then 600000 under
        // 2102, 10.50 under 2127, 100 under 36615, then reqctrl=5113, each on its own line.
        StringBuilder request = new StringBuilder();
        request.append("ctrlcount=3\nctrlid_0=2102\nctrlvalue_0=");
        request.append(stockCode);
        request.append("\nctrlid_1=2127\nctrlvalue_1=");
        request.append(price);
        request.append("\nctrlid_2=");
        request.append(codeCtrlId);
        request.append("\nctrlvalue_2=");
        request.append(volume);
        request.append("\nreqctrl=");
        request.append(reqCtrlId);
        return request.toString();
    }

    /**
     * 解析文本框
     *
     * @param struct
     */
    private void parseTextStruct(final StuffTextStruct struct) {
        Context context = HexinApplication.getHxApplication();
        if (struct == null || context == null) {
            return;
        }
        int id = struct.getId();
        String msg = struct.getContent();
        if (msg == null) {
            return;
        }
        msg = msg.trim();

        // Text ids 3016 and 3020 ask for a buy or a sell confirmation; the dialog switches to the
        // sell strings for 3020, and 10 is passed as the type, the value requestConfirm sends to
        // the confirm page for.
        if (id == 3016 || id == 3020) {
            if (mTransactionDataListener != null) {
                int type =  id == 3016 ?1 :2;
                String playSure = context.getResources().getString(R.string.buy_confirm);
                String cancel = context.getResources().getString(R.string.button_cancel);
                String title = context.getResources().getString(R.string.wt_buy_title);
                if(type == 2){
                    playSure = context.getResources().getString(R.string.sale_confirm);
                    title = context.getResources().getString(R.string.wt_sale_title);
                }

                mTransactionDataListener.notifyBuyOrSaleConfirmMessage(title,msg, playSure,cancel,10);

            }
        } else {
            // Any other text id is shown as a tip, with the id passed as the tip type.
            if (mTransactionDataListener != null) {
                mTransactionDataListener.notifyTipMessage(msg, id);
            }
        }
    }

    /**
     * 数据的回调
     */
    public interface TransactionDataListener {
        /**
         * Callbacks run on MyUIHandler's looper for server replies, and on the caller's thread for
         * setStockAndAccountInfo, caluateTradeMoney and the parameter checks.
         */
        public void notifyDataReceive(Map<String, String> map);

        public void notifyTipMessage(String message, int tipType);

        //带二次确认的dialog
        public void notifyBuyOrSaleConfirmMessage(String title,String message,String playSure,String cancel, int type);
    }


}
