/*
 * Drives the flash order panel through an HSSTradeDataProcessingModel, doing price stepping,
 * quantity stepping and lot rounding itself rather than in the model. The model's callbacks arrive
 * at the inner listener field, which forwards each one to the view. getOrderBaseDataMap creates
 * the model and must come before ordering, confirming and refreshing, all of which return quietly
 * until then. While there is no model, getCurrentSupportType reports 1, so the lot size is 100.
 * Besides the Context-based keyboard handlers, there are extra overloads that pass a keyboard
 * height to FlashOrderManager. removeData lets the model clean up and then detaches both the model
 * and the view.
 */
package com.evtanix.android.weituo.flashorder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evtanix.android.weituo.component.CommonStockBuyOrSaleClient;
import com.evtanix.android.weituo.flashorder.model.HSSTradeDataProcessingModel;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.util.HexinUtils;

import java.util.Map;

public class FlashTradeHSStockPresenter implements IFlashOrderPresenter {

    private IFlashOrderView iFlashOrderView;

    private HSSTradeDataProcessingModel mBuyStockClient;


    /**
     * Kept as a field so the same instance can be registered with each model that
     * getOrderBaseDataMap creates. Each callback is dropped once removeData has cleared the view.
     */
    private CommonStockBuyOrSaleClient.TransactionDataListener mBuyStockDataListener =  new CommonStockBuyOrSaleClient.TransactionDataListener() {
        @Override
        public void notifyDataReceive(Map<String, String> data) {
            if (iFlashOrderView != null) {
                iFlashOrderView.setViewData(data);
            }
        }

        @Override
        public void notifyTipMessage(String message, int orderType) {

            if (iFlashOrderView != null) {
                iFlashOrderView.showAlertDialog(message, orderType);
            }
        }

        @Override
        public void notifyBuyOrSaleConfirmMessage(String order_or_tuishi, String stockMsg, String hintMsg,
                                                  String hint_info, int orderType) {
            if (iFlashOrderView != null) {
                iFlashOrderView.showConfirmDialog(order_or_tuishi, stockMsg,
                        hintMsg, hint_info, orderType);
            }
        }
    };

    public FlashTradeHSStockPresenter(IFlashOrderView flashOrderView) {
        this.iFlashOrderView = flashOrderView;
    }

    @Override
    public void handleOrderEvent(String stockCode, String stockPrice, String stockVolume, int orderType) {

        if (mBuyStockClient == null) {
            return;
        }

        if (orderType == 1) {
            mBuyStockClient.requestBuyStock(stockPrice, stockVolume);
        } else if (orderType == 2) {
            mBuyStockClient.requestSaleStock(stockPrice, stockVolume);
        }
    }

    @Override
    public void setOrderPrice(String orderPrice) {
        iFlashOrderView.setFlashOrderPrice(orderPrice, true);
    }

    @Override
    public void changeOrderPrice(String orderPrice, int adjustType, double changeUnitValue) {
        // adjustType 2 lowers the price and 1 raises it by changeUnitValue. Any other type keeps
        // the price but still reformats it. A decrease that reaches zero or below keeps the
        // original price: for example, 0.01 minus 0.01 stays at 0.01. The output uses the decimal
        // format derived from the unit. An empty or non-numeric price leaves the view untouched.
        if (!TextUtils.isEmpty(orderPrice) && HexinUtils.isNumerical(orderPrice)) {
            double originPrice = Double.parseDouble(orderPrice);
            double changePrice = originPrice;
            if (adjustType == 2) {//降低
                changePrice = originPrice - changeUnitValue;
                if (changePrice <= 0) {
                    changePrice = originPrice;
                }
            } else if (adjustType == 1) {
                changePrice = originPrice + changeUnitValue;
            }
            if (iFlashOrderView != null) {
                String formatPrice = HexinUtils.getDcimalFormat(changeUnitValue).format(changePrice);
                iFlashOrderView.setFlashOrderPrice(formatPrice, false);
            }
        }

    }

    @Override
    public void getMultipleButtonDatas(Context activity, int flag) {

    }

    @Override
    public void getOrderBaseDataMap(EQBasicStockInfo eqBasicStockInfo, Context activity, int flag, int stType, BaseAccount accountinfo) {
        mBuyStockClient = new HSSTradeDataProcessingModel(stType, flag, eqBasicStockInfo, accountinfo);
        mBuyStockClient.addTransactionDataListener(mBuyStockDataListener);
        mBuyStockClient.setStockAndAccountInfo();
        mBuyStockClient.requestAccountAndStockInfo(flag == 1 ? true : false, eqBasicStockInfo);
    }

    @Override
    public void refreshStockInfo() {
        if (mBuyStockClient != null) {
            mBuyStockClient.requestEditStockCode();
        }
    }

