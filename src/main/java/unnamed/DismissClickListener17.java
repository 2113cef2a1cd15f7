/*
 * Dismisses the dialog it was built with when the view is clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxZjhk;

public class DismissClickListener17 implements android.view.View.OnClickListener {

    final RzrqZxZjhk owner;
    final Dialog dialog;

    public DismissClickListener17(RzrqZxZjhk owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null dialog the click is ignored instead of throwing.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
