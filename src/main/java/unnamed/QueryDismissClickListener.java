/*
 * Dialog button listener whose only action is dismissing the dialog passed to onClick; it has no
 * null check on that argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqDbpQuery;

public class QueryDismissClickListener implements DialogInterface.OnClickListener {
    final RzrqDbpQuery query;

    public QueryDismissClickListener(RzrqDbpQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
