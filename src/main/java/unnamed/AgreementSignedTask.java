package unnamed;

import com.evtanix.android.weituo.yhzz.YhzzFirstPage;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The bank-transfer agreement is signed: the page picked on the entry page opens.
 */
public class AgreementSignedTask implements Runnable {
    final YhzzFirstPage page;

    public AgreementSignedTask(YhzzFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(7501, YhzzFirstPage.getSelectedId(page)));
    }
}
