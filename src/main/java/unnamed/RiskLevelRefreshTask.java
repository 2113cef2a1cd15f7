/*
 * Stores a risk level name through the handler, then reads the page's stored name back and pushes
 * it into the page's HTML view.
 */
package unnamed;

import com.evtanix.android.weituo.otc.OTCRiskTest;

/**
 * 保存风险等级名称并刷新到页面
 */
public class RiskLevelRefreshTask implements Runnable {

    final OTCRiskTest.RequestHandler listener;

    final String levelName;

    public RiskLevelRefreshTask(OTCRiskTest.RequestHandler listener, String levelName) {
        this.listener = listener;
        this.levelName = levelName;
    }

    @Override
    public void run() {
        listener.saveRiskLevelName(levelName);
        listener.owner.setRiskLevelNameToHtml(OTCRiskTest.getRiskLevelName(listener.owner));
    }
}
