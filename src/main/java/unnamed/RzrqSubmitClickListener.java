/*
 * Submit handler. It picks a middleware request code from the screen's mode, its buy or sell state
 * and the market checkbox, and sends it with the screen's instance id. It then clears the stock
 * data, the form and the stock info, and closes the screen's dialog if one is open.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqSubmitClickListener implements View.OnClickListener{

    final RzrqTransaction transaction;

    public RzrqSubmitClickListener(RzrqTransaction rzrqTransaction) {
        transaction = rzrqTransaction;
    }

    @Override
    public void onClick(View view) {
       // The button is made clickable again before any request is sent.
       RzrqTransaction.getSubmitButton(transaction).setClickable(true);
        // Mode 1 splits on buy mode and mode 2 on sell mode. Modes 3 and 4 split only on the
        // market checkbox. In each split, market orders add the reqctrl=5122 parameter and limit
        // orders send an empty string.
        if(RzrqTransaction.getMode(transaction) == 1) {
            if (RzrqTransaction.isBuyMode(transaction)) {
                if (RzrqTransaction.getShijiaCheckBox(transaction).isChecked()) {
                    MiddlewareProxy.request(2604, 1983, RzrqTransaction.getInstanceIdValue(transaction), "reqctrl=5122");
                } else {
                    MiddlewareProxy.request(2604, 1993, RzrqTransaction.getInstanceIdValue(transaction), "");
                }
            } else {
                if (RzrqTransaction.getShijiaCheckBox(transaction).isChecked()) {
                    MiddlewareProxy.request(2604, 1985, RzrqTransaction.getInstanceIdValue(transaction), "reqctrl=5122");
                } else {
                    MiddlewareProxy.request(2604, 1955, RzrqTransaction.getInstanceIdValue(transaction), "");
                }
            }
        } else if(RzrqTransaction.getMode(transaction) == 2) {
            if (RzrqTransaction.isSellMode(transaction)) {
                if (RzrqTransaction.getShijiaCheckBox(transaction).isChecked()) {
                    MiddlewareProxy.request(2604, 1984, RzrqTransaction.getInstanceIdValue(transaction), "reqctrl=5122");
                } else {
                    MiddlewareProxy.request(2604, 1995, RzrqTransaction.getInstanceIdValue(transaction), "");
                }
            } else {
                // Mode 2 with sell mode off sends one code whether or not the market checkbox is
                // ticked.
                MiddlewareProxy.request(2604, 1956, RzrqTransaction.getInstanceIdValue(transaction), "");
            }
        } else if(RzrqTransaction.getMode(transaction) == 3) {
            if(RzrqTransaction.getShijiaCheckBox(transaction).isChecked()){
                MiddlewareProxy.request(2604, 1976, RzrqTransaction.getInstanceIdValue(transaction), "reqctrl=5122");
            } else
                MiddlewareProxy.request(2604, 1958, RzrqTransaction.getInstanceIdValue(transaction), "");
        } else if(RzrqTransaction.getMode(transaction) == 4){
            if(RzrqTransaction.getShijiaCheckBox(transaction).isChecked()) {
                MiddlewareProxy.request(2604, 1964, RzrqTransaction.getInstanceIdValue(transaction), "reqctrl=5122");
            }else{
                MiddlewareProxy.request(2604, 1957, RzrqTransaction.getInstanceIdValue(transaction), "");
            }
        }
       // A mode outside 1 to 4 sends no request but still runs this clearing.
       RzrqTransaction.clearStockData(transaction);
        transaction.clear(true);
        // The cast gives the null argument the EQBasicStockInfo type.
        RzrqTransaction.setStockInfo(transaction, (EQBasicStockInfo)null);
        // Dismissal comes last, after the form and stock data are cleared.
        if(RzrqTransaction.getDialog(transaction) != null) {
            RzrqTransaction.getDialog(transaction).dismiss();
        }
    }
}
