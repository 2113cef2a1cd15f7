/*
 * Cancel button of a confirm dialog held for a CNJJjjsh page: it only dismisses the dialog, and
 * the stored host is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.cnjj.CNJJjjsh;

public class CnjjSecondConfirmCancelListener implements DialogInterface.OnClickListener {
    final CNJJjjsh host;

    public CnjjSecondConfirmCancelListener(CNJJjjsh h) { host = h; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
