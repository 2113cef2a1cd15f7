package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.lof.LOFCNZCW;

public class DialogDismissClickListener16 implements DialogInterface.OnClickListener {
    final LOFCNZCW page;

    public DialogDismissClickListener16(LOFCNZCW lofcnzcw) {
        page = lofcnzcw;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; no request is sent.
        dialog.dismiss();
    }
}
