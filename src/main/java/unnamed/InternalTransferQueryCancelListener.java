/*
 * Click handler that only dismisses the dialog it was built with; it sends no request and does not
 * touch the DYHInternalTransferQuery.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dyh.DYHInternalTransferQuery;

public class InternalTransferQueryCancelListener implements View.OnClickListener {
    final DYHInternalTransferQuery query;
    final Dialog dialog;

    public InternalTransferQueryCancelListener(DYHInternalTransferQuery query, Dialog dialog) {
        this.query = query;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
