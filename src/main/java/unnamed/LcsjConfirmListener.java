/*
 * Confirm handler: calls request0 on the stored LCSJDRWT with 22372 and an empty string, then
 * dismisses the dialog whose button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.huaxin.lcsj.LCSJDRWT;

public class LcsjConfirmListener implements DialogInterface.OnClickListener {
    
    final LCSJDRWT dialog;
    
    public LcsjConfirmListener(LCSJDRWT dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int id) {
        this.dialog.request0(22372, "");
        dialogInterface.dismiss();
    }
}
