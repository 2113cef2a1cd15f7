package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

/**
 * Runnable that shows a two-button dialog with cancel/confirm buttons.
 * Confirm executes action 3008, cancel just dismisses the dialog.
 */
public class ShowConfirmDialogRunnable implements Runnable {

    final WeituoFirstPageForSpecial special;
    final String title;
    final String message;

    public ShowConfirmDialogRunnable(WeituoFirstPageForSpecial special, String title, String message) {
        this.special = special;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // Cancel is on btn_right and confirm on btn_left; swapping the listeners would run action
        // 3008 on cancel.
        Dialog dialog = DialogFactory.createTwoButtonDialog(special.getContext(), title,
                message, "取消", "确定");

        // Confirm button - execute action 3008
        dialog.findViewById(R.id.btn_left).setOnClickListener(new ConfirmActionClickListener(this, dialog));

        // Cancel button - just dismiss dialog
        dialog.findViewById(R.id.btn_right).setOnClickListener(new CancelConfirmDialogClickListener(this, dialog));

        // Each listener holds the dialog so it can dismiss it after its own click.
        dialog.show();
    }
}
