/*
 * Drives the 港股通 flash-order window. It turns view events into requests on a
 * CommonStockBuyOrSaleClient, and passes the client's data, tip and confirmation callbacks back to
 * FlashTradeGGTStockView. getOrderBaseDataMap must run first, because it creates the client and
 * registers this presenter as its listener; until then the request methods return without effect.
 * mTradeChannel is set by mappingTradePermission or handleTradeMarketChanged. It selects the
 * market value sent with orders and buy-quantity queries, and which multi-button titles are shown.
 * removeData releases the client and drops the view.
 */
package com.evtanix.android.weituo.flashorder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evtanix.android.weituo.component.CommonStockBuyOrSaleClient;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQGGTStockInfo;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.Map;

/**
 * 港股通business层
 */
public class FlashTradeGGTStockPresenter implements IFlashTradeGGTPresenter, CommonStockBuyOrSaleClient.TransactionDataListener {
    /**
     * Used only as a message prefix in setOrderPrice; every log call here passes
     * FlashOrderConstant.TAG or a literal string as the tag.
     */
    private static final String TAG = "FlashTradeGGTStockPresenter";

    /**
     * Every view update first checks this field for null, because removeData clears it and nothing
     * in the class assigns it again.
     */
    private FlashTradeGGTStockView mFlashOrderView;

    /**
     * Replaced on each getOrderBaseDataMap call and cleared by removeData; every request method
     * returns without effect while this is null.
     */
    private CommonStockBuyOrSaleClient mHSStockClient;

    /**
     * Holds 0 when there is no channel, 1 or 2 when set by handleTradeMarketChanged, and 3 when
     * set by mappingTradePermission; readers look only at the low byte.
     */
    private int mTradeChannel = 0;


    public FlashTradeGGTStockPresenter(FlashTradeGGTStockView orderView) {
        this.mFlashOrderView = orderView;
    }


    /**
     * Left empty; the three-argument overload below holds the quantity logic.
     */
    @Override
    public void changeOrderNum(String orderNum, int orderType) {

    }

    @Override
    public void handleTuiShiConfirmEvent() {

    }

    @Override
    public void refreshWD() {

    }

    @Override
    public void handleOrderEvent(String stockCode, String orderPrice, String orderVoulme, int orderType) {
        Log.d(FlashOrderConstant.TAG, "FlashTradeGGTStockPresenter" + "handleOrderEvent stockCode=" + stockCode + ",price=" + orderPrice
                + ",orderNum=" + orderVoulme + ",orderType=" + orderType);
        // For example, channel 2 sends shengangtong, channel 1 or 3 sends hugangtong, and channel
        // 0 sends an empty string.
        String tradeMarket = getTradeMarket();
        if (mHSStockClient != null) {
            // An orderType other than buy or sell sends nothing.
            if (orderType == FlashOrderConstant.FLASH_BUY_TYPE) {
                mHSStockClient.requestBuyStock(stockCode, orderPrice, orderVoulme, tradeMarket);
            } else if (orderType == FlashOrderConstant.FLASH_SALE_TYPE) {
                mHSStockClient.requestSaleStock(stockCode, orderPrice, orderVoulme, tradeMarket);
            }
        }
    }

    @Override
    public void setOrderPrice(String orderPrice) {
        Log.d(FlashOrderConstant.TAG, TAG + "setOrderPrice price=" + orderPrice);
        if (mFlashOrderView != null) {
            // Passes true here, whereas changeOrderPrice passes false for a stepped price.
            mFlashOrderView.setFlashOrderPrice(orderPrice, true);
        }
    }

    @Override
    public void changeOrderPrice(String orderPrice, int orderType, double priceStep) {
        if (TextUtils.isEmpty(orderPrice)) {
            return;
        }
        // Non-numeric text is ignored, so a half-typed price does not reach parseDouble.
        if (HexinUtils.isNumerical(orderPrice)) {
            double dOrderPrice = Double.parseDouble(orderPrice);
            if (orderType == FlashOrderConstant.FLASH_SALE_TYPE) {
                // The sell side steps down but never to zero or below: a price of 0.01 with a step
                // of 0.01 gives 0, so the price stays at 0.01.
                double tempPrice = dOrderPrice - priceStep;
                if (tempPrice > 0) {
                    dOrderPrice = tempPrice;
                }
            } else if (orderType == FlashOrderConstant.FLASH_BUY_TYPE) {
                // The buy side steps up with no upper limit; for example, 3.50 with a step of 0.01
                // becomes 3.51.
                dOrderPrice += priceStep;
            }
            //按价格步长的小数位格式化
            String formatDecimal = HexinUtils.getDcimalFormat(priceStep).format(dOrderPrice);
            if (mFlashOrderView != null) {
                mFlashOrderView.setFlashOrderPrice(formatDecimal, false);
            }
        }
    }

