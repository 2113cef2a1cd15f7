package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.cnjj.CNJJjjsh;

/**
 * Dialog button handler that only dismisses; nothing is sent.
 */
public class DialogCancelListener2 implements DialogInterface.OnClickListener {
    final CNJJjjsh host;

    public DialogCancelListener2(CNJJjjsh h) { host = h; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
