/*
 * Dismisses the dialog whose button was clicked; the onClick parameter hides the MyDialog field of
 * the same name.
 */
package unnamed;

import com.zalravel.tzt.android.widget.MyDialog;

public class SwitchAccountDismissListener implements android.content.DialogInterface.OnClickListener {
    final MyDialog dialog;
    public SwitchAccountDismissListener(MyDialog dialog) { this.dialog = dialog; }
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) { dialog.dismiss(); }
}
