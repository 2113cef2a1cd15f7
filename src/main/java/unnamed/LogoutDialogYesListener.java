/*
 * Dialog button listener for the logout prompt's "yes" choice. It logs the page out and then
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

public class LogoutDialogYesListener implements DialogInterface.OnClickListener {
    final RzrqFirstPage page;

    public LogoutDialogYesListener(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Logout runs before the dismiss, so the dialog stays up while logout runs.
        page.logout();
        dialog.dismiss();
    }
}
