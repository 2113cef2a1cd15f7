package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCRg;
import com.evtanix.middleware.param.ParamEnum;

/**
 * The confirm button of OTCRg's 3016 confirmation: sends the order again with the amount taken
 * when the reply came and without the reqctrl, as the OTC buy-back form confirms its 3016, then
 * clears the amount and closes the dialog. Sent under the page's PAGE_ID (see
 * OtcRgConfirmClickListener).
 */
public class PositiveConfirmListener implements DialogInterface.OnClickListener {
    final OTCRg owner;
    final String amount;

    public PositiveConfirmListener(OTCRg owner, String amount) {
        this.owner = owner;
        this.amount = amount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.PAGE_ID != -1) {
            OtcRgConfirmClickListener.sendOrder(owner, ParamEnum.NULL, null, amount);
        }
        OTCRg.clearInputOf(owner);
        dialog.dismiss();
    }
}
