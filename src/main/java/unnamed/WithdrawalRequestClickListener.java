/*
 * Dialog click handler that sends the content string captured at creation with request code 20262
 * under the owner's function id, then records the product mode as the pending action; it does not
 * dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcAppointmentWithdrawals;
import com.evtanix.middleware.MiddlewareProxy;

public class WithdrawalRequestClickListener implements DialogInterface.OnClickListener {
    final JhlcAppointmentWithdrawals owner;
    final String content;

    public WithdrawalRequestClickListener(JhlcAppointmentWithdrawals withdrawals, String content) {
        this.owner = withdrawals;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int functionId = JhlcAppointmentWithdrawals.getFunctionId(this.owner);
        int instanceId = this.owner.getInstanceId();
        MiddlewareProxy.request(functionId, 20262, instanceId, this.content);
        int modeProduct = JhlcAppointmentWithdrawals.getModeProduct();
        // WithdrawalResetTask checks the pending action against the product mode, so this marks
        // the request as a product-mode one for that check.
        JhlcAppointmentWithdrawals.setPendingAction(this.owner, modeProduct);
    }
}
