/*
 * Shows the risk level text on the result page, a prompt to take the test when there is none, or
 * an expiry notice when the level is out of date.
 */
package unnamed;

import com.evtanix.android.weituo.component.otc.OTCRiskTestResult;

/**
 * 刷新评测结果显示，无结果或已过期时给出提示
 */
public class RiskResultDisplayTask implements Runnable {

    final OTCRiskTestResult resultView;

    final String message;

    final String expiredFlag;

    public RiskResultDisplayTask(OTCRiskTestResult resultView, String message, String expiredFlag) {
        this.resultView = resultView;
        this.message = message;
        this.expiredFlag = expiredFlag;
    }

    @Override
    public void run() {
        String riskLevelText = message;
        String flag = expiredFlag;
        // Null and empty text are treated alike: the level view is cleared and the test prompt
        // shown.
        if (riskLevelText == null || riskLevelText.equals("")) {
            OTCRiskTestResult.getRiskLevelView(resultView).setText("");
            OTCRiskTestResult.showTip(resultView, "您还没有OTC相关风险测评级别信息，请先做风险承受能力测试！");
        } else {
            OTCRiskTestResult.getRiskLevelView(resultView).setText(riskLevelText);
            // Flag "1" always means expired; a null flag falls back to comparing times, so current
            // 200 against expiry 100 expires; any other flag, such as "0", never does.
            if ("1".equals(flag) || (flag == null
                    && OTCRiskTestResult.getCurrentTime(resultView) > OTCRiskTestResult.getExpireTime(resultView))) {
                OTCRiskTestResult.showTip(resultView, "您的OTC风险测评已过期，请重新测试。");
            }
        }
    }
}
