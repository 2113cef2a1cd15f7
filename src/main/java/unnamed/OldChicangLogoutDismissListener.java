/*
 * Dismiss listener that calls weituoLogout on the page each time the dialog is dismissed, unless
 * the listener has been detached first.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangPageOld;

public class OldChicangLogoutDismissListener implements DialogInterface.OnDismissListener {
    final WeiTuoChicangPageOld page;

    public OldChicangLogoutDismissListener(WeiTuoChicangPageOld page) {
        this.page = page;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.page.weituoLogout();
    }
}
