package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.ChicangSetLayout;

/**
 * Closes the given dialog on click; with a null dialog the click does nothing.
 */
public class DialogDismissClickListener implements android.view.View.OnClickListener {

    final ChicangSetLayout layout;
    final Dialog dialog;

    public DialogDismissClickListener(ChicangSetLayout chicangsetlayout, Dialog dialog1) {
        layout = chicangsetlayout;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
