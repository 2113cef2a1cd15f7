package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.cnjj.CNJJjjzh;

/**
 * Dismiss-only dialog button handler; no request is made.
 */
public class CloseDialogListener2 implements DialogInterface.OnClickListener {
    final CNJJjjzh host;

    public CloseDialogListener2(CNJJjjzh h) { host = h; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
