/*
 * Runnable that shows an alert dialog with the given title and message in the list's context; it
 * must run on a thread that can show dialogs, such as the UI thread.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.ListBase;

public class ErrorDialogTask implements Runnable {
    final String message;
    final String title;
    final ListBase listBase;

    public ErrorDialogTask(ListBase listBase, String title, String message) {
        this.listBase = listBase;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.listBase.getContext());
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        // With a null listener, pressing this button only closes the dialog.
        builder.setPositiveButton(2131165209, null);
        builder.create().show();
    }
}
