/*
 * Runs through apply after an apply check returns, showing the server message for codes 3004 and
 * 3005 and dropping every other code.
 */
package unnamed;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

class ApplyCheckResultRunnable implements Runnable {
    final XgsgnewApplyCheckTask parent;
    final int code;
    final String message;

    ApplyCheckResultRunnable(XgsgnewApplyCheckTask task, int code2, String message2) {
        this.parent = task;
        this.code = code2;
        this.message = message2;
    }

    @Override
    public void run() {
        // Codes 3004 and 3005 take the same path; any other code, such as 0, returns with nothing
        // shown.
        switch (this.code) {
            case 3004:
                WeituoStockApply.showMessage(this.parent.apply, this.message);
                return;
            case 3005:
                WeituoStockApply.showMessage(this.parent.apply, this.message);
                return;
            default:
                return;
        }
    }
}
