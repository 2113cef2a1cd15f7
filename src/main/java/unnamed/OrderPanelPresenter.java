/*
 * Drives a stock buy/sell order panel. It sends query, order and max-count requests through
 * MiddlewareProxy and pushes results to the view as string-keyed maps through
 * OrderPanelContract.OrderCallback. Replies reach receive() on the presenter or on its
 * PriceTableListener. They are reposted to a PresenterHandler on the main looper, which calls
 * handleQuote, handleError or updatePrice. handleQuote stores the stock code, lot size, options
 * and available quantity that updateCouldBuy, adjustAmount and buildOrderParams read later. Set
 * the callback before requestData so that early replies are shown, and call destroy when the panel
 * is done.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.UserInfo;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单面板presenter
 **/
public class OrderPanelPresenter implements NetWorkClinet {
    /**
     * Created only by requestData, for account type 2 or 5 without trade permission;
     * PresenterHandler checks it for null before forwarding table replies.
     */
    PriceTableListener priceListener;
    /**
     * 修改界面数据的回调
     */
    private OrderPanelContract.OrderCallback callback;

    /**
     * 账户类型
     */
    private int accountType = -1;

    /**
     * 市场类型
     */
    private String marketType = "";

    /**
     * 股票信息封装
     */
    private int orderType;
    private EQBasicStockInfo stockInfo;
    private BaseAccount account;
    /**
     * 动态数据变量
     */
    private String stockCode;
    /**
     * Filled by handleQuote from ctrl 2111 for sell orders and from ctrl 2112 otherwise;
     * updateCouldBuy divides it by the price, so on the buy side it is used as an amount of money.
     */
    private String couldSale;
    /**
     * Lot size from ctrl 4001; quantities are rounded down to it only for account types 2 and 5,
     * and only when it parses to a non-zero integer.
     */
    private String oneHandValue;
    /**
     * Kept so that a 2112 value arriving later in handleQuote can recompute the maximum buy
     * quantity for the price already typed.
     */
    private String inputPrice;//买入或卖出时填写的报价
    /**
     * Written by submitBuy and submitSell just before buildOrderParams; requestMaxCount reuses
     * whatever the last submit stored.
     */
    private String orderAmount;
    private String orderPrice;
    /**
     * 静态优化数据
     */
    private NamedOption[] options = null;
    /**
     * Index into options used for the jypb parameter; buildOrderParams sends an empty jypb when
     * the index is out of range.
     */
    private int selectedIndex = 0;


    /**
     * 数据handler
     */
    private Handler handler = new PresenterHandler(this, Looper.getMainLooper());

    /**
     * @param accountType 账户类型
     * @param orderType   交易类型，便于直接区分买入卖出
     */
    public OrderPanelPresenter(int accountType, int orderType, EQBasicStockInfo stockInfo, BaseAccount account) {
        // Account types 2 and 5 select the HKEX market, lot rounding, the HK tick step and the HK
        // code rewrite; type 3 selects US; any other type leaves marketType empty.
        this.accountType = accountType;
        // orderType 1 means buy and 2 means sell; any other value makes requestData and
        // requestMaxCount send no query.
        this.orderType = orderType;
        this.stockInfo = stockInfo;
        this.account = account;
        //解析港美股静态信息
        if (accountType == 5
                || accountType == 2) {
            marketType = "HKEX";
        } else if (accountType == 3) {
            marketType = "US";
        }
        // stockCode starts as the passed-in code and may be replaced by the server's code in
        // handleQuote; order params and the price request use this field.
        if (this.stockInfo != null) {
            stockCode = this.stockInfo.mStockCode;
        }
    }

