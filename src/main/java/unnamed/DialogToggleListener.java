/*
 * Click handler for a JHLCkh input dialog: it checks the owner's input with checkInput, writes
 * false or true into the mShowing field of the dialog's superclass to match, and dismisses; only
 * input that passes continues to onInputConfirmed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.jhlc.JHLCkh;

import java.lang.reflect.Field;

public class DialogToggleListener implements View.OnClickListener {

    final JHLCkh owner;
    final Dialog dialog;

    public DialogToggleListener(JHLCkh owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Failing input: prepareDismiss runs, mShowing is set to false before dismiss, and the
        // confirmation step is never reached.
        if (!JHLCkh.checkInput(this.owner)) {
            try {
                JHLCkh.prepareDismiss(this.owner);
                Field field = this.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(this.dialog, false);
                this.dialog.dismiss();
            } catch (Exception e) {
            }
        } else {
            // Passing input: mShowing is set to true before dismiss and onInputConfirmed runs
            // last; an exception at any step skips every later step in this branch.
            try {
                JHLCkh.prepareDismiss(this.owner);
                Field field = this.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(this.dialog, true);
                this.dialog.dismiss();
                JHLCkh.onInputConfirmed(this.owner);
            } catch (Exception e) {
            }
        }
    }
}
