/*
 * Shows a confirmation reply on apply: id 3016 opens a tip dialog with the caption and the
 * message, and any other id shows only the message and logs an error naming that id.
 */
package unnamed;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

class ConfirmResultRunnable implements Runnable {
    final ApplyConfirmTask parent;
    final int tipId;
    final String tipTitle;
    final String tipMessage;

    ConfirmResultRunnable(ApplyConfirmTask task, int tipId2, String tipTitle2, String tipMessage2) {
        this.parent = task;
        this.tipId = tipId2;
        this.tipTitle = tipTitle2;
        this.tipMessage = tipMessage2;
    }

    @Override
    public void run() {
        switch (this.tipId) {
            case 3016:
                WeituoStockApply.showTipDialog(this.parent.apply, this.tipTitle, this.tipMessage);
                break;
            default:
                WeituoStockApply.showMessage(this.parent.apply, this.tipMessage);
                // The log still runs after the message is shown, so an unexpected id is both
                // displayed and recorded.
                LogUtils.logError("WeituoStockApply", "mStockConfirmNetwork_ receive():tipId is not defined, tipId=" + this.tipId);
                break;
        }
    }
}
