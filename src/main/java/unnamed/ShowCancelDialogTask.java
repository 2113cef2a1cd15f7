/*
 * Runnable that builds a two-button dialog with the stored title and message and shows it. The
 * left button gets CancelRequestListener, which sends the cancel request and closes the dialog;
 * the right button gets CancelDialogDismissListener, which only closes it.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.kfsjj.KFSJJjjcd;

public class ShowCancelDialogTask implements Runnable {
    
    final KFSJJjjcd owner;
    final String title;
    final String message;
    
    public ShowCancelDialogTask(KFSJJjjcd page, String title, String message) {
        owner = page;
        this.title = title;
        this.message = message;
    }
    
    @Override
    public void run() {
        // Both button labels come from string resources, and the left label uses the second of the
        // two ids.
        String rightButtonText = owner.getResources().getString(2131165209);
        String leftButtonText = owner.getResources().getString(2131165208);
        Dialog dialog = DialogFactory.createTwoButtonDialog(
                owner.getContext(), title, message, leftButtonText, rightButtonText);
        // This relies on the dialog's layout holding btn_left and btn_right; a missing id returns
        // null and makes setOnClickListener throw.
        Button confirmButton = (Button) dialog.findViewById(R.id.btn_left);
        confirmButton
                .setOnClickListener(new CancelRequestListener(this, dialog));
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_right);
        cancelButton
                .setOnClickListener(new CancelDialogDismissListener(this, dialog));
        dialog.show();
    }
}
