/*
 * Declares the calls a presenter makes to update the flash-order screen: alert and confirm
 * dialogs, bulk field data, and price and quantity fields.
 */
package unnamed;

import java.util.HashMap;

public interface FlashOrderView {
    void showAlertDialog(String title, int state);

    void showConfirmDialog(String title, String message, String positive, String negative, int actionType);

    void setViewData(HashMap<String, String> dataMap);

    void setFlashOrderPrice(String price);

    void setFlashOrderNumber(String number);

}
