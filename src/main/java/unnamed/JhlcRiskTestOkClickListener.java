/*
 * OK button of a risk-test dialog on JhlcFirstPage. It asks the middleware to go to frame 2642 and
 * then dismisses the dialog.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.jhlc.JhlcFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class JhlcRiskTestOkClickListener implements DialogInterface.OnClickListener {
    final JhlcFirstPage page;

    public JhlcRiskTestOkClickListener(JhlcFirstPage firstPage) {
        this.page = firstPage;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2642);
        // The parameter form depends on the page's frame id. Frame 3042 sends the text "|2642" as
        // a type-5 parameter, and any other frame sends the Integer 2642.
        actionRequest.setParam(
                JhlcFirstPage.getFrameId(page) == 3042 ? new EQGotoParam(5, "|2642")
                        : new EQGotoParam(5, Integer.valueOf(2642)));
        actionRequest.setGotoFrameId(2642);
        MiddlewareProxy.executorAction(actionRequest);
        dialogInterface.dismiss();
    }
}