    @Override
    public void refreshStockInfo() {
        if (mHSStockClient != null) {
            mHSStockClient.request();
        }
    }

    @Override
    public void handleKeyBoardShow(Context context) {
        Log.d(FlashOrderConstant.TAG, "FlashTradeGGTStockPresenter" + "handleKeyBoardShow");
        // A Handler built without a Looper binds to the calling thread's Looper, so this must be
        // called on a thread that has one. The window moves after SOFT_KEY_BOARD_TIME_DELAYED (20
        // ms) rather than at once.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FlashOrderManager.getInstance().movePopupWindowForKeyboardShow(context, true);
            }
        }, FlashOrderConstant.SOFT_KEY_BOARD_TIME_DELAYED);
    }

    @Override
    public void handleKeyBoardHide(Context context) {
        Log.d(FlashOrderConstant.TAG, "FlashTradeGGTStockPresenter" + "handleKeyBoardHide");
        // Unlike the show path, hiding moves the window back at once, with no delay.
        FlashOrderManager.getInstance().movePopupWindowForKeyboardShow(context, false);
    }

    @Override
    public void closeFlashOrderView() {
        Log.d(FlashOrderConstant.TAG, "FlashTradeGGTStockPresenter" + "closeFlashOrderView");
        FlashOrderManager.getInstance().hideFlashOrderPopupWindow();
    }


    @Override
    public void handleConfirmEvent(int option) {
        Log.d(FlashOrderConstant.TAG, "FlashTradeGGTStockPresenter" + "handleConfirmEvent orderType=" + option);
        if (mHSStockClient == null) {
            return;
        }
        // Each side sends its own fixed request string with the value 10; any other option sends
        // nothing.
        if (option == FlashOrderConstant.FLASH_BUY_TYPE) {
            mHSStockClient.requestConfirm("reqctrl=2001\nctrlcount=1\nctrlid_0=36641\nctrlvalue_0=1", 10, option);
        } else if (option == FlashOrderConstant.FLASH_SALE_TYPE) {
            mHSStockClient.requestConfirm("reqctrl=4626", 10, option);
        }

    }

    @Override
    public void handleRequestCouldBuyNum(String orderPrice) {
        Log.d(FlashOrderConstant.TAG, "FlashTradeGGTStockPresenter" + "handleRequestCouldBuyNum price=" + orderPrice);
        if (mHSStockClient != null) {
            // The quantity query sends the code from getTradeMarketStr ("8" or "9"), while
            // handleOrderEvent sends the market name from getTradeMarket.
            mHSStockClient.requestGGTCouldBuyNum(orderPrice, getTradeMarketStr(mTradeChannel));
        }
    }

    @Override
    public void getOrderBaseDataMap(EQBasicStockInfo stockInfo, Context context, int showType, int supportType, BaseAccount pAccount) {
        Log.d(FlashOrderConstant.TAG, "FlashTradeGGTStockPresenter" + "getOrderBaseDataMap orderType=" + showType + ",supportType=" + supportType);
        // Any previous client is released before it is replaced.
        if (mHSStockClient != null) {
            mHSStockClient.removeClient();
        }
        mHSStockClient = new CommonStockBuyOrSaleClient(stockInfo, showType, context, pAccount, supportType);
        // The listener is registered before setStockAndAccountInfo runs, so callbacks that call
        // produces can reach notifyDataReceive.
        mHSStockClient.addTransactionDataListener(this);
        mHSStockClient.setStockAndAccountInfo();

    }

    @Override
    public long handleUSCouldSaleNumber(String stockCode) {
        return 0L;
    }

    @Override
    public void notifyDataReceive(Map<String, String> dataMap) {
        Log.d(FlashOrderConstant.TAG, "FlashTradeGGTStockPresenter" + "notifyDataReceive");
        if (mFlashOrderView != null) {
            mFlashOrderView.setViewData(dataMap);
        }
    }

    @Override
    public void notifyTipMessage(String message, int orderType) {
        Log.d(FlashOrderConstant.TAG, "FlashTradeGGTStockPresenter" + "notifyTipMessage");
        if (mFlashOrderView != null) {
            mFlashOrderView.showAlertDialog(message, orderType);
        }
    }

    @Override
    public void notifyBuyOrSaleConfirmMessage(String message, String url, String leftButton, String rightButton, int orderType) {
        Log.d(FlashOrderConstant.TAG, "FlashTradeGGTStockPresenter" + "notifyBuyOrSaleConfirmMessage");
        if (mFlashOrderView != null) {
            // The view receives the constant 10, not the orderType passed in; this is the same
            // value handleConfirmEvent gives to requestConfirm.
            mFlashOrderView.showConfirmDialog(message, url, leftButton, rightButton, 10);
        }
    }

    @Override
    public void removeData() {
        // After this, every request method returns without effect until getOrderBaseDataMap runs
        // again. View updates stay skipped from then on, because the view is never restored.
        if (mHSStockClient != null) {
            mHSStockClient.removeClient();
            mHSStockClient = null;
        }
        mFlashOrderView = null;
    }

    @Override
    public void handleCaluateTradeMoney(String pPrice, String pBuyOrderNum) {
        if (mHSStockClient != null) {
            mHSStockClient.caluateTradeMoney(pPrice, pBuyOrderNum);
        }
    }

    @Override
    public boolean judgeInputDataValid(String price, String buyOrderNum) {
        // Both inputs must be present, the price numeric and the quantity all digits, and both
        // strictly positive. For example, "0.00" with "100" fails, while "1.5" with "100" passes.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(buyOrderNum)) {
            return false;
        }

        if (!HexinUtils.isNumerical(price) || !HexinUtils.isDigital(buyOrderNum)) {
            return false;
        }

        float flPrice = Float.valueOf(price);
        long lBuyOrderNum = Long.valueOf(buyOrderNum);
        if (flPrice > 0 && lBuyOrderNum > 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getCurrentSupportType() {
        // Without a client, this reports FLASH_ORDER_UNSUPPORT (-1).
        if (mHSStockClient != null) {
            return mHSStockClient.getCurrentSupportType();
        }
        return FlashOrderConstant.FLASH_ORDER_UNSUPPORT;
    }

    @Override
    public void switchButtonIndex(int buttonIndex) {

    }

    @Override
    public void getMultipleButtonDatas(Context context, int currentOrderType) {
        String[] multipleButtonDatas = new String[]{};

        // Starts from the full buy or sell title array. An order type that is neither buy nor sell
        // leaves the array empty.
        if (currentOrderType == FlashOrderConstant.FLASH_BUY_TYPE) {
            //港股通购买文字
            multipleButtonDatas = context.getResources().getStringArray(R.array.ggt_multi_btn_buy_titles);
        } else if (currentOrderType == FlashOrderConstant.FLASH_SALE_TYPE) {
            //港股通卖出
            multipleButtonDatas = context.getResources().getStringArray(R.array.ggt_multi_btn_sale_titles);
        }
        int instType = mTradeChannel & 0xff;
        // Narrows the titles by channel. Channel 0 shows one plain buy or sell label, channel 1
        // keeps the first title, channel 2 keeps the second, and channel 3 or any other value
        // keeps the whole array.
        switch (instType) {
            case 0:
                if (currentOrderType == FlashOrderConstant.FLASH_BUY_TYPE) {
                    //港股通购买文字
                    multipleButtonDatas = new String[]{
                            context.getResources().getString(R.string.wt_mairu_with_space)
                    };
                } else if (currentOrderType == FlashOrderConstant.FLASH_SALE_TYPE) {
                    //港股通卖出
                    multipleButtonDatas = new String[]{
                            context.getResources().getString(R.string.wt_maichu_with_space)
                    };
                }
                break;
            case 1:
                multipleButtonDatas = new String[]{
                        multipleButtonDatas[0]
                };
                break;
            case 2:
                multipleButtonDatas = new String[]{
                        multipleButtonDatas[1]
                };
                break;
            default:
                break;
        }


        if (mFlashOrderView != null) {
            mFlashOrderView.initMultipleButton(currentOrderType, multipleButtonDatas);
        }
    }

    @Override
    public void sendCBASByKeycode(int keyoperater, EQBasicStockInfo info) {
    }

    @Override
    public void mappingTradePermission(EQBasicStockInfo stockInfo, BaseAccount baseAccount) {
        // Only an AccountHS account paired with an EQGGTStockInfo sets channel 3 and writes it
        // onto the stock info; any other pair resets the channel to 0.
        if (baseAccount instanceof AccountHS && stockInfo instanceof EQGGTStockInfo) {
            AccountHS accountHS = (AccountHS) baseAccount;
            mTradeChannel = 3;
            EQGGTStockInfo ggtStockInfo = (EQGGTStockInfo) stockInfo;
            ggtStockInfo.setTradeChannel(mTradeChannel);
        } else {
            mTradeChannel = 0;
        }
    }

    @Override
    public void sendCBAS(String cDes, EQBasicStockInfo info, int pOrderType) {
        if (this.mFlashOrderView == null) {
            return;
        }

        String cPagename = this.mFlashOrderView.getCbasPrefix() + cDes;

    }

    /**
     * 根据不同的类型做出不同的响应
     *
     * @param couldOrder 可委托数量
     * @param type       按钮类型
     * @param changeStep 数量步长
     */
    @Override
    public void changeOrderNum(String couldOrder, int type, double changeStep) {
        Log.d("FlashTradeGGTStockPresenter", "changeOrderNum() called with: couldOrder = [" + couldOrder + "], type = [" + type + "], changeStep = [" + changeStep + "]");
        long newCouldNumber = 0;
        long longCouldOrder = 0;
        // Text that is not all digits counts as a quantity of 0.
        String orderString = HexinUtils.isDigital(couldOrder) ? couldOrder : "0";
        longCouldOrder = Long.valueOf(orderString);
        //进行比率处理
        if (mFlashOrderView == null || changeStep <= 0) {
            return;
        }
        newCouldNumber = longCouldOrder;
        switch (type) {
            case 3:
                //因为港股通特殊性，加个特殊处理
                if (longCouldOrder <= changeStep && mHSStockClient != null && mHSStockClient.getOrderType() == FlashOrderConstant.FLASH_SALE_TYPE) {
                    mFlashOrderView.setFlashOrderNumber(String.valueOf(newCouldNumber), true);
                    return;
                }
                break;
            case 4:
                newCouldNumber = longCouldOrder / 2;
                break;
            case 5:
                newCouldNumber = longCouldOrder / 3;
                break;
            case 6:
                // Multiplying before dividing keeps the fraction exact in whole numbers: 3000
                // becomes 2000.
                newCouldNumber = longCouldOrder * 2 / 3;
                break;
            case 7:
                newCouldNumber = longCouldOrder / 4;
                break;
            case 12:
                // Adds one step with no lot rounding: 1200 with a step of 100 becomes 1300.
                mFlashOrderView.setFlashOrderNumber(String.valueOf(longCouldOrder + (long) changeStep), false);
                return;
            case 13:
                // Subtracts one step but never goes below 0: 500 with a step of 1000 gives 0.
                newCouldNumber = longCouldOrder >= (long) changeStep ? longCouldOrder - (long) changeStep : 0;
                mFlashOrderView.setFlashOrderNumber(String.valueOf(newCouldNumber), false);
                return;
        }

        //整手返回
        newCouldNumber = newCouldNumber / (long) changeStep * (long) changeStep;
        // A zero result is shown as "0".
        if (newCouldNumber > 0) {
            mFlashOrderView.setFlashOrderNumber(String.valueOf(newCouldNumber), true);
        } else {
            mFlashOrderView.setFlashOrderNumber("0", true);
        }
    }

    @Override
    public void handleTradeMarketChanged(int type, boolean isBuyClick) {
        // Selector index 0 maps to channel 1 and index 1 to channel 2; any other index clears the
        // channel to 0. The channel is stored even when there is no client, so later title and
        // market lookups use it.
        mTradeChannel = (type == 0 ? 1 : type == 1 ? 2 : 0);
        if (mHSStockClient == null) {
            return;
        }

        mHSStockClient.updateGGTTradeMarket(mTradeChannel);
        // Stock info is requested again only when the client's order type is sell.
        if (mHSStockClient.getOrderType() == FlashOrderConstant.FLASH_SALE_TYPE) {
            refreshStockInfo();
        }
    }

    /**
     * 获取交易市场
     */
    private String getTradeMarket() {
        String market = "";
        // Channel 3 from mappingTradePermission falls to the default branch, so it is sent as
        // hugangtong.
        int instType = mTradeChannel & 0xff;
        switch (instType) {
            case 0:
                market = "";
                break;
            case 2:
                market = "shengangtong";
                break;
            default:
                market = "hugangtong";
                break;
        }
        return market;
    }

    /**
     * 获取交易市场
     */
    private String getTradeMarketStr(int tradeChannel) {
        String market = "";
        // As in getTradeMarket, channel 3 takes the default branch and gives "8".
        int type = tradeChannel & 0xff;
        switch (type) {
            case 0:
                market = "";
                break;
            case 2:
                market = "9";
                break;
            default:
                market = "8";
                break;
        }
        return market;
    }

}
