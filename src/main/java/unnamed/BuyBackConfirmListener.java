/*
 * Sends buy-back request 22270 from a view click, adding a Reqctrl value of 5009 to the three
 * fields, and then dismisses the stored dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCBuyBack;
import com.evtanix.middleware.param.ParamEnum;

public class BuyBackConfirmListener implements View.OnClickListener {
    final OTCBuyBack buyBack;
    final Dialog dialog;

    public BuyBackConfirmListener(OTCBuyBack owner, Dialog dialog) {
        this.buyBack = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int[] fields = {36676, 36685, 36725};
        // The amount is read from the edit field at click time, so any edit made while the dialog
        // is open is included.
        String[] values = {buyBack.runtimeParam.getData(0, 2606), buyBack.runtimeParam.getData(0, 2631), buyBack.amountEdit.getText().toString()};
        buyBack.request0(22270, RequestParamFactory.create(ParamEnum.Reqctrl, "5009", fields, values).build());
        dialog.dismiss();
    }
}
