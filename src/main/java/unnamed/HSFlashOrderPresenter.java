/*
 * Connects the HS flash-order view to a CommonStockBuyOrSaleClient model. submitOrder must run
 * first: it creates the model, registers an HSPresenterCallback that forwards the model's tips,
 * data and confirm prompts to view, and starts loading stock and account info. Price steps, ratio
 * amounts and input checks are worked out here without the model; orders, confirms, counts and
 * trade money go to the model. destroy removes the client and drops the view.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.content.Context;
import com.evtanix.android.weituo.component.CommonStockBuyOrSaleClient;
import android.os.Handler;
import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

/**
 * 沪深闪电下单A层和M层的中间人
 */

public class HSFlashOrderPresenter implements FlashOrderPresenter{

    FlashOrderView view;

    private CommonStockBuyOrSaleClient orderModel;

    /**
     * The callback reaches the view through this presenter, so it always uses the current value of
     * the view field.
     */
    private CommonStockBuyOrSaleClient.TransactionDataListener callback = new HSPresenterCallback(this);

    public HSFlashOrderPresenter(FlashOrderView view) {
        this.view = view;
    }

    /**
     * 请求数据的代理方法, 这个方法其实是代理的请求走的公用的Model<p>
     * {@link CommonStockBuyOrSaleClient}
     * @param stockCode 股票代码
     * @param price 委托价格
     * @param orderNum 委托数量
     * @param orderType 委托类型，1 买入，2 卖出
     */
    @Override
    public void requestOrder(String stockCode, String price, String orderNum, int orderType) {
        // Needs submitOrder to have run. 1 buys and 2 sells; any other type sends nothing.
        if (orderType == 1) {
            orderModel.requestBuyStock(stockCode, price, orderNum);
        } else if (orderType == 2) {
            orderModel.requestSaleStock(stockCode, price, orderNum);
        }
    }

    /**
     * 根据A层的修改实现委托价格的修改
     * @param price 委托价格
     */
    @Override
    public void setPrice(String price) {
        view.setFlashOrderPrice(price);
    }

    @Override
    public void updateAmount(String orderPrice, int direction, double changeUnitValue) {
        // A blank or non-numeric price leaves the field unchanged. For example, "10.50" with a
        // step of 0.01 becomes 10.49 for direction 2 and 10.51 for direction 1, formatted with the
        // pattern HexinUtils builds from the step's text.
        if (!TextUtils.isEmpty(orderPrice) && HexinUtils.isNumerical(orderPrice)) {
            double price = Double.parseDouble(orderPrice);
            double temp=price;
            if (direction == 2) { // 降价
                temp = price - changeUnitValue;
                // A step down that would reach zero or below keeps the old price; for example,
                // 0.01 minus 0.01 stays at 0.01.
                if (temp <= 0) {
                    temp = price;
                }
            } else if (direction == 1) {// 升价
                temp = price + changeUnitValue;
            }
            view.setFlashOrderPrice(HexinUtils.getDecimalFormat(changeUnitValue + "").format(temp));
        }
    }

    /**
     * 闪电下单M层代理方法, 该方法中只要涉及初始化交易Model<p>
     * {@link CommonStockBuyOrSaleClient}, 交易的Model开始请求数据
     *
     * @param stockInfo 股票信息
     * @param context 上下文
     * @param priceType 报价类型
     * @param supportType 支持类型
     * @param account 账户
     * @see CommonStockBuyOrSaleClient#setStockAndAccountInfo()
     */
    @Override
    public void submitOrder(EQBasicStockInfo stockInfo, Context context,
                            int priceType, int supportType, BaseAccount account) {
        orderModel = new CommonStockBuyOrSaleClient(stockInfo, priceType, context, account, supportType);
        orderModel.addTransactionDataListener(callback);
        orderModel.setStockAndAccountInfo();
    }

    @Override
    public void reset() {
        if (orderModel != null) {
            orderModel.request();
        }
    }

    @Override
    public void attach(Context context) {
        // The keyboard offset is applied 20 ms later through HSKeyboardShowRunnable, posted on the
        // calling thread's looper.
        new Handler().postDelayed(new HSKeyboardShowRunnable(this, context), 20L);
    }

