package unnamed;

import android.app.Dialog;
import android.view.View;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayoutQs;

/**
 * Cancel button of the transfer confirmation: closes the dialog and sends nothing.
 */
public class BankToStockCancelClickListener implements View.OnClickListener {

    final WeiTuoBankToStockLayoutQs layout;
    final Dialog dialog;

    public BankToStockCancelClickListener(WeiTuoBankToStockLayoutQs layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
