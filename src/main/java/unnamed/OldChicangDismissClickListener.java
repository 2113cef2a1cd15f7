/*
 * Click handler with the same effect as OldChicangCloseClickListener. It detaches the dialog's
 * dismiss listener, then dismisses the dialog, leaving the page untouched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPageOld;

public class OldChicangDismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    final WeiTuoChicangPageOld page;

    public OldChicangDismissClickListener(WeiTuoChicangPageOld page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Done before dismiss, so the detached listener cannot run.
        this.dialog.setOnDismissListener(null);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
