/*
 * Dialog click listener that only dismisses the dialog, whichever button was pressed. The stored
 * dividend page is not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcFenHong;

/** Click listener that dismisses the dialog. */
public class FenHongDismissListener implements DialogInterface.OnClickListener {
    final JhlcFenHong hong;

    public FenHongDismissListener(JhlcFenHong h) {
        this.hong = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
