/*
 * Runnable that RiskWarningRequest posts to the UI thread to choose which risk dialog shows the
 * tip text. The choice depends on a function setting and on app resources.
 */
package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

class RiskTipDisplayRunnable implements Runnable {
    final RiskWarningRequest owner;
    final String riskTip;

    RiskTipDisplayRunnable(RiskWarningRequest owner, String riskTip) {
        this.owner = owner;
        this.riskTip = riskTip;
    }

    @Override
    public void run() {
        // Flag is reused: it first holds the function setting, then a parsed string resource.
        // parseInt throws if that resource is not numeric.
        int Flag = MiddlewareProxy.getFunctionManager().getInt("weituo_login_judge_risk_level_cancel_is_quit", 0);
        // With setting 10000, a resource value of 2 shows the assessment dialog, 3 shows the
        // single-button confirm dialog, and any other value shows the quit dialog. Without it, an
        // integer resource equal to 2 shows the retry dialog, and any other value shows the logout
        // dialog.
        if (Flag == 10000) {
            Flag = Integer.parseInt(this.owner.getContext().getString(2131168061));
            if (Flag == 2) {
                this.owner.showRiskAssessDialog(this.riskTip);
            } else if (Flag == 3) {
                this.owner.showConfirmDialog(this.riskTip);
            } else {
                this.owner.showQuitDialog(this.riskTip);
            }
        } else if (this.owner.getContext().getResources().getInteger(2131623979) == 2) {
            this.owner.showRetryDialog(this.riskTip);
        } else {
            this.owner.showLogoutDialog(this.riskTip);
        }
    }
}
