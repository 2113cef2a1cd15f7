/*
 * Backs a stock order screen: it gathers quote, lot and limit data for one stock, answers the
 * screen's price, quantity and money calculations, and sends buy or sale orders. Replies arrive
 * two ways: middleware control and text structs through receive(), which the main-looper Handler
 * hands to the parse methods, and JSON replies through HURetrofit callbacks. Every result goes out
 * as a small key/value map or message to the one TransactionDataListener. mStockInfo, the lot
 * size, the buying cap mMaxVolUS and strStockType are shared between the request, parse and
 * calculation paths. requestTrade() must run before requestConfirm(), because it sets the stock
 * type that the confirmation request sends.
 */
package com.evtanix.android.weituo.flashorder.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.component.HkUsStockPriceStepUtil;
import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.CommonStockBuyOrSaleClient;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.android.weituo.hkustrade.account.AccountInfo;
import com.evtanix.android.weituo.hkustrade.model.PersonModel;
import com.evtanix.android.weituo.hkustrade.model.StockTradeConfirmInfo;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.connect.hurequest.HUCallback;
import com.evtanix.middleware.connect.hurequest.HURequest;
import com.evtanix.middleware.connect.hurequest.HURetrofit;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HSSTradeDataProcessingModel implements NetWorkClinet {

    private static final String TAG = "HKUSSTOCKModel";

    private static final int HANDLER_CTRL_UPDATE = 1;
    private static final int HANDLER_TEXT_UPDATE = 2;
    private static final int HANDLER_TABLE_UPDATE = 3;
    private static final int HANDLER_TABLE_UPDATE_HEAD = 4;

    private static final int HANDLE_ZT_DT_UPDATE = 5;

    private static final int HANDLER_KY_DATA_RECEIVE = 12;

    /**
     * Bound to the main looper, so parseCtrlStruct, parseTextStruct and updataZTDT run on the main
     * thread whatever thread delivered the data. onRemove() nulls this field, and every sender
     * checks for null first, so replies that arrive after teardown are dropped.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE: {
                    StuffCtrlStruct scs = (StuffCtrlStruct) msg.obj;
                    parseCtrlStruct(scs);
                    break;
                }
                case HANDLER_TEXT_UPDATE: {
                    StuffTextStruct sts = (StuffTextStruct) msg.obj;
                    parseTextStruct(sts);
                    break;
                }
                case HANDLER_KY_DATA_RECEIVE: {
                    break;
                }
                case HANDLE_ZT_DT_UPDATE:
                    HashMap<String, String> valueMap = (HashMap) msg.obj;
                    updataZTDT(valueMap);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Set by requestAccountAndStockInfo(); handleTradeBaseInfo() reads it to decide whether to
     * report the sellable quantity.
     */
    private boolean isBuy;

    /**
     * Copies the typed volume and price and the current code into mStockInfo, creating it if
     * needed, because requestTrade() reads these wt* fields rather than the raw strings; the order
     * board is always "L".
     */
    private void prepareStock() {
        if (this.mStockInfo == null) {
            this.mStockInfo = new EQBasicStockInfo();
        }
        this.mStockInfo.wtStockVolumn = this.mStockVolumn;
        this.mStockInfo.wtStockPrice = this.mStockOrderPrice;
        this.mStockInfo.mStockCode = this.mStockCode;
        this.mStockInfo.wtPanBie = "L";
    }

    /**
     * The stockcode slot takes the code converted to trade format, and the marketcode slot takes
     * the stock's market.
     */
    private String getRequestEdit() {
        StringBuilder edit = new StringBuilder();
        String typeCode = this.mStockInfo.mMarket;
        String tradeCode = HKUSTradeUtils.transferToHkTradeStockCode(this.mStockInfo.mStockCode);

        edit.append("ctrlcount=4").append("\r\n");
        edit.append("ctrlid_0=stockcode").append("\r\n");
        edit.append("ctrlvalue_0=").append(tradeCode).append("\r\n");
        edit.append("ctrlid_1=marketcode").append("\r\n");
        edit.append("ctrlvalue_1=").append(typeCode).append("\r\n");

        // The market picks the stocktype/currencytype pair: HK gives HKEX/HKD, US gives US/USD,
        // Shanghai gives SHSE/CNY and Shenzhen gives SZSE/CNY. Any other market adds neither pair.
        if (StockMarketUtils.isHK(mStockInfo.mMarket)) {
            edit.append("ctrlid_2=stocktype").append("\r\n");
            edit.append("ctrlvalue_2=").append("HKEX").append("\r\n");
            edit.append("ctrlid_3=currencytype").append("\r\n");
            edit.append("ctrlvalue_3=").append("HKD").append("\r\n");
        } else if (StockMarketUtils.isUS(mStockInfo.mMarket)) {// 美股
            edit.append("ctrlid_2=stocktype").append("\r\n");
            edit.append("ctrlvalue_2=").append("US").append("\r\n");
            edit.append("ctrlid_3=currencytype").append("\r\n");
            edit.append("ctrlvalue_3=").append("USD").append("\r\n");
        } else if (StockMarketUtils.isSH(mStockInfo.mMarket)) {
            edit.append("ctrlid_2=stocktype").append("\r\n");
            edit.append("ctrlvalue_2=").append("SHSE").append("\r\n");
            edit.append("ctrlid_3=currencytype").append("\r\n");
            edit.append("ctrlvalue_3=").append("CNY").append("\r\n");
        } else if (StockMarketUtils.isSZ(mStockInfo.mMarket)) {// 深证A股
            // 深股、中小板均用该类型
            edit.append("ctrlid_2=stocktype").append("\r\n");
            edit.append("ctrlvalue_2=").append("SZSE").append("\r\n");
            edit.append("ctrlid_3=currencytype").append("\r\n");
            edit.append("ctrlvalue_3=").append("CNY").append("\r\n");
        }
        return edit.toString();
    }

    /**
     * Builds the eleven-control CRLF text for the final order confirmation from state set earlier:
     * mStockCode, strStockType (from requestTrade), the typed price and volume, and mTradPassStr
     * (set by requestConfirm just before). Returns an empty string when mStockInfo is null.
     */
    private String getRequestStock() {
        StringBuilder stock = new StringBuilder();
        if (mStockInfo != null) {
            stock.append("ctrlcount=11").append("\r\n");
            stock.append("ctrlid_0=stockcode").append("\r\n");
            stock.append("ctrlvalue_0=").append(mStockCode).append("\r\n");
            stock.append("ctrlid_1=stocktype").append("\r\n");
            stock.append("ctrlvalue_1=").append(strStockType).append("\r\n");
            stock.append("ctrlid_2=marketcode").append("\r\n");
            stock.append("ctrlvalue_2=").append(mStockInfo.mMarket).append("\r\n");
            stock.append("ctrlid_3=stockname").append("\r\n");
            stock.append("ctrlvalue_3=").append(mStockInfo.mStockName).append("\r\n");
            stock.append("ctrlid_4=price").append("\r\n");
            stock.append("ctrlvalue_4=").append(mStockOrderPrice).append("\r\n");
            stock.append("ctrlid_5=mount").append("\r\n");
            stock.append("ctrlvalue_5=").append(mStockVolumn).append("\r\n");
            stock.append("ctrlid_6=jypb").append("\r\n");
            stock.append("ctrlvalue_6=").append(DEFAULT_XJP).append("\n");
            stock.append("ctrlid_7=jymm").append("\r\n");
            stock.append("ctrlvalue_7=").append(mTradPassStr).append("\r\n");
            // Control 8 differs by market: for HSA stocks it carries id 368101 with value "HGT";
            // otherwise it repeats the jymm id with an empty value.
            if (StockMarketUtils.isHSA(mStockInfo.mMarket)) {
                stock.append("ctrlid_8=368101").append("\r\n");
                stock.append("ctrlvalue_8=").append("HGT").append("\r\n");
            } else {
                stock.append("ctrlid_8=jymm").append("\r\n");
                stock.append("ctrlvalue_8=").append("").append("\r\n");
            }
            // The account name and trading sequence come from the AccountInfo singleton, not from
            // mBaseAccount.
            AccountInfo accountInfo = AccountInfo.Companion.getInstance();
            stock.append("ctrlid_9=numbers\r\n");
            stock.append("ctrlvalue_9=").append(accountInfo.getCurrentName()).append("\r\n");

            stock.append("ctrlid_10=tradingAccSeq\r\n");
            stock.append("ctrlvalue_10=").append(accountInfo.getMTradingAccSeq()).append("\r\n");
        }
        return stock.toString();
    }

    /**
     * Sends the edit text tagged with this object's instance id, so the ctrl/text reply comes back
     * through receive(); requestSaleEdit() differs only in its frame and page ids.
     */
    private void requestBuyEdit() {
        String request = getRequestEdit();
        if (request == null) {
            return;
        }
        MiddlewareProxy.request(3312, 22112, HexinUtils.getInstanceid(this), request);
    }

    private void requestSaleEdit() {
        String request = getRequestEdit();
        if (request == null) {
            return;
        }
        MiddlewareProxy.request(3313, 22113, HexinUtils.getInstanceid(this), request);
    }

    @Override
    public void request() {

    }

    /**
     * Only control and text structs are forwarded to the main thread; any other struct type is
     * ignored.
     */
    @Override
    public void receive(StuffBaseStruct struct) {
        if (struct instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) struct;
            Message msg = new Message();
            msg.obj = ctrlStruct;
            msg.what = HANDLER_CTRL_UPDATE;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        } else if (struct instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct) struct;
            Message msg = new Message();
            msg.obj = textStruct;
            msg.what = HANDLER_TEXT_UPDATE;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Tears down the helpers first: the ZDT client cancels its scheduled request and is dropped.
     * Clearing and nulling the handler then stops any queued or later reply from reaching the
     * parse methods.
     */
    public void onRemove() {
        if (mZDTclient != null) {
            mZDTclient.onRemove();
        }
        mZDTclient = null;

        if (mRequestKYClient != null) {
            mRequestKYClient.onRemove();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Parses the reply to the edit request. It updates the code, the per-lot price, the lot size,
     * the exchange rate, the order-board choices, the caps and the unit price, then reports what
     * it gathered (possibly an empty map) to the listener.
     */
    private void parseCtrlStruct(StuffCtrlStruct scs) {
        if (scs == null) {
            return;
        }
        HashMap<String, String> valueMap = new HashMap<String, String>();
        // 股票代码
        String code = scs.getCtrlContent(2102);
        if (!TextUtils.isEmpty(code)) {
            valueMap.put("stockcode", code);
            mStockCode = code;
        }

        // 每手金额
        mOneHandPrice = scs.getCtrlContent(4013);
        // A numeric value of zero or below becomes "0", non-numeric text becomes "--", and a
        // positive number is kept; caluateTradeMoney() then treats "--" as unusable.
        if (HexinUtils.isNumerical(mOneHandPrice)) {
            Double temp = Double.valueOf(mOneHandPrice);
            if (temp <= 0.0) {
                mOneHandPrice = "0";
            }
        } else {
            mOneHandPrice = "--";
        }

        // 每手参数
        String value = scs.getCtrlContent(4001);
        // With no numeric lot size in the reply, US stocks fall back to 1 and HKEX stocks to 1000;
        // other types keep the previous value, which starts as "100".
        if (HexinUtils.isNumerical(value)) {
            valueMap.put("onehandvalue", value);
            mOneHandValue = value;
        } else if ("US".equals(strStockType)) {// 美股
            mOneHandValue = "1";
        } else if ("HKEX".equals(strStockType)) {// 港股
            mOneHandValue = "1000";
        }
        // 港币兑美元的比率
        String ratio = scs.getCtrlContent(4006);
        // Values below 1e-7, including zero and negatives, are replaced by 1.0; non-numeric text
        // leaves the previous rate in place.
        if (HexinUtils.isNumerical(ratio)) {
            mExchangeRateHkToUs = Float.parseFloat(ratio);
            if (mExchangeRateHkToUs < 0.0000001) {
                mExchangeRateHkToUs = 1.0f;
            }
        }

        // 交易属性
        mJypbZone = null;
        // The value is a JSON array of objects with "name" and "id". If the text is not an array,
        // mJypbZone stays null; if an element fails to cast, the slots already filled stay and the
        // rest remain null.
        String jypbValue = scs.getCtrlContent(4003);
        if (jypbValue != null) {
            try {
                JSONArray array = new JSONArray(jypbValue);
                int length = array.length();
                mJypbZone = new JYPBStruct[length];
                for (int i = 0; i < length; i++) {
                    JYPBStruct jypb = new JYPBStruct();
                    JSONObject object = (JSONObject) array.get(i);
                    jypb.mShowText = object.optString("name");
                    jypb.mId = object.optString("id");
                    mJypbZone[i] = jypb;
                }
            } catch (JSONException e) {
                Log.printStackTrace(e);
            } catch (Exception e) {
                Log.printStackTrace(e);
            }
        }
        // For A50 the cap always comes from control 2111 and is reported as "couldsale" only on a
        // sale. Other stocks read 2111 only when selling; when buying they read control 4002 into
        // mMaxVolUS, the cap that requestCouldBuyNum() divides by price.
        if (StockMarketUtils.isA50(mStockInfo)) {// A50
            String maxValueText = scs.getCtrlContent(2111);
            if (!TextUtils.isEmpty(maxValueText)) {
                if (mOrderType == 2) {
                    valueMap.put("couldsale", maxValueText);
                }
                mMaxVol = maxValueText;
                if (mOrderType == 1 && !TextUtils.isEmpty(mStockPrice)) {
                    requestCouldBuyNum(mStockPrice);
                }
            }
        } else {
            if (mOrderType == 2) {
                String maxValueText = scs.getCtrlContent(2111);
                if (!TextUtils.isEmpty(maxValueText)) {
                    valueMap.put("couldsale", maxValueText);
                    mMaxVol = maxValueText;
                }

            } else {
                String couldBuyNumText = scs.getCtrlContent(4002);
                if (!TextUtils.isEmpty(couldBuyNumText)) {
                    mMaxVolUS = couldBuyNumText;
                }
            }
        }
        // A buy whose price is already known is recalculated here, because the cap may just have
        // changed.
        if (mOrderType == 1 && !TextUtils.isEmpty(mStockPrice)) {
            requestCouldBuyNum(mStockPrice);
        }
        // Only a positive numeric unit price is kept; anything else falls back to 2.5, which
        // calculateStockPrice() uses as the step for support type 10.
        String xwValue = scs.getCtrlContent(4012);// 期货单位价格
        if (HexinUtils.isNumerical(xwValue) && Double.parseDouble(xwValue) > 0) {
            mStockUnitPrice = xwValue;
        } else {
            mStockUnitPrice = Double.toString(A50_UNIT_PRICE);
        }

        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(valueMap);
        }
    }

    /**
     * Text ids 3016 and 3020 open a confirm dialog, with buy labels for 3016 and sale labels for
     * 3020; any other id is passed on as a tip with that id. Blank or whitespace-only text is
     * dropped.
     */
    private void parseTextStruct(StuffTextStruct sts) {
        Context context = HexinApplication.getHxApplication();
        if (sts == null || context == null) {
            return;
        }
        int id = sts.getId();
        String content = sts.getContent() == null ? null : sts.getContent().trim();
        if (TextUtils.isEmpty(content))
            return;

        if (id == 3016 || id == 3020) {// 对话框
            int type = 2;
            if (id == 3016) {// 买入
                type = 1;
            }
            if (mTransactionDataListener != null) {

                String cancelStr = context.getResources().getString(R.string.button_cancel);
                String sureStr = context.getResources().getString(R.string.buy_confirm);
                String dialogTitle = context.getResources().getString(R.string.wt_buy_title);
                if (type == 2) {// 卖出
                    sureStr = context.getResources().getString(R.string.sale_confirm);
                    dialogTitle = context.getResources().getString(R.string.wt_sale_title);
                }
                mTransactionDataListener.notifyBuyOrSaleConfirmMessage(dialogTitle, content, sureStr, cancelStr, 10);
            }
        } else {

            if (mTransactionDataListener != null) {
                mTransactionDataListener.notifyTipMessage(content, id);
            }
        }

    }

    /**
     * strStockType starts as "SHSE" and keeps that value until requestTrade() sets it by market.
     */
    public HSSTradeDataProcessingModel(int currentSupportType, int orderType, EQBasicStockInfo stockInfo,
            BaseAccount baseAccount) {
        this.mSupportType = currentSupportType;
        this.mOrderType = orderType;
        this.mStockInfo = stockInfo;
        this.mBaseAccount = baseAccount;
        strStockType = "SHSE";

        if (mStockInfo != null) {
            mStockCode = mStockInfo.mStockCode;
        }

    }

    /**
     * Needs a stock code. Order type 1 sends the buy edit and 2 the sale edit; any other type
     * sends no edit but still starts the ZDT request. The ZDT client is created once and reused.
     */
    public void requestEditStockCode() {
        if (mStockInfo != null && !TextUtils.isEmpty(mStockInfo.mStockCode)) {
            if (mOrderType == 1) {
                requestBuyEdit();
            } else if (mOrderType == 2) {
                requestSaleEdit();
            }
            if (mZDTclient == null) {
                mZDTclient = new ZDTRequestClient();
            }
            mZDTclient.request();
        }
    }

    /**
     * The price is stored before validation, so later parse callbacks can retry with it once a cap
     * arrives. Nothing is sent when the cap or price is non-numeric or the price is zero.
     */
    public void requestCouldBuyNum(String stockPrice) {
        this.mStockPrice = stockPrice;
        if (!HexinUtils.isNumerical(mMaxVolUS) || !HexinUtils.isNumerical(stockPrice)) {
            return;
        }
        double maxValue = Double.parseDouble(mMaxVolUS);
        double price = Double.parseDouble(stockPrice);
        if (price != 0) {
            HashMap<String, String> map = new HashMap<String, String>();
            long max = getLimitCount(maxValue, price);
            // For types other than 10, whenever the lot size parses to a non-zero int, this result
            // replaces getLimitCount(). For example, a cap of 10000 at price 12.5 with a lot of 100 gives
            // 10000/12.5/100 = 8 lots, which is 800 shares.
            max = calculateHKAndGGTCouldBuyNum(max, maxValue, price);
            map.put("couldbuy", max + "");
            if (mTransactionDataListener != null) {
                mTransactionDataListener.notifyDataReceive(map);
            }
        }

    }

    /**
     * The lot is parsed as a double and truncated to int, so "0.5" becomes 0 and the input passes
     * through. Otherwise it returns floor(cap / price / lot) × lot: a cap of 5000 at price 3 with
     * a lot of 200 gives floor(8.33) = 8 lots, which is 1600.
     */
    private long calculateHKAndGGTCouldBuyNum(long num, double cnyPrice, double stockPrice) {
        int tmp = (int) Double.parseDouble(mOneHandValue);
        if (tmp != 0 && mSupportType != 10) {// 说明是港股和港股通
            double value = (double) tmp;
            num = (long) (cnyPrice / stockPrice / value) * (long) tmp;
        }
        return num;
    }

    /**
     * Type 10 just truncates the cap, so 37.9 becomes 37. Other types round down to whole lots,
     * using lot 1 when the lot text is not digits only: a cap of 1000 at price 7 with a lot of 100
     * gives floor(1.43) × 100 = 100.
     */
    private long getLimitCount(double maxValue, double price) {
        long max = 0;
        if (mSupportType == 10) {
            max = (long) maxValue;
        } else {
            int oneHandValue = 1;
            if (!TextUtils.isEmpty(mOneHandValue) && HexinUtils.isDigital(mOneHandValue)) {
                oneHandValue = Integer.parseInt(mOneHandValue);
            }
            double intCount = (double) ((int) ((maxValue / price) / oneHandValue));
            max = (long) intCount * oneHandValue;
        }
        return max;
    }

    /**
     * Type 2 or 5 uses HK/US tick steps and lot rounding, type 10 steps by the unit price, and any
     * other value uses the generic step; -1 until the constructor sets it.
     */
    private int mSupportType = -1;

    private String mStockCode;

    private String mStockPrice;

    /**
     * 1 means buy and 2 means sale, as every branch in this class compares it.
     */
    private int mOrderType;

    /**
     * Read by getRequestStock() and by the lot-size fallback in parseCtrlStruct(); written by the
     * constructor and requestTrade().
     */
    private String strStockType = "";

    private CommonStockBuyOrSaleClient.TransactionDataListener mTransactionDataListener;

    /**
     * Lot size as text. Parse replies and trade info overwrite it, and the quantity and cap
     * calculations parse it.
     */
    private String mOneHandValue = "100";

    private String mMaxVol;

    /**
     * Buying cap used by requestCouldBuyNum(), set from control 4002 or the trade info's gml
     * field.
     */
    private String mMaxVolUS;

    private String mStockVolumn;

    private String mStockOrderPrice;

    private EQBasicStockInfo mStockInfo;

    private BaseAccount mBaseAccount;

    private String mTradPassStr = "";

    private ZDTRequestClient mZDTclient;

    private RequestKYClient mRequestKYClient;

    private float mExchangeRateHkToUs = 1.0f;

    /**
     * Per-lot value used as the price for A50 in caluateTradeMoney(); it may be "0" or "--".
     */
    private String mOneHandPrice;

    private JYPBStruct[] mJypbZone = null;

    private String mStockUnitPrice;

    private static final String A50PRICE = "1";

    private static final double A50_UNIT_PRICE = 2.5;

    /**
     * Invalid input only raises a tip and sends nothing. The values must be stored and
     * prepareStock() run before requestTrade(), which reads them from mStockInfo;
     * requestSaleStock() differs only in the side.
     */
    public void requestBuyStock(String priceValue, String numValue) {
        if (!judgeRequestParamValid(priceValue, numValue)) {
            return;
        }
        mStockVolumn = numValue;
        mStockOrderPrice = priceValue;
        prepareStock();
        requestTrade(mStockInfo, true);
    }

    public void requestSaleStock(String priceValue, String numValue) {
        if (!judgeRequestParamValid(priceValue, numValue)) {
            return;
        }
        mStockVolumn = numValue;
        mStockOrderPrice = priceValue;
        prepareStock();

        requestTrade(mStockInfo, false);

    }

    /**
     * Besides sending the JSON preview order, this records strStockType for the later
     * requestConfirm(). For a market outside the four, no scdm is sent and the type stays as it
     * was.
     */
    public void requestTrade(EQBasicStockInfo stockInfo, Boolean isBuy) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("REQTYPE", "L");
        paramsMap.put("MMLB", "0");
        paramsMap.put("cmd", "jh_return");
        paramsMap.put("ZQDM", HKUSTradeUtils.transferToHkTradeStockCode(stockInfo.mStockCode));
        paramsMap.put("WTJG", stockInfo.wtStockPrice);
        paramsMap.put("WTSL", stockInfo.wtStockVolumn);
        paramsMap.put("zqmc", stockInfo.mStockName);
        paramsMap.put("jypb", stockInfo.wtPanBie);
        paramsMap.put("reqtype_jh", "1");
        if (StockMarketUtils.isHK(stockInfo.mMarket)) {
            strStockType = "HKEX";
            paramsMap.put("scdm", "HKEX");
        } else if (StockMarketUtils.isUS(stockInfo.mMarket)) {
            strStockType = "US";
            paramsMap.put("scdm", "US");
        } else if (StockMarketUtils.isSH(stockInfo.mMarket)) { // 上海
            strStockType = "SHSE";
            paramsMap.put("scdm", "SHSE");
        } else if (StockMarketUtils.isSZ(stockInfo.mMarket)) { // 深圳
            strStockType = "SZSE";
            paramsMap.put("scdm", "SZSE");
        }
        // Buy sends czlb "B" with page 22114 and frame 3314; sale sends "S" with 22115 and 3315.
        if (isBuy) {
            paramsMap.put("czlb", "B");
            requestJsonTrade(paramsMap, 22114, 3314);
        } else {
            paramsMap.put("czlb", "S");
            requestJsonTrade(paramsMap, 22115, 3315);
        }
    }

    /**
     * A reply carrying text data opens the confirm dialog through the listener. Its labels follow
     * mOrderType rather than the isBuy argument of requestTrade(), so the two must agree.
     */
    private void requestJsonTrade(Map<String, String> paramsMap, int pageId, int frameId) {
        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .paramsMap(paramsMap)
                .pageId(pageId)
                .frameId(frameId)
                .build();
        HURetrofit.Companion.getInstance()
                .createCall(request)
                .enqueue(new HUCallback<StockTradeConfirmInfo>() {
                    @Override
                    public void onResponse(StuffBaseStruct<StockTradeConfirmInfo> struct) {
                        if (struct instanceof StuffJsonStruct) {
                            StuffJsonStruct<StockTradeConfirmInfo> jsonStruct = (StuffJsonStruct<StockTradeConfirmInfo>) struct;
                            StockTradeConfirmInfo info = jsonStruct.getBody();
                            if (mTransactionDataListener != null && info != null && info.getTextdata() != null) {
                                Context context = HexinApplication.getHxApplication();
                                String sureStr = context.getResources().getString(R.string.buy_confirm);
                                String cancleStr = context.getResources().getString(R.string.button_cancel);
                                String titleStr = context.getResources().getString(R.string.wt_buy_title);
                                if (mOrderType == 2) {// 卖出
                                    sureStr = context.getResources().getString(R.string.sale_confirm);
                                    titleStr = context.getResources().getString(R.string.wt_sale_title);
                                }
                                mTransactionDataListener.notifyBuyOrSaleConfirmMessage(
                                        titleStr,
                                        info.getTextdata().getContent(),
                                        sureStr,
                                        cancleStr,
                                        10);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * The password is stored first because getRequestStock() embeds it. Buy sends to 3316/22116
     * and sale to 3317/22117; any other order type sends nothing, though the password stays
     * stored.
     */
    public void requestConfirm(String pwdStr) {
        mTradPassStr = pwdStr;
        if (mOrderType == 1) {
            String request = getRequestStock();
            MiddlewareProxy.request(3316,
                    22116, HexinUtils.getInstanceid(this), request);
        } else if (mOrderType == 2) {
            String request = getRequestStock();
            MiddlewareProxy.request(3317, 22117, HexinUtils.getInstanceid(this),
                    request);
        }
    }

    /**
     * opertaion 1 raises and 2 lowers the price by one step; any other value leaves it unchanged.
     * Non-numeric input is returned as is. The result is formatted with the step's decimal
     * pattern.
     */
    public String calculateStockPrice(String stockPriceValue, int opertaion) {
        if (HexinUtils.isNumerical(stockPriceValue)) {
            double price = Double.parseDouble(stockPriceValue);
            String priceFilter;
            double priceStep = 0.0;
            // For types 2 and 5 the tick comes from HkUsStockPriceStepUtil, and the new price is
            // accepted only if isBetweenDouble places it within the bounds: 0.009 to 9990 going
            // down, 0.011 to 10000 going up. Otherwise the old price is kept.
            if (mSupportType == 2 || mSupportType == 5) {
                if (opertaion == 2) {
                    priceStep = HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(
                            price, mStockCode, false);
                    double filterPrice = price - priceStep;
                    if (WeiTuoUtil.isBetweenDouble(filterPrice, SUB_MIN_VALUE, SUB_MAX_VALUE, 3)) {
                        price = filterPrice;
                    }
                } else if (opertaion == 1) {
                    priceStep = HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(price,
                            mStockCode, true);
                    double filterPrice = price + priceStep;
                    if (WeiTuoUtil.isBetweenDouble(filterPrice, ADD_MIN_VALUE, ADD_MAX_VALUE, 3)) {
                        price = filterPrice;
                    }
                }

            } else if (mSupportType == 10) {
                // Type 10 steps by the unit price. Going down clamps at zero: with a unit of 2.5,
                // price 10 gives 7.5 but price 2 gives 0.0. Going up has no cap.
                double priceOrderUnit = 0.0;
                if (HexinUtils.isNumerical(mStockUnitPrice)) {
                    priceOrderUnit = Double.valueOf(mStockUnitPrice);
                } else {
                    priceOrderUnit = A50_UNIT_PRICE;
                }
                priceStep = priceOrderUnit;
                if (opertaion == 2) {

                    price -= priceOrderUnit;
                    if (price > 0) {

                    } else {
                        price = 0.0;
                    }
                } else if (opertaion == 1) {
                    price += priceOrderUnit;
                }
            } else {
                // The generic step comes from getMeiPriceStep; a decrease that would reach zero or
                // below is ignored, while an increase is always applied.
                if (opertaion == 2) {
                    // 减少
                    priceStep = HexinUtils.getMeiPriceStep(price, true);
                    double filterPrice = price - priceStep;
                    if (filterPrice > 0) {
                        price = filterPrice;
                    }
                } else if (opertaion == 1) {
                    priceStep = HexinUtils.getMeiPriceStep(price, false);
                    price += priceStep;
                }
            }

            priceFilter = HexinUtils.getDecimalFormat(priceStep + "").format(price);
            return priceFilter;
        } else {
            return stockPriceValue;
        }

    }

    /**
     * A quantity that is not digits counts as 0. subTwo picks a fraction or a one-lot change, and
     * the result then goes through lot rounding for types 2 and 5.
     */
    public String calculateStockOrderNum(String orderNum, int subTwo, int orderType) {
        if (!HexinUtils.isDigital(orderNum)) {
            orderNum = "0";
        }
        int value = Integer.parseInt(mOneHandValue);
        long num = Long.valueOf(orderNum);
        switch (subTwo) {
            case 3:// 最小
                break;
            case 4:// 1/2
                num = num / 2;
                break;
            case 5:// 1/3
                num = num / 3;
                break;
            // Multiplying before dividing keeps precision: 101 gives 202 / 3 = 67, whereas 101 / 3
            // × 2 would give 66.
            case 6:// 2/3
                num *= 2;
                num = num / 3;
                break;
            case 7:// 1/4
                num = num / 4;
                break;
            case 12:// 加一手
                num += value;
                break;
            // Subtracting a lot never goes below zero: 50 with a lot of 100 gives 0.
            case 13:// 减一手
                if (num >= value) {
                    num -= value;
                } else {
                    num = 0;
                }
                break;
            default:
                break;
        }
        num = calculateHkUsCouldOrderNum(subTwo, orderType, num);
        return String.valueOf(num);
    }

    /**
     * Types 2 and 5 round down to whole lots, so 650 with a lot of 100 becomes 600. A sale on the
     * minimum button (3) keeps 650, so an odd lot can still be sold.
     */
    private long calculateHkUsCouldOrderNum(int subTwo, int orderType, long num) {
        if (mSupportType == 2 || mSupportType == 5) {
            int tmp = (int) Double.parseDouble(mOneHandValue);
            if (tmp != 0) {// 说明是港股和港股通
                if (subTwo != 3 || orderType == 1) {//如果不是最小按钮，或者是买入，才需要处理每手数字的算法
                    long value = tmp;
                    num = num / value * value;
                }
            }
        }
        return num;
    }

    /**
     * Holds a single listener; a new one replaces the old rather than adding to it.
     */
    public void addTransactionDataListener(
            CommonStockBuyOrSaleClient.TransactionDataListener transactionDataListener) {
        mTransactionDataListener = transactionDataListener;
    }

    public void removeTransactionDataListener() {
        mTransactionDataListener = null;
    }

    /**
     * Unregisters this object from QueueManagement, so replies addressed to its instance id are no
     * longer routed here.
     */
    public void removeData() {
        removeTransactionDataListener();
        QueueManagement.remove(this);
    }

    /**
     * This rewrites mStockInfo.mStockCode in place into the quote-side format, and that is the
     * same object passed to the constructor. mStockCode is left as it was.
     */
    public void setStockAndAccountInfo() {
        HashMap<String, String> valuesMap = new HashMap<String, String>();
        if (mStockInfo != null) {
            mStockInfo.mStockCode = HKUSTradeUtils.transferToHkHangqingStockCode(mStockInfo.mStockCode);
            String nameCode = mStockInfo.mStockName + " " + mStockInfo.mStockCode;
            if (mSupportType == 5) {
                nameCode += "(港股通)";
            }
            valuesMap.put("stocknamecode", nameCode);
        }
        if (mBaseAccount != null) {
            String qsName = mBaseAccount.getQsName();
            String account = mBaseAccount.getAccount();
            valuesMap.put("qsnameaccount",
                    qsName + " " + AccountHS.formatWeituoAccountStr(account));

            // accounttype is reported only for types 2 and 5, so the screen gets no account type
            // for other kinds.
            if (mSupportType == 5
                    || mSupportType == 2) {
                valuesMap.put("accounttype", mSupportType + "");
            }

        }
        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(valuesMap);
        }
    }

    /**
     * Asks for the available balance for the stock's region, then runs the same edit and ZDT
     * request sequence as requestEditStockCode() once a value arrives.
     */
    class RequestKYClient implements NetWorkClinet {
        public RequestKYClient() {

        }

        @Override
        public void request() {
            requestCurrentPageData();
        }

        /**
         * Takes the first entry of column 2116 as mMaxVol; a missing or empty value stops here
         * without sending the follow-up requests.
         */
        @Override
        public void receive(StuffBaseStruct struct) {
            if (struct instanceof StuffTableStruct) {
                StuffTableStruct tableStruct = (StuffTableStruct) struct;
                if (tableStruct instanceof StuffTableStruct) {
                    StuffTableStruct stableStruct = tableStruct;
                    String[] kyValues = stableStruct.getData(2116);
                    if (kyValues == null || TextUtils.isEmpty(kyValues[0])) {
                        return;
                    }
                    mMaxVol = kyValues[0];
                    if (mStockInfo != null && !TextUtils.isEmpty(mStockInfo.mStockCode)) {
                        if (mOrderType == 1) {
                            requestBuyEdit();
                        } else if (mOrderType == 2) {
                            requestSaleEdit();
                        }
                        if (mZDTclient == null) {
                            mZDTclient = new ZDTRequestClient();
                        }
                        mZDTclient.request();
                    }
                }

            }
        }

        public void onRemove() {
            QueueManagement.remove(this);
        }

        /**
         * Returns -1 when the queue is full.
         */
        private int getInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
            return instanceId;
        }

        /**
         * Sends one control, 36800, with the region US, HK or CN (CN for any other market). With
         * no stock info it sends an empty request to page 22100 instead of 22101.
         */
        public void requestCurrentPageData() {
            StringBuilder sb = new StringBuilder();

            sb.append("ctrlcount=1");
            sb.append("\r\n");
            sb.append("ctrlid_0" + "=36800");
            sb.append("\r\n");
            sb.append("ctrlvalue_0=");
            if (mStockInfo != null) {
                if (StockMarketUtils.isUS(mStockInfo.mMarket)) {// 美股
                    sb.append("US");
                    sb.append("\r\n");
                } else if (StockMarketUtils.isHK(mStockInfo.mMarket)) {
                    sb.append("HK");
                    sb.append("\r\n");
                } else {
                    sb.append("CN");
                    sb.append("\r\n");
                }
                MiddlewareProxy.request(3301,
                        22101, getInstanceId(), sb.toString());
            } else {
                MiddlewareProxy.request(3301,
                        22100, getInstanceId(), "");
            }
        }
    }

    /**
     * Bounds for the HK/US price stepping in calculateStockPrice(): SUB_* checks a lowered price
     * and ADD_* a raised one.
     */
    private static final int SUB_MAX_VALUE = 9990;

    private static final double SUB_MIN_VALUE = 0.009;

    private static final int ADD_MAX_VALUE = 10000;

    private static final double ADD_MIN_VALUE = 0.011;

    /**
     * Order board sent in the confirmation request, the same "L" that prepareStock() writes.
     */
    private static final String DEFAULT_XJP = "L";

    private static final String DEFAULT_ZQXJP = "E";

    public int getCurrentSupportType() {
        return mSupportType;
    }

    public int getOrderType() {
        return this.mOrderType;
    }

    /**
     * Price must pass isNumerical and volume the stricter isDigital. The price is checked first,
     * so at most one tip (id 0) is shown per call.
     */
    private boolean judgeRequestParamValid(String priceValue, String numValue) {
        if (TextUtils.isEmpty(priceValue) || !HexinUtils.isNumerical(priceValue)) {
            if (HexinApplication.getHxApplication() != null && mTransactionDataListener != null) {
                String msg = HexinApplication.getHxApplication().getResources()
                        .getString(R.string.stock_price_error);
                mTransactionDataListener.notifyTipMessage(msg, 0);
            }
            return false;
        }
        if (TextUtils.isEmpty(numValue) || !HexinUtils.isDigital(numValue)) {
            if (HexinApplication.getHxApplication() != null && mTransactionDataListener != null) {
                String msg = HexinApplication.getHxApplication().getResources()
                        .getString(R.string.stock_order_valomn_error);
                mTransactionDataListener.notifyTipMessage(msg, 0);
            }
            return false;
        }
        return true;
    }

    /**
     * Reports "trademoney" as price × quantity, formatted with the price text's decimal pattern;
     * for example 12.5 × 200 gives 2500 in that pattern. Any unusable input reports an empty
     * string, which the screen can use to clear the field.
     */
    public void caluateTradeMoney(String priceText, String numText) {
        String pricValue = priceText;
        // A50 ignores the typed price and uses the per-lot value; "--" from parsing then makes the
        // result empty.
        if (StockMarketUtils.isA50(mStockInfo)) {// A50
            pricValue = mOneHandPrice;
        }
        HashMap<String, String> valuesMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(pricValue) || !HexinUtils.isNumerical(pricValue)
                || TextUtils.isEmpty(numText) || !HexinUtils.isNumerical(numText)) {
            valuesMap.put("trademoney", "");
            if (mTransactionDataListener != null) {
                mTransactionDataListener.notifyDataReceive(valuesMap);
            }

        } else {
            double money = Double.valueOf(pricValue) * Double.valueOf(numText);
            String moneyStr = HexinUtils.getDecimalFormat(pricValue).format(money);
            valuesMap.put("trademoney", moneyStr);
            if (mTransactionDataListener != null) {
                mTransactionDataListener.notifyDataReceive(valuesMap);
            }
        }
    }

    /**
     * One order-board choice, an id and its display text, filled from the JSON array in
     * parseCtrlStruct() or the "id|text;" list in handleTradeBaseInfo().
     */
    class JYPBStruct {
        String mId;

        String mShowText;
    }

    /**
     * Fetches the zhangting and dieting values for the stock. Requests are debounced: each
     * request() cancels the pending one and reschedules it 20 ms later on the shared thread pool.
     */
    private class ZDTRequestClient implements NetWorkClinet {
        private ScheduledFuture<?> taskFuture = null;

        private long delay = 20;

        private TimeUnit unit = TimeUnit.MILLISECONDS;

        public ZDTRequestClient() {

        }

        /**
         * The map is posted only when the first entries of both columns 69 and 70 are digits.
         */
        @Override
        public void receive(StuffBaseStruct struct) {
            // 涨跌停数据
            if (struct instanceof StuffTableStruct) {
                StuffTableStruct frameStruct = (StuffTableStruct) struct;
                String[] zhangtingValue = frameStruct.getData(69);
                String[] dietingValue = frameStruct.getData(70);
                if (zhangtingValue != null && dietingValue != null
                        && HexinUtils.isDigital(zhangtingValue[0])
                        && HexinUtils.isDigital(dietingValue[0])) {
                    HashMap<String, String> zdtValuemap = new HashMap<String, String>();
                    zdtValuemap.put("dieting", dietingValue[0]);
                    zdtValuemap.put("zhangting", zhangtingValue[0]);

                    Message msg = Message.obtain();
                    msg.what = HANDLE_ZT_DT_UPDATE;
                    msg.obj = zdtValuemap;
                    // The field is read once into a local, so onRemove() nulling it between the
                    // check and the send cannot cause a null dereference.
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }

            }
        }

        /**
         * Unregisters from the queue and cancels any pending scheduled request.
         */
        public void onRemove() {
            QueueManagement.remove(this);
            HexinThreadPool.cancelTaskFuture(taskFuture, true);
            taskFuture = null;
        }

        private int getZdtChangeInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        /**
         * The request text is built now and captured by the task, while the instance id is fetched
         * when the task runs. getRequestEdit() here resolves to this inner class's method, not the
         * outer one.
         */
        @Override
        public void request() {
            final String requestTextTemp = getRequestEdit();
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    MiddlewareProxy.request(2205,
                            1236, getZdtChangeInstanceId(),
                            requestTextTemp);
                }
            };
            HexinThreadPool.cancelTaskFuture(taskFuture, true);
            taskFuture = HexinThreadPool.getThreadPool().schedule(task, delay, unit);

        }

        /**
         * Newline-led key/value text; marketcode is added only when a market is set. Returns an
         * empty string with no stock or an empty code.
         */
        private String getRequestEdit() {
            StringBuilder edit = new StringBuilder();
            if (mStockInfo == null || "".equals(mStockInfo.mStockCode)) {
                return edit.toString();
            }
            edit.append("\r\nstockcode=").append(mStockInfo.mStockCode);
            if (!TextUtils.isEmpty(mStockInfo.mMarket)) {
                edit.append("\r\nmarketcode=").append(mStockInfo.mMarket);
            }
            return edit.toString();
        }

    }

    /**
     * Called on the main thread from the handler, and forwards the map only when a listener is
     * attached.
     */
    public void updataZTDT(HashMap<String, String> values) {
        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(values);
        }
    }

    /**
     * False for a missing or temporary user; otherwise the answer comes from HexinUtils for the
     * user's sid and 22.
     */
    private boolean hasGangGuLevel2Permission() {
        boolean hasPermission = false;
        UserInfo userinfo = MiddlewareProxy.getUserInfo();
        if (userinfo != null && !userinfo.isTemporary()) {
            hasPermission = HexinUtils.isUserHasPermission(userinfo.getSid(), 22);
        }
        return hasPermission;
    }


    /**
     * The price and side are stored because handleTradeBaseInfo() reads them when the reply comes
     * back.
     */
    public void requestAccountAndStockInfo(boolean isBuy, EQBasicStockInfo stockInfo) {
        this.mStockPrice = stockInfo.mPrice;
        this.isBuy = isBuy;
        String marketStr = "HKEX";
        String currency = "CNY";
        // HK gives HKEX/HKD, US gives US/USD, Shanghai gives SHSE/CNY and Shenzhen gives SZSE/CNY;
        // any other market falls back to HKEX/HKD.
        if (StockMarketUtils.isHK(stockInfo.mMarket)) {
            currency = "HKD";
        } else if (StockMarketUtils.isUS(stockInfo.mMarket)) {
            marketStr = "US";
            currency = "USD";
        } else if (StockMarketUtils.isSH(stockInfo.mMarket)) { // 上海
            marketStr = "SHSE";
        } else if (StockMarketUtils.isSZ(stockInfo.mMarket)) { // 深圳
            marketStr = "SZSE";
        } else {
            currency = "HKD";
        }
        HashMap<String, String> paramtesMap = new HashMap<>();
        paramtesMap.put("REQTYPE", "L");
        paramtesMap.put("MMLB", "0");
        paramtesMap.put("cmd", "hk_qu_stat");
        paramtesMap.put("currency", currency);
        paramtesMap.put("scdm", marketStr);
        String stockCode = HKUSTradeUtils.transferToHkTradeStockCode(stockInfo.mStockCode);
        paramtesMap.put("zqdm", stockCode);
        // Sale uses 3313/22113 and buy 3312/22112, the same ids as the control edit requests; here
        // the first number goes into the builder's frameId.
        if (!isBuy) {
            requestTradeStockInfo(paramtesMap,
                    3313,
                    22113);
        } else {
            requestTradeStockInfo(paramtesMap,
                    3312,
                    22112);
        }
    }

    /**
     * The reply body goes to handleTradeBaseInfo(); a non-JSON struct is ignored.
     */
    private void requestTradeStockInfo(HashMap<String, String> paramsMap, int requestId, int pageId) {
        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .paramsMap(paramsMap)
                .pageId(pageId)
                .frameId(requestId)
                .build();
        HURetrofit.Companion.getInstance()
                .createCall(request)
                .enqueue(new HUCallback<PersonModel.TradeBaseInfo>() {
                    @Override
                    public void onResponse(StuffBaseStruct<PersonModel.TradeBaseInfo> struct) {
                        if (struct instanceof StuffJsonStruct) {
                            StuffJsonStruct<PersonModel.TradeBaseInfo> jsonStruct = (StuffJsonStruct<PersonModel.TradeBaseInfo>) struct;
                            PersonModel.TradeBaseInfo baseInfo = jsonStruct.getBody();
                            handleTradeBaseInfo(baseInfo);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * The name, code and lot size from the extended data update shared state only when present, so
     * missing fields keep the earlier values.
     */
    private void handleTradeBaseInfo(PersonModel.TradeBaseInfo info) {
        if (info == null) {
            return;
        }
        HashMap<String, String> valuesMap = new HashMap<String, String>();
        String stockName = info.getExtenddata().getGp_name();
        if (!TextUtils.isEmpty(stockName)) {// 股票名称
            valuesMap.put("stockname", stockName);
            if (mStockInfo != null) {
                mStockInfo.mStockName = stockName;
            }
        }
        String stockCode = info.getExtenddata().getZqdm();
        if (!TextUtils.isEmpty(stockCode)) {// 股票代码
            valuesMap.put("stockcode", stockCode);
            mStockCode = stockCode;
        }

        String onePrice = info.getExtenddata().getLot_size();
        if (HexinUtils.isNumerical(onePrice)) {// 每手
            valuesMap.put("onehandvalue", onePrice);
            mOneHandValue = onePrice;
        }
        // The one-lot value is the stored price × lot. A result of zero or below sets "0", and a
        // non-numeric price sets "--".
        if (HexinUtils.isNumerical(mStockPrice)) {
            double price = Double.parseDouble(mStockPrice);
            price *= Integer.valueOf(mOneHandValue);
            Double temp = Double.valueOf(price);
            if (temp <= 0.0) {
                mOneHandPrice = "0";
            }
        } else {
            mOneHandPrice = "--";
        }

        // This sets mMaxVolUS, which requestCouldBuyNum() reads.
        mMaxVolUS = info.getExtenddata().getGml();
        // A buy whose price is known is recalculated here, now that mMaxVolUS has the new gml
        // value.
        if (mOrderType == 1 && !TextUtils.isEmpty(mStockPrice)) {
            requestCouldBuyNum(mStockPrice);
        }

        // The jypb text is ";"-separated "id|text" pairs, for example "a|x;b|y" gives two entries.
        // A single entry with a trailing ";" has it stripped, and split() drops trailing empty
        // strings anyway. An entry without exactly one "|" leaves a null slot.
        mJypbZone = null;
        String jypbStr = info.getExtenddata().getJypb();
        if (!TextUtils.isEmpty(jypbStr)) {
            if (jypbStr.indexOf(";") == jypbStr.length() - 1) {
                jypbStr = jypbStr.substring(0, jypbStr.length() - 1);
            }
            String[] temps = jypbStr.split(";");
            int length = temps.length;
            mJypbZone = new JYPBStruct[length];
            for (int i = 0; i < length; i++) {
                JYPBStruct jypb = new JYPBStruct();
                String[] jypbDes = temps[i].split("\\|");
                if (jypbDes != null && jypbDes.length == 2) {
                    jypb.mId = jypbDes[0];
                    jypb.mShowText = jypbDes[1];
                    mJypbZone[i] = jypb;
                }
            }
        }

        // The side here comes from the isBuy field, not mOrderType, so the sellable quantity is
        // reported only after a sale-side requestAccountAndStockInfo() call.
        if (!isBuy) {// 卖出
            String maxSale = info.getExtenddata().getKmsl();
            if (!TextUtils.isEmpty(maxSale)) {
                valuesMap.put("couldsale", maxSale);
            }
        }
        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(valuesMap);
        }
    }

}
