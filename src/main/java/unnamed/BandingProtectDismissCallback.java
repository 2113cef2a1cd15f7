/*
 * Dismiss listener that, on every dismissal, calls onSwitchChanged(false) on the view's status
 * listener if one is set, and does nothing more.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.pwdseting.BandingProtectPasswordKeyDialogView;

public class BandingProtectDismissCallback implements DialogInterface.OnDismissListener {

    final BandingProtectPasswordKeyDialogView view;

    public BandingProtectDismissCallback(BandingProtectPasswordKeyDialogView view) {
        this.view = view;
    }

    public void onDismiss(DialogInterface dialog) {
        if (BandingProtectPasswordKeyDialogView.getStatusChangeListener(view) != null) {
            BandingProtectPasswordKeyDialogView.getStatusChangeListener(view).onSwitchChanged(
                    false);
        }
    }
}
