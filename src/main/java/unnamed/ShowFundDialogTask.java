/*
 * Runnable that builds and shows a two-button dialog with the stored title and message for the
 * dividend-setting page. Each button gets a listener built from this task and the dialog, so the
 * listener can reach the page and close the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.kfsjj.KFSJJfhsz;

public class ShowFundDialogTask implements Runnable {
    
    final KFSJJfhsz owner;
    final String title;
    final String message;
    
    public ShowFundDialogTask(KFSJJfhsz page, String title, String message) {
        owner = page;
        this.title = title;
        this.message = message;
    }
    
    @Override
    public void run() {
        // The labels use the same two resource ids as the cancel-order dialog in
        // ShowCancelDialogTask.
        String rightButtonText = owner.getResources().getString(2131165209);
        String leftButtonText = owner.getResources().getString(2131165208);
        Dialog dialog = DialogFactory.createTwoButtonDialog(
                owner.getContext(), title, message, leftButtonText, rightButtonText);
        // Left button sends the request via KfsjjFhszConfirmRequestListener; right button only dismisses.
        Button confirmButton = (Button) dialog.findViewById(R.id.btn_left);
        confirmButton
                .setOnClickListener(new KfsjjFhszConfirmRequestListener(this, dialog));
        // As with the left button, a missing btn_right id returns null and makes
        // setOnClickListener throw.
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_right);
        cancelButton
                .setOnClickListener(new KfsjjFhszCancelListener(this, dialog));
        dialog.show();
    }
}
