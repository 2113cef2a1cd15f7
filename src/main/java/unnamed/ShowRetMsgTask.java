/*
 * Runnable that shows the page's stored return-message title and content in its dialog.
 */
package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJfhsz;

public class ShowRetMsgTask implements Runnable {
    
    final KFSJJfhsz owner;
    
    public ShowRetMsgTask(KFSJJfhsz page) {
        owner = page;
    }
    
    @Override
    public void run() {
        // Both strings are read when the task runs, not when it is created.
        owner.showRetMsgDialog(KFSJJfhsz.getRetMsgTitle(owner), KFSJJfhsz.getRetMsgContent(owner));
    }
}
