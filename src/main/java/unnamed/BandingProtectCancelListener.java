/*
 * Click listener for a button of the BandingProtectPasswordKeyDialogView dialog. A click only
 * dismisses the SafeDialog passed in; it does not touch bindings or notify the view's status
 * listener.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.pwdseting.BandingProtectPasswordKeyDialogView;

public class BandingProtectCancelListener implements View.OnClickListener {

    final SafeDialog dialog;

    final BandingProtectPasswordKeyDialogView view;

    public BandingProtectCancelListener(BandingProtectPasswordKeyDialogView view,
            SafeDialog dialog) {
        
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View dialogView) {
        
        this.dialog.dismiss();
    }
}
