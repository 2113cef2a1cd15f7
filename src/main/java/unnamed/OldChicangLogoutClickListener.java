/*
 * Click handler that closes its dialog and then calls weituoLogout on the page.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPageOld;

public class OldChicangLogoutClickListener implements View.OnClickListener {
    final Dialog dialog;
    final WeiTuoChicangPageOld page;

    public OldChicangLogoutClickListener(WeiTuoChicangPageOld page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // With the listener removed first, a dismiss listener that also logs out, like
        // OldChicangLogoutDismissListener, cannot trigger a second weituoLogout.
        this.dialog.setOnDismissListener(null);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.page.weituoLogout();
    }
}
