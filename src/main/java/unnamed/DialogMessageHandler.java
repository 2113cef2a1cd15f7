/*
 * Turns message codes into UI actions on a BaseActivity. Code 0 refreshes the web title, and codes
 * 1 to 4 show an alert dialog, a confirm dialog, a toast or the double-video dialog. Any other
 * code goes to dealDefaultHandle. Every branch except 0 reads the activity's shared pDialogStruct
 * when the message is handled, so it must be filled before the message is sent.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalravel.tzt.android.base.BaseActivity;

public class DialogMessageHandler extends Handler {
    final BaseActivity activity;
    public DialogMessageHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int msgid = msg.what;
        switch (msgid) {
            case 0:
                activity.SetWebTitle();
                break;
            case 2:
                activity.startConfirmDialog(activity.pDialogStruct.action, activity.pDialogStruct.type,
                        activity.pDialogStruct.title, activity.pDialogStruct.content);
                break;
            case 3:
                // A pDialogStruct.type of 0 gives a short toast; any other type gives a long one.
                Toast.makeText(activity, activity.pDialogStruct.content,  activity.pDialogStruct.type==0?Toast.LENGTH_SHORT:Toast.LENGTH_LONG).show();
                break;
            case 1:
                activity.startAlertDialog(activity.pDialogStruct.action, activity.pDialogStruct.type,
                        activity.pDialogStruct.title, activity.pDialogStruct.content);
                break;
            case 4:
                activity.startToDoubleVideoDialog(activity.pDialogStruct.action, activity.pDialogStruct.type,
                        activity.pDialogStruct.title, activity.pDialogStruct.content);
                break;
            default:
                activity.dealDefaultHandle(msgid, activity.pDialogStruct);
                break;
        }
    }
}
