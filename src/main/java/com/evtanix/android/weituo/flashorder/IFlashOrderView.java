package com.evtanix.android.weituo.flashorder;

import java.util.Map;

/**
 * A flash order view as its presenter drives it: the price and number fields, the data of the
 * stock, the dialogs, and for margin trading the order type buttons and the liability line.
 */
public interface IFlashOrderView {

    /**
     * fromQuote is true when the price comes from the quote rather than from the user.
     */
    void setFlashOrderPrice(String price, boolean fromQuote);

    void setFlashOrderNumber(String number, boolean isMax);

    void setViewData(Map<String, String> data);

    void showAlertDialog(String message, int type);

    void showConfirmDialog(String title, String message, String positive, String negative, int type);

    void changeCurrentPriceVisible(boolean visible);

    void changeLiabilityVisible(boolean visible, boolean isRzLiability);

    void initMultipleButton(int type, String[] titles);
}
