/*
 * A click sets ThirdQsManager's enabled flag to false and then dismisses the dialog passed in.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoAddThirdAccountPage;

public class AddThirdAccountCancelDialogListener implements View.OnClickListener {
    final WeituoAddThirdAccountPage page;
    final Dialog dialog;

    public AddThirdAccountCancelDialogListener(WeituoAddThirdAccountPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ThirdQsManager.getInstance().setEnabled(false);
        // A null dialog is allowed: the flag is still cleared and nothing is dismissed.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
