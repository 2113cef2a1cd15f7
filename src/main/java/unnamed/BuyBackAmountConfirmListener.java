/*
 * Sends buy-back request 22270 from a dialog button and then dismisses the dialog. The three
 * fields are two values from row 0 of the owner's runtimeParam and the amount that was captured
 * when the listener was built.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCBuyBack;

public class BuyBackAmountConfirmListener implements DialogInterface.OnClickListener {
    final OTCBuyBack buyBack;
    final String amount;

    public BuyBackAmountConfirmListener(OTCBuyBack owner, String amount) {
        this.buyBack = owner;
        this.amount = amount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int[] fields = {36676, 36685, 36725};
        // The amount is the string passed to the constructor, not the edit field's current text.
        String[] values = {buyBack.runtimeParam.getData(0, 2606), buyBack.runtimeParam.getData(0, 2631), amount};
        buyBack.request0(22270, RequestParamFactory.create(fields, values).build());
        dialog.dismiss();
    }
}
