/*
 * Runnable that shows a return-message dialog on a WeituoMicroloanYqsq page using the content and
 * id of the stored StuffTextStruct, unlike BfjczyRetMsgTask, which takes its text from the page.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.microloan.WeituoMicroloanYqsq;

public class YqsqRetMsgTask implements Runnable {

    final WeituoMicroloanYqsq yqsqPage;
    final StuffTextStruct yqsqError;

    public YqsqRetMsgTask(WeituoMicroloanYqsq page, StuffTextStruct error) {
        yqsqPage = page;
        yqsqError = error;
    }

    @Override
    public void run() {
        yqsqPage.showRetMsgDialog(yqsqError.getContent(), yqsqError.getId());
    }
}
