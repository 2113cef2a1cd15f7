/*
 * Fetches comment JSON from a URL and posts the result to the comment view's handler with what 3
 * and the position in arg1. Before fetching, it schedules a delayed timeout message keyed on the
 * position.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.lgt.CommentView;
import com.evtanix.util.HexinUtils;

public class CommentRequestTask implements Runnable {
    final CommentView commentView;
    final String url;
    final int position;

    public CommentRequestTask(CommentView commentView, int position, String url) {
        this.commentView = commentView;
        this.position = position;
        this.url = url;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // For position 5, 5%10000 is 5, plus 10000 gives 10005, so what is 11410005. Position
        // 12345 gives 11412345.
        int commentOverTimeWhat = Integer.parseInt("114" + (position%10000+10000));
        msg.what = commentOverTimeWhat;
        msg.arg1 = position;
        msg.arg2 = commentOverTimeWhat;
        // This is posted before the blocking request, so the 10000 ms timeout is queued even if
        // the request never returns.
        CommentView.getMessageHandler(commentView).sendMessageDelayed(msg, 10000);
        
        String jsonString = HexinUtils.requestJsonString(url);
        Message handlerMsg = Message.obtain();
        handlerMsg.what = 3;
        handlerMsg.obj = jsonString;
        handlerMsg.arg1 = position;
        // The same derived number goes in arg2 of both the timeout and the result message.
        handlerMsg.arg2 = commentOverTimeWhat;
        CommentView.getMessageHandler(commentView).sendMessage(handlerMsg);
    }
}
