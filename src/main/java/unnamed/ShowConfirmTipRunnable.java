/*
 * Runnable that RiskWarningRequest posts to the UI thread to show its dismiss-retry dialog with
 * the captured text.
 */
package unnamed;

class ShowConfirmTipRunnable implements Runnable {
    final RiskWarningRequest owner;
    final String riskTip;

    ShowConfirmTipRunnable(RiskWarningRequest owner, String riskTip) {
        this.owner = owner;
        this.riskTip = riskTip;
    }

    @Override
    public void run() {
        this.owner.showDismissRetryDialog(this.riskTip);
    }
}
