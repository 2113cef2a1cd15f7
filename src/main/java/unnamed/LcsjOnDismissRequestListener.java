/*
 * Each time the attached dialog is dismissed, calls the no-argument request0 on the stored
 * LCSJDRWT; this.dialog is needed because the parameter has the same name.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.huaxin.lcsj.LCSJDRWT;

public class LcsjOnDismissRequestListener implements DialogInterface.OnDismissListener {
    
    final LCSJDRWT dialog;
    
    public LcsjOnDismissRequestListener(LCSJDRWT dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onDismiss(final DialogInterface dialog) {
        this.dialog.request0();
    }
}
