/*
 * Dialog button handler for the stock-option authorisation page: clicking the button only cancels
 * the dialog and has no other effect on the page.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.ggqq.StockOptionAuthToSimulation;

public class StockOptionAuthCancelListener implements DialogInterface.OnClickListener {

    final StockOptionAuthToSimulation page;

    public StockOptionAuthCancelListener(StockOptionAuthToSimulation page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
