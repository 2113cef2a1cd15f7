/*
 * Shows a two-button dialog on the trade first page, titled by getLoginAccount and worded by
 * getLoginSecret. run registers this object only on the positive button, whose onClick issues the
 * goto-frame action for page 3008 and then dismisses. The negative button has no listener, so it
 * only closes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Reply 3100: confirm opens page 3008, cancel only closes.
 */
public class ShowOpenAccountGuideTask implements Runnable, DialogInterface.OnClickListener {
    final WeituoFirstPage page;

    public ShowOpenAccountGuideTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(page.getContext());
        builder.setTitle(WeituoFirstPage.getLoginAccount(page));
        builder.setMessage(WeituoFirstPage.getLoginSecret(page));
        builder.setPositiveButton(page.getContext().getResources().getString(2131165209), this);
        builder.setNegativeButton(page.getContext().getResources().getString(2131165208), null);
        builder.create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null dialog skips both the navigation and the dismiss.
        if (dialog != null) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3008));
            dialog.dismiss();
        }
    }
}
