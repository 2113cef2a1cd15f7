/*
 * A click only dismisses the dialog passed in, leaving ThirdQsManager's flag as it is, unlike the
 * cancel listener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoAddThirdAccountPage;

public class AddThirdAccountMsgDismissListener implements View.OnClickListener {
    final WeituoAddThirdAccountPage page;
    final Dialog dialog;

    public AddThirdAccountMsgDismissListener(WeituoAddThirdAccountPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null dialog the click does nothing.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
