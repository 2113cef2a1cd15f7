/*
 * Dialog click handler whose onClick ignores the dialog and the pressed button, leaving any
 * closing to the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjjdt.KfsjjJJDTWeb;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final KfsjjJJDTWeb web;

    public EmptyDialogClickListener(KfsjjJJDTWeb web) {
        this.web = web;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
