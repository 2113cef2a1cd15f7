/*
 * Connects the HK flash-order view to an OrderPanelPresenter model. submitOrder must run first: it
 * builds the model, registers this presenter as its callback and pushes the account info. Before
 * that, requestOrder, updateAmount and reset do nothing and getState returns -1, while applyQuote,
 * setMode, setCode and requestQuote call the model directly. The model's replies come back through
 * showMessage, updateDisplay and showConfirmDialog and go to the view; destroy releases the model
 * and the view.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 香港闪电下单视图层和数据层的中间人
 */

public class HKFlashOrderPresenter implements FlashOrderPresenter, OrderPanelContract.OrderCallback {

    private FlashOrderView view;

    private OrderPanelPresenter orderModel;

    public HKFlashOrderPresenter(FlashOrderView view) {
        this.view = view;
    }

    @Override
    public void requestOrder(String stockCode, String price, String orderNum, int orderType) {
        LogUtils.logDebug("flash_trade", "HKPresenter_handleOrderEvent stockCode="+stockCode+",price="+price+",orderNum="+orderNum+",orderType="+orderType);
        if (orderModel != null) {
            // 1 buys and 2 sells; any other order type sends nothing.
            if (orderType == 1) {
                orderModel.submitBuy(price,orderNum);
            } else if (orderType == 2) {
                orderModel.submitSell(price,orderNum);
            }
        }
    }

    @Override
    public void setPrice(String price) {
        LogUtils.logDebug("flash_trade", "HKPresenter_setOrderPrice price=" + price);
        view.setFlashOrderPrice(price);
    }

    @Override
    public void updateAmount(String oriPrice, int type, double changeUnitValue) {
        LogUtils.logDebug("flash_trade", "HKPresenter_changeOrderPrice oriPrice="+oriPrice+",type="+type+",changeUnitValue="+changeUnitValue);
        if (orderModel != null) {
            // A blank or non-numeric price clears the field instead of being adjusted. The model
            // picks the step itself, so changeUnitValue is only logged.
            if (!TextUtils.isEmpty(oriPrice) && HexinUtils.isNumerical(oriPrice)) {
                String temp = "";
                temp = orderModel.adjustPrice(oriPrice, type);
                view.setFlashOrderPrice(temp);
            } else {
                view.setFlashOrderPrice("");
            }
        }
    }

    @Override
    public void submitOrder(EQBasicStockInfo stockInfo, Context context, int priceType, int supportPriceType,
                            BaseAccount account) {
        LogUtils.logDebug("flash_trade", "HKPresenter_getOrderBaseDataMap orderType="+priceType+",supportType="+supportPriceType);
        orderModel = new OrderPanelPresenter(supportPriceType, priceType, stockInfo, account);
        orderModel.setCallback(this);
        orderModel.pushAccountInfo();
    }

    @Override
    public void reset() {
        if (orderModel != null) {
            orderModel.requestData();
        }
    }

    @Override
    public void attach(Context context) {
        LogUtils.logDebug("flash_trade", "HKPresenter_handleKeyBoardShow");
        // The keyboard offset is not applied at once; KeyboardShowRunnable is posted 20 ms later
        // on the calling thread's looper.
        new Handler().postDelayed(new KeyboardShowRunnable(this,context),20L);
    }

    @Override
    public void detach(Context context) {
        LogUtils.logDebug("flash_trade", "HKPresenter_handleKeyBoardHide");
        // Hiding the keyboard undoes the offset at once, with no delay.
        FlashOrderManager.getInstance().applyKeyboardOffset(context, false);
    }

    @Override
    public void applyQuote(String orderNum, int quote) {
        LogUtils.logDebug("flash_trade", "HKPresenter_changeOrderNum couldOrder="+orderNum+",type="+quote);
        String temp = "";
        // The model cuts the amount by the keyboard's ratio code, and its result goes straight
        // into the amount field.
        temp = orderModel.adjustAmount(orderNum, quote);
        view.setFlashOrderNumber(temp);
    }

    @Override
    public void start() {
        LogUtils.logDebug("flash_trade", "HKPresenter_closeFlashOrderView");
        FlashOrderManager.getInstance().dismissAll();
    }

    @Override
    public void setMode(int orderType) {
        LogUtils.logDebug("flash_trade", "HKPresenter_handleConfirmEvent orderType="+orderType);
        // orderType is only logged; the model is asked for the maximum count whatever mode is
        // passed.
        orderModel.requestMaxCount();
    }

    @Override
    public void stop() {

    }

    @Override
    public void setCode(String stockPrice) {
        LogUtils.logDebug("flash_trade", "HKPresenter_handleRequestCouldBuyNum price="+stockPrice);
        orderModel.updateCouldBuy(stockPrice);
    }

    @Override
    public void destroy() {
        if (orderModel != null) {
            orderModel.destroy();
            orderModel = null;
        }
        // After destroy the presenter must not be used again, because methods that reach view
        // would meet null.
        view = null;
    }

    @Override
    public boolean validateInput(String inputPrice, String inputAmount) {
        // Valid means a price above zero that is non-empty and numeric, and an amount above zero
        // that is non-empty, all digits and fits an int. For example, "12.5" with "100" passes,
        // but an amount of "0" or "99999999999" fails.
        if (TextUtils.isEmpty(inputPrice) || TextUtils.isEmpty(inputAmount)) {
            return false;
        }
        if (!(HexinUtils.isNumerical(inputPrice)) || !(HexinUtils.isDigital(inputAmount))) {
            return false;
        }
        float price = Float.valueOf(inputPrice);
        int amount;
        try {
            // Integer.valueOf throws for digit strings beyond int range, and that case is reported
            // as invalid.
            amount = Integer.valueOf(inputAmount);
        } catch (NumberFormatException e) {
            return false;
        }
        if (price > 0 && amount > 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getState() {
        if (orderModel != null) {
            // -1 stands for no model yet.
            return orderModel.getAccountType();
        }
        return -1;
    }

    @Override
    public void requestQuote(String inputPrice, String inputAmount) {
        orderModel.pushTradeMoney(inputPrice, inputAmount);
    }

    @Override
    public void showMessage(String msg, int msgType) {
        LogUtils.logDebug("flash_trade", "HKPresenter_notifyTipMessage");
        view.showAlertDialog(msg, msgType);
    }

    @Override
    public void updateDisplay(Map<String, String> outputData) {
        LogUtils.logDebug("flash_trade", "HKPresenter_notifyDataReceive");
        // The view gets a HashMap copy, so the model's map stays separate from the one the view
        // keeps.
        view.setViewData(new HashMap<String, String>(outputData));
    }

    @Override
    public void showConfirmDialog(String title, String msg, String buttonText, String danger, int requestType) {
        LogUtils.logDebug("flash_trade", "HKPresenter_notifyBuyOrSaleConfirmMessage");
        // requestType is ignored and 8 is always sent, which is the flag HKConfirmClickListener
        // checks before calling setMode.
        view.showConfirmDialog(title, msg, buttonText, danger, 8);
    }
}
