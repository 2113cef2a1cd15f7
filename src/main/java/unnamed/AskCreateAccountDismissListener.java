/*
 * Click listener on the add-third-party-account page that only closes the dialog it was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoAddThirdAccountPage;

public class AskCreateAccountDismissListener implements View.OnClickListener {
    final WeituoAddThirdAccountPage page;
    final Dialog dialog;

    public AskCreateAccountDismissListener(WeituoAddThirdAccountPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog is allowed, and the click then does nothing instead of throwing.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
