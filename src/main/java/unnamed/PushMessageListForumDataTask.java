/*
 * Runnable that passes a JSON response to the list's forum data listener with code 2. It reaches
 * the list through the RequestDataTask it holds and skips the call when no listener is set.
 */
package unnamed;

import com.evtanix.android.component.push.PushMessageList;

import org.json.JSONObject;

public class PushMessageListForumDataTask implements Runnable {

    final PushMessageList.RequestDataTask task;

    final JSONObject response;

    public PushMessageListForumDataTask(PushMessageList.RequestDataTask task, JSONObject response) {
        
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        
        if (PushMessageList.getForumDataListener(task.list) != null) {
            PushMessageList.getForumDataListener(task.list).forumDataBack(2, response);
        }
    }
}
