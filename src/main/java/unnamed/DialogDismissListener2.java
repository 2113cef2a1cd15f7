package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;

public class DialogDismissListener2 implements View.OnClickListener {

    final Dialog dialog;
    final AbsFirstpageNodeQs qs;

    /**
     * @param qs
     * @param dialog
     */
    public DialogDismissListener2(AbsFirstpageNodeQs qs, Dialog dialog) {
        this.qs = qs;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any click closes the dialog, whatever view was tapped. The dialog must be non-null.
        dialog.dismiss();
    }
}
