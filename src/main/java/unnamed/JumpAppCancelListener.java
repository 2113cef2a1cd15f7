/*
 * Handles the cancel button of a jump-to-application dialog. It records a behavior string naming
 * the target package, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.webjs.HXJumpApplicationJSInterface;
import com.evtanix.middleware.MiddlewareProxy;

public class JumpAppCancelListener implements View.OnClickListener {
    final HXJumpApplicationJSInterface jsInterface;
    final HXJumpApplicationJSInterface.JumpApplicationData data;
    final Dialog dialog;

    public JumpAppCancelListener(HXJumpApplicationJSInterface jsInterface, HXJumpApplicationJSInterface.JumpApplicationData data, Dialog dialog) {
        this.jsInterface = jsInterface;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no data the package part becomes -1, so the string recorded is
        // jumpapplication.cancel.-1. For a package name pkg it is jumpapplication.cancel.pkg, and
        // a null package name appends null.
        Object packageName = this.data != null ? (Object) this.data.getPackagename() : (Object) Integer.valueOf(-1);
        StringBuilder sb = new StringBuilder();
        sb.append("jumpapplication.cancel.").append(packageName);
        MiddlewareProxy.saveBehaviorStr(sb.toString());
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
