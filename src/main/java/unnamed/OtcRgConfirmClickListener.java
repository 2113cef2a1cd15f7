package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRg;
import com.evtanix.middleware.param.ParamEnum;

/**
 * The confirm button of OTCRg's buy dialog: sends the order of the product row (code 2606 as
 * 36676, account 2631 as 36685) with the typed amount (36725) under reqctrl 5009, as the OTC
 * buy-back form sends its first confirmation, then closes the dialog. The page id of the buy
 * request is written nowhere in the code, so it goes under the page's PAGE_ID and nothing is sent
 * while that is unset.
 */
public class OtcRgConfirmClickListener implements View.OnClickListener {
    final OTCRg owner;
    final Dialog dialog;

    public OtcRgConfirmClickListener(OTCRg owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (owner.PAGE_ID != -1) {
            sendOrder(owner, ParamEnum.Reqctrl, "5009", owner.amountInput.getText().toString());
        }
        dialog.dismiss();
    }

    /**
     * Sends the order of the product row (code 2606 as 36676, account 2631 as 36685) with the
     * amount (36725), under the reqctrl when type is ParamEnum.Reqctrl (plain with ParamEnum.NULL).
     */
    static void sendOrder(OTCRg owner, ParamEnum type, String reqctrl, String amount) {
        int[] fields = {36676, 36685, 36725};
        String[] values = {owner.queryData.getData(0, 2606), owner.queryData.getData(0, 2631), amount};
        owner.request0(RequestParamFactory.create(type, reqctrl, fields, values).build());
    }
}
