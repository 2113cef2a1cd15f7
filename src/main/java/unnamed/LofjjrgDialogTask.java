/*
 * Runnable that builds and shows the LOF subscription confirmation dialog with the given title and
 * message; it creates a Dialog, so run it on the UI thread. Cancel goes to
 * LofjjrgDialogCancelListener and confirm to LofjjrgDialogConfirmListener.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.lof.LOFjjrg;

/**
 * lof基金认购：显示确认对话框
 */
public class LofjjrgDialogTask implements Runnable {

    final LOFjjrg owner;

    final String title;

    final String message;

    public LofjjrgDialogTask(LOFjjrg page, String title, String message) {
        owner = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        String right = owner.getResources().getString(2131165230);
        String left = owner.getResources().getString(2131165208);
        // The labels are passed in left (cancel) then right (confirm) order, and the buttons are
        // then found by id in the dialog that DialogFactory returns.
        Dialog pDialog = DialogFactory.createTwoButtonDialog(owner.getContext(), title, message, left, right);
        Button leftBtn = (Button) pDialog.findViewById(2131559036);
        Button rightBtn = (Button) pDialog.findViewById(2131559040);
        leftBtn.setOnClickListener(new LofjjrgDialogCancelListener(this, pDialog));
        rightBtn.setOnClickListener(new LofjjrgDialogConfirmListener(this, pDialog));
        pDialog.show();
    }
}
