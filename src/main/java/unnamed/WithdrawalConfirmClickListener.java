/*
 * Dialog click handler that, only while the owner's loaded flag is set, builds request content for
 * the account mode and sends it with request code 20262. It then clears the flag and records the
 * account mode as the owner's pending action.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcAppointmentWithdrawals;
import com.evtanix.middleware.MiddlewareProxy;

public class WithdrawalConfirmClickListener implements DialogInterface.OnClickListener {
    final JhlcAppointmentWithdrawals owner;

    public WithdrawalConfirmClickListener(JhlcAppointmentWithdrawals withdrawals) {
        this.owner = withdrawals;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isLoaded = JhlcAppointmentWithdrawals.isLoaded(this.owner);
        // With the flag clear the click does nothing, so a second click after the reset below
        // sends no repeat request.
        if (isLoaded) {
            int functionId = JhlcAppointmentWithdrawals.getFunctionId(this.owner);
            int instanceId = this.owner.getInstanceId();
            int accountMode = JhlcAppointmentWithdrawals.getModeAccount();
            String requestContent = JhlcAppointmentWithdrawals.buildRequestFor(this.owner, accountMode);
            MiddlewareProxy.request(functionId, 20262, instanceId, requestContent);
            JhlcAppointmentWithdrawals.setLoaded(this.owner, false);
            int currentMode = JhlcAppointmentWithdrawals.getModeAccount();
            // WithdrawalResetTask compares this pending action with the product mode when deciding
            // which fields to clear.
            JhlcAppointmentWithdrawals.setPendingAction(this.owner, currentMode);
        }
    }
}