    @Override
    public void handleKeyBoardShow(final Context activity) {
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                FlashOrderManager.getInstance().movePopupWindowForKeyboardShow(activity, true);
            }
        }, 20);
    }

    @Override
    public void handleKeyBoardHide(Context activity) {
        FlashOrderManager.getInstance().movePopupWindowForKeyboardShow(activity, false);
    }

    /**
     * Height-based keyboard overloads that are not part of the interface. The show overload also
     * waits 20 ms on the calling thread's Looper.
     */
    public void handleKeyBoardShow(final int keyBoardHeight) {
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                FlashOrderManager.getInstance().movePopupWindowForKeyboardShow(true, keyBoardHeight);
            }
        }, 20);
    }

    public void handleKeyBoardHide(int keyBoardHeight) {
        FlashOrderManager.getInstance().movePopupWindowForKeyboardShow(false, keyBoardHeight);
    }

    @Override
    public void changeOrderNum(String couldOrder, int adjustType) {
        // Text that is not all digits counts as zero held shares.
        long couldOrderNum = 0;
        if (HexinUtils.isDigital(couldOrder)) {
            couldOrderNum = Long.valueOf(couldOrder);
        } else {
            couldOrderNum = Long.valueOf("0");
        }
        // One lot is 100 shares, or 1000 when the support type is 7 or 8.
        int hand = 100;
        if (getCurrentSupportType() == 7 || getCurrentSupportType() == 8) {
            hand = 1000;
        }

        if (iFlashOrderView == null) {
            return;
        }
        // Types 4 to 7 take 1/2, 1/3, 2/3 or 1/4 using integer division, and 2/3 multiplies before
        // dividing. Types 12 and 13 add or remove one lot, never going below 0, and return early
        // with false and no lot rounding. Example: 50 with type 13 gives 0.
        switch (adjustType) {
            case 4: //1/2
                couldOrderNum = couldOrderNum / 2;
                break;
            case 5: //1/3
                couldOrderNum = couldOrderNum / 3;
                break;
            case 6: //2/3
                couldOrderNum = couldOrderNum * 2 / 3;
                break;
            case 7: //1/4
                couldOrderNum = couldOrderNum / 4;
                break;
            case 12: //add
                couldOrderNum = couldOrderNum + hand;
                iFlashOrderView.setFlashOrderNumber(couldOrderNum + "", false);
                return;
            case 13: //sub
                couldOrderNum = couldOrderNum >= hand ? couldOrderNum - hand : 0;
                iFlashOrderView.setFlashOrderNumber(couldOrderNum + "", false);
                return;
        }
        // Rounds down to whole lots unless the type is 3 and a model exists whose order type is
        // not 1. Example: 1250 with type 4 gives 625 and then 600. With type 3 and order type 2,
        // 1250 stays 1250.
        if (adjustType != 3 || mBuyStockClient == null || mBuyStockClient.getOrderType() == 1) {
            couldOrderNum = couldOrderNum / hand * hand;
        }
        if (couldOrderNum > 0) {
            iFlashOrderView.setFlashOrderNumber(couldOrderNum + "", true);
        } else {
            iFlashOrderView.setFlashOrderNumber("0", true);
        }
    }

    @Override
    public void closeFlashOrderView() {
        FlashOrderManager.getInstance().hideFlashOrderPopupWindow();
    }

    @Override
    public void handleConfirmEvent(int buyOrder) {
        if (mBuyStockClient == null) {
            return;
        }
        // Order types 1 and 2 both confirm with an empty number, and any other value does nothing.
        if (buyOrder == 1) {
            mBuyStockClient.requestConfirm("");
        } else if (buyOrder == 2) {
            mBuyStockClient.requestConfirm("");
        }
    }

    /**
     * Overload outside the interface that confirms with the entered number instead of an empty
     * one.
     */
    public void handleConfirmEvent(String number) {
        if (mBuyStockClient == null) {
            return;
        }
        mBuyStockClient.requestConfirm(number);
    }


    @Override
    public void handleTuiShiConfirmEvent() {
        if (mBuyStockClient != null) {
            mBuyStockClient.requestConfirm("");
        }
    }

    @Override
    public long handleUSCouldSaleNumber(String number) {
        // This presenter has no fractional-share handling and always reports 0.
        return 0;
    }

    @Override
    public void handleRequestCouldBuyNum(String stockPrice) {
        if (mBuyStockClient != null) {
            mBuyStockClient.requestCouldBuyNum(stockPrice);
        }
    }

    @Override
    public void removeData() {
        if (mBuyStockClient != null) {
            mBuyStockClient.onRemove();
            mBuyStockClient = null;
        }
        iFlashOrderView = null;
    }

    @Override
    public void handleCaluateTradeMoney(String politicsPrice, String politicsVolume) {
        if (mBuyStockClient != null) {
            mBuyStockClient.caluateTradeMoney(politicsPrice, politicsVolume);
        }
    }

    @Override
    public void refreshWD() {

    }

    @Override
    public boolean judgeInputDataValid(String stockPrice, String stockVolume) {
        if (TextUtils.isEmpty(stockPrice) || TextUtils.isEmpty(stockVolume)) {
            return false;
        }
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

    /**
     * Returns ten to the power of minus the number of characters after the first dot. "0.01" gives
     * 0.01 and "0.125" gives 0.001. With no dot, indexOf returns -1 and the whole string is
     * counted, so "12" gives 0.01.
     */
    public static double setAddAndSubButtonText(String addValue) {
        int index = addValue.indexOf(".");
        String acc = addValue.substring(index + 1);
        int length = acc.length();
        double dou = 1.0;
        for (int i = 0; i < length; i++) {
            dou = dou / 10.0;
        }
        return dou;
    }

    @Override
    public int getCurrentSupportType() {
        if (mBuyStockClient != null) {
            return mBuyStockClient.getCurrentSupportType();
        } else {
            // The fallback of 1 keeps changeOrderNum on 100-share lots before the model exists.
            return 1;
        }
    }

    /**
     * The HS view has no multiple order button, so there is no index to switch.
     */
    @Override
    public void switchButtonIndex(int buttonIndex) {
    }
}
