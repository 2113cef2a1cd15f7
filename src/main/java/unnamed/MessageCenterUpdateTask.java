/*
 * Runnable that gives MessageCenter's adapter the list captured at construction and then notifies
 * it to redraw. No copy of the list is made here.
 */
package unnamed;

import com.evtanix.android.component.MessageCenter;

import java.util.ArrayList;

public class MessageCenterUpdateTask implements Runnable {
    final MessageCenter messageCenter;
    final ArrayList messages;

    public MessageCenterUpdateTask(MessageCenter messageCenter, ArrayList messages) {
        this.messageCenter = messageCenter;
        this.messages = messages;
    }

    @Override
    public void run() {
        MessageCenter.getAdapter(this.messageCenter).setData(this.messages);
        MessageCenter.getAdapter(this.messageCenter).notifyDataSetChanged();
    }
}
