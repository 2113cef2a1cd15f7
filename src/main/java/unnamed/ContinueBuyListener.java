package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCDZHT;

/**
 * "继续购买" of the risk mismatch prompt of OTCDZHT: closes the prompt and leaves the user on the
 * agreement page to go on with the purchase.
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
