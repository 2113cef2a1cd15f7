/*
 * Runnable that sends one forum operation request for a PushMessageList and reports the result in
 * a toast. When the list has a timer, it first arms a 20000 delay timeout. It then waits for the
 * JSON reply, branches on its r field, and finally cancels and clears the timeout.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.http.HttpRequest;
import com.evtanix.android.component.push.PushMessageList;

import org.json.JSONObject;

public class PushMessageListDeleteTask implements Runnable {

    final PushMessageList list;

    final int position;

    public PushMessageListDeleteTask(PushMessageList list, int position) {
        
        this.list = list;
        this.position = position;
    }

    @Override
    public void run() {
        
        if (PushMessageList.getTimer(list) != null) {
            // The timeout task is stored on the list so it can be found and cancelled after the
            // reply.
            PushMessageList.setTimeoutTask(list, list.new TimeoutTimerTask());
            PushMessageList.getTimer(list).schedule(PushMessageList.getTimeoutTask(list), 20000);
        }

        // The position field is passed as the operation code, so 4, 5 or 6 sets type and
        // openOrclose in getForumOperationParams.
        JSONObject result =
                HttpRequestFactory
                        .create(list.getResources().getString(R.string.message_forum_operation))
                        .setRequestConfig(ImageRequestConfig.DEFAULT)
                                .params(PushMessageList.getRequestParams(list).getForumOperationParams(position)).executeForJson();

        if (result.optInt("r") == 1) {
            ToastWindow.makeToast(list.getContext(), "操作成功！", 2000, 2).show();

            // Clearing the data first means reloadData starts from an empty list.
            PushMessageList.getDataList(list).clear();
            PushMessageList.reloadData(list);
        } else if (result.optInt("r") == -1) {
            ToastWindow.makeToast(list.getContext(), "操作失败，请稍后重试！", 2000, 4).show();
        } else {
            // For any other r, msg is shown only when it is non-empty; a missing msg reads as an
            // empty string, so no toast appears.
            if (!"".equals(result.optString("msg"))) {
                ToastWindow.makeToast(list.getContext(), result.optString("msg"), 2000, 4).show();
            }
        }
        if (PushMessageList.getTimer(list) != null && PushMessageList.getTimeoutTask(list) != null) {
            PushMessageList.getTimeoutTask(list).cancel();
            PushMessageList.setTimeoutTask(list, null);
        }
    }
}
