/*
 * Handler callback for the alert content that maps message codes to actions. Code 11 sends a new
 * comment using the ReplyTarget in obj, 16 shows a toast for the user id, and 17 shows an ad image
 * from the string in obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.lgt.LgtAlertContent;

public class LgtAlertMessageHandler implements Handler.Callback {
    final LgtAlertContent content;

    public LgtAlertMessageHandler(LgtAlertContent content) {
        this.content = content;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case 11:
                content.sendNewComment((ReplyModel.ReplyTarget) msg.obj, LgtAlertContent.getMainHandler(content));
                break;
            case 16:
                LgtAlertContent.showToastOf(this.content, LgtAlertContent.getUserId(content));
                break;
            case 17:
                LgtAlertContent.showAdImage(content, (String) msg.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
