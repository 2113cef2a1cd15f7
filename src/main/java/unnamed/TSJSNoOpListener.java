/*
 * Dialog button listener that holds a JhlcTSJSConract reference and does nothing on click, leaving
 * the dialog open.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcTSJSConract;

public class TSJSNoOpListener implements DialogInterface.OnClickListener {
    final JhlcTSJSConract conract;

    public TSJSNoOpListener(JhlcTSJSConract jhlcTSJSConract) {
        this.conract = jhlcTSJSConract;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {}
}
