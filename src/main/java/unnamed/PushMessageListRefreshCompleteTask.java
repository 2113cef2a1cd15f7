/*
 * Runnable holding a RequestDataTask. It ends the list's refresh state, notifies the adapter, and
 * updates the list state. It then calls forumDataBack(1, null) only when the data list is non-null
 * and non-empty and a forum data listener is set.
 */
package unnamed;

import com.evtanix.android.component.push.PushMessageList;

public class PushMessageListRefreshCompleteTask implements Runnable {

    final PushMessageList.RequestDataTask task;

    public PushMessageListRefreshCompleteTask(PushMessageList.RequestDataTask task) {
        
        this.task = task;
    }

    @Override
    public void run() {
        
        task.list.onRefreshComplete();
        PushMessageList.getAdapter(task.list).notifyDataSetChanged();
        PushMessageList.updateListState(task.list);
        if (PushMessageList.getDataList(task.list) != null && !PushMessageList.getDataList(task.list).isEmpty()
                && PushMessageList.getForumDataListener(task.list) != null) {
            PushMessageList.getForumDataListener(task.list).forumDataBack(1, null);
        }
    }
}
