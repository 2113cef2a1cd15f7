/*
 * Keeps one server reply for the bank-to-securities page until it is run. It then shows the
 * reply's caption and content through the page's own showMessage, so the dialog's look and buttons
 * come from the page.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayoutQs;

/**
 * Shows a server message of the bank-to-securities page in a one-button dialog.
 */
public class ErrorDisplayTask implements Runnable {

    final WeiTuoBankToStockLayoutQs layout;
    final StuffTextStruct response;

    public ErrorDisplayTask(WeiTuoBankToStockLayoutQs layout, StuffTextStruct response) {
        this.layout = layout;
        this.response = response;
    }

    @Override
    public void run() {
        WeiTuoBankToStockLayoutQs.showMessage(layout, response.getCaption(), response.getContent());
    }
}
