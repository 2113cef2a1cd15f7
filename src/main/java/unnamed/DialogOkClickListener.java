package unnamed;

import android.app.Dialog;
import android.view.View;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayoutQs;

/**
 * OK button of a message dialog of the bank-to-securities page: closes it.
 */
public class DialogOkClickListener implements View.OnClickListener {

    final WeiTuoBankToStockLayoutQs layout;
    final Dialog dialog;

    public DialogOkClickListener(WeiTuoBankToStockLayoutQs layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
