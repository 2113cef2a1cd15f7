/*
 * Cancel button of a MyDialog: dismisses the Android dialog held in its Dialog field, so that
 * field must be set.
 */
package unnamed;

import com.zalravel.tzt.android.widget.MyDialog;

public class MyDialogCancelClickListener implements android.view.View.OnClickListener {
    final MyDialog dialog;
    public MyDialogCancelClickListener(MyDialog dialog) { this.dialog = dialog; }
    @Override
    public void onClick(android.view.View view) {
        dialog.Dialog.dismiss();
    }
}
