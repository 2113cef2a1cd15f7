/*
 * Shows one of two dialogs for a PushMessageList. A what of 1 shows a confirm dialog whose
 * positive button uses PushMessageListPositiveListener and whose negative button uses
 * PushMessageListCancelListener. A what of 2 shows a message with a single OK button. Both kinds
 * share one dialog slot on the list.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.push.PushMessageList;

/**
 * Handler that shows the push list's dialog. A dialog is built only when the list holds none.
 * Later messages of the same kind reuse the stored dialog.
 */
public class PushMessageListHandler extends Handler {

    final PushMessageList messageList;

    /**
     * Records which what value built the dialog now stored on the list, so switching between 1 and
     * 2 rebuilds it. It starts at 0, so the first message of either kind always builds a dialog.
     */
    private int dialogWhat;

    public PushMessageListHandler(PushMessageList list) {
        
        this.messageList = list;
    }

    @Override
    public void handleMessage(Message msg) {
        
        // Any other what value is ignored, and super.handleMessage is never called.
        switch (msg.what) {
            case 1:
                // Example: messages 1, 1, 2, 1 build a dialog, reuse it, build the OK dialog, and
                // then build the confirm dialog again.
                if (PushMessageList.getDialog(messageList) == null || dialogWhat != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(messageList.getContext());
                    builder.setMessage(R.string.push_forum_close_confirm_text);
                    builder.setPositiveButton(R.string.confirm,
                            new PushMessageListPositiveListener(this));
                    builder.setNegativeButton(R.string.cancel,
                            new PushMessageListCancelListener(this));
                    PushMessageList.setDialog(messageList, builder.create());
                    dialogWhat = 1;
                }
                PushMessageList.getDialog(messageList).show();
                break;
            case 2:
                if (PushMessageList.getDialog(messageList) == null || dialogWhat != 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(messageList.getContext());
                    builder.setMessage(R.string.push_forum_open_msg);
                    builder.setPositiveButton(R.string.button_ok,
                            new PushMessageListOkListener(this));
                    PushMessageList.setDialog(messageList, builder.create());
                    dialogWhat = 2;
                }
                PushMessageList.getDialog(messageList).show();
                break;
        }
    }
}
