/*
 * Click handler that uses reflection to write true into the mShowing field declared on its
 * dialog's superclass, and then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.jhlc.JHLCkh;

import java.lang.reflect.Field;

public class DialogShowListener implements View.OnClickListener {

    final JHLCkh owner;
    final Dialog dialog;

    public DialogShowListener(JHLCkh owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // getDeclaredField searches only the direct superclass; any exception from the lookup,
        // setAccessible or set is caught and dismiss is not called.
        try {
            Field field = this.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(this.dialog, true);
            this.dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
