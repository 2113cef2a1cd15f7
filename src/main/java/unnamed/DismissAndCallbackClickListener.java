/*
 * Closes a dialog on click and, when built with the flag set, first clears the owner's input
 * fields through RzrqZxZjhk.clearInputFields.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxZjhk;

public class DismissAndCallbackClickListener implements android.view.View.OnClickListener {

    final RzrqZxZjhk owner;
    final Dialog dialog;
    final boolean callOwnerOnClick;

    public DismissAndCallbackClickListener(RzrqZxZjhk owner, Dialog dialog, boolean clearInput) {
        this.owner = owner;
        this.dialog = dialog;
        this.callOwnerOnClick = clearInput;
    }

    @Override
    public void onClick(View v) {
        // A null dialog makes the click do nothing at all, so the input fields are not cleared
        // either; when both run, clearing happens before dismissal.
        if (this.dialog != null) {
            if (this.callOwnerOnClick) {
                RzrqZxZjhk.clearInputFields(owner);
            }
            this.dialog.dismiss();
        }
    }
}
