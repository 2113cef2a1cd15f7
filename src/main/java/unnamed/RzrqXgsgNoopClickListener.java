/*
 * Dialog button listener whose click does nothing. This code does not dismiss the dialog and never
 * reads the xgsg it holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;

public class RzrqXgsgNoopClickListener implements DialogInterface.OnClickListener {
    final RzrqXgsg xgsg;

    public RzrqXgsgNoopClickListener(RzrqXgsg xgsg) {
        this.xgsg = xgsg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
