/*
 * Prepares Hong Kong, US and mainland stock orders on a trading screen and turns server replies
 * into key/value maps for the UI through a TransactionDataListener. Account and stock details come
 * back through HU JSON requests (requestAccountAndStockInfo, requestTrade). Control and text
 * structures arrive through receive and are parsed on the main looper via mHandler. Inner clients
 * fetch quote tables and available amounts. Parsed replies fill shared state such as lot size,
 * per-lot price, maximum volume, exchange rate and price step, which the calculators read. A lot
 * size and mMaxVol must have arrived before requestCouldBuyNum yields a count, and requestBuyStock
 * or requestSaleStock must run before requestConfirm so the confirm text carries the validated
 * price and volume.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.component.HkUsStockPriceStepUtil;
import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.WeiTuoUtil;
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
import com.evtanix.util.CurrencyUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the middleware as a NetWorkClinet under its own queue id, so control and text
 * replies to the edit and confirm requests reach receive. The inner clients register separately
 * for quote and available-amount tables. Results always leave as HashMap<String, String> keyed by
 * names such as "couldbuy", "couldsale", "price" or "trademoney", and never through return values.
 */
public class HKUSStockTradeDataProcessingModel implements NetWorkClinet {

    /**
     * Upper bound for a Hong Kong price after a step up; a result outside [ADD_MIN_VALUE,
     * ADD_MAX_VALUE], compared at 3 decimals by WeiTuoUtil.isBetweenDouble, leaves the price
     * unchanged.
     */
    private static final int ADD_MAX_VALUE = 10000;

    /**
     * Upper bound for a Hong Kong price after a step down, paired with SUB_MIN_VALUE; a result
     * outside that range leaves the price unchanged.
     */
    private static final int SUB_MAX_VALUE = 9990;

    /**
     * Lower bound for a Hong Kong price after a step up.
     */
    private static final double ADD_MIN_VALUE = 0.011;

    /**
     * Lower bound for a Hong Kong price after a step down; for example 0.010 minus a 0.001 step
     * gives 0.009, which is still accepted.
     */
    private static final double SUB_MIN_VALUE = 0.009;

    /**
     * Message codes for mHandler. Each code tells handleMessage which parser receives msg.obj and
     * what type to cast it to.
     */
    private static final int HANDLER_CTRL_UPDATE = 1;

    private static final int HANDLER_TEXT_UPDATE = 2;

    private static final int HANDLER_TABLE_UPDATE = 3;

    private static final int HANDLER_TABLE_UPDATE_HEAD = 4;

    private static final int HANDLER_KY_DATA_RECEIVE = 12;

    private static final String DEFAULT_XJP = "L";

    /**
     * Trading session code written into wtPanBie by prepareStock and into ctrlid_6 by
     * getRequestStock, whatever session lists the server sends back.
     */
    private static final String DEFAULT_ZQXJP = "E";

    private static final String TAG = "HKUSSTOCKModel";

    /**
     * Trade type chosen by the caller. 3 maps to "US", and 2 and 5 map to "HKEX" in the
     * constructor. 2 and 5 also get lot rounding and exchange-rate conversion. 10 takes the A50
     * branches in the price step and the buy count.
     */
    private int mSupportType = -1;

    /**
     * 1 is a buy screen and 2 a sell screen. It picks the edit and confirm request ids and the
     * dialog wording; any other value sends no edit or confirm request.
     */
    private int mOrderType;

    /**
     * Shared with the caller. prepareStock, handleTradeBaseInfo and setStockAndAccountInfo write
     * into it, so changes show up in the caller's object.
     */
    private EQBasicStockInfo mStockInfo;

    private BaseAccount mBaseAccount;

    /**
     * Created anew on each requestNewWD call; handleMessage drops table messages while it is still
     * null.
     */
    private StockWDDataClient mWDDataClient;

    /**
     * Created lazily by RequestKYClient when the stock is not a Hong Kong one, then asked for a
     * quote table.
     */
    private StockUSYDClient mUSClient;

    private RequestKYClient mRequestKYClient;

    /**
     * Market label sent as stocktype in getRequestStock. It starts from the constructor mapping
     * ("" for other types) and is overwritten by requestTrade when the market is HK, US, SH or SZ.
     */
    private String strStockType = "";

    /**
     * Starts as the passed stock's code and is replaced by codes the server returns in
     * handleTradeBaseInfo and parseCtrlStruct. It is used in the confirm text and in Hong Kong
     * price-step lookups.
     */
    private String mStockCode;

    /**
     * Last known price used to recompute the buy count whenever new lot or maximum data arrives.
     */
    private String mStockPrice;

    /**
     * Order volume, set only after judgeRequestParamValid passes; prepareStock and getRequestStock
     * read it.
     */
    private String mStockVolumn;

    /**
     * Order price, set under the same rule as mStockVolumn.
     */
    private String mStockOrderPrice;

    private CommonStockBuyOrSaleClient.TransactionDataListener mTransactionDataListener;

    /**
     * Set by requestAccountAndStockInfo; handleTradeBaseInfo reports "couldsale" only when this is
     * false.
     */
    private boolean isBuy;

    /**
     * Trading session options, reset to null on every parse. handleTradeBaseInfo fills it from
     * "id|text;..." text and parseCtrlStruct from a JSON array. Slots that failed to parse stay
     * null.
     */
    private JYPBStruct[] mJypbZone = null;

    private int mCurrentStyleIndex = 0;

    /**
     * 毎手金额
     */
    private String mOneHandPrice;
    /**
     * Fallback step for type 10 when mStockUnitPrice is not numeric, and the default that
     * parseCtrlStruct stores when the server step is missing or not positive.
     */
    private static final double A50_UNIT_PRICE = 2.5;// A50的price步长

    private static final String A50PRICE = "1";


    /**
     * 毎手数量
     */
    private String mOneHandValue = "100";

    /**
     * 最大可买和最大可卖
     */
    private String mMaxVol;
    /**
     * Holds control 4002 from a buy-screen control reply outside the A50 case.
     */
    private String mMaxVolUS;

    /**
     * 港币和美元的汇率，用于计算港股和港股通的最大可买
     */
    private float mExchangeRateHkToUs = 1;

    /**
     * 最小变动价格单位
     */
    private String mStockUnitPrice;

