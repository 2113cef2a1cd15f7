/*
 * Click handler that closes the US flash-trade view's dialog if one is set; with no dialog, the
 * click does nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashTradeUSStockView;

public class UsFlashTradeDismissListener implements View.OnClickListener {

    final FlashTradeUSStockView view;

    public UsFlashTradeDismissListener(FlashTradeUSStockView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.dialog != null) {
            view.dialog.dismiss();
        }
    }
}
