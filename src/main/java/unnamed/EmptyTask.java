/*
 * A Runnable whose run has no effect; it keeps its delayed requester but never reads it.
 */
package unnamed;

import com.evtanix.android.component.zheshang.RiskTestForNormal;

/**
 * Runnable that does nothing.
 */
public class EmptyTask implements Runnable {
    private final RiskTestForNormal.DelayedRequester owner;

    public EmptyTask(RiskTestForNormal.DelayedRequester outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        // No operation.
    }
}
