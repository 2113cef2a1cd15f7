package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRg;
import com.evtanix.middleware.param.ParamEnum;

/**
 * The positive button of the dialog a control reply opens on OTCRg: sends the order with the
 * reply's value (control 5) as its reqctrl, the way the first confirmation sends reqctrl 5009,
 * then closes the dialog. Sent under the page's PAGE_ID (see OtcRgConfirmClickListener).
 */
public class ConfirmDialogListener3 implements View.OnClickListener {
    final OTCRg owner;
    final String value;
    final Dialog dialog;

    public ConfirmDialogListener3(OTCRg owner, String value, Dialog dialog) {
        this.owner = owner;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (owner.PAGE_ID != -1) {
            OtcRgConfirmClickListener.sendOrder(owner, ParamEnum.Reqctrl, value, owner.amountInput.getText().toString());
        }
        dialog.dismiss();
    }
}
