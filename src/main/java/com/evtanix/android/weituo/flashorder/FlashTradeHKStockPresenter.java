/*
 * Connects a flash order panel to a HKUSStockTradeDataProcessingModel. User actions go from the
 * view through this presenter into the model, and the model's replies come back through the
 * listener methods here and on to the view. getOrderBaseDataMap has to run first, because it
 * creates the model and registers this presenter as its listener. Before that, every model-backed
 * call does nothing and getCurrentSupportType returns -1. Input checks and whole-share rounding
 * are done here, while price and quantity stepping are left to the model. removeData drops both
 * the model and the view, after which the null guards turn later calls and callbacks into no-ops.
 */
package com.evtanix.android.weituo.flashorder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evtanix.android.weituo.component.CommonStockBuyOrSaleClient;
import com.evtanix.android.weituo.component.HKUSStockTradeDataProcessingModel;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.StringUtils;
import com.evtanix.util.Log;

import java.util.Map;

public class FlashTradeHKStockPresenter implements IFlashOrderPresenter, CommonStockBuyOrSaleClient.TransactionDataListener {
    private static final String TAG = "HKPresenter_";
    private IFlashOrderView iFlashOrderView;
    private HKUSStockTradeDataProcessingModel mHKUSStockClient;
    /**
     * Set only by handleOrderEvent: true for order type 1 and false for 2. Any other type leaves
     * the previous value in place.
     */
    private boolean isBuyStatus = true;

    public FlashTradeHKStockPresenter(IFlashOrderView view) {
        this.iFlashOrderView = view;
    }

    @Override
    public void handleOrderEvent(String stockCode, String stockPrice, String stockVolume, int orderType) {
        Log.d("flash_trade", TAG + "handleOrderEvent stockCode=" + stockCode +
                ",price=" + stockPrice + ",orderNum=" + stockVolume + ",orderType=" + orderType);
        if (mHKUSStockClient != null) {
            // Order type 1 buys and 2 sells. Any other value sends nothing, and sending is skipped
            // entirely until getOrderBaseDataMap has created the model.
            if (orderType == 1) {
                isBuyStatus = true;
                mHKUSStockClient.requestBuyStock(stockPrice, stockVolume);
            } else if (orderType == 2) {
                isBuyStatus = false;
                mHKUSStockClient.requestSaleStock(stockPrice, stockVolume);
            }
        }
    }

    @Override
    public void setOrderPrice(String price) {
        Log.d("flash_trade", TAG + "setOrderPrice price=" + price);
        if (iFlashOrderView != null) {
            iFlashOrderView.setFlashOrderPrice(price, true);
        }
    }

    @Override
    public void changeOrderPrice(String orderPrice, int adjustType, double changeUnitValue) {
        Log.d("flash_trade", TAG + "changeOrderPrice oriPrice=" + orderPrice +
                ",type=" + adjustType + ",changeUnitValue=" + changeUnitValue);
        if (mHKUSStockClient != null) {
            // The new price comes from the model's calculateStockPrice and is pushed with false,
            // whereas setOrderPrice passes true. An empty or non-numeric price clears the field
            // instead. changeUnitValue is only logged here.
            if (!TextUtils.isEmpty(orderPrice) && HexinUtils.isNumerical(orderPrice)) {
                String price = mHKUSStockClient.calculateStockPrice(orderPrice, adjustType);
                iFlashOrderView.setFlashOrderPrice(price, false);
            } else {
                iFlashOrderView.setFlashOrderPrice("", false);
            }
        }
    }

    @Override
    public void getOrderBaseDataMap(EQBasicStockInfo eqBasicStockInfo, Context activity, int flag, int stType, BaseAccount accountInfo) {
        Log.d("flash_trade", TAG + "getOrderBaseDataMap orderType=" + flag + ",supportType=" + stType);
        // Each call builds a new model from the support type, the order flag, the stock and the
        // account. The listener is registered before any request is sent, so the replies reach
        // notifyDataReceive and the other callbacks. flag 1 is passed on as true.
        mHKUSStockClient = new HKUSStockTradeDataProcessingModel(stType, flag, eqBasicStockInfo, accountInfo);
        mHKUSStockClient.addTransactionDataListener(this);
        mHKUSStockClient.setStockAndAccountInfo();
        mHKUSStockClient.requestAccountAndStockInfo(flag == 1 ? true : false, eqBasicStockInfo);
    }

    @Override
    public void refreshStockInfo() {
        if (mHKUSStockClient != null) {
            mHKUSStockClient.requestEditStockCode();
        }
    }

