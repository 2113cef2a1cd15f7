/*
 * Shows a two-button dialog over a KFSJJdqde page with the given title and message. The left
 * button gets KfsjjDqdeConfirmDismissListener and the right button gets KfsjjDqdeCancelListener,
 * and each receives this task and the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.kfsjj.KFSJJdqde;

public class KfsjjDqdeConfirmDialogTask implements Runnable {
    
    final KFSJJdqde owner;
    final String title;
    final String message;
    
    public KfsjjDqdeConfirmDialogTask(KFSJJdqde page, String title,
            String message) {
        owner = page;
        this.title = title;
        this.message = message;
    }
    
    @Override
    public void run() {
        String cancelText = owner.getResources().getString(2131165209);
        String confirmText = owner.getResources().getString(2131165208);
        Dialog dialog = DialogFactory.createTwoButtonDialog(owner.getContext(),
                title, message, confirmText, cancelText);
        // The layout from createTwoButtonDialog must contain btn_left and btn_right as Buttons.
        // Otherwise the lookup or cast fails before the dialog is shown.
        Button confirmButton = (Button) dialog.findViewById(R.id.btn_left);
        confirmButton.setOnClickListener(new KfsjjDqdeConfirmDismissListener(this, dialog));
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_right);
        cancelButton.setOnClickListener(new KfsjjDqdeCancelListener(this, dialog));
        dialog.show();
    }
}
