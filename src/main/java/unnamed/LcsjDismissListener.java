/*
 * Dismisses the dialog whose button was pressed; inside onClick the name dialog means the
 * parameter, not the stored LCSJDRWT.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.huaxin.lcsj.LCSJDRWT;

public class LcsjDismissListener implements DialogInterface.OnClickListener {
    
    final LCSJDRWT dialog;
    
    public LcsjDismissListener(LCSJDRWT dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
