package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.RiskTestForNormal;

/**
 * Dismisses the dialog it is attached to.
 */
public class RiskTestCloseListener implements View.OnClickListener {
    // Outer reference.
    private final RiskTestForNormal owner;
    // The dialog to dismiss when the close button is clicked.
    private final Dialog dialog;

    public RiskTestCloseListener(RiskTestForNormal outer, Dialog dialog) {
        this.owner = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // There is no null check, so the dialog given at construction must be non-null.
        dialog.dismiss();
    }
}
