/*
 * Runnable that passes a PledgeTask and a StuffTableStruct to the static
 * PledgeTask.handleStuffTable helper when run.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroloanAddPledgeCustom;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class PledgeStuffRunnable implements Runnable {
    final MicroloanAddPledgeCustom.PledgeTask task;
    /**
     * Stored at construction, so the table handled is the one given then, not any later one.
     */
    final StuffTableStruct structTable;

    public PledgeStuffRunnable(MicroloanAddPledgeCustom.PledgeTask pledgetask, StuffTableStruct stufftablestruct) {
        task = pledgetask;
        structTable = stufftablestruct;
    }

    @Override
    public void run() {
        // static helper invoked through a typed null reference
        ((MicroloanAddPledgeCustom.PledgeTask) (null)).handleStuffTable(task, structTable);
    }
}
