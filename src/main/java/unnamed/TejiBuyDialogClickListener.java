/*
 * Dialog button handler that calls MiddlewareProxy.refreshPassport only when the
 * TejiBuyDescriptionDialog reports that a refresh is needed. The which argument is ignored, so
 * every button it is attached to behaves the same.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.TejiBuyDescriptionDialog;
import com.evtanix.middleware.MiddlewareProxy;

public class TejiBuyDialogClickListener implements DialogInterface.OnClickListener {

    final TejiBuyDescriptionDialog dialog;

    public TejiBuyDialogClickListener(TejiBuyDescriptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (TejiBuyDescriptionDialog.needRefreshPassport(dialog)) {
            MiddlewareProxy.refreshPassport();
        }
    }
}
