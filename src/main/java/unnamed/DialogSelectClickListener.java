/*
 * Binds one list index to a view; a click passes that index to DealSelectDialog and then dismisses
 * the dialog.
 */
package unnamed;

import com.zalravel.tzt.android.widget.MyDialog;

public class DialogSelectClickListener implements android.view.View.OnClickListener {
    final MyDialog dialog;
    private final int index;
    public DialogSelectClickListener(MyDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }
    @Override
    public void onClick(android.view.View v) {
        // When the view is null nothing happens, and the dialog stays open.
        if(v != null) {
            dialog.DealSelectDialog(index);
            dialog.Dialog.dismiss();
        }
    }
}
