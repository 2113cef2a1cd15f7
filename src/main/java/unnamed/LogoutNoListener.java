/*
 * Dialog button listener whose only action is to dismiss the dialog that was clicked, whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

public class LogoutNoListener implements DialogInterface.OnClickListener {
    final RzrqFirstPage page;

    public LogoutNoListener(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
