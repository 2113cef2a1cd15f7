/*
 * Clicking the dialog button only dismisses that dialog; no request is sent and the owner is not
 * touched.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCCD;

public class CdCloseOnClickListener implements DialogInterface.OnClickListener {
    final OTCCD owner;

    public CdCloseOnClickListener(OTCCD owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
