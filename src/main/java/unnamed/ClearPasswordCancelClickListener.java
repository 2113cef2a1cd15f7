/*
 * Cancel button of a dialog on the special login page: it closes the dialog if it is showing and
 * changes nothing else.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLoginForSpecial;

public class ClearPasswordCancelClickListener implements View.OnClickListener {
    final WeituoLoginForSpecial page;
    final Dialog dialog;

    public ClearPasswordCancelClickListener(WeituoLoginForSpecial page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        // This check lets a null dialog, or a second tap after dismissal, pass without error.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
