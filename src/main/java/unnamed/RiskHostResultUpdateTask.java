/*
 * Runnable that hands the content of a host text result to the page owning the handler, which
 * shows it.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.otc.OTCRiskTest;

/**
 * 将主站返回的内容交给页面显示
 */
public class RiskHostResultUpdateTask implements Runnable {

    final OTCRiskTest.RequestHandler listener;

    final StuffTextStruct result;

    public RiskHostResultUpdateTask(OTCRiskTest.RequestHandler listener, StuffTextStruct result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        OTCRiskTest.showContent(listener.owner, result.getContent());
    }
}
