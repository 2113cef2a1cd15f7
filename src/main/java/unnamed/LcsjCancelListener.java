/*
 * Button handler that dismisses the dialog passed to onClick; that parameter hides the stored
 * LCSJDRWT field of the same name.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.huaxin.lcsj.LCSJDRWT;

public class LcsjCancelListener implements DialogInterface.OnClickListener {
    
    final LCSJDRWT dialog;
    
    public LcsjCancelListener(LCSJDRWT dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
