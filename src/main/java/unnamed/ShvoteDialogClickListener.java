/*
 * Dialog button handler that resets the manager's state through ShvotePasswordManager.reset and
 * then dismisses the dialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.shvote.ShvotePasswordManager;

public class ShvoteDialogClickListener implements DialogInterface.OnClickListener {
    final ShvotePasswordManager manager;
    public ShvoteDialogClickListener(ShvotePasswordManager _manager){
        manager=_manager;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShvotePasswordManager.reset(manager);
        dialog.dismiss();
    }
}
