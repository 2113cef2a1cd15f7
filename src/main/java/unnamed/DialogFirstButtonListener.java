/*
 * Forwards a click to MyDialog.onDialogClick with the fixed index 0, ignoring the which value that
 * the platform passes in.
 */
package unnamed;

import com.zalravel.tzt.android.widget.MyDialog;

public class DialogFirstButtonListener implements android.content.DialogInterface.OnClickListener {
    final MyDialog dialog;
    public DialogFirstButtonListener(MyDialog dialog) { this.dialog = dialog; }
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) { this.dialog.onDialogClick(dialog, 0); }
}
