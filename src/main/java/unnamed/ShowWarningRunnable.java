/*
 * Runnable that RiskWarningRequest posts to the UI thread to show its info dialog with the
 * captured text.
 */
package unnamed;

class ShowWarningRunnable implements Runnable {
    final RiskWarningRequest owner;
    final String riskTip;

    ShowWarningRunnable(RiskWarningRequest owner, String riskTip) {
        this.owner = owner;
        this.riskTip = riskTip;
    }

    @Override
    public void run() {
        this.owner.showInfoDialog(this.riskTip);
    }
}
