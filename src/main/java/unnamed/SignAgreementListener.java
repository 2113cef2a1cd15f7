package unnamed;

import android.content.DialogInterface;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Confirm button of the trading host's "sign the bank transfer agreement" prompt: closes the prompt
 * and then opens the agreement page 3902, as the first page's prompt does.
 */
public class SignAgreementListener implements DialogInterface.OnClickListener {
    final ShowSignAgreementTask task;

    public SignAgreementListener(ShowSignAgreementTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            task.getHost().post(new Runnable() {
                @Override
                public void run() {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3902));
                }
            });
        }
    }
}
