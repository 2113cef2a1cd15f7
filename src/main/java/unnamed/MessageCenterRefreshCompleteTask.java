/*
 * Runnable that, through the refresh listener, ends MessageCenterNew's pull-to-refresh and then
 * calls showNormal(true) on it, in that order.
 */
package unnamed;

import com.evtanix.android.component.MessageCenterNew;

public class MessageCenterRefreshCompleteTask implements Runnable {
    final MessageCenterNew.RefreshListener refreshListener;

    public MessageCenterRefreshCompleteTask(MessageCenterNew.RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        this.refreshListener.messageCenter.onRefreshComplete();
        this.refreshListener.messageCenter.showNormal(true);
    }
}
