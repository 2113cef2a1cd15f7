/*
 * Runnable that shows a returned message from a StuffTextStruct in the
 * WeituoMicroloanCreditQueryNew page's message dialog.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.microloan.WeituoMicroloanCreditQueryNew;

public class CreditQueryMsgRunnable implements Runnable {
    final StuffTextStruct errorInfo;
    final WeituoMicroloanCreditQueryNew creditQuery;

    public CreditQueryMsgRunnable(WeituoMicroloanCreditQueryNew weituomicroloancreditquerynew, StuffTextStruct errorinfo) {
        creditQuery = weituomicroloancreditquerynew;
        errorInfo = errorinfo;
    }

    @Override
    public void run() {
        // Passes both the content and the id of the same struct, read at run time rather than at
        // construction.
        creditQuery.showRetMsgDialog(errorInfo.getContent(), errorInfo.getId());
    }
}
