/*
 * Sends the pledge control request 3106/21511 for the task's request id, with a single control, id
 * 2175, set to 1.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroloanAddPledgeCustom;
import com.evtanix.middleware.MiddlewareProxy;

public class MicroloanPledgeRequestRunnable implements Runnable {
    final MicroloanAddPledgeCustom.PledgeTask task;

    public MicroloanPledgeRequestRunnable(MicroloanAddPledgeCustom.PledgeTask pledgetask) {
        task = pledgetask;
    }

    @Override
    public void run() {
        // static helper invoked through a typed null reference
        MiddlewareProxy.request(3106, 21511, ((MicroloanAddPledgeCustom.PledgeTask) (null)).getRequestId(task), "ctrlcount=1\nctrlid_0=2175\nctrlvalue_0=1");
    }
}
