package unnamed;

import android.app.Dialog;
import android.view.View;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayoutQs;

/**
 * Confirm button of the bank-to-securities confirmation. The code names no confirm request for
 * this page, so none is sent here; the dialog closes.
 */
public class BankToStockConfirmClickListener implements View.OnClickListener {

    final WeiTuoBankToStockLayoutQs layout;
    final Dialog dialog;

    public BankToStockConfirmClickListener(WeiTuoBankToStockLayoutQs layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
