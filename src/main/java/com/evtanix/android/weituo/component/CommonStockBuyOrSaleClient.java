/*
 * Connects a stock buy or sale order screen to the trading middleware. request() asks for the
 * order page data, first looking up a missing market id through StockSearchClient when needed.
 * Replies reach receive(), are handed to MyUIHandler, and are turned into key/value maps, tip
 * texts and confirmation dialogs for the one registered TransactionDataListener. mStockInfo is
 * shared state: the market lookup fills in its market, and every request template reads from it.
 * The expected order is to construct the client, add a listener, call request(), then
 * requestBuyStock or requestSaleStock, then requestConfirm once the listener has shown the confirm
 * dialog, and finally removeClient.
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
import com.evtanix.app.event.struct.EQGGTStockInfo;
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

public class CommonStockBuyOrSaleClient implements NetWorkClinet {
    public static final int HANDLER_CTRL_UPDATE = 1;
    private static final int HANDLER_SHOW_TUISHI_DIALOG = 9;
    private static final int HANDLER_TEXT_UPDATE = 2;
    /**
     * The edit templates put the stock code in control 2102, the control being asked for in
     * reqctrl, the market in 2108 and the trade channel in 2167; each NOMARKETID variant leaves
     * out 2108 and is used when the stock has no valid market id.
     */
    private static final String REQUEST_PARAM_EDIT_NOMARKETID_STRING = "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=%1$s\nreqctrl=%2$s";
    private static final String REQUEST_PARAM_EDIT_STRING = "reqtype=262144\nctrlcount=2\nctrlid_0=2102\nctrlvalue_0=%1$s\nreqctrl=%2$s\nctrlid_1=2108\nctrlvalue_1=%3$s";
    private static final String REQUEST_PARAM_GGTEDIT_NOMARkETID_STRING = "reqtype=262144\nctrlcount=2\nctrlid_0=2102\nctrlvalue_0=%1$s\nreqctrl=%2$s\nctrlid_1=2167\nctrlvalue_1=%3$s";
    private static final String REQUEST_PARAM_GGTEDIT_STRING = "reqtype=262144\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=%1$s\nreqctrl=%2$s\nctrlid_1=2108\nctrlvalue_1=%3$s\nctrlid_2=2167\nctrlvalue_2=%4$s";
    /**
     * The order templates take their arguments in this order: stock code, price, price control id,
     * volume, volume control id. The GGT template adds control 2215 with the market value, and the
     * XSB template adds 2215=sbwt plus 2216. The %S conversions upper-case their arguments.
     */
    private static final String REQUEST_PARAM_GGT_STRING = "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=%1$S\nctrlid_1=2127\nctrlvalue_1=%2$S\nctrlid_2=%3$S\nctrlvalue_2=%4$S\nreqctrl=%5$S\nctrlid_3=2215\nctrlvalue_3=%6$s\n";
    private static final String REQUEST_PARAM_STRING = "ctrlcount=3\nctrlid_0=2102\nctrlvalue_0=%1$S\nctrlid_1=2127\nctrlvalue_1=%2$S\nctrlid_2=%3$S\nctrlvalue_2=%4$S\nreqctrl=%5$S";
    private static final String REQUEST_PARAM_XSB_STRING = "ctrlcount=5\nctrlid_0=2102\nctrlvalue_0=%1$S\nctrlid_1=2127\nctrlvalue_1=%2$S\nctrlid_2=%3$S\nctrlvalue_2=%4$S\nreqctrl=%5$S\nctrlid_3=2215\nctrlvalue_3=sbwt\nctrlid_4=2216\nctrlvalue_4=%6$s";
    private static final String STR_UNIT_GU = "股";
    /**
     * decimals() returns 2 for codes matching a prefix in stockCodeStart and 3 otherwise, and
     * displayPrice only reformats a price when the count is not 3.
     */
    private static final int SPECIAL_PRICE_DECIMALS = 2;
    public static final int DEFAULT_PRICE_DECIMALS = 3;
    /**
     * A text reply with id 3047 is shown as the risk dialog rather than as a normal tip, and
     * confirming that dialog goes to page 1835.
     */
    private static final int TUISHI_BACK_TEXT_ID = 3047;
    private static final int TUISHI_CONFRIM_PAGEID = 1835;
    private BaseAccount mBaseAccount;
    private EQBasicStockInfo mStockInfo;
    private String mStrUnit;
    private TransactionDataListener mTransactionDataListener;
    private int mSupportType;
    /**
     * 1 selects buy pages and controls; any other value selects the sale ones, in both request()
     * and directRequestStock().
     */
    private int mOrderType = 1;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * client, so reply parsing and listener callbacks run on that thread.
     */
    private MyUIHandler handler = new MyUIHandler();

    /**
     * Code prefixes that give a stock two price decimals, read from the stock_codes resource in
     * the constructor.
     */
    private String[] stockCodeStart = null;

    /**
     * Given to StockSearchClient so that market lookup results come back on the main looper.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 股票市场查询结果返回
            if (msg.what == 1005) {
                // The result list is matched on both name and code. Only a matching entry copies
                // its market into mStockInfo.
                if (msg.obj != null && mStockInfo != null) {
                    for (EQBasicStockInfo eqBasicStockInfo : (ArrayList<EQBasicStockInfo>) msg.obj) {
                        if (android.text.TextUtils.equals(eqBasicStockInfo.mStockName, mStockInfo.mStockName) &&
                                android.text.TextUtils.equals(eqBasicStockInfo.mStockCode, mStockInfo.mStockCode)) {
                            mStockInfo.mMarket = eqBasicStockInfo.mMarket;
                        }
                    }
                }
                // The request is sent whether or not a match was found. getRequestEdit then falls
                // back to the template without a market id if the market is still invalid.
                directRequestStock();
            }
        }
    };
    private StockSearchClient mStockSearchClient;

    public CommonStockBuyOrSaleClient(EQBasicStockInfo stockInfo, int orderType, Context context, BaseAccount account,
                                      int supportType) {
        mOrderType = orderType;
        mBaseAccount = account;
        mStockInfo = stockInfo;
        mSupportType = supportType;

        // Prefixes in the resource are separated by colons, so "00:6" gives {"00", "6"}.
        String codestr = context.getResources().getString(R.string.stock_codes);
        if (codestr == null) {
            stockCodeStart = new String[]{"00", "01", "02", "09", "104", "105", "106", "107", "110",
                    "113", "12", "13", "19", "200", "203", "40", "43", "3", "6"};
        } else {
            stockCodeStart = codestr.split(":");
        }
        // The search client posts its result as message 1005 to mHandler, which then calls
        // directRequestStock.
        mStockSearchClient = new StockSearchClient(mHandler);
    }

    /**
     * Middleware callback. It only wraps the reply in a Message so that parsing happens on
     * MyUIHandler's thread; reply types other than control and text structs are dropped.
     */
    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        if (stuffBaseStruct instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffBaseStruct;
            Message msg = new Message();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = ctrlStruct;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else if (stuffBaseStruct instanceof StuffTextStruct) {
            StuffTextStruct stuffText = (StuffTextStruct) stuffBaseStruct;
            int pageid = stuffText.getId();
            Message msg = new Message();
            // Id 3047 is routed to the risk dialog path; every other text id becomes either a
            // confirm dialog or a tip in parseTextStruct.
            if (pageid == TUISHI_BACK_TEXT_ID) {
                msg.what = HANDLER_SHOW_TUISHI_DIALOG;
                msg.obj = stuffText;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = HANDLER_TEXT_UPDATE;
                msg.obj = stuffText;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }

    }

    @Override
    public void request() {
        // requestBuyEdit and requestSaleEdit take the same steps, and the order type only changes
        // the frame, page and control chosen later in directRequestStock.
        if (mOrderType == 1) {
            requestBuyEdit();
        } else {
            requestSaleEdit();
        }

    }

    /***
     * 买入委托请求
     * 
     * @param reqCode
     * @param price
     * @param volume
     */
    public void requestBuyStock(String reqCode, String price, String volume) {
        // An empty market value makes getRequestStock use the plain template even for support type
        // 5.
        requestBuyStock(reqCode, price, volume, "");
    }

    /***
     * 买入委托请求
     * 
     * @param reqCode
     * @param price
     * @param volume
     */
    public void requestBuyStock(String reqCode, String price, String volume, String marketValue) {
        // If price or volume is empty, the listener gets a tip instead and nothing is sent.
        if (judgeTradeParamValid(price, volume)) {
            // 36615 is the price control id and 4507 the volume control id for a buy order; the
            // sale path uses 36621 and 4530.
            String reqContent = getRequestStock(reqCode, price, volume, "36615", "4507", marketValue);
            if (reqContent == null) {
                return;
            }
            // Buy orders go to the same frame 2682 and page 1804 that directRequestStock uses to
            // load the buy page.
            MiddlewareProxy.request(2682, 1804, getInstanceId(), reqContent);
        }

    }

    /***
     * 根据价格获取能买入数量
     * 
     * @param price
     */
    public void requestCouldBuyNum(String price) {
        // The price goes into control 2127 and reqctrl 4492 asks for the quantity that can be
        // bought. The two boolean flags are passed through to MiddlewareProxy unchanged.
        String content = getRequestTextOnPriceChange(price, "4492");
        MiddlewareProxy.request(2682, 1804, getInstanceId(), content, true, false);
    }

    /***
     * 根据价格获取港股通能买入数量
     * 
     * @param price
     */
    public void requestGGTCouldBuyNum(String price, String tradeChannel) {
        // Same as requestCouldBuyNum, with the trade channel added as control 2167.
        String content = getRequestTextOnPriceChange(price, "4492", tradeChannel);
        MiddlewareProxy.request(2682, 1804, getInstanceId(), content, true, false);
    }

    /**
     * 卖出委托请求
     * 
     * @param reqCode
     * @param price
     */
    public void requestSaleStock(String reqCode, String price, String volume) {
        requestSaleStock(reqCode, price, volume, "");
    }

    /**
     * 卖出委托请求
     * 
     * @param reqCode
     * @param price
     */
    public void requestSaleStock(String reqCode, String price, String volume,
            String marketValue) {
        if (judgeTradeParamValid(price, volume)) {
            String reqContent = getRequestStock(reqCode, price, volume, "36621", "4530", marketValue);
            if (reqContent == null) {
                return;
            }
            // Sale orders use frame 2604 and page 1805, matching the sale branch of
            // directRequestStock.
            MiddlewareProxy.request(2604, 1805, getInstanceId(), reqContent);
        }

    }

    /**
     * 
     * @param reqContent
     *            请求块内容
     * @param tag
     *            确认框类型，10为买卖确认，11为退市风险确认
     */
    public void requestConfirm(String reqContent, int tag, int orderType) {
        // The tag values match those passed to notifyBuyOrSaleConfirmMessage: 10 from
        // parseTextStruct and 11 from parseTuiShiTextStruct.
        if (tag == 10) {
            // The orderType argument chooses between frame 2617/page 1820 and frame 2618/page
            // 1821; mOrderType is not consulted here.
            if (orderType == 1) {
                MiddlewareProxy.request(2617, 1820, getInstanceId(),
                        reqContent);
            } else {
                MiddlewareProxy.request(2618, 1821, getInstanceId(),
                        reqContent);
            }
        } else if (tag == 11) {
            // The risk confirmation sends empty content to page 1835, whatever reqContent holds.
            MiddlewareProxy.request(2617, TUISHI_CONFRIM_PAGEID, getInstanceId(), "");
        }
    }

    /**
     * Unregisters from the request queue so no further replies arrive, and drops the listener and
     * the search client.
     */
    public void removeClient() {
        QueueManagement.remove(this);
        mTransactionDataListener = null;
        if (mHandler != null) {
            // Drops any pending market lookup result, so a late 1005 message cannot trigger
            // directRequestStock after removal.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mStockSearchClient = null;
    }

    public void addTransactionDataListener(TransactionDataListener listener) {
        mTransactionDataListener = listener;
    }

    public void removeTransactionDataListener() {
        mTransactionDataListener = null;
    }

    /**
     * 设置股票和账户数据
     */
    public void setStockAndAccountInfo() {
        // For stock "ABC" with code "00700" and support type 5, "stocknamecode" becomes "ABC
        // 00700(港股通)". A key is only added when its source object is set.
        HashMap<String, String> valueMap = new HashMap<String, String>();
        if (mStockInfo != null) {
            String stockNameCode = mStockInfo.mStockName + " " + mStockInfo.mStockCode;
            if (mSupportType == 5) {
                stockNameCode += "(港股通)";
            }
            valueMap.put("stocknamecode", stockNameCode);
        }
        if (mBaseAccount != null) {
            String accountStr = mBaseAccount.getQsName() + " " + AccountHS.formatWeituoAccountStr(mBaseAccount.getAccount());
            valueMap.put("qsnameaccount", accountStr);
        }
        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(valueMap);
        }
    }

    /**
     * 计算交易金额
     * 
     * @param price
     * @param volume
     */
    public void caluateTradeMoney(String price, String volume) {
        HashMap<String, String> valueMap = new HashMap<String, String>();
        // Any empty or non-numerical input sends an empty "trademoney", so a stale amount is
        // cleared from the listener's display.
        if (TextUtils.isEmpty(price) || !HexinUtils.isNumerical(price) || TextUtils.isEmpty(volume)
                || !HexinUtils.isNumerical(volume)) {
            valueMap.put("trademoney", "");
            if (mTransactionDataListener != null) {
                mTransactionDataListener.notifyDataReceive(valueMap);
            }
            return;
        }
        // Price "10.5" and volume "200" give 2100.0, formatted with the decimal format that
        // HexinUtils picks for the price string.
        double value = (Double.valueOf(price) * Double.valueOf(volume));
        String formatValue = HexinUtils.getDecimalFormat(price).format(value);
        valueMap.put("trademoney", formatValue);
        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(valueMap);
        }
    }

    /**
     * Receives everything this client produces: parsed page values as maps, confirm dialogs tagged
     * 10 or 11, and plain tips.
     */
    public interface TransactionDataListener {

        public void notifyDataReceive(Map<String, String> valueMap);

        public void notifyBuyOrSaleConfirmMessage(String tipTitle, String tipMessage,
                                                  String okStr, String cancelStr, int orderType);

        public void notifyTipMessage(String tipMsg, int align);
    }

    /**
     * Sorts queued replies by message type; the cast in each case relies on receive() having
     * stored the matching struct type in msg.obj.
     */
    class MyUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE:
                    StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) msg.obj;
                    setCtrlStruct(ctrlStruct);
                    break;

                case HANDLER_TEXT_UPDATE:
                    StuffTextStruct stuffText = (StuffTextStruct) msg.obj;
                    parseTextStruct(stuffText);
                    break;

                case HANDLER_SHOW_TUISHI_DIALOG:
                    parseTuiShiTextStruct((StuffTextStruct) msg.obj);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Price is checked before volume, so only one tip is shown per attempt. If the application
     * context is null, both checks are skipped and the order goes out.
     */
    private boolean judgeTradeParamValid(String price, String volume) {
        Context context = HexinApplication.getHxApplication();
        if (context != null) {
            if (TextUtils.isEmpty(price)) {
                String priTips = context.getResources().getString(R.string.buy_price_notice);
                if (mTransactionDataListener != null) {
                    mTransactionDataListener.notifyTipMessage(priTips, 0);
                }
                return false;
            }
            if (TextUtils.isEmpty(volume)) {
                String volumeTips = context.getResources().getString(R.string.buy_volume_notice);
                if (mTransactionDataListener != null) {
                    mTransactionDataListener.notifyTipMessage(volumeTips, 0);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 请求买入页面数据
     */
    private void requestBuyEdit() {
        // A stock with a valid market id is requested at once; otherwise the market is looked up
        // first and the request follows from mHandler.
        if (mStockInfo != null && mStockInfo.isMarketIdValiable()) {
            directRequestStock();
        } else {
            // The search client takes a list, so the single stock is wrapped in one.
            ArrayList<EQBasicStockInfo> list = new ArrayList<EQBasicStockInfo>();
            list.add(mStockInfo);
            mStockSearchClient.getStockMarket(list, "");
        }
    }

    /**
     * 
     * 请求卖出页面数据
     */
    private void requestSaleEdit() {
        if (mStockInfo != null && mStockInfo.isMarketIdValiable()) {
            directRequestStock();
        } else {
            ArrayList<EQBasicStockInfo> list = new ArrayList<EQBasicStockInfo>();
            list.add(mStockInfo);
            mStockSearchClient.getStockMarket(list, "");
        }
    }

    /**
     * 正式请求实时信息
     */
    private void directRequestStock() {
        // Buy uses frame 2682, page 1804 and reqctrl 4491; sale uses frame 2604, page 1805 and
        // reqctrl 4514.
        int frameID;
        int pageID;
        String ctrlID;
        if (mOrderType == 1) {
            frameID = 2682;
            pageID = 1804;
            ctrlID = "4491";
        } else {
            frameID = 2604;
            pageID = 1805;
            ctrlID = "4514";
        }
        String reqBuffer;
        // EQGGTStockInfo stocks get the buffer with the ggt/sgt type and mkcode; all other stocks
        // get the edit template.
        if (mStockInfo instanceof EQGGTStockInfo) {
            reqBuffer = getRequestEditLocal(ctrlID);
        } else {
            reqBuffer = getRequestEdit(ctrlID);
        }
        // A null buffer means there is no stock or no code, and nothing is sent.
        if (reqBuffer == null) {
            return;
        }
        MiddlewareProxy.request(frameID, pageID, getInstanceId(), reqBuffer);
    }

    /**
     * The channel ends up as "8" for market "73" and "9" for market "153". For any other market it
     * is decided by the low bit of the stock's trade channel: 1 gives "8" and 0 gives "9".
     */
    private String getGGTRequestEdit(String reqCtrl) {
        String tradeChannel;
        if ("73".equals(mStockInfo.mMarket)) {
            tradeChannel = "8";
        } else {
            tradeChannel = "9";
        }
        EQGGTStockInfo ggtstock = (EQGGTStockInfo) mStockInfo;
        if ((ggtstock.getTradeChannel()&1) == 1) {
            tradeChannel = "8";
        } else {
            tradeChannel = "9";
        }
        if ("73".equals(mStockInfo.mMarket)) {
            tradeChannel = "8";
        } else if ("153".equals(mStockInfo.mMarket)) {
            tradeChannel = "9";
        }
        if (mStockInfo.isMarketIdValiable()) {
            return String.format(REQUEST_PARAM_GGTEDIT_STRING, mStockInfo.mStockCode, reqCtrl,
                    mStockInfo.mMarket, tradeChannel);
        } else {
            return String.format(REQUEST_PARAM_GGTEDIT_NOMARkETID_STRING, mStockInfo.mStockCode, reqCtrl,
                    tradeChannel);
        }
    }

    /**
     * Builds the Hong Kong connect edit request line by line. For market "153" control 2213 is
     * "sgt" and mkcode is "99"; for any other market they are "ggt" and "49".
     */
    private String getRequestEditLocal(String reqCtrl) {
        if (mStockInfo == null || TextUtils.isEmpty(mStockInfo.mStockCode)) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append("reqtype=262144\n");
        buffer.append("ctrlcount=2\n");
        buffer.append("ctrlid_0=2102\n");
        buffer.append("ctrlvalue_0=").append(mStockInfo.mStockCode).append("\n");
        buffer.append("ctrlid_1=2213\n");
        buffer.append("ctrlvalue_1=").append(getGgtType()).append("\n");
        buffer.append("reqctrl=").append(reqCtrl).append("\n");
        buffer.append("mkcode=").append(getMkCode16()).append("\n");
        return buffer.toString();
    }

    /**
     * 沪港通 = ggt 深港通 = sgt
     * @return
     */
    private String getGgtType() {
        String ggt = "ggt";
        if ("153".equals(mStockInfo.mMarket)) {
            ggt = "sgt";
        }
        return ggt;
    }

    /**
     * 市场代码
     * @return
     */
    private String getMkCode16() {
        String mkcode = "49";
        if ("153".equals(mStockInfo.mMarket)) {
            mkcode = "99";
        }
        return mkcode;
    }

    /**
     * 市场id，深港通为153，其余为73
     * @return
     */
    private String getMkCode() {
        String mkcode;
        mkcode = "73";
        if ("153".equals(mStockInfo.mMarket)) {
            mkcode = "153";
        }
        return mkcode;
    }

    /**
     * 获取编辑框
     * 
     * @param reqCtrl
     * @return
     */
    private String getRequestEdit(String reqCtrl) {
        // Returns null for a missing stock or empty code, which directRequestStock treats as no
        // request.
        if (mStockInfo == null || TextUtils.isEmpty(mStockInfo.mStockCode)) {
            return null;
        }
        String content;
        if (mStockInfo.isMarketIdValiable()) {
            content = String.format(REQUEST_PARAM_EDIT_STRING, mStockInfo.mStockCode, reqCtrl,
                    mStockInfo.mMarket);
        } else {
            content = String.format(REQUEST_PARAM_EDIT_NOMARKETID_STRING, mStockInfo.mStockCode, reqCtrl);
        }
        return content;
    }

    /**
     * 价格变化时的请求内容
     * 
     * @param reqCtrl
     * @return
     */
    private String getRequestTextOnPriceChange(String price, String reqCtrl) {
        // Only the price in control 2127 is sent, so the server works from the stock already set
        // by the earlier edit request.
        String content = "reqtype=262144\n" + "ctrlcount=1\n" + "ctrlid_0=2127\n"
                + "ctrlvalue_0=" + price + "\n" + "reqctrl=" + reqCtrl;
        return content;
    }

    /**
     * 港股通价格变化时的请求内容
     * 
     * @param reqCtrl
     * @return
     */
    private String getRequestTextOnPriceChange(String price, String reqCtrl, String tradeChannel) {
        // Adds the trade channel as control 2167 next to the price, for Hong Kong connect quantity
        // queries.
        String value = "reqtype=262144\n" + "ctrlcount=2\n" + "ctrlid_0=2127\n"
                + "ctrlvalue_0=" + price + "\n" + "reqctrl=" + reqCtrl
                + "\n" + "ctrlid_1=2167\n" + "ctrlvalue_1=" + tradeChannel;
        return value;
    }

    /**
     * 获取加入请求队列的id
     * 
     * @return
     */
    private int getInstanceId() {
        // Returns -1 when the queue is full, and callers send their request with that id as is.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Each control's content is split on newlines and its second line is used as the value;
     * content with one line is used whole. Price-like fields go through displayPrice. All found
     * values are sent to the listener in one map.
     */
    private void setCtrlStruct(StuffCtrlStruct ctrlStruct) {
        if (ctrlStruct == null || mStockInfo == null) {
            return;
        }
        HashMap<String, String> paramMap = new HashMap<String, String>();
        String ctrl_2103 = ctrlStruct.getCtrlContent(2103);
        if (ctrl_2103 != null) {
            String[] strName = ctrl_2103.split("\n");
            if (strName.length > 1) {
                ctrl_2103 = strName[1];
            }
            paramMap.put("stockname", ctrl_2103);
        }
        // The decimal count is worked out once from the stock code and applied to the limit-down,
        // limit-up, price and reference rate fields.
        int decimalDigit = DEFAULT_PRICE_DECIMALS;
        if (mStockInfo.mStockCode != null) {
            decimalDigit = decimals(mStockInfo.mStockCode);
        }

        ctrl_2103 = ctrlStruct.getCtrlContent(36617);
        if (ctrl_2103 != null) {
            String[] strName = ctrl_2103.split("\n");
            if (strName.length > 1) {
                ctrl_2103 = strName[1];
                ctrl_2103 = displayPrice(ctrl_2103, decimalDigit);
            }
            paramMap.put("dieting", ctrl_2103);
        }

        ctrl_2103 = ctrlStruct.getCtrlContent(36657);
        if (ctrl_2103 != null) {
            String[] strName = ctrl_2103.split("\n");
            if (strName.length > 1) {
                ctrl_2103 = strName[1];
            }
            paramMap.put("lixi", ctrl_2103);
        }

        ctrl_2103 = ctrlStruct.getCtrlContent(36616);
        if (ctrl_2103 != null) {
            String[] strName = ctrl_2103.split("\n");
            if (strName.length > 1) {
                ctrl_2103 = strName[1];
                ctrl_2103 = displayPrice(ctrl_2103, decimalDigit);
            }
            paramMap.put("zhangting", ctrl_2103);
        }

        ctrl_2103 = ctrlStruct.getCtrlContent(36656);
        if (ctrl_2103 != null) {
            String[] strName = ctrl_2103.split("\n");
            if (strName.length > 1) {
                ctrl_2103 = strName[1];
            }
            paramMap.put("fullprice", ctrl_2103);
        }

        // Content of three or more lines gives the value from the second line and the unit from
        // the third. With fewer lines the unit falls back to 股. mStrUnit is shared with the
        // buyable block below, so the last block present sets it.
        ctrl_2103 = ctrlStruct.getCtrlContent(36620);
        if (ctrl_2103 != null) {
            String[] strName = ctrl_2103.split("\n");
            if (strName.length > 2) {
                ctrl_2103 = strName[1];
                mStrUnit = strName[2];
            } else {
                ctrl_2103 = strName.length > 1 ? strName[1] : ctrl_2103;
                mStrUnit = STR_UNIT_GU;
            }
            // An empty quantity is shown as "0" rather than blank.
            ctrl_2103 = TextUtils.isEmpty(ctrl_2103) ? "0" : ctrl_2103;
            paramMap.put("couldsale", ctrl_2103);
            paramMap.put("strunit", mStrUnit);
        }

        ctrl_2103 = ctrlStruct.getCtrlContent(36614);
        if (ctrl_2103 != null) {
            String[] strName = ctrl_2103.split("\n");
            if (strName.length > 2) {
                ctrl_2103 = strName[1];
                mStrUnit = strName[2];
            } else {
                ctrl_2103 = strName.length > 1 ? strName[1] : ctrl_2103;
                mStrUnit = STR_UNIT_GU;
            }
            ctrl_2103 = TextUtils.isEmpty(ctrl_2103) ? "0" : ctrl_2103;
            paramMap.put("couldbuy", ctrl_2103);
            paramMap.put("strunit", mStrUnit);
        }

        ctrl_2103 = ctrlStruct.getCtrlContent(2127);
        if (ctrl_2103 != null) {
            String[] strName = ctrl_2103.split("\n");
            if (strName.length > 1) {
                ctrl_2103 = strName[1];
                ctrl_2103 = displayPrice(ctrl_2103, decimalDigit);
            }
            // Content of one line is kept whole but has its newlines removed, so the value stays
            // on a single line.
            ctrl_2103 = ctrl_2103.replaceAll("\n", "");
            paramMap.put("price", ctrl_2103);
        }
        // 参考汇率
        ctrl_2103 = ctrlStruct.getCtrlContent(36649);
        if (ctrl_2103 != null) {
            String[] strName = ctrl_2103.split("\n");
            if (strName.length > 1) {
                ctrl_2103 = strName[1];
                ctrl_2103 = displayPrice(ctrl_2103, decimalDigit);
            }
            ctrl_2103 = ctrl_2103.replaceAll("\n", "");
            paramMap.put("reference_rate", ctrl_2103);
        }
        // 变价单位
        ctrl_2103 = ctrlStruct.getCtrlContent(36648);
        if (ctrl_2103 != null) {
            String[] strName = ctrl_2103.split("\n");
            if (strName.length > 1) {
                ctrl_2103 = strName[1];
            }
            ctrl_2103 = ctrl_2103.replaceAll("\n", "");
            paramMap.put("number_change_step", ctrl_2103);
        }
        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(paramMap);
        }
    }

    /**
     * With the built-in prefixes, code "600000" matches "6" and gets 2 decimals, while "510050"
     * matches nothing and gets 3. An empty code or an empty prefix list also gives 3.
     */
    private int decimals(String code) {
        if (code == null || code.length() == 0 || stockCodeStart == null
                || stockCodeStart.length == 0) {
            return DEFAULT_PRICE_DECIMALS;
        }
        int length = stockCodeStart.length;
        for (int i = 0; i < length; i++) {
            if (code.startsWith(stockCodeStart[i])) {
                return SPECIAL_PRICE_DECIMALS;
            }
        }
        return DEFAULT_PRICE_DECIMALS;
    }

    /**
     * With 2 decimals "9.5" becomes "9.50"; with 3 decimals, or for non-numerical text, the price
     * is returned unchanged.
     */
    private String displayPrice(String p, int decimals) {
        if (HexinUtils.isNumerical(p) && decimals != DEFAULT_PRICE_DECIMALS) {
            DecimalFormat df = new DecimalFormat("#0.00");
            p = df.format(Double.parseDouble(p));
        }
        return p;
    }

    /**
     * 获取需要发送的委托请求内容
     * 
     * @param reqCode
     * @param price
     * @return
     */
    private String getRequestStock(String reqCode, String price, String volume,
            String pirce_reqCtrl, String number_reqCtrl, String marketValue) {
        String reqText;
        // Support type 9 or 7 picks the XSB template, support type 5 with a market value picks the
        // GGT one, and everything else gets the plain template.
        if (mSupportType != 9 && mSupportType != 7) {
            if (mSupportType == 5 && !TextUtils.isEmpty(marketValue)) {
                reqText = String.format(REQUEST_PARAM_GGT_STRING, reqCode, price, pirce_reqCtrl, volume,
                        number_reqCtrl, marketValue);
            } else {
                reqText = String.format(REQUEST_PARAM_STRING, reqCode, price, pirce_reqCtrl, volume,
                        number_reqCtrl);
            }
        } else {
            // 9 sends "jjzr" in control 2216 and 7 sends "zszr".
            String zqzl = mSupportType == 9 ? "jjzr" : "zszr";
            reqText = String.format(REQUEST_PARAM_XSB_STRING, reqCode, price, pirce_reqCtrl, volume,
                    number_reqCtrl, zqzl);
        }
        return reqText;
    }

    private void parseTextStruct(StuffTextStruct stuffText) {
        Context context = HexinApplication.getHxApplication();
        if (stuffText == null || context == null) {
            return;
        }
        int pageid = stuffText.getId();
        // Content that is missing after trimming ends handling with no callback at all.
        String tipText = stuffText.getContent() == null ? null : stuffText.getContent().trim();
        if (tipText == null) {
            return;
        }
        // Ids 3016 and 3020 become buy and sale confirm dialogs tagged 10, which the listener is
        // expected to pass back to requestConfirm with the same order type.
        if (pageid == 3016 || pageid == 3020) {
            if (mTransactionDataListener != null) {
                int orderType = 1;
                if (pageid == 3016) {
                    orderType = 1;
                } else if (pageid == 3020) {
                    orderType = 2;
                }
                String okStr = context.getResources().getString(R.string.buy_confirm);
                if (orderType == 2) {
                    okStr = context.getResources().getString(R.string.sale_confirm);
                }
                String cancleStr = context.getResources().getString(R.string.button_cancel);
                String title = context.getResources().getString(R.string.wt_buy_title);
                if (orderType == 2) {
                    title = context.getResources().getString(R.string.wt_sale_title);
                }
                mTransactionDataListener.notifyBuyOrSaleConfirmMessage(title, tipText, okStr,
                        cancleStr, 10);
            }
        } else {
            if (mTransactionDataListener != null) {
                // Every other text id is passed as the second argument of notifyTipMessage, the
                // parameter named align.
                mTransactionDataListener.notifyTipMessage(tipText, pageid);
            }
        }
    }

    /**
     * Builds the risk dialog from the id 3047 text and tags it 11, so confirming it sends the
     * request to page 1835 through requestConfirm.
     */
    private void parseTuiShiTextStruct(StuffTextStruct stuffText) {
        Context context = HexinApplication.getHxApplication();
        if (stuffText == null || context == null) {
            return;
        }
        String tipText = stuffText.getContent() == null ? null : stuffText.getContent().trim();
        if (tipText == null) {
            return;
        }
        String title = context.getResources().getString(R.string.danger_prompt);
        String okStr = context.getResources().getString(R.string.continue_buy);
        String cancleStr = context.getResources().getString(R.string.button_cancel);
        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyBuyOrSaleConfirmMessage(title, tipText, okStr,
                    cancleStr, 11);
        }
    }

    /**
     * Only has an effect on EQGGTStockInfo stocks. The new channel is read by getGGTRequestEdit
     * only when the market is neither "73" nor "153".
     */
    public void updateGGTTradeMarket(int tradeChannel) {
        if (mStockInfo != null && mStockInfo instanceof EQGGTStockInfo) {
            EQGGTStockInfo ggtInfo = (EQGGTStockInfo) mStockInfo;
            ggtInfo.setTradeChannel(tradeChannel);
        }
    }

    public int getCurrentSupportType() {
        return mSupportType;
    }

    public int getOrderType() {
        return mOrderType;
    }

}
