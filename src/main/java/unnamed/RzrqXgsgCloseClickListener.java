/*
 * Dialog button listener that only dismisses the dialog that was clicked. It never reads the xgsg
 * it holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;

public class RzrqXgsgCloseClickListener implements DialogInterface.OnClickListener {
    final RzrqXgsg xgsg;

    public RzrqXgsgCloseClickListener(RzrqXgsg xgsg) {
        this.xgsg = xgsg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
