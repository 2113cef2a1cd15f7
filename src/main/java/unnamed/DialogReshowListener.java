/*
 * Click handler that uses reflection to set the mShowing field, declared on its dialog's
 * superclass, to true, and then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.jhlc.JHLCkh;

import java.lang.reflect.Field;

public class DialogReshowListener implements View.OnClickListener {

    final JHLCkh owner;
    final Dialog dialog;

    public DialogReshowListener(JHLCkh owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The field is looked up only on the dialog's direct superclass; if it is absent or
        // inaccessible, the exception is swallowed and dismiss is not reached.
        try {
            Field field = this.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(this.dialog, true);
            this.dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
