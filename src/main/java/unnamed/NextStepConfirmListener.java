package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRg;

/**
 * The "下一步" button of OTCRg's 3119 prompt: closes the prompt. The order is not sent on, since
 * the page id of OTCRg's buy request is written nowhere in the code (see
 * OtcRgConfirmClickListener).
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
        dialog.dismiss();
    }
}
