/*
 * Click listener whose onClick only dismisses the SafeDialog passed in. Unlike the confirm
 * listener, it leaves BindingAccountManager state and the view's status listener alone.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.pwdseting.BandingProtectPasswordKeyDialogView;

public class BandingProtectDismissListener implements View.OnClickListener {

    final SafeDialog dialog;

    final BandingProtectPasswordKeyDialogView view;

    public BandingProtectDismissListener(BandingProtectPasswordKeyDialogView view,
            SafeDialog dialog) {
        
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View dialogView) {
        
        this.dialog.dismiss();
    }
}
