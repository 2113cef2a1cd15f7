/*
 * Dialog button handler for RzrqJcYxWeituo that closes its dialog for any button and leaves the
 * page alone.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;

public class YxDialogDismissListener implements DialogInterface.OnClickListener {
    final RzrqJcYxWeituo weituo;

    public YxDialogDismissListener(RzrqJcYxWeituo weituo) {
        this.weituo = weituo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
