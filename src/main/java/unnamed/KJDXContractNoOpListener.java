/*
 * Dialog button listener that holds a JhlcKJDXConract reference and does nothing on click, so it
 * leaves the dialog open.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcKJDXConract;

public class KJDXContractNoOpListener implements DialogInterface.OnClickListener {
    final JhlcKJDXConract contract;

    public KJDXContractNoOpListener(JhlcKJDXConract kJDXContract) {
        this.contract = kJDXContract;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {}
}
