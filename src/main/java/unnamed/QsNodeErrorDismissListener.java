/*
 * Click handler that dismisses the dialog it was built with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;

public class QsNodeErrorDismissListener implements View.OnClickListener {

    final Dialog dialog;
    final AbsFirstpageNodeQs qs;

    /**
     * @param qs
     * @param dialog
     */
    public QsNodeErrorDismissListener(AbsFirstpageNodeQs qs, Dialog dialog) {
        this.qs = qs;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // No null check here, so a null dialog throws NullPointerException on click.
        dialog.dismiss();
    }
}
