/*
 * Dismiss callback that, only for action id 3094, posts a WithdrawalResetTask to clear the owner's
 * form fields and sends an empty-content middleware request using the owner's function id and page
 * id.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcAppointmentWithdrawals;
import com.evtanix.middleware.MiddlewareProxy;

public class WithdrawalDismissListener implements DialogInterface.OnDismissListener {
    final JhlcAppointmentWithdrawals owner;
    final int actionId;

    public WithdrawalDismissListener(JhlcAppointmentWithdrawals withdrawals, int actionId) {
        this.owner = withdrawals;
        this.actionId = actionId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.actionId == 3094) {
            // The reset is posted rather than run here; the task reaches the owner through this
            // listener's owner field.
            this.owner.post(new WithdrawalResetTask(this));
            int functionId = JhlcAppointmentWithdrawals.getFunctionId(this.owner);
            int pageId = JhlcAppointmentWithdrawals.getPageId(this.owner);
            int instanceId = this.owner.getInstanceId();
            MiddlewareProxy.request(functionId, pageId, instanceId, "");
        }
    }
}
