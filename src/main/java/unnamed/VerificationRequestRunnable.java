/*
 * Runnable for a MicroLoanVerification RiskPollTask that sends the same control request that
 * VerificationRequestCallback builds, using function 0xa29, code 0x5414 and an instance id from
 * the task.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanVerification;
import com.evtanix.middleware.MiddlewareProxy;

public class VerificationRequestRunnable implements Runnable {
    final MicroLoanVerification.RiskPollTask task;

    public VerificationRequestRunnable(MicroLoanVerification.RiskPollTask resultpolltask) {
        task = resultpolltask;
    }

    @Override
    public void run() {
        // Permission info is read on every run, so each poll sends the current value; without
        // permission info the value is empty.
        MiddlewareProxy.request(0xa29, 0x5414, MicroLoanVerification.obtainInstanceId(task), String.format("ctrlcount=1\r\nctrlid_0=32656\r\nctrlvalue_0=%s", new Object[]{
            MicroLoanVerification.getPermissionInfo(task.owner) == null ? "" : MicroLoanVerification.getPermissionInfo(task.owner).getRequestValue()
            }));
    }
}
