/*
 * Dialog button listener for a WeituoMicroloanDqht page that dismisses the dialog it belongs to.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.WeituoMicroloanDqht;

public class DqhtDismissListener implements DialogInterface.OnClickListener {
    final WeituoMicroloanDqht dqht;

    public DqhtDismissListener(WeituoMicroloanDqht weituomicroloandqht) {
        dqht = weituomicroloandqht;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The button index i plays no part, so any button just dismisses.
        dialoginterface.dismiss();
    }
}