    /**
     * 数据接收回调
     *
     * @param data
     * @see RequestReceiver#receive(DataMessage)
     */
    @Override
    public void receive(StuffBaseStruct data) {
        // Only ctrl replies (quote data) and text replies (errors) are forwarded, and any other
        // structure is ignored. Each one is wrapped in a Message so that it is handled on the main
        // looper.
        if (data instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlDataReply = (StuffCtrlStruct) data;
            final Message msg = new Message();
            msg.what = PresenterHandler.DATA_RECEIVE;
            msg.obj = ctrlDataReply;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }//错误diag
        else if (data instanceof StuffTextStruct) {
            StuffTextStruct vo = (StuffTextStruct) data;
            Message msg = new Message();
            msg.what = PresenterHandler.ERROR_RECEIVE;
            msg.obj = vo;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 向服务器发送请求（如果需要的话）
     *
     * @see RequestReceiver#request()
     */
    @Override
    public void request() {

    }


    /**
     * 如果初始有股票代码传入的情况下，自动发送请求，获取数据并更新界面。
     */
    public void requestData() {
        // Nothing is sent without a non-empty stock code. orderType picks the buy or sell query,
        // and HK accounts lacking trade permission also request a price table so that updatePrice
        // can push a price.
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
            //发送相应的买卖查询请求
            if (orderType == 1) {
                requestOrderBuy();
            } else if (orderType == 2) {
                requestOrderSell();
            }
            //判断是否需要权限控制的账户，若有就发送
            if (needsPermissionCheck()) {
                priceListener = new PriceTableListener();
                priceListener.request();
            }
        }

    }

    /**
     * 修改最大可买的接口，参数为用户实时输入的价格
     *
     * @param price
     */
    public void updateCouldBuy(String price) {
        // inputPrice is saved before validation so that a later couldSale can reuse it. Example:
        // couldSale 10000 and price 3.3 give 3030, since 10000 / 3.3 = 3030.3 is truncated.
        inputPrice = price;
        if (!HexinUtils.isNumerical(couldSale) || !HexinUtils.isNumerical(price)) {
            return;
        }
        double couldSaleValue = Double.parseDouble(couldSale);
        double priceValue = Double.parseDouble(price);
        // A zero price is skipped, because the division would give infinity.
        if (priceValue != 0) {
            Map<String, String> map = new HashMap<String, String>();
            int couldbuy = (int) (couldSaleValue / priceValue);
            if ((accountType == 2
                    || accountType == 5)
                    && HexinUtils.isNumerical(oneHandValue)) {
                int hand = (int) Double.parseDouble(oneHandValue);
                if (hand != 0) {
                    // Rounds down to whole lots. With a lot of 500, the example gives 3030.3 / 500
                    // = 6.06, truncated to 6, times 500 = 3000.
                    couldbuy = (int) (couldSaleValue / priceValue / hand) * hand;
                }
            }
            map.put("couldbuy", couldbuy + "");
            if (callback != null) {
                callback.updateDisplay(map);
            }
        }
    }

    /**
     * 发送买入请求
     */
    public void submitBuy(String price, String amount) {
        // On invalid input, checkInput has already shown a message and nothing is sent. Otherwise
        // the values are stored first, because buildOrderParams reads them from fields.
        if (checkInput(price, amount)) {
            orderAmount = amount;
            orderPrice = price;
            String postData = buildOrderParams();
            if (postData != null) {
                MiddlewareProxy.request(3314, 22114, allocRequestId(), postData);
            }
        }
    }

    /**
     * 发送卖出请求
     */
    public void submitSell(String price, String amount) {
        // Same flow as submitBuy, with the sell request ids.
        if (checkInput(price, amount)) {
            orderAmount = amount;
            orderPrice = price;
            String postData = buildOrderParams();
            if (postData != null) {
                MiddlewareProxy.request(3315, 22115, allocRequestId(), postData);
            }
        }
    }

    /**
     * 向服务器发送请求获取最大可买最大可卖
     */
    public void requestMaxCount() {
        // Uses the price and amount stored by the last submit; until one has run, StringBuilder
        // appends those null fields as the text null.
        String postData;
        if (orderType == 1) {
            postData = buildOrderParams();
            MiddlewareProxy.request(3316, 22116, allocRequestId(), postData);
        } else if (orderType == 2) {
            postData = buildOrderParams();
            MiddlewareProxy.request(3317, 22117, allocRequestId(), postData);
        }
    }

    /**
     * 根据所提供价值和事件类型，计算出调整后的结果
     */
    public String adjustPrice(String input, int type) {
        // Empty or non-numeric input is returned unchanged, so the field keeps what the user
        // typed.
        if (TextUtils.isEmpty(input) || !HexinUtils.isNumerical(input)) {
            return input;
        }
        double inputValue = Double.parseDouble(input);
        // The tick step depends on the current value; account types 2 and 5 replace it with the HK
        // step.
        double priceStep = HexinUtils.getMeiPriceStep(inputValue, true);
        if (accountType == 2
                || accountType == 5) {
            // 港股特殊处理，按当前价格返回相应的价格变动值
            priceStep = HexinUtils.getMinPriceStep(inputValue);
        }
        double factor = inputValue;
        // Type 2 lowers the price by one step, type 1 raises it, and any other type only reformats
        // it.
        if (type == 2) {
            // 减少价格
            factor = inputValue - priceStep;
            // Keeps the price positive. If the step were 0.01, an input of 0.01 would drop to 0,
            // so the input is kept instead.
            if (!(factor > 0)) {
                factor = inputValue;
            }

        } else if (type == 1) {
            // 增加价格
            factor = inputValue + priceStep;
        }
        // The format is built from the step's string form, not from the input.
        DecimalFormat df = HexinUtils.getDecimalFormat(priceStep + "");
        return df.format(factor);
    }

    /**
     * 计算数量调整后的结果
     *
     * @param input 当前数值
     * @param type  触发事件类型
     * @return
     */
    public String adjustAmount(String input, int type) {
        // input must be a plain integer string; Integer.valueOf throws NumberFormatException for
        // empty or decimal text.
        int result = Integer.valueOf(input);
        // Types 4 to 7 take 1/2, 1/3, 2/3 and 1/4 of the amount with integer division; other types
        // leave it unchanged before lot rounding.
        switch (type) {
            case 4: {
                // 1/2
                result /= 2;
                break;
            }
            case 5: {
                // 1/3
                result /= 3;
                break;
            }
            case 6: {
                // 2/3
                result = result * 2 / 3;
                break;
            }
            case 7: {
                // 1/4
                result /= 4;
                break;
            }
            default:
                break;
        }
        if ((accountType == 2
                || accountType == 5)
                && HexinUtils.isNumerical(oneHandValue)) {
            int hand = (int) Double.parseDouble(oneHandValue);
            if (hand != 0) {
                // Example: 1000 with type 6 gives 666, and a lot of 100 turns that into 600.
                result = result / hand * hand;
            }
        }
        return result + "";
    }

    /**
     * 设置回调
     *
     * @param orderCallback
     */
    public void setCallback(OrderPanelContract.OrderCallback orderCallback) {
        this.callback = orderCallback;
    }

    /**
     * 清除回调
     */
    public void clearCallback() {
        callback = null;
    }

    /**
     * 回收相关资源
     */
    public void destroy() {
        // Dropping the callback first stops replies still queued on the handler from updating a
        // view that is gone. The instance ids held by the presenter and its price listener are
        // then released.
        clearCallback();
        InstanceIdManager.releaseInstanceId(this);
        if (priceListener != null) {
            InstanceIdManager.releaseInstanceId(priceListener);
        }
    }

    /**
     * 刷新视图中的账号信息
     */
    public void pushAccountInfo() {
        // Only keys that have data are added: stocknamecode when stockInfo exists, with a suffix
        // for type 5, and qsnameaccount when an account exists, plus accounttype for types 2 and
        // 5.
        Map<String, String> map = new HashMap<String, String>();
        if (stockInfo != null) {
            String nameCodeText = stockInfo.mStockName + " " + stockInfo.mStockCode;
            if (accountType == 5) {
                nameCodeText = nameCodeText + "(港股通)";
            }
            map.put("stocknamecode", nameCodeText);
        }
        if (account != null) {
            String content = "当前登录的账号：" + account.getQsName() + " "
                    + AccountHS.formatWeituoAccountStr(account.getAccount());
            map.put("qsnameaccount", content);
            if (accountType == 5
                    || accountType == 2) {
                map.put("accounttype", accountType + "");
            }
        }
        if (callback != null) {
            callback.updateDisplay(map);
        }
    }

    /**
     * 刷新买入卖出时，页面显示买入/卖出金额
     *
     * @param price
     * @param amount
     */
    public void pushTradeMoney(String price, String amount) {
        Map<String, String> map = new HashMap<String, String>();
        // An invalid price or amount sends an empty trademoney, so the old total is cleared.
        if (TextUtils.isEmpty(price) || !HexinUtils.isNumerical(price)
                || TextUtils.isEmpty(amount)
                || !HexinUtils.isNumerical(amount)) {
            map.put("trademoney", "");
            if (callback != null) {
                callback.updateDisplay(map);
            }
            return;
        }
        // Example: price 12.5 and amount 200 give 2500, formatted with a pattern built from the
        // price string.
        double money = Double.valueOf(price) * Double.valueOf(amount);
        String value = HexinUtils.getDecimalFormat(price).format(money);
        map.put("trademoney", value);
        if (callback != null) {
            callback.updateDisplay(map);
        }
    }

    public int getAccountType() {
        return accountType;
    }

    /**
     * 校验输入值 价格不能为空，数量不能为空且必须为正整数。
     */
    private boolean checkInput(String price, String amount) {
        // The price is checked first, so at most one message is shown: the price message when the
        // price is empty or non-numeric, otherwise the amount message when the amount fails
        // isDigital. Showing a message needs both the application instance and a callback; without
        // them the method still returns false.
        boolean result = false;
        if (!TextUtils.isEmpty(price) && HexinUtils.isNumerical(price)) {
            if (!TextUtils.isEmpty(amount) && HexinUtils.isDigital(amount)) {
                result = true;
            } else {
                if (HexinApplication.getInstance() != null && callback != null) {
                    String noAmountMsg = HexinApplication.getInstance()
                            .getResources()
                            .getString(R.string.trade_result_amount_forbid);
                    callback.showMessage(noAmountMsg, 0);
                }
            }
        } else {
            if (HexinApplication.getInstance() != null && callback != null) {
                String noPriceMsg = HexinApplication.getInstance()
                        .getResources().getString(R.string.trade_result_price_forbid);
                callback.showMessage(noPriceMsg, 0);
            }
        }
        return result;
    }

    /**
     * 发送买入查询请求
     */
    private void requestOrderBuy() {
        // Query for the buy side; requestOrderSell differs only in its request ids.
        String postData = buildQueryParams();
        if (postData != null) {
            MiddlewareProxy.request(3312, 22112, allocRequestId(), postData);
        }
    }

    /**
     * 发送卖出查询请求
     */
    private void requestOrderSell() {
        String postData = buildQueryParams();
        if (postData != null) {
            MiddlewareProxy.request(3313, 22113, allocRequestId(), postData);
        }
    }

    /**
     * 组装提交时的参数
     *
     * @return
     */
    private String buildOrderParams() {
        // Produces newline-separated key=value lines, or an empty string when there is no
        // stockInfo. It uses the stockCode field, which handleQuote may have replaced with the
        // server's code, whereas buildQueryParams starts from stockInfo's code.
        StringBuilder params = new StringBuilder();
        if (stockInfo != null) {
            params.append("reqtype=196608")
                    .append("\n").append("stockcode=").append(stockCode)
                    .append("\n").append("stocktype=").append(marketType)
                    .append("\n").append("stockname=").append(stockInfo.mStockName)
                    .append("\n").append("price=").append(orderPrice)
                    .append("\n").append("mount=").append(orderAmount)
                    .append("\n").append("jypb=");
            // jypb is the id of the selected option, or empty when options are missing, too short,
            // or hold a null entry at that index.
            String jypb = (options != null && options.length > selectedIndex
                    && options[selectedIndex] != null) ? options[selectedIndex].id
                    : "";
            params.append(jypb).append("\n");
        }
        return params.toString();
    }

    /**
     * 组装查询参数
     */
    private String buildQueryParams() {
        StringBuilder params = new StringBuilder();
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
            String code = stockInfo.mStockCode;
            // Codes made of HK plus four characters are rewritten for types 2 and 5: HK0700
            // becomes 0 + 0700 = 00700. Other codes pass through unchanged.
            if (code.startsWith("HK") && code.length() == 6
                    && (accountType == 2 || accountType == 5)) {
                code = "0" + code.substring(2, 6);
            }
            params.append("reqtype=196608")
                    .append("\n").append("stockcode=").append(code).append("\n")
                    .append("stocktype=").append(marketType);
        }
        return params.toString();
    }

