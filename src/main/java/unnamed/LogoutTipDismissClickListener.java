package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

/**
 * Click listener that dismisses the provided dialog if it is not null.
 */
public class LogoutTipDismissClickListener implements View.OnClickListener {

    /**
     * Kept but never read here; only the dialog field affects what a click does.
     */
    final WeituoFirstPageForSpecial special;
    final Dialog dialog;

    /**
     * Creates a new dismiss dialog click listener.
     *
     * @param special The parent WeituoFirstPageForSpecial component
     * @param dialog The dialog to dismiss
     */
    public LogoutTipDismissClickListener(WeituoFirstPageForSpecial special, Dialog dialog) {
        this.special = special;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss the provided dialog if not null
        if (dialog != null) {
            // Dismisses even if the dialog is no longer showing; a null dialog turns the click
            // into a no-op.
            dialog.dismiss();
        }
    }
}
