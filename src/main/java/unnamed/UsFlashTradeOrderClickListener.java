/*
 * Dialog button handler for the US flash-trade view: it always dismisses the dialog if one is set.
 * For action type 8 it also sets the presenter's mode to the view's current order type.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashTradeUSStockView;

public class UsFlashTradeOrderClickListener implements View.OnClickListener {

    final FlashTradeUSStockView view;

    final int actionType;

    public UsFlashTradeOrderClickListener(FlashTradeUSStockView view, int actionType) {
        this.view = view;
        this.actionType = actionType;
    }

    @Override
    public void onClick(View v) {
        if (view.dialog != null) {
            view.dialog.dismiss();
        }

        // Any other action type only dismisses the dialog.
        if (actionType == 8) {
            FlashTradeUSStockView.getPresenter(view).setMode(view.flashOrderType);
        }
    }
}
