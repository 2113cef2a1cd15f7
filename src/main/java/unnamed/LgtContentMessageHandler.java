/*
 * Handler callback for the main content that routes message codes. Code 10 sends a new post from a
 * string, 11 sends a comment from a ReplyTarget, 16 fetches the nickname for the user id, 18
 * updates the nickname, and 22 passes a JSON string with arg1 to handleJsonResultOf.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.lgt.LgtContent;

public class LgtContentMessageHandler implements Handler.Callback {
    final LgtContent content;

    public LgtContentMessageHandler(LgtContent content) {
        this.content = content;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case 10:
                content.sendNewPost((String) msg.obj, LgtContent.getMainHandler(content));
                break;
            case 11:
                content.sendNewComment((ReplyModel.ReplyTarget) msg.obj, LgtContent.getMainHandler(content));
                break;
            case 16:
                LgtContent.fetchNickNameOf(content, LgtContent.getUserId(content));
                break;
            case 18:
                LgtContent.updateNickNameOf(content, (String) msg.obj, LgtContent.getMainHandler(content));
                break;
            case 22:
                LgtContent.handleJsonResultOf(content, (String) msg.obj, msg.arg1);
                break;
            default:
                break;
        }
        // Returning false also lets the Handler's own handleMessage see each message.
        return false;
    }
}
