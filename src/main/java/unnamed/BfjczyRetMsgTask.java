/*
 * Runnable that shows a return-message dialog on a WeituoMicroloanbfjczy page; the text comes from
 * the page's getRetMessage, and the stored StuffTextStruct supplies only the id.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.microloan.WeituoMicroloanbfjczy;

public class BfjczyRetMsgTask implements Runnable {

    final WeituoMicroloanbfjczy bfjczyPage;
    final StuffTextStruct bfjczyError;

    public BfjczyRetMsgTask(WeituoMicroloanbfjczy page, StuffTextStruct error) {
        bfjczyPage = page;
        bfjczyError = error;
    }

    @Override
    public void run() {
        bfjczyPage.showRetMsgDialog(WeituoMicroloanbfjczy.getRetMessage(bfjczyPage), bfjczyError.getId());
    }

}
