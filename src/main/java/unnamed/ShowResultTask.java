/*
 * Shows the page's stored return title and message through showRetMsgDialog. Both are read when
 * the task runs, not when it is created.
 */
package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class ShowResultTask implements Runnable {
    final KFSJJjjzh page;

    public ShowResultTask(KFSJJjjzh page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.showRetMsgDialog(KFSJJjjzh.getRetTitle(this.page), KFSJJjjzh.getRetMessage(this.page));
    }
}