    /**
     * 交易密码
     */
    private String mTradPassStr = "";
    /**
     * 获取联网信息的Handler
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so parsing and every listener callback it triggers happen
            // on the UI thread no matter which thread called receive. Unknown codes are ignored.
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE:
                    StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) msg.obj;
                    parseCtrlStruct(ctrlStruct);
                    break;
                case HANDLER_TEXT_UPDATE:
                    StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
                    parseTextStruct(textStruct);
                    break;
                case HANDLER_TABLE_UPDATE:
                    if (mWDDataClient != null) {
                        StuffTableStruct tableStruct = (StuffTableStruct) msg.obj;
                        mWDDataClient.parseTableStruct(tableStruct);
                    }
                    break;
                case HANDLER_TABLE_UPDATE_HEAD:
                    if (mUSClient != null) {
                        mUSClient.parseCtrlStruct((StuffTableStruct) msg.obj);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * @param supportType    支持的交易类型
     * @param orderType      显示界面类型
     * @param stockInfo      股票数据
     * @param baseAccountObj 账户
     */
    public HKUSStockTradeDataProcessingModel(int supportType, int orderType, EQBasicStockInfo stockInfo,
                                             BaseAccount baseAccountObj) {
        mSupportType = supportType;
        mOrderType = orderType;
        mStockInfo = stockInfo;
        mBaseAccount = baseAccountObj;
        // Types other than 2, 3 and 5 leave strStockType empty until requestTrade fills it from
        // the market.
        if (supportType == 3) {
            this.strStockType = "US";
        } else if ((supportType == 2) || (supportType == 5)) {
            this.strStockType = "HKEX";
        }
        // With no stock info mStockCode stays null until a server reply supplies one.
        if (mStockInfo != null) {
            mStockCode = mStockInfo.mStockCode;
        }
    }

    /**
     * @param stuff 刷新数据
     * @see com.evtanix.android.ui.NetWorkClinet#receive(com.evtanix.middleware.data.StuffBaseStruct)
     */
    @Override
    public void receive(StuffBaseStruct stuff) {
        // Only control and text structures are handled; any other type is dropped. Each one is
        // wrapped in a Message so the parsing happens on mHandler's main looper.
        if (stuff instanceof StuffCtrlStruct) {
            StuffCtrlStruct stuffCtrlStruct = (StuffCtrlStruct) stuff;
            Message msg = new Message();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = stuffCtrlStruct;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }

        } else if (stuff instanceof StuffTextStruct) {
            StuffTextStruct stuffTextStruct = (StuffTextStruct) stuff;
            Message msg = new Message();
            msg.what = HANDLER_TEXT_UPDATE;
            msg.obj = stuffTextStruct;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Intentionally empty; traffic is started through the explicit request methods.
     */
    @Override
    public void request() {
    }

    /**
     * Does nothing without a stock code. Order type 1 sends the buy edit request and 2 the sell
     * edit request; other values send nothing.
     */
    public void requestEditStockCode() {
        if (mStockInfo == null || TextUtils.isEmpty(mStockInfo.mStockCode)) {
            return;
        }
        if (mOrderType == 1) {
            requestBuyEdit();
        } else if (mOrderType == 2) {
            requestSaleEdit();
        }
    }

    /**
     * 请求五档数据
     */
    public void requestNewWD() {
        // A fresh client is made on each call. Its request resets isFirstTime, so only the first
        // quote table that answers this call is parsed.
        mWDDataClient = new StockWDDataClient();
        mWDDataClient.request();
    }


    /**
     * 计算可买
     *
     * @param price 用户输入的价格
     */
    public void requestCouldBuyNum(String price) {
        // Stored before any check, so later data refreshes can retry with this price even when
        // this call returns early.
        mStockPrice = price;
        // mMaxVol is treated here as an amount of money to spend. For example mMaxVol "10000",
        // price "12.5" and lot 100 give 10000/12.5/100 = 8 lots, which is 800 shares.
        if (!HexinUtils.isNumerical(mMaxVol) || !HexinUtils.isNumerical(price)) {
            return;
        }
        double maxdouble = Double.parseDouble(mMaxVol);
        double pricedouble = Double.parseDouble(price);
        // A zero price would divide by zero in the count below, so no result is sent.
        if (pricedouble == 0) {
            return;
        }
        HashMap<String, String> resultDatas = new HashMap<String, String>();
        double moneys = maxdouble;
        long typeNum = getLimitCount(moneys, pricedouble);
        // For types 2 and 5 the lot-rounded count is replaced by one computed after the exchange
        // rate is applied.
        typeNum = calculateHKAndGGTCouldBuyNum(typeNum, moneys, pricedouble);
        resultDatas.put("couldbuy", typeNum + "");
        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(resultDatas);
        }
    }


    // 按每手数量计算最大可买数量
    private long getLimitCount(double moneylimit, double price) {
        // Type 10 returns the money figure itself, truncated, as the count.
        long count = 0;
        if (mSupportType == 10) {
            count = (long) moneylimit;
            return count;
        }
        // A lot size that is empty or fails isDigital falls back to 1, which makes the count plain
        // whole shares.
        int a = 1;
        if ((!TextUtils.isEmpty(mOneHandValue)) && HexinUtils.isDigital(mOneHandValue)) {
            a = Integer.parseInt(mOneHandValue);
        }
        // Divides by price and lot, truncates, then multiplies back, so the result is always a
        // whole number of lots. For example 5000/3.2/100 = 15.6, which becomes 15 lots, or 1500.
        count = (long) (int) (moneylimit / price / a) * a;
        return count;
    }


    // 港股和港股通按汇率换算后计算可买
    private long calculateHKAndGGTCouldBuyNum(long typeNum, double maxBuyNum, double price) {
        // Only types 2 and 5 with a numeric lot are recomputed. The lot is parsed through double
        // so "100.0" is accepted, and a zero lot keeps the incoming count.
        if ((mSupportType == 2 || mSupportType == 5)
                && HexinUtils.isNumerical(mOneHandValue)) {
            int onehandNum = (int) Double.parseDouble(mOneHandValue);
            if (onehandNum != 0) {
                // Same truncation as getLimitCount but divided by the exchange rate first. For
                // example 10000 with rate 0.8, price 12.5 and lot 100 gives 10 lots, or 1000
                // shares.
                typeNum = (long) (maxBuyNum / mExchangeRateHkToUs / price / onehandNum) * onehandNum;
            }
        }
        return typeNum;
    }

    /**
     * 买入股票，价格和数量信息已经在校验过
     *
     * @param price  委托价格
     * @param volumn 委托数量
     */
    public void requestBuyStock(String price, String volumn) {
        // Validation failures already show a tip, so the method just returns. The order of the
        // steps matters: prepareStock copies the fields set here into mStockInfo, which
        // requestTrade then reads.
        boolean finger = judgeRequestParamValid(price, volumn);
        if (!finger) {
            return;
        }
        mStockVolumn = volumn;
        mStockOrderPrice = price;
        prepareStock();
        requestTrade(mStockInfo, true);
    }


    /**
     * 准备数据
     */
    private void prepareStock() {
        // A missing stock info is created so the request can still be built. The volume, price,
        // code and session are overwritten on every order.
        if (mStockInfo == null) {
            mStockInfo = new EQBasicStockInfo();
        }
        mStockInfo.wtStockVolumn = mStockVolumn;
        mStockInfo.wtStockPrice = mStockOrderPrice;
        mStockInfo.mStockCode = mStockCode;
        mStockInfo.wtPanBie = DEFAULT_ZQXJP;
    }

