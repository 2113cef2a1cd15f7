/*
 * Dialog button handler that only dismisses the dialog whose button was pressed; it sends no
 * request for its CNJJjjsh host.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.cnjj.CNJJjjsh;

public class DialogCloseListener implements DialogInterface.OnClickListener {
    final CNJJjjsh host;

    public DialogCloseListener(CNJJjjsh h) { host = h; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
