/*
 * Whenever the dialog closes, by button or cancel, clears the LOFCNZCW fund code field. It then
 * asks the page's list view to run request 20616 under the page's FRAME_ID with an empty string.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.lof.LOFCNZCW;

public class OnDismissResetListener implements DialogInterface.OnDismissListener {
    final LOFCNZCW page;

    public OnDismissResetListener(LOFCNZCW lofcnzcw) {
        page = lofcnzcw;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LOFCNZCW.getFundCodeEdit(page).setText("");
        LOFCNZCW.getWeiTuoListView(page).request0(page.FRAME_ID, 20616, "");
    }
}