    /**
     * Builds the preview request whose reply shows the confirm dialog. scdm is only added when the
     * market is HK, US, SH or SZ, and strStockType is updated alongside it so the later confirm
     * text uses the same label.
     */
    public void requestTrade(EQBasicStockInfo stockInfo, Boolean isBuy) {
        Map<String, String> drMap = new HashMap<String, String>();
        drMap.put("REQTYPE", "L");
        drMap.put("MMLB", "0");//密码类别

        drMap.put("cmd", "jh_return");
        drMap.put("ZQDM", HKUSTradeUtils.transferToHkTradeStockCode(stockInfo.mStockCode));//证券代码
        drMap.put("WTJG", stockInfo.wtStockPrice);//委托价格
        drMap.put("WTSL", stockInfo.wtStockVolumn);//委托数量
        drMap.put("zqmc", stockInfo.mStockName);//证券名称
        drMap.put("jypb", stockInfo.wtPanBie);//交易盘别
        drMap.put("reqtype_jh", "1");

        if (StockMarketUtils.isHK(stockInfo.mMarket)) {
            strStockType = "HKEX";
            drMap.put("scdm", strStockType);
        } else if (StockMarketUtils.isUS(stockInfo.mMarket)) {
            strStockType = "US";
            drMap.put("scdm", strStockType);
        } else if (StockMarketUtils.isSH(stockInfo.mMarket)) {
            strStockType = "SHSE";
            drMap.put("scdm", strStockType);
        } else if (StockMarketUtils.isSZ(stockInfo.mMarket)) {
            strStockType = "SZSE";
            drMap.put("scdm", strStockType);
        }

        // Buy previews use page 22114 with frame 3314 and sell previews 22115 with 3315. The
        // answer is handled asynchronously in requestJsonTrade.
        if (isBuy) {
            drMap.put("czlb", "B");
            requestJsonTrade(drMap, 22114, 3314);
        } else {
            drMap.put("czlb", "S");
            requestJsonTrade(drMap, 22115, 3315);
        }


    }

