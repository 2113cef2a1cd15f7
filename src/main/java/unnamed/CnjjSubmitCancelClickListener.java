/*
 * Cancel button of a dialog held for a CNJJjjsg page: a click only dismisses the given dialog,
 * which must not be null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.cnjj.CNJJjjsg;

public class CnjjSubmitCancelClickListener implements View.OnClickListener {
    final CNJJjjsg host;
    final Dialog dialog;

    public CnjjSubmitCancelClickListener(CNJJjjsg h, Dialog d) { host = h; dialog = d; }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
