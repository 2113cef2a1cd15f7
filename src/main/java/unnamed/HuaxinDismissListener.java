/*
 * Dialog click handler that dismisses the dialog it belongs to, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class HuaxinDismissListener implements DialogInterface.OnClickListener {
    
    final WeituoHostHuaxin host;
    
    public HuaxinDismissListener(WeituoHostHuaxin host) {
        this.host = host;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.dismiss();
    }
}
