/*
 * Runnable that RiskWarningRequest posts to the UI thread to show its risk evaluation dialog with
 * the captured tip.
 */
package unnamed;

class ShowRiskEvalTipRunnable implements Runnable {
    final RiskWarningRequest owner;
    final String riskTip;

    ShowRiskEvalTipRunnable(RiskWarningRequest owner, String riskTip) {
        this.owner = owner;
        this.riskTip = riskTip;
    }

    @Override
    public void run() {
        this.owner.showRiskEvalDialog(this.riskTip);
    }
}
