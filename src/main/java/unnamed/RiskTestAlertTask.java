package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;

import com.evtanix.android.component.zheshang.RiskTestForNormal;

/**
 * Runnable that shows a single-button alert dialog.
 * <p>
 * The dismiss handler checks {@code requestType}: for 3004 or 3008 it
 * triggers action 7504.
 */
public class RiskTestAlertTask implements Runnable {
    // Outer reference.
    final RiskTestForNormal owner;
    // Message content to display.
    final String message;
    // Request type used by the dismiss handler.
    final int requestType;

    public RiskTestAlertTask(RiskTestForNormal outer, String msg, int reqId) {
        this.owner = outer;
        this.message = msg;
        this.requestType = reqId;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createSingleButtonDialog(owner.getContext(), "提示", message, "确定");
        // Both listeners are attached before show(), so they are in place for the first
        // interaction.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new AlertOkListener(this, dialog));
        // The dismiss listener runs however the dialog closes, so the 3004/3008 action does not
        // depend on which control closed it.
        dialog.setOnDismissListener(new AlertDismissListener(this));
        dialog.show();
    }
}
