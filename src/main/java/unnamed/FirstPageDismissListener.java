/*
 * Dialog click listener that only dismisses the first page dialog, whichever button was pressed.
 * The stored page is not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.jhlc.JhlcFirstPage;

/** Click listener that dismisses the first page dialog. */
public class FirstPageDismissListener implements DialogInterface.OnClickListener {
    final JhlcFirstPage page;

    public FirstPageDismissListener(JhlcFirstPage p) {
        this.page = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