    /**
     * Returns -1 when the id queue is full, and the -1 is still passed on to the request.
     */
    private int allocRequestId() {
        int requestId = -1;
        try {
            requestId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    /**
     * Each field updates state and the display map only when the reply carries a non-empty value,
     * so fields missing from a reply keep their earlier values.
     */
    void handleQuote(StuffCtrlStruct ctrlDataReply) {
        if (ctrlDataReply != null) {
            HashMap<String, String> map = new HashMap<>();
            String stockName = ctrlDataReply.getCtrlContent(2103);
            if (!TextUtils.isEmpty(stockName)) {
                map.put("stockname", stockName);
                if (stockInfo != null) {
                    stockInfo.mStockName = stockName;
                }
            }
            String stockCode = ctrlDataReply.getCtrlContent(2102);
            if (!TextUtils.isEmpty(stockCode)) {
                map.put("stockcode", stockCode);
                this.stockCode = stockCode;
            }
            String oneHand = ctrlDataReply.getCtrlContent(4001);
            if (!TextUtils.isEmpty(oneHand)) {
                map.put("onehandvalue", oneHand);
                oneHandValue = oneHand;
            }
            // Reset before parsing, so a reply without ctrl 4003 clears the old list. If parsing
            // fails midway, the array keeps its filled entries with nulls after them, which
            // buildOrderParams tolerates.
            options = null;
            String typeJson = ctrlDataReply
                    .getCtrlContent(4003);
            if (typeJson != null) {
                try {
                    JSONArray jsonArray = new JSONArray(typeJson);
                    int size = jsonArray.length();
                    options = new NamedOption[size];
                    for (int i = 0; i < size; i++) {
                        NamedOption option = new NamedOption();
                        Object obj = jsonArray.get(i);
                        // A non-object element throws ClassCastException, which is caught by the
                        // generic handler below.
                        JSONObject jsonObj = (JSONObject) obj;
                        option.name = jsonObj.optString("name");
                        option.id = jsonObj.optString("id");
                        options[i] = option;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sell orders show ctrl 2111 as couldsale. For other orders ctrl 2112 is only stored,
            // and the maximum buy quantity reaches the view through updateCouldBuy, which sends
            // its own map before the one below.
            if (orderType == 2) {
                String could = ctrlDataReply.getCtrlContent(2111);
                if (!TextUtils.isEmpty(could)) {
                    map.put("couldsale", could);
                    couldSale = could;
                }
            } else {
                String could = ctrlDataReply.getCtrlContent(2112);
                if (!TextUtils.isEmpty(could)) {
                    couldSale = could;
                    if (!TextUtils.isEmpty(inputPrice)) {
                        updateCouldBuy(inputPrice);
                    }
                }
            }

            if (callback != null) {
                callback.updateDisplay(map);
            }
        }
    }

    /**
     * Ignored when there is no context or the message is empty or missing.
     */
    void handleError(StuffTextStruct vo) {
        // Codes 3016 and 3020 open a confirm dialog with command 8 instead of a message. 3016
        // pairs cancel with the hks_warn title, 3020 pairs confirm with the hk_needsign title, and
        // both use the same right button text. Other codes show the trimmed text together with its
        // code.
        Context context = HexinApplication.getInstance();
        if (vo != null && context != null) {
            int errorcode = vo.getId();
            String errmsg = vo.getContent() == null ? null : vo.getContent().trim();
            if (!TextUtils.isEmpty(errmsg)) {
                if (errorcode == 3016
                        || errorcode == 3020) {
                    if (callback != null) {
                        int commandID = errorcode == 3016 ? 1
                                : 2;
                        String leftBtnText = context.getResources().getString(
                                R.string.cancel);
                        String rightBtnText = context.getResources().getString(
                                R.string.hks_open_right);
                        String title = context.getResources().getString(
                                R.string.hks_warn_dialog_notify);
                        if (commandID == 2) {
                            leftBtnText = context.getResources().getString(
                                    R.string.confirm);
                            title = context.getResources().getString(
                                    R.string.hk_needsign_title);
                        }
                        callback.showConfirmDialog(title, errmsg, leftBtnText,
                                rightBtnText, 8);
                    }
                } else {
                    if (callback != null) {
                        callback.showMessage(errmsg, errorcode);
                    }
                }
            }
        }
    }

    /**
     * 是否有交易权限
     *
     * @return
     */
    private boolean hasTradePermission() {
        // 用户权限信息判断
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // A missing or temporary user has no permission; otherwise permission 22 is checked
        // against the user's sid.
        if (userInfo != null && !userInfo.isTemporary()) {
            String permStr = userInfo.getSid();
            return HexinUtils.isUserHasPermission(permStr, 22);
        }
        return false;
    }

    /**
     * 判断是否需要权限控制
     *
     * @return
     */
    private boolean needsPermissionCheck() {
        // True only for account types 2 and 5 whose user lacks that permission.
        return ((accountType == 2
                || accountType == 5) && !hasTradePermission());
    }


    /**
     * Requests a price table for the stock and handles only the first table reply. requestPending
     * drops later ones and the request is removed. The table is posted to the outer handler as
     * TABLE_RECEIVE, so updatePrice runs on the main looper.
     */
    class PriceTableListener implements NetWorkClinet {
        /**
         * Rows are copied in this order, so cell indices map to ids: index 8 is id 30 and index 10
         * is id 24.
         */
        private int[] rowIds = new int[]{156, 157, 152, 153, 34, 35, 32, 33,
                30, 31, 24, 25, 26, 27, 28, 29, 150, 151, 154, 155};

        private int sellRowIndex = 10;
        private int buyRowIndex = 8;
        /**
         * A value is pushed only when it differs from this text.
         */
        public String lastPrice = "--";
        private boolean requestPending = true;

        /**
         * 数据接收回调
         *
         * @param data
         * @see RequestReceiver#receive(DataMessage)
         */
        @Override
        public void receive(StuffBaseStruct data) {
            if (data instanceof StuffTableStruct && requestPending) {
                requestPending = false;
                removeRequest();
                StuffTableStruct struct = (StuffTableStruct) data;
                final Message msg = new Message();
                msg.what = PresenterHandler.TABLE_RECEIVE;
                msg.obj = struct;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }

        /**
         * 向服务器发送请求（如果需要的话）
         *
         * @see RequestReceiver#request()
         */
        @Override
        public void request() {
            if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
                //发送十档数据，得到最新价格
                String str = "\r\nstockcode=" + stockCode;
                MiddlewareProxy.request(2205, 1211, allocRequestId(), str);
            }
        }

        /**
         * 移除已发送的请求
         */
        private void removeRequest() {
            MiddlewareProxy.removeRequestStruct(2205, 1211, allocRequestId());
        }

        private int allocRequestId() {
            int requestId = -1;
            try {
                requestId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return requestId;
        }

        /**
         * Buy orders (orderType 1) read row 30, and every other order type reads row 24. Only the
         * first value of that row is pushed as price, and a missing or empty row pushes nothing.
         */
        final void updatePrice(StuffTableStruct struct) {
            //根据所给tablestruc 过滤出rowids所属的cell，并插入到cells
            String[][] cells = new String[rowIds.length][];
            for (int i = 0; i < cells.length; i++) {
                String[] valueArray = struct.getData(rowIds[i]);
                cells[i] = valueArray;
            }
            int index;
            if (orderType == 1) {
                index = buyRowIndex;
            } else {
                index = sellRowIndex;
            }
            if (cells != null && cells.length > index) {
                String[] rows = cells[index];
                if (rows != null && rows.length > 0) {
                    String value = rows[0];
                    if (!lastPrice.equals(value)) {
                        //价格有效时刷新界面
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("price", value);
                        if (callback != null) {
                            callback.updateDisplay(map);
                        }
                    }
                }
            }
        }
    }
    /**
     * 港股静态信息bean
     */
    class NamedOption {
        /**
         * One entry of the ctrl 4003 JSON list; id is what buildOrderParams sends as jypb.
         */
        String name;
        String id;
    }
}