    /**
     * Sends an HU request asynchronously; a failure is ignored and produces no callback.
     */
    private void requestJsonTrade(Map<String, String> paramsMap, int requestType, int frameId) {
        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .paramsMap(paramsMap).pageId(requestType).frameId(frameId)
                .build();

        HURetrofit.Companion
                .getInstance()
                .createCall(request).enqueue(new HUCallback<StockTradeConfirmInfo>() {
            @Override
            public void onResponse(StuffBaseStruct<StockTradeConfirmInfo> t) {
                // Non-JSON replies, an empty body or missing text data produce no dialog.
                if (t instanceof StuffJsonStruct) {
                    StockTradeConfirmInfo body = ((StuffJsonStruct<StockTradeConfirmInfo>) t).getBody();
                    if (mTransactionDataListener != null && body != null && body.getTextdata() != null) {
                        Context context = HexinApplication.getHxApplication();
                        String buy_confirm = context.getResources().getString(R.string.buy_confirm);
                        String button_cancel = context.getResources().getString(R.string.button_cancel);
                        String title = context.getResources().getString(R.string.wt_buy_title);
                        // The wording follows mOrderType rather than the buy or sell flag passed
                        // to requestTrade. A value of 2 switches to the sale strings and any other
                        // value keeps the buy strings.
                        if (mOrderType == 2) {
                            buy_confirm = context.getResources().getString(R.string.sale_confirm);
                            title = context.getResources().getString(R.string.wt_sale_title);
                        }

                        mTransactionDataListener.notifyBuyOrSaleConfirmMessage(title, body.getTextdata().getContent(),
                                buy_confirm, button_cancel, 10);
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 出售股票，价格和数量信息已经在之前校验过
     *
     * @param price  委托价格
     * @param volumn 委托数量
     */
    public void requestSaleStock(String price, String volumn) {
        // Same sequence as requestBuyStock, ending in a sell preview.
        boolean finger = judgeRequestParamValid(price, volumn);
        if (!finger) {
            return;
        }
        mStockVolumn = volumn;
        mStockOrderPrice = price;
        prepareStock();
        requestTrade(mStockInfo, false);
    }


    /**
     * 完成buy or sale操作
     *
     * @param tradPassStr 交易密码
     */
    public void requestConfirm(String tradPassStr) {
        // The password is stored first because getRequestStock embeds it in the confirm text.
        // Order type 1 sends 3316/22116 and 2 sends 3317/22117; any other type sends nothing but
        // still keeps the password.
        mTradPassStr = tradPassStr;
        if (mOrderType == 1) {
            String requestText = getRequestStock();
            MiddlewareProxy.request(3316, 22116, HexinUtils.getInstanceid(this), requestText);
        } else if (mOrderType == 2) {
            String requestText = getRequestStock();
            MiddlewareProxy.request(3317, 22117, HexinUtils.getInstanceid(this), requestText);
        }
    }


    /**
     * 对股票价格进行加减
     * calculateStockPrice
     *
     * @param price   本地价格信息
     * @param clickId 加减标识 1 加价 2 减价
     * @return 返回修改后的价格
     */
    public String calculateStockPrice(String price, int clickId) {
        // A price that is not numeric is returned unchanged. Otherwise there are three step rules:
        // Hong Kong (type 2 or 5, an HK market or an HK code), A50 (type 10) and the US step from
        // getMeiPriceStep. A clickId other than 1 or 2 leaves the price as it is, with the step at
        // 0.0.
        if (HexinUtils.isNumerical(price)) {
            double currentPriceD = Double.parseDouble(price);
            double result = currentPriceD;
            double unitPriceD = 0.0;
            double otherPriceD = 0.0;
            if (mSupportType == 5 || mSupportType == 2 ||
                    (mStockInfo != null && (StockMarketUtils.isHK(mStockInfo.mMarket)
                    || HexinUtils.isHKStock(mStockCode)))) {
                // The step is looked up for the direction of the move, so at a price band boundary
                // the step down can differ from the step up.
                if (clickId == 2) {
                    unitPriceD = HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(currentPriceD, mStockCode, false);
                    otherPriceD = currentPriceD - unitPriceD;
                    boolean isBetween = WeiTuoUtil.isBetweenDouble(otherPriceD,
                            SUB_MIN_VALUE, SUB_MAX_VALUE, 3);
                    if (isBetween) {
                        result = otherPriceD;
                    }
                } else if (clickId == 1) {

                    unitPriceD = HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(currentPriceD, mStockCode, true);
                    otherPriceD = currentPriceD + unitPriceD;
                    boolean isBetween = WeiTuoUtil.isBetweenDouble(otherPriceD,
                            ADD_MIN_VALUE, ADD_MAX_VALUE, 3);
                    if (isBetween) {
                        result = otherPriceD;
                    }
                }

            } else if (mSupportType == 10) {
                // A50
                if (HexinUtils.isNumerical(mStockUnitPrice)) {
                    // For type 10, a price of 100 with step "2.5" becomes 102.5 going up and 97.5
                    // going down.
                    unitPriceD = Double.valueOf(mStockUnitPrice);
                } else {
                    unitPriceD = A50_UNIT_PRICE;
                }
                if (clickId == 2) {
                    otherPriceD = currentPriceD - unitPriceD;
                    // An A50 price never goes negative: 2 minus 2.5 gives 0.0.
                    if (otherPriceD > 0) {
                        result = otherPriceD;
                    } else {
                        result = 0.0;
                    }
                } else if (clickId == 1) {
                    otherPriceD = currentPriceD + unitPriceD;
                    result = otherPriceD;
                }
            } else {
                if (clickId == 2) {
                    unitPriceD = HexinUtils.getMeiPriceStep(currentPriceD, true);
                    otherPriceD = currentPriceD - unitPriceD;
                    // A US step down that would reach zero or below is ignored, and the price is
                    // kept.
                    if (otherPriceD > 0) {
                        result = otherPriceD;
                    }
                } else if (clickId == 1) {
                    unitPriceD = HexinUtils.getMeiPriceStep(currentPriceD, false);
                    otherPriceD = currentPriceD + unitPriceD;
                    result = otherPriceD;
                }
            }
            // The output has as many decimals as the step's string form. For example a step of
            // 0.01 formats the result with two decimals, as derived by getDecimalFormat.
            DecimalFormat format = HexinUtils.getDecimalFormat(unitPriceD + "");
            return format.format(result);
        }
        return price;
    }

    /**
     * 计算股票数量
     *
     * @param mamount 数量
     * @param type    手数操作类型
     */
    public String calculateStockOrderNum(String mamount, int type, int subType) {
        // An amount that fails isDigital counts as "0". The lot string is normalised by
        // currencyTurnNumberCN and must then be an integer string, or Integer.parseInt throws.
        String amount = "0";
        if (HexinUtils.isDigital(mamount)) {
            amount = mamount;
        }
        mOneHandValue = CurrencyUtil.currencyTurnNumberCN(mOneHandValue);
        int onehandNum = 0;
        String value = null;
        value = mOneHandValue;
        if (value != null) {

            onehandNum = Integer.parseInt(value);
        }
        long calAmount = Long.valueOf(amount);
        long othercAmount = calAmount;
        // Types 4, 5, 6 and 7 take a half, a third, two thirds and a quarter of the amount. 12
        // adds one lot and 13 subtracts one lot, with a floor of 0. Any other type keeps the
        // amount. For example 1000 with type 5 gives 333.
        switch (type) {
            case 5:

                othercAmount = calAmount / 3;
                break;
            case 6:

                othercAmount = calAmount * 2 / 3;
                break;
            case 4:

                othercAmount = calAmount / 2;
                break;

            case 7:

                othercAmount = calAmount / 4;
                break;

            case 13:
                if (calAmount >= onehandNum) {

                    othercAmount = calAmount - onehandNum;
                } else {
                    othercAmount = 0;
                }
                break;

            case 12:

                othercAmount = calAmount + onehandNum;
                break;

        }
        // For Hong Kong types the quick-fraction result is then rounded down to whole lots, so 333
        // with a lot of 100 becomes 300.
        othercAmount = calculateHkUsCouldOrderNum(type, subType, othercAmount);

        return String.valueOf(othercAmount);
    }

    /**
     * Only types 2 and 5 are rounded. Type 3 skips rounding unless subType is 1, and a zero lot
     * skips it. mOneHandValue must parse as a double here.
     */
    private long calculateHkUsCouldOrderNum(int type, int subType, long othercAmount) {
        if ((mSupportType == 2 || mSupportType == 5)) {
            int onehandNum = (int) (Double.parseDouble(mOneHandValue));
            if (onehandNum != 0 && (type != 3 || subType == 1)) {
                othercAmount = othercAmount / onehandNum * onehandNum;
            }
        }
        return othercAmount;
    }


    /**
     * 当改变每手股数的时候
     *
     * @param oneHandValue 每手股数
     */

    public void setOneHandValue(String oneHandValue) {
        // Overrides the lot size used by the count methods until a server reply supplies a new
        // one.
        mOneHandValue = oneHandValue;
    }

    public void addTransactionDataListener(CommonStockBuyOrSaleClient.TransactionDataListener dataListener) {
        mTransactionDataListener = dataListener;
    }

    public void removeTransactionDataListener() {
        mTransactionDataListener = null;
    }

    /**
     * Detaches the listener and unregisters this model and both quote clients from
     * QueueManagement. Call it when the screen goes away.
     */
    public void removeData() {
        removeTransactionDataListener();
        QueueManagement.remove(this);
        if (mWDDataClient != null) {
            mWDDataClient.onRemove();
        }
        if (mUSClient != null) {
            mUSClient.onRemove();
        }
    }

    /**
     * Rewrites mStockInfo.mStockCode in place into the quote-style code. getRequestEdit and
     * requestTrade convert it back with transferToHkTradeStockCode. Type 5 gets a suffix on the
     * name, and "accounttype" is sent only for types 2 and 5.
     */
    public void setStockAndAccountInfo() {
        HashMap<String, String> resultDatas = new HashMap<String, String>();
        if (mStockInfo != null) {
            mStockInfo.mStockCode = HKUSTradeUtils.transferToHkHangqingStockCode(mStockInfo.mStockCode);
            String stockname = mStockInfo.mStockName + " " + mStockInfo.mStockCode;
            if (mSupportType == 5) {
                stockname += "(港股通)";
            }
            resultDatas.put("stocknamecode", stockname);
        }

        if (mBaseAccount != null) {
            String qsNameAccount = mBaseAccount.getQsName() + " "
                    + AccountHS.formatWeituoAccountStr(mBaseAccount.getAccount());
            resultDatas.put("qsnameaccount", qsNameAccount);
            if (mSupportType == 5 || mSupportType == 2) {
                resultDatas.put("accounttype", mSupportType + "");
            }
        }
        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(resultDatas);
        }

    }

    /***
     *@param price  委托价格
     *@param volume 委托数量
     *@description 计算金额
     */
    public void caluateTradeMoney(String price, String volume) {
        // For A50 the per-lot price replaces the entered price. If mOneHandPrice is "--" or null,
        // the amount is sent empty.
        if (StockMarketUtils.isA50(mStockInfo)) {
            price = mOneHandPrice;
        }
        HashMap<String, String> resultDatas = new HashMap<String, String>();

        // An invalid price or volume sends an empty "trademoney", so the UI clears the old amount
        // instead of keeping it.
        if (TextUtils.isEmpty(price) || !HexinUtils.isNumerical(price) || TextUtils.isEmpty(volume)
                || !HexinUtils.isNumerical(volume)) {
            resultDatas.put("trademoney", "");
            if (mTransactionDataListener != null) {
                mTransactionDataListener.notifyDataReceive(resultDatas);
            }
            return;
        }
        // For example price "12.5" and volume "200" give 2500, formatted with the decimals that
        // getDecimalFormat derives from the price string.
        double tradeMoneyWentwentTwo = Double.valueOf(price) * Double.valueOf(volume);
        resultDatas.put("trademoney", HexinUtils.getDecimalFormat(price).format(tradeMoneyWentwentTwo));

        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(resultDatas);
        }

    }

    /**
     * 获取当前界面支持的类型
     *
     * @return 支持的交易类型
     */
    public int getCurrentSupportType() {
        return mSupportType;
    }

    /**
     * 获取当前界面是买入还是卖出，1 买入 2 卖出
     *
     * @return 界面类型
     */
    public int getOrderType() {
        return mOrderType;
    }

    /**
     * 判断输入的参数是否通过
     *
     * @return 价格和数量是否有效
     */
    private boolean judgeRequestParamValid(String price, String volumn) {
        // The price is checked with isNumerical and the volume with isDigital. Each failure shows
        // its own tip with id 0, and nothing is sent.
        if (TextUtils.isEmpty(price) || !HexinUtils.isNumerical(price)) {
            Context context = HexinApplication.getHxApplication();
            if (context != null && mTransactionDataListener != null) {
                String tipMsg = context.getResources().getString(R.string.stock_price_error);
                mTransactionDataListener.notifyTipMessage(tipMsg, 0);
            }
            return false;
        }
        if (TextUtils.isEmpty(volumn) || !HexinUtils.isDigital(volumn)) {
            Context context = HexinApplication.getHxApplication();
            if (context != null && mTransactionDataListener != null) {
                String tipMsg = context.getResources().getString(R.string.stock_order_valomn_error);
                mTransactionDataListener.notifyTipMessage(tipMsg, 0);
            }
            return false;
        }
        return true;
    }

    /**
     * 获取账户数量
     */
    public void requestAccountAndStockInfo(boolean isBuy, EQBasicStockInfo stockInfo) {
        // stockInfo must not be null. A market that matches none of the checks keeps the defaults
        // HKEX and HKD.
        mStockPrice = stockInfo.mPrice;

        this.isBuy = isBuy;
        HashMap<String, String> drMap = new HashMap<String, String>();
        String scdm = "HKEX";
        String currency = "HKD";
        if (StockMarketUtils.isHK(stockInfo.mMarket)) {
            scdm = "HKEX";
            currency = "HKD";
        } else if (StockMarketUtils.isUS(stockInfo.mMarket)) {
            scdm = "US";
            currency = "USD";
        } else if (StockMarketUtils.isSH(stockInfo.mMarket)) {
            scdm = "SHSE";
            currency = "CNY";
        } else if (StockMarketUtils.isSZ(stockInfo.mMarket)) {
            scdm = "SZSE";
            currency = "CNY";
        }

        drMap.put("REQTYPE", "L");
        drMap.put("MMLB", "0");//密码类别
        drMap.put("cmd", "hk_qu_stat");
        drMap.put("currency", currency);
        drMap.put("scdm", scdm);
        drMap.put("zqdm", HKUSTradeUtils.transferToHkTradeStockCode(stockInfo.mStockCode));
        // Uses the same page and frame pairs as the buy and sell edit requests: 22112/3312 for buy
        // and 22113/3313 for sell.
        if (!isBuy) {
            requestTradeStockInfo(drMap, 22113, 3313);
        } else {
            requestTradeStockInfo(drMap, 22112, 3312);
        }
    }

    /**
     * Sends an HU request asynchronously; a JSON reply goes to handleTradeBaseInfo and a failure
     * is ignored.
     */
    private void requestTradeStockInfo(HashMap<String, String> paramsMap, int requestType, int frameId) {
        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .paramsMap(paramsMap).pageId(requestType).frameId(frameId)
                .build();

        HURetrofit.Companion
                .getInstance()
                .createCall(request).enqueue(new HUCallback<PersonModel.TradeBaseInfo>() {
            @Override
            public void onResponse(StuffBaseStruct<PersonModel.TradeBaseInfo> t) {
                if (t instanceof StuffJsonStruct) {
                    PersonModel.TradeBaseInfo info = ((StuffJsonStruct<PersonModel.TradeBaseInfo>) t).getBody();
                    handleTradeBaseInfo(info);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 处理股票交易基础信息并通知界面
     *
     * @param info 交易基础信息
     */
    private void handleTradeBaseInfo(PersonModel.TradeBaseInfo info) {
        // info must carry extenddata, which is dereferenced without a check. Fields that are empty
        // or not numeric leave the previous state as it was.
        if (info == null) {
            return;
        }
        HashMap<String, String> resultData = new HashMap<String, String>();
        String stockNames = info.getExtenddata().getGp_name();
        if (!TextUtils.isEmpty(stockNames)) {
            resultData.put("stockname", stockNames);
            if (mStockInfo != null) {
                mStockInfo.mStockName = stockNames;
            }
        }
        String stockCodes = info.getExtenddata().getZqdm();
        if (!TextUtils.isEmpty(stockCodes)) {
            resultData.put("stockcode", stockCodes);
            mStockCode = stockCodes;
        }


        //每手股数
        String onehandvalue = info.getExtenddata().getLot_size();
        if (HexinUtils.isNumerical(onehandvalue)) {
            resultData.put("onehandvalue", onehandvalue);
            mOneHandValue = onehandvalue;
        }

        // mOneHandValue must be an integer string here. Price 12.5 with a lot of 100 gives a
        // per-lot price of 1250.0, a non-positive product gives "0", and a non-numeric price gives
        // "--".
        if (HexinUtils.isNumerical(mStockPrice)) {
            double price = Double.parseDouble(mStockPrice);
            double onehandPriceNum = price * Integer.valueOf(mOneHandValue);
            mOneHandPrice = String.valueOf(onehandPriceNum);
            if (onehandPriceNum <= 0) {
                mOneHandPrice = "0";
            }
        } else {
            mOneHandPrice = "--";
        }

        //设置买入可买 或者买入可卖
        mMaxVol = info.getExtenddata().getGml();

        if (mOrderType == 1 && !TextUtils.isEmpty(mStockPrice)) {
            requestCouldBuyNum(mStockPrice);
        }

        mJypbZone = null;
        String JYPBVALUES = info.getExtenddata().getJypb();
        if (!TextUtils.isEmpty(JYPBVALUES)) {
            // 去掉末尾的分号后再按分号拆分
            if (JYPBVALUES.indexOf(";") == JYPBVALUES.length() - 1) {
                JYPBVALUES = JYPBVALUES.substring(0, JYPBVALUES.length() - 1);
            }
            String jypbValue[] = JYPBVALUES.split(";");
            int size = jypbValue.length;
            mJypbZone = new JYPBStruct[size];
            for (int i = 0; i < size; i++) {
                JYPBStruct jypb = new JYPBStruct();
                // String.split使用正则表达式，|在正则中有特殊的含义需要转义
                String[] jypbOnly = jypbValue[i].split("\\|");
                // Entries without exactly two parts leave a null slot in mJypbZone.
                if (jypbOnly != null && jypbOnly.length == 2) {
                    jypb.mId = jypbOnly[0];
                    jypb.mShowText = jypbOnly[1];
                    mJypbZone[i] = jypb;
                }
            }
        }
        //卖出可卖数量
        if (!isBuy) {
            String currentName = info.getExtenddata().getKmsl();
            if (!TextUtils.isEmpty(currentName)) {
                resultData.put("couldsale", currentName);
            }
        }

        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(resultData);
        }

    }

    /**
     * One trading session option: the id and the text shown for it.
     */
    class JYPBStruct {
        String mId;
        String mShowText;
    }

    /**
     * 买入编辑，注册监听
     */
    private void requestBuyEdit() {
        // Sends page 22112 with frame 3312 under this instance's queue id; getRequestEdit needs
        // mStockInfo to be present.
        String requestEdit = getRequestEdit();
        if (requestEdit == null) {
            return;
        }
        MiddlewareProxy.request(3312, 22112, HexinUtils.getInstanceid(this), requestEdit);
    }

    /**
     * 卖出编辑，注册监听
     */
    private void requestSaleEdit() {
        // Sell variant of requestBuyEdit, using page 22113 with frame 3313.
        String requestEdit = getRequestEdit();
        if (requestEdit == null) {
            return;
        }
        MiddlewareProxy.request(3313, 22113, HexinUtils.getInstanceid(this), requestEdit);
    }

    /**
     * 发送所请求的股票的组件内容请求
     *
     * @return 所要发送的请求内容
     */
    private String getRequestStock() {
        // Returns an empty string when there is no stock info. The text carries the password from
        // requestConfirm. ctrlid_8 is added only for HSA markets, while ctrlcount stays 11.
        StringBuilder request = new StringBuilder();
        if (mStockInfo != null) {

            request.append("ctrlcount=11\r\n");
            request.append("ctrlid_0=stockcode\r\nctrlvalue_0=");
            request.append(mStockCode);
            request.append("\r\n");
            request.append("ctrlid_1=stocktype\r\nctrlvalue_1=");
            request.append(strStockType);
            request.append("\r\n");
            request.append("ctrlid_2=marketcode\r\nctrlvalue_2=");
            request.append(mStockInfo.mMarket);
            request.append("\r\n");
            request.append("ctrlid_3=stockname\r\nctrlvalue_3=");
            request.append(mStockInfo.mStockName);
            request.append("\r\n");
            request.append("ctrlid_4=price\r\nctrlvalue_4=");
            request.append(mStockOrderPrice);
            request.append("\r\n");
            request.append("ctrlid_5=mount\r\nctrlvalue_5=");
            request.append(mStockVolumn);
            request.append("\r\n");
            request.append("ctrlid_6=jypb\r\nctrlvalue_6=");
            request.append(DEFAULT_ZQXJP);
            request.append("\n");//分隔符
            // 交易密码
            request.append("ctrlid_7=jymm\r\nctrlvalue_7=");
            request.append(mTradPassStr);
            request.append("\r\n");
            if (StockMarketUtils.isHSA(mStockInfo.mMarket)) {
                request.append("ctrlid_8=368101\r\nctrlvalue_8=");
                request.append("HGT");
                request.append("\r\n");
            }
            //客户号
            AccountInfo instance = AccountInfo.Companion.getInstance();
            request.append("ctrlid_9=numbers\r\nctrlvalue_9=" + instance.getCurrentName() + "\r\n");
            request.append("ctrlid_10=tradingAccSeq\r\nctrlvalue_10=" + instance.getMTradingAccSeq() + "\r\n");

        }

        return request.toString();
    }

    /**
     * Dereferences mStockInfo without a check. For a market that matches none of the checks,
     * ctrlid_2 and ctrlid_3 are left out while ctrlcount stays 5. A null price is sent as an empty
     * value.
     */
    private String getRequestEdit() {
        String fullStockCode = mStockInfo.mStockCode;
        String stockCode = HKUSTradeUtils.transferToHkTradeStockCode(mStockInfo.mStockCode);
        StringBuilder request = new StringBuilder();

        request.append("ctrlcount=5\r\n");
        request.append("ctrlid_0=stockcode\r\nctrlvalue_0=");
        request.append(stockCode);
        request.append("\r\n");

        request.append("ctrlid_1=marketcode\r\nctrlvalue_1=");
        request.append(mStockInfo.mMarket);
        request.append("\r\n");
        if (StockMarketUtils.isHK(mStockInfo.mMarket)) {
            request.append("ctrlid_2=stocktype\r\nctrlvalue_2=");
            request.append("HKEX");
            request.append("\r\n");
            request.append("ctrlid_3=currencytype\r\nctrlvalue_3=");
            request.append("HKD");
            request.append("\r\n");
        } else if (StockMarketUtils.isUS(mStockInfo.mMarket)) {
            request.append("ctrlid_2=stocktype\r\nctrlvalue_2=");
            request.append("US");
            request.append("\r\n");
            request.append("ctrlid_3=currencytype\r\nctrlvalue_3=");
            request.append("USD");
            request.append("\r\n");
        } else if (StockMarketUtils.isSH(mStockInfo.mMarket)) {
            request.append("ctrlid_2=stocktype\r\nctrlvalue_2=");
            request.append("SHSE");
            request.append("\r\n");
            request.append("ctrlid_3=currencytype\r\nctrlvalue_3=");
            request.append("CNY");
            request.append("\r\n");
        } else if (StockMarketUtils.isSZ(mStockInfo.mMarket)) {
            request.append("ctrlid_2=stocktype\r\nctrlvalue_2=");
            request.append("SZSE");
            request.append("\r\n");
            request.append("ctrlid_3=currencytype\r\nctrlvalue_3=");
            request.append("CNY");
            request.append("\r\n");
        }
        request.append("ctrlid_4=price\r\nctrlvalue_4=");
        request.append(mStockInfo.mPrice == null ? "" : mStockInfo.mPrice);
        request.append("\r\n");

        return request.toString();
    }

    /**
     * 解析库服务器返回的控件结构数据
     *
     * @param stuffCtrlStruct 控件结构数据
     */
    private void parseCtrlStruct(StuffCtrlStruct stuffCtrlStruct) {
        // Reads several controls in one pass: 2102 code, 4013 per-lot price, 4001 lot, 4006
        // exchange rate, 4003 sessions, 2111 or 4002 for amounts and 4012 price step. It then
        // sends one map.
        if (stuffCtrlStruct == null) {
            return;
        }

        String stockCode = stuffCtrlStruct.getCtrlContent(2102);
        stuffCtrlStruct.getCtrlContent(2103);
        HashMap<String, String> resultData = new HashMap<String, String>();
        if (!TextUtils.isEmpty(stockCode)) {
            resultData.put("stockcode", stockCode);
            mStockCode = stockCode;
        }

        // A non-positive per-lot price becomes "0" and a non-numeric one becomes "--".
        // caluateTradeMoney treats "--" as invalid for A50.
        mOneHandPrice = stuffCtrlStruct.getCtrlContent(4013);
        if (HexinUtils.isNumerical(mOneHandPrice)) {
            double onehandPriceNum = Double.valueOf(mOneHandPrice);
            if (onehandPriceNum <= 0) {
                mOneHandPrice = "0";
            }
        } else {
            mOneHandPrice = "--";
        }

        String onehandvalue = stuffCtrlStruct.getCtrlContent(4001);
        if (HexinUtils.isNumerical(onehandvalue)) {
            resultData.put("onehandvalue", onehandvalue);
            mOneHandValue = onehandvalue;
        }

        String exchange_rate = stuffCtrlStruct.getCtrlContent(4006);
        if (HexinUtils.isNumerical(exchange_rate)) {
            mExchangeRateHkToUs = Float.parseFloat(exchange_rate);
            // Guards the division in calculateHKAndGGTCouldBuyNum. A reported rate of 0 becomes 1,
            // so the count falls back to the unconverted figure.
            if (mExchangeRateHkToUs < 0.0000001) {
                mExchangeRateHkToUs = 1;
            }
        }

        mJypbZone = null;
        String JYPBVALUES = stuffCtrlStruct.getCtrlContent(4003);
        // Expects a JSON array of objects with "name" and "id". A parse failure after allocation
        // leaves later slots null, and a failure before it leaves the field null.
        if (JYPBVALUES != null) {
            try {
                JSONArray jsonArray = new JSONArray(JYPBVALUES);
                int size = jsonArray.length();
                mJypbZone = new JYPBStruct[size];

                for (int i = 0; i < size; i++) {
                    JYPBStruct jypb = new JYPBStruct();
                    JSONObject object = (JSONObject) jsonArray.get(i);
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
        // For A50, control 2111 is both the sellable amount shown on a sell screen and mMaxVol. A
        // buy screen recomputes the count at once.
        if (StockMarketUtils.isA50(mStockInfo)) {
            String couldsale = stuffCtrlStruct.getCtrlContent(2111);
            if (!TextUtils.isEmpty(couldsale)) {
                if (mOrderType == 2) {
                    resultData.put("couldsale", couldsale);
                }
                mMaxVol = couldsale;
                if ((mOrderType == 1) && !TextUtils.isEmpty(mStockPrice)) {
                    requestCouldBuyNum(mStockPrice);
                }
            }
        } else if (mOrderType == 2) {
            String couldsale = stuffCtrlStruct.getCtrlContent(2111);
            if (!TextUtils.isEmpty(couldsale)) {
                resultData.put("couldsale", couldsale);
                mMaxVol = couldsale;
            }
        } else {
            String allSellStockMount = stuffCtrlStruct.getCtrlContent(4002);
            if (!TextUtils.isEmpty(allSellStockMount)) {
                mMaxVolUS = allSellStockMount;
            }

        }

        // Runs for every buy screen. For A50 it repeats the recomputation above with the same
        // inputs.
        if (mOrderType == 1 && !TextUtils.isEmpty(mStockPrice)) {
            requestCouldBuyNum(mStockPrice);
        }

        String priceStep = stuffCtrlStruct.getCtrlContent(4012);
        // A missing, non-numeric or non-positive step falls back to 2.5, the value
        // calculateStockPrice uses for type 10.
        if (HexinUtils.isNumerical(priceStep) && Double.parseDouble(priceStep) > 0) {
            mStockUnitPrice = priceStep;
        } else {
            mStockUnitPrice = Double.toString(A50_UNIT_PRICE);
        }

        if (mTransactionDataListener != null) {
            mTransactionDataListener.notifyDataReceive(resultData);
        }
    }

    /**
     * 解析库服务器返回的文本结构，处理完后将其转发到主界面消息列表,单独处理确认类型
     *
     * @param stuffTextStruct 文本结构数据
     */
    private void parseTextStruct(StuffTextStruct stuffTextStruct) {
        // Nothing is shown while the application context is unavailable.
        Context context = HexinApplication.getHxApplication();
        if (stuffTextStruct == null || context == null) {
            return;
        }
        int id = stuffTextStruct.getId();
        // Surrounding whitespace is dropped before the empty check; no content counts as empty.
        String content = stuffTextStruct.getContent() == null ? null : stuffTextStruct.getContent().trim();
        if (TextUtils.isEmpty(content))
            return;

        // Ids 3016 and 3020 become a buy or sell confirm dialog, worded by mOrderType. Every other
        // id is forwarded as a tip together with its id.
        if (id == 3016 || id == 3020) {
            if (mTransactionDataListener != null) {
                String buy_confirm = context.getResources().getString(R.string.buy_confirm);
                String button_cancel = context.getResources().getString(R.string.button_cancel);
                String title = context.getResources().getString(R.string.wt_buy_title);
                if (mOrderType == 2) {
                    buy_confirm = context.getResources().getString(R.string.sale_confirm);
                    title = context.getResources().getString(R.string.wt_sale_title);
                }
                mTransactionDataListener.notifyBuyOrSaleConfirmMessage(title, content, buy_confirm,
                        button_cancel, 10);
            }
        } else {
            if (mTransactionDataListener != null) {
                mTransactionDataListener.notifyTipMessage(content, id);
            }
        }
    }


    /**
     * Missing or temporary users have no permission. Otherwise the user's sid is checked for
     * permission 22.
     */
    private boolean hasGangGuLevel2Permission() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null && !userInfo.isTemporary()) {
            return HexinUtils.isUserHasPermission(userInfo.getSid(), 22);
        }
        return false;
    }


    /**
     * True only for types 2 and 5 when the user lacks that permission.
     */
    private boolean isNeedRequestWDData() {
        return ((mSupportType == 2
                || mSupportType == 5)
                && !hasGangGuLevel2Permission());
    }


    /**
     * Fetches one quote table (2205/1211) for the stock and reports a single price from it. Only
     * the first table after each request is used, and the registration is removed as soon as it
     * arrives.
     */
    class StockWDDataClient implements NetWorkClinet {
        /**
         * The order of the ids matters: parseTableStruct reads by position, so index 8 is id 30
         * and index 10 is id 24.
         */
        private final int[] IDS = new int[]{156, 157, 152, 153, 34, 35, 32, 33, 30, 31, 24, 25, 26, 27, 28, 29,
                150, 151, 154, 155};

        private final int SELLINDEX = 8;
        private final int BUYINDEX = 10;
        public String defalutValue = "--";

        /**
         * Reset by request and cleared by the first reply, so repeated pushes for the same request
         * are ignored.
         */
        private boolean isFirstTime = true;

        @Override
        public void receive(StuffBaseStruct stuff) {
            if (stuff instanceof StuffTableStruct) {
                if (isFirstTime) {
                    isFirstTime = false;
                    removeStockYDMMRequest();
                    StuffTableStruct tableStruct = (StuffTableStruct) stuff;
                    Message msg = new Message();
                    msg.what = HANDLER_TABLE_UPDATE;
                    msg.obj = tableStruct;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }

                }

            }

        }


        public void onRemove() {
            QueueManagement.remove(this);
        }

        /**
         * 发送五档信息请求
         */
        @Override
        public void request() {
            if (mStockInfo == null || TextUtils.isEmpty(mStockInfo.mStockCode)) {
                return;
            }
            isFirstTime = true;
            String requestText = getRequestText();
            // If QueueManagement is full the id is -1 and the request still goes out with it.
            MiddlewareProxy.request(2205, 1211, getInstanceId(), requestText);
        }

        private String getRequestText() {
            if (mStockInfo == null || TextUtils.isEmpty(mStockInfo.mStockCode)) {
                return null;
            }
            StringBuilder requestText = new StringBuilder();
            // marketcode is appended only when the market id is valid.
            requestText.append("reqtype=196608");
            requestText.append("\r\n");
            requestText.append("stockcode=");
            requestText.append(mStockInfo.mStockCode);
            if (mStockInfo.isMarketIdValiable()) {
                requestText.append("\r\n");
                requestText.append("marketcode=");
                requestText.append(mStockInfo.mMarket);
            }
            return requestText.toString();
        }

        /**
         * 移除注册
         */
        private void removeStockYDMMRequest() {
            MiddlewareProxy.removeRequestStruct(2205, 1211, getInstanceId());
        }

        /**
         * 获取id
         *
         * @return 实例id，获取失败时为-1
         */
        private int getInstanceId() {
            int id = -1;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
            return id;
        }

        /**
         * 解析库服务器行情返回的数据,封装到数据维里中
         *
         * @param mStuffTableStruct 行情表格数据
         */
        private void parseTableStruct(StuffTableStruct mStuffTableStruct) {
            final int[] ids = IDS;
            String[][] datas = new String[ids.length][];
            for (int j = 0; j < ids.length; j++) {
                datas[j] = mStuffTableStruct.getData(ids[j]);
            }
            int index = BUYINDEX;
            // A buy screen reads row SELLINDEX (id 30) and a sell screen reads row BUYINDEX (id
            // 24). A first value of "--" or an empty row sends no price.
            if (mOrderType == 1) {
                index = SELLINDEX;
            }
            if (datas.length > index) {
                String[] indexData = datas[index];
                if (indexData != null && indexData.length > 0
                        && !defalutValue.equals(indexData[0])) {
                    HashMap<String, String> resultData = new HashMap<String, String>();
                    resultData.put("price", indexData[0]);
                    if (mTransactionDataListener != null) {
                        mTransactionDataListener.notifyDataReceive(resultData);
                    }
                }
            }
        }
    }


    /**
     * Fetches one quote table (2205/1248) for non-Hong Kong stocks. On the first reply it stops
     * the real-time request, unregisters itself and flushes before posting the table to mHandler.
     */
    class StockUSYDClient implements NetWorkClinet {
        /**
         * parseCtrlStruct uses only the first id, 10, whose first value becomes "price" unless it
         * is "--".
         */
        private final int[] DATAIDS = new int[]{10, 34315, 34318};
        public String defalutValue = "--";

        @Override
        public void receive(StuffBaseStruct stuff) {
            requestStopRealTimeData();
            StuffTableStruct mStuffTableStruct = (StuffTableStruct) stuff;
            Message msg = new Message();
            msg.what = HANDLER_TABLE_UPDATE_HEAD;
            msg.obj = mStuffTableStruct;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        }

        public void onRemove() {
            QueueManagement.remove(this);
        }


        @Override
        public void request() {
            request(mStockInfo);
        }

        public void request(EQBasicStockInfo stockInfo) {
            if (stockInfo == null || !stockInfo.isStockCodeValiable()) {
                return;
            }
            // The text begins with a line break, and marketcode is added only for a valid market
            // id.
            String requestText = "\r\nstockcode=" + stockInfo.mStockCode;
            if (stockInfo.isMarketIdValiable()) {
                requestText += "\r\nmarketcode=" + stockInfo.mMarket;
            }
            MiddlewareProxy.request(2205, 1248, getInstanceId(), requestText, true, false);
        }

        /**
         * 获取id
         *
         * @return 实例id，获取失败时为-1
         */
        private int getInstanceId() {
            int id = -1;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
            return id;
        }

        /**
         * 移除注册
         */
        public void releaseData() {
            QueueManagement.remove(this);
        }


        public void requestStopRealTimeData() {
            MiddlewareProxy.removeRequestStruct(2205, 1248, HexinUtils.getInstanceid(this));
            QueueManagement.remove(this);
            MiddlewareProxy.requestFlush(true);
        }

        public void parseCtrlStruct(StuffTableStruct mStuffTableStruct) {
            final int[] ids = DATAIDS;
            String[][] datas = new String[ids.length][];
            for (int j = 0; j < ids.length; j++) {
                datas[j] = mStuffTableStruct.getData(ids[j]);
            }

            if (datas.length > 1) {
                String[] pdata = datas[0];
                if (pdata != null && pdata.length > 0 && !defalutValue.equals(pdata[0])) {
                    HashMap<String, String> resultData = new HashMap<String, String>();
                    resultData.put("price", pdata[0]);
                    if (mTransactionDataListener != null) {
                        mTransactionDataListener.notifyDataReceive(resultData);
                    }
                }
            }
        }
    }

    /**
     * Fetches the available amount (3301). The first value of column 2116 becomes mMaxVol, then
     * the buy or sell edit request follows, plus a quote request for non-Hong Kong stocks.
     */
    class RequestKYClient implements NetWorkClinet {

        @Override
        public void receive(StuffBaseStruct stuff) {

            if (stuff instanceof StuffTableStruct) {
                StuffTableStruct stuffTableStruct = (StuffTableStruct) stuff;
                if (stuffTableStruct instanceof StuffTableStruct) {
                    StuffTableStruct tableStruct = stuffTableStruct;
                    String[] nums = tableStruct.getData(2116);
                    if (nums != null && !TextUtils.isEmpty(nums[0])) {
                        // The edit request is chained after mMaxVol is set, so the control reply
                        // that follows can use it when recomputing the buy count.
                        mMaxVol = nums[0];
                        if (mStockInfo != null && !TextUtils.isEmpty(mStockInfo.mStockCode)) {
                            if (mOrderType == 1) {
                                requestBuyEdit();
                            } else if (mOrderType == 2) {
                                requestSaleEdit();
                            }
                            if (!StockMarketUtils.isHK(mStockInfo.mMarket)) {
                                if (mUSClient == null) {
                                    mUSClient = new StockUSYDClient();
                                }
                                mUSClient.request();
                            }
                        }
                    }
                }
            }
            // Removes the client stored in mRequestKYClient after every reply, whether or not data
            // was found.
            QueueManagement.remove(mRequestKYClient);
        }

        @Override
        public void request() {
            requestCurrentPageData();
        }

        /**
         * 获取id
         *
         * @return 实例id，获取失败时为-1
         */
        private int getInstanceId() {
            int id = -1;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
            return id;
        }

        public void requestCurrentPageData() {
            StringBuilder requestText = new StringBuilder();
            requestText.append("ctrlcount=1\r\n"
                    + "ctrlid_0=36800\r\n"
                    + "ctrlvalue_0=");
            // Without stock info an empty request goes to page 22100. Otherwise page 22101
            // receives the market label US, HK or CN in control 36800, with CN covering every
            // other market.
            if (mStockInfo == null) {
                MiddlewareProxy.request(3301, 22100, getInstanceId(), "");
                return;
            }else {
                if (StockMarketUtils.isUS(mStockInfo.mMarket)) {
                    requestText.append("US");
                    requestText.append("\r\n");
                } else if (StockMarketUtils.isHK(mStockInfo.mMarket)) {
                    requestText.append("HK");
                    requestText.append("\r\n");
                } else {
                    requestText.append("CN");
                    requestText.append("\r\n");
                }
                MiddlewareProxy.request(3301, 22101, getInstanceId(), requestText.toString());
            }

        }
    }
}
