package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRg;
import com.evtanix.middleware.param.ParamEnum;

/**
 * The "下一步" button of OTCRg's 3119 prompt: goes on with the order, sending it without the
 * reqctrl as the 3016 confirmation does, with the amount in the field, then closes the prompt.
 * Sent under the page's PAGE_ID (see OtcRgConfirmClickListener).
 */
public class NextStepConfirmListener implements View.OnClickListener {
    final OTCRg owner;
    final Dialog dialog;

    public NextStepConfirmListener(OTCRg owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (owner.PAGE_ID != -1) {
            OtcRgConfirmClickListener.sendOrder(owner, ParamEnum.NULL, null, owner.amountInput.getText().toString());
        }
        dialog.dismiss();
    }
}
