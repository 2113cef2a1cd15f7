/*
 * Click handler that closes a dialog shown by WeiTuoChicangPageOld without running its dismiss
 * listener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPageOld;

public class OldChicangCloseClickListener implements View.OnClickListener {
    final Dialog dialog;
    final WeiTuoChicangPageOld page;

    public OldChicangCloseClickListener(WeiTuoChicangPageOld page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Clearing the listener before dismiss means any dismiss listener set on the dialog does
        // not run for this close.
        this.dialog.setOnDismissListener(null);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
