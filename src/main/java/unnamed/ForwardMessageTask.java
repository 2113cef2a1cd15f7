/*
 * Runnable that hands a stored message string to handleMessage on the callback's outer object when
 * the task is run.
 */
package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJRiskTest;

public class ForwardMessageTask implements Runnable {
    
    final KFSJJRiskTest.WebBridge.Callback parent;
    final String message;
    
    public ForwardMessageTask(KFSJJRiskTest.WebBridge.Callback callback, String message) {
        this.parent = callback;
        this.message = message;
    }
    
    @Override
    public void run() {
        parent.outer.handleMessage(message);
    }
}
