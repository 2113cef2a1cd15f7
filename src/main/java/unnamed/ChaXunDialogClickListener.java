package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.gznhg.GuoZhaiNiHuiGouFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Button of the repo first page's query tip dialog: closes the tip and opens the query frame 4643,
 * the frame later taps on the query button reach directly.
 */
public class ChaXunDialogClickListener implements View.OnClickListener {
    final GuoZhaiNiHuiGouFirstPage page;
    final Dialog dialog;

    public ChaXunDialogClickListener(GuoZhaiNiHuiGouFirstPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 4643));
    }
}
