/*
 * Dismiss listener for the image-text dialog that logs an event ending in the window's page name.
 * It fires on any dismissal, including a cancel click or a chosen channel; a null page name is
 * appended as the text null.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

class CompactPopDismissListener implements DialogInterface.OnDismissListener {
    final SharePopWindow popWindow;

    CompactPopDismissListener(SharePopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        HexinCBASUtil.logEvent(1, "webpage_share.quxiao." + this.popWindow.pageName, null, false);
    }
}
