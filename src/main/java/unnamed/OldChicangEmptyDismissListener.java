/*
 * Dismiss listener for WeiTuoChicangPageOld dialogs whose onDismiss takes no action, unlike
 * OldChicangLogoutDismissListener, which logs out.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangPageOld;

public class OldChicangEmptyDismissListener implements DialogInterface.OnDismissListener {
    final WeiTuoChicangPageOld page;

    public OldChicangEmptyDismissListener(WeiTuoChicangPageOld page) {
        this.page = page;
    }

    public void onDismiss(DialogInterface dialogInterface) {
    }
}
