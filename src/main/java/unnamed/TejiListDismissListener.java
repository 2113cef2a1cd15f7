/*
 * Dialog button handler with an empty onClick, so pressing its button runs no code beyond the
 * dialog's own handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.TejiList;

public class TejiListDismissListener implements DialogInterface.OnClickListener {
    final TejiList tejiList;

    public TejiListDismissListener(TejiList tejiList) {
        this.tejiList = tejiList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
