/*
 * Gives every method of IFlashOrderPresenter a body that does nothing, so a subclass can override
 * only the calls it needs. Each void method ignores its arguments. The methods that return a value
 * give fixed defaults: false from judgeInputDataValid, and zero from getCurrentSupportType and
 * handleUSCouldSaleNumber.
 */
package com.evtanix.android.weituo.flashorder;

import android.content.Context;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * Because nothing here calls the view or a client, a subclass must override each method whose
 * effect it relies on.
 */
public class FlashOrderBasePresenter implements IFlashOrderPresenter{


    @Override
    public void handleOrderEvent(String stockCode, String price, String orderNum, int orderType) {

    }

    @Override
    public void removeData() {

    }

    @Override
    public void handleRequestCouldBuyNum(String orderPrice) {

    }

    @Override
    public void handleCaluateTradeMoney(String pPrice, String pBuyOrderNum) {

    }

    @Override
    public void handleKeyBoardShow(Context context) {

    }

    @Override
    public void handleKeyBoardHide(Context context) {

    }

    @Override
    public void closeFlashOrderView() {

    }

    @Override
    public boolean judgeInputDataValid(String price, String buyOrderNum) {
        // Reports every price and quantity pair as invalid, whatever the input.
        return false;
    }

    @Override
    public void changeOrderPrice(String orderPrice, int type, double priceStep) {

    }

    @Override
    public void setOrderPrice(String price) {

    }

    @Override
    public int getCurrentSupportType() {
        // Zero matches neither FLASH_ORDER_UNSUPPORT (-1) nor any of the FLASH_ORDER_SUPPORT_*
        // codes (1 to 10) in FlashOrderConstant.
        return 0;
    }

    @Override
    public void switchButtonIndex(int buttonIndex) {

    }

    @Override
    public void getMultipleButtonDatas(Context context, int pOrderType) {

    }

    @Override
    public void refreshStockInfo() {

    }

    @Override
    public void handleConfirmEvent(int pOrderType) {

    }

    @Override
    public void getOrderBaseDataMap(EQBasicStockInfo pStockInfo, Context context, int orderType, int supportTradeType, BaseAccount pAccount) {

    }

    @Override
    public long handleUSCouldSaleNumber(String orderPrice) {
        // No sellable quantity is computed; the result is zero for any price.
        return 0L;
    }

    @Override
    public void changeOrderNum(String price, int type) {

    }

    @Override
    public void handleTuiShiConfirmEvent() {

    }

    @Override
    public void refreshWD() {

    }
}
