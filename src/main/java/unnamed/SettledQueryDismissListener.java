/*
 * Dialog button handler for the settled-contract query. It closes the dialog it belongs to, for
 * any button, and leaves the query untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqJcSettledContractQuery;

public class SettledQueryDismissListener implements DialogInterface.OnClickListener {
    final RzrqJcSettledContractQuery query;

    public SettledQueryDismissListener(RzrqJcSettledContractQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
