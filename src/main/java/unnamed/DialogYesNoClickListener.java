/*
 * One class serves both buttons of a yes/no dialog: isYes picks which of the two callbacks runs,
 * and the dialog is dismissed afterwards.
 */
package unnamed;

import com.zalravel.tzt.android.widget.MyDialog;

public class DialogYesNoClickListener implements android.view.View.OnClickListener {
    final MyDialog dialog;
    private final boolean isYes;
    private final MyDialog.OnClickYesListener yesListener;
    private final MyDialog.OnClickNoListener noListener;
    public DialogYesNoClickListener(MyDialog dialog, boolean isYes, MyDialog.OnClickYesListener yesListener, MyDialog.OnClickNoListener noListener) {
        this.dialog = dialog;
        this.isYes = isYes;
        this.yesListener = yesListener;
        this.noListener = noListener;
    }
    @Override
    public void onClick(android.view.View view) {
        if(isYes) {
            // A null listener skips the callback, but the click still goes on to close the dialog.
            if(yesListener != null)
                yesListener.onClickYes();
        } else {
            if(noListener != null)
                noListener.onClickNo();
        }
        // This runs on every click, with or without a callback, so either button always closes the
        // dialog.
        dialog.Dialog.dismiss();
    }
}
