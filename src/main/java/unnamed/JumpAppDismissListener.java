/*
 * Closes the given dialog on click if it is not null. Unlike the ok and cancel listeners, it
 * records no behavior and starts no download.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.webjs.HXJumpApplicationJSInterface;

public class JumpAppDismissListener implements View.OnClickListener {
    final HXJumpApplicationJSInterface jsInterface;
    final Dialog dialog;

    public JumpAppDismissListener(HXJumpApplicationJSInterface jsInterface, Dialog dialog) {
        this.jsInterface = jsInterface;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