    @Override
    public void detach(Context context) {
        FlashOrderManager.getInstance().applyKeyboardOffset(context, false);
    }

    @Override
    public void applyQuote(String orderNum, int fractionalApr) {
        // For example, "1250" with ratio code 4 gives 625, which rounds down to "600". Code 3, or
        // any code not listed, keeps the full amount, so "1250" gives "1200". With "150" and code
        // 7 the result is 37, which falls below one lot and shows "0".
        int temp = Integer.valueOf(orderNum);
        switch (fractionalApr) {
            case 4:
                temp = temp / 2;
                break;
            case 5:
                temp = temp / 3;
                break;
            case 6:
                temp = temp * 2 / 3;
                break;
            case 7:
                temp = temp / 4;
                break;
        }
        // Integer division followed by multiplication by 100 rounds down to whole lots of 100.
        temp = temp / 100;
        if (temp > 0) {
            view.setFlashOrderNumber(temp * 100 + "");
        } else {
            view.setFlashOrderNumber("0");
        }
    }

    /**
     * 这个方法是通常是关闭dialog弹框使用的
     */
    @Override
    public void start() {
        FlashOrderManager.getInstance().dismissAll();
    }

    @Override
    public void setMode(int mode) {
        // Only modes 1 and 2 send a request, both with tag 10 (the order's confirmation), using
        // the fixed text exactly as written.
        if (mode == 1) {
            // Mode 1 sends the multi-line control text and mode 2 sends the single reqctrl line.
            orderModel.requestConfirm("reqctrl=2001\n" +
                    "ctrlcount=1\n" +
                    "ctrlid_0=36641\n" +
                    "ctrlvalue_0=1", 10, mode);
        } else if (mode == 2) {
            orderModel.requestConfirm("reqctrl=4626", 10, mode);
        }
    }

    @Override
    public void stop() {
        // Sends tag 11 (the delisting warning's OK) with empty text and mode -1. It is reached
        // from the confirm dialog's flag 11.
        orderModel.requestConfirm("", 11, -1);
    }

    /**
     * 按委托价格查询可交易数量
     * @param code 委托价格
     */
    @Override
    public void setCode(String code) {
        orderModel.requestCouldBuyNum(code);
    }

    @Override
    public void destroy() {
        if (orderModel != null) {
            orderModel.removeClient();
            orderModel = null;
        }
        view = null;
    }

    @Override
    public void requestQuote(String orderPrice, String orderNumber) {
        // The raw strings go to the model, which must already exist.
        orderModel.caluateTradeMoney(orderPrice, orderNumber);
    }

    @Override
    public boolean validateInput(String orderPrice, String orderNumber) {
        // Uses the same check as the HK presenter: both fields non-empty, the price numeric and
        // above zero, and the amount all digits, within int range and above zero.
        if (TextUtils.isEmpty(orderPrice) || TextUtils.isEmpty(orderNumber)) {
            return false;
        }
        if (!(HexinUtils.isNumerical(orderPrice)) || !(HexinUtils.isDigital(orderNumber))) {
            return false;
        }
        float price = Float.valueOf(orderPrice);
        int amount;
        try {
            amount = Integer.valueOf(orderNumber);
        } catch (NumberFormatException e) {
            return false;
        }
        if (price > 0 && amount > 0) {
            return true;
        }
        return false;
    }

    public static double getDecimalUnit(String ratePrice) {
        // Returns 1 divided by 10 for each character after the '.', so "10.25" gives 0.01. With no
        // '.', indexOf returns -1 and the whole string's length is counted instead.
        int count = ratePrice.substring(ratePrice.indexOf(".") + 1).length();
        double decimal = 1d;
        for (int i = 0; i < count; i++) {
            decimal = decimal / 10d;
        }
        return decimal;
    }

    @Override
    public int getState() {
        if (orderModel != null) {
            return orderModel.getCurrentSupportType();
        } else {
            // With no model yet the state is reported as 1, whereas the HK presenter returns -1.
            return 1;
        }
    }

}
