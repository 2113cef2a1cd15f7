/*
 * Dialog button listener for a WeituoMicroloanCpqxll page that dismisses the dialog it belongs to.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.WeituoMicroloanCpqxll;

public class CpqxllDismissListener implements DialogInterface.OnClickListener {
    final WeituoMicroloanCpqxll cpqxll;

    public CpqxllDismissListener(WeituoMicroloanCpqxll weituomicroloancpqxll) {
        cpqxll = weituomicroloancpqxll;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The button index i plays no part, so every button gives the same result.
        dialoginterface.dismiss();
    }
}
