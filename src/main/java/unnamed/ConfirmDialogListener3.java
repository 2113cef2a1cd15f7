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
            int[] fields = {36676, 36685, 36725};
            String[] values = {owner.queryData.getData(0, 2606), owner.queryData.getData(0, 2631),
                    owner.amountInput.getText().toString()};
            owner.request0(RequestParamFactory.create(ParamEnum.Reqctrl, value, fields, values).build());
        }
        dialog.dismiss();
    }
}
