package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCDZHT;

/**
 * "Continue buying" on the agreement page's risk-mismatch prompt: the prompt closes and the user
 * stays on the agreements.
 */
public class ContinueBuyListener implements DialogInterface.OnClickListener {
    final OTCDZHT owner;

    public ContinueBuyListener(OTCDZHT owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
