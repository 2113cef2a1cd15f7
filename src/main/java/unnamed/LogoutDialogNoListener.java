/*
 * Dialog button listener for the logout prompt's "no" choice. Its only action is to dismiss the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

public class LogoutDialogNoListener implements DialogInterface.OnClickListener {
    final RzrqFirstPage page;

    public LogoutDialogNoListener(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
