/*
 * Runnable that notifies the list's adapter of changed data and then calls updateListState; unlike
 * the refresh-complete task, it does not end the refresh state.
 */
package unnamed;

import com.evtanix.android.component.push.PushMessageList;

public class PushMessageListRefreshTask implements Runnable {

    final PushMessageList list;

    public PushMessageListRefreshTask(PushMessageList list) {
        
        this.list = list;
    }

    @Override
    public void run() {
        
        PushMessageList.getAdapter(list).notifyDataSetChanged();
        PushMessageList.updateListState(list);
    }
}
