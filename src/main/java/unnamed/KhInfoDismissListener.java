package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCKH;

/**
 * Dismissal of the OTCKH info dialog. The page's code asks nothing more of it: the page stays as
 * it is.
 */
public class KhInfoDismissListener implements DialogInterface.OnDismissListener {
    final OTCKH owner;

    public KhInfoDismissListener(OTCKH owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing follows; the user may confirm again.
    }
}
