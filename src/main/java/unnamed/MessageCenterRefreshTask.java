/*
 * Runnable that redraws MessageCenterNew by passing its data field to the static updateView; the
 * field is read at run time, not at construction.
 */
package unnamed;

import com.evtanix.android.component.MessageCenterNew;

public class MessageCenterRefreshTask implements Runnable {
    final MessageCenterNew messageCenter;

    public MessageCenterRefreshTask(MessageCenterNew messageCenterNew) {
        this.messageCenter = messageCenterNew;
    }

    @Override
    public void run() {
        MessageCenterNew.updateView(this.messageCenter, this.messageCenter.data);
    }
}
