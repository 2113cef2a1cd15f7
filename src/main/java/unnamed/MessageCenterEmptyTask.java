/*
 * Puts MessageCenter into its empty state. The adapter gets a fresh empty list and is told to
 * redraw, then the empty view is shown with a fixed string resource.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.MessageCenter;

import java.util.ArrayList;

public class MessageCenterEmptyTask implements Runnable {
    final MessageCenter messageCenter;

    public MessageCenterEmptyTask(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
    }

    @Override
    public void run() {
        // A new list is built each run, so this code alters no list the adapter held before.
        ArrayList<MessageCenter.MessageItem> arrayList = new ArrayList<>();
        MessageCenter.getAdapter(this.messageCenter).setData(arrayList);
        MessageCenter.getAdapter(this.messageCenter).notifyDataSetChanged();
        MessageCenter.getEmptyView(this.messageCenter).setVisibility(View.VISIBLE);
        MessageCenter.getEmptyView(this.messageCenter).setText(this.messageCenter.getContext().getResources().getString(2131167426));
    }
}
