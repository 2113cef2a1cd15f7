/*
 * Click listener for a dialog button on the LOFCNZCW page that only dismisses the dialog it is
 * given; the page it stores is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.lof.LOFCNZCW;

public class LofCnzcwMsgDismissClickListener implements DialogInterface.OnClickListener {
    final LOFCNZCW page;

    public LofCnzcwMsgDismissClickListener(LOFCNZCW lofcnzcw) {
        page = lofcnzcw;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; no request is sent.
        dialog.dismiss();
    }
}
