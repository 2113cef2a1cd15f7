/*
 * Runnable for a request timeout. It ends the list's refresh state, shows a fixed toast, and
 * clears the list's stored timeout task, so the delete task's final cancel step finds none and
 * skips it.
 */
package unnamed;

import com.evtanix.android.component.push.PushMessageList;

public class PushMessageListTimeoutTask implements Runnable {

    final PushMessageList.TimeoutTimerTask task;

    public PushMessageListTimeoutTask(PushMessageList.TimeoutTimerTask task) {
        
        this.task = task;
    }

    @Override
    public void run() {
        
        task.list.onRefreshComplete();
        ToastWindow.makeToast(task.list.getContext(), "请求超时", 2000, 4).show();
        PushMessageList.setTimeoutTask(task.list, null);
    }
}
