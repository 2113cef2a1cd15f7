/*
 * Runnable that builds and shows a titled message dialog for the capital page, with a single
 * confirm button whose listener receives this task.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapital;

public class ChichangCapitalMessageDialogTask implements Runnable {
    final WeiTuoChichangPersonalCapital owner;
    final String title;
    final String message;

    public ChichangCapitalMessageDialogTask(WeiTuoChichangPersonalCapital owner, String title, String message) {
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // Run this on the UI thread, since AlertDialog.Builder.show creates a window from the
        // owner view's context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getContext());
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        // The button's listener receives this task, not the dialog.
        builder.setPositiveButton("确定", new CapitalMsgDismissOnClickListener(this));
        builder.show();
    }
}
