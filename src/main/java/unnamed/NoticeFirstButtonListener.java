package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCElectAgreement;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Confirm button of the electronic-agreement notice (reply 3016): the page's submit request
 * (22259, control value 2, as its button sends it) goes out again as the confirmation, then the
 * notice closes.
 */
public class NoticeFirstButtonListener implements View.OnClickListener {
    final OTCElectAgreement page;
    final Dialog dialog;

    public NoticeFirstButtonListener(OTCElectAgreement page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(3649, 22259, page.getInstanceId(), page.getRequestText(2));
        dialog.dismiss();
    }
}