    @Override
    public void handleKeyBoardShow(final Context context) {
        Log.d("flash_trade", TAG + "handleKeyBoardShow");
        // A Handler made without a Looper binds to the calling thread's Looper, so this must be
        // called on a thread that has one. The popup moves 20 ms later, while handleKeyBoardHide
        // moves it at once.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                FlashOrderManager.getInstance().movePopupWindowForKeyboardShow(context, true);
            }
        }, 20);
    }

    @Override
    public void handleKeyBoardHide(Context context) {
        Log.d("flash_trade", TAG + "handleKeyBoardHide");
        FlashOrderManager.getInstance().movePopupWindowForKeyboardShow(context, false);
    }

    @Override
    public void changeOrderNum(String couldOrder, int adjustType) {
        Log.d("flash_trade", TAG + "changeOrderNum couldOrder=" + couldOrder + ",type=" + adjustType);
        if (mHKUSStockClient != null) {
            if (iFlashOrderView == null) {
                return;
            }
            // The model's current order type is passed into the quantity calculation, so its
            // stepping depends on whether the model is set up to buy or sell.
            int orderType = mHKUSStockClient.getOrderType();
            String orderNum = mHKUSStockClient.calculateStockOrderNum(couldOrder, adjustType, orderType);
            iFlashOrderView.setFlashOrderNumber(orderNum, false);
        }
    }

    @Override
    public void closeFlashOrderView() {
        Log.d("flash_trade", TAG + "closeFlashOrderView");
        FlashOrderManager.getInstance().hideFlashOrderPopupWindow();
    }

    /**
     * This interface overload does nothing. Confirmation goes through the two-argument overload
     * below, which sends the entered number to the model and uses buyOrder only for logging.
     */
    @Override
    public void handleConfirmEvent(int buyOrder) {

    }

    public void handleConfirmEvent(int buyOrder, String number) {
        Log.d("flash_trade", TAG + "handleConfirmEvent orderType=" + buyOrder);
        if (mHKUSStockClient != null) {
            mHKUSStockClient.requestConfirm(number);
        }
    }

    @Override
    public void handleTuiShiConfirmEvent() {

    }

    @Override
    public void handleRequestCouldBuyNum(String stockPrice) {
        Log.d("flash_trade", TAG + "handleRequestCouldBuyNum price=" + stockPrice);
        if (mHKUSStockClient != null) {
            mHKUSStockClient.requestCouldBuyNum(stockPrice);
        }
    }

    /**
     * Model callback: pushes the received field map into the view if the view is still attached.
     */
    @Override
    public void notifyDataReceive(Map<String, String> data) {
        Log.d("flash_trade", TAG + "notifyDataReceive");
        if (iFlashOrderView != null) {
            iFlashOrderView.setViewData(data);
        }
    }

    @Override
    public void notifyTipMessage(String message, int orderType) {
        Log.d("flash_trade", TAG + "notifyTipMessage");
        if (iFlashOrderView != null) {
            iFlashOrderView.showAlertDialog(message, orderType);
        }
    }

    @Override
    public void notifyBuyOrSaleConfirmMessage(String order_or_tuishi, String stockMsg, String hintMsg,
                                              String hint_info, int orderType) {
        Log.d("flash_trade", TAG + "notifyBuyOrSaleConfirmMessage");
        if (iFlashOrderView != null) {
            iFlashOrderView.showConfirmDialog(order_or_tuishi, stockMsg,
                    hintMsg, hint_info, orderType);
        }
    }

    @Override
    public void removeData() {
        // The model is told to release its data before the reference is dropped. The view is
        // cleared even when no model existed.
        if (mHKUSStockClient != null) {
            mHKUSStockClient.removeData();
            mHKUSStockClient = null;
        }
        iFlashOrderView = null;
    }

    @Override
    public void handleCaluateTradeMoney(String politicsPrice, String politicsVolume) {
        if (mHKUSStockClient != null) {
            mHKUSStockClient.caluateTradeMoney(politicsPrice, politicsVolume);
        }
    }

    @Override
    public boolean judgeInputDataValid(String stockPrice, String stockVolume) {
        if (TextUtils.isEmpty(stockPrice) || TextUtils.isEmpty(stockVolume)) {
            return false;
        }
        // Thousands separators are stripped before the digit check, so "1,000" is read as 1000.
        // The price gets no such cleanup. Example: ("0.5", "1,000") gives true, and ("0", "100")
        // gives false because the price is not positive.
        stockVolume = stockVolume.replace(",", "").trim();
        if (HexinUtils.isNumerical(stockPrice) && HexinUtils.isDigital(stockVolume)) {
            float price = Float.valueOf(stockPrice);
            long volume = Long.valueOf(stockVolume);
            if (price <= 0 || volume <= 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int getCurrentSupportType() {
        if (mHKUSStockClient != null) {
            return mHKUSStockClient.getCurrentSupportType();
        }
        // -1 means no model exists yet.
        return -1;
    }

    @Override
    public void getMultipleButtonDatas(Context context, int button_num) {

    }

    @Override
    public void switchButtonIndex(int button_id) {

    }

    @Override
    public long handleUSCouldSaleNumber(String number) {
        // A null count gives 0 and a plain digit string is parsed as it is. Example: "12.7"
        // becomes 12, while "-3" or "abc" becomes 0.
        if (number == null) {
            return 0;
        }
        if (HexinUtils.isDigital(number)) {
            return Long.parseLong(number);
        }
        // a positive decimal count is rounded down to whole shares
        return StringUtils.isPositiveNumerical(number) ? (long) Math.floor(Double.parseDouble(number)) : 0;
    }

    @Override
    public void refreshWD() {
        if (mHKUSStockClient != null) {
            mHKUSStockClient.requestNewWD();
        }
    }

    /**
     * Not part of the interface. It is ignored until the model has been created.
     */
    public void setOneHandValue(String oneHandValue) {
        if (mHKUSStockClient != null) {
            mHKUSStockClient.setOneHandValue(oneHandValue);
        }

    }
}
