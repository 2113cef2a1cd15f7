/*
 * Dialog button listener that closes the dialog whichever button was pressed; the stored page is
 * never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJfhsz;

public class DialogDismissOnClick implements DialogInterface.OnClickListener {
    
    final KFSJJfhsz owner;
    
    public DialogDismissOnClick(KFSJJfhsz page) {
        owner = page;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
