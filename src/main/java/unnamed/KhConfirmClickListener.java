package unnamed;

import android.view.View;

import com.evtanix.android.weituo.otc.OTCKH;

/**
 * Confirm button of OTCKH. With the agreement checked it shows the text the page kept from its
 * last control reply (ctrl 37000, read through getResponseText) in the info dialog. The code names
 * no request for this step, so none is sent here.
 */
public class KhConfirmClickListener implements View.OnClickListener {
    final OTCKH owner;

    public KhConfirmClickListener(OTCKH owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (OTCKH.isAgreed(owner)) {
            OTCKH.showInfoMessage(owner, OTCKH.getResponseText(owner));
        }
    }
}
