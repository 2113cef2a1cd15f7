/*
 * Click listener that closes a pop-up dialog of a WeituoMicroloanDqhtC page when its view is
 * tapped.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanDqhtC;

public class DqhtCCloseDialogListener implements View.OnClickListener {
    final Dialog popDialog;
    final WeituoMicroloanDqhtC dqhtC;

    public DqhtCCloseDialogListener(WeituoMicroloanDqhtC weituomicroloandqhtc, Dialog dialog) {
        dqhtC = weituomicroloandqhtc;
        popDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog turns the click into a no-op instead of throwing.
        if (popDialog != null) {
            popDialog.dismiss();
        }
    }
}
