/*
 * Shows a confirm dialog on the trade first page, with its title from getLoginAccount and its
 * message from getLoginSecret. run registers this object only on the positive button, so the
 * negative button just closes the dialog. onClick issues a goto-frame action for 2642 that carries
 * an entry param, then dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Replies 3073 and 3074 ask for a confirm: confirm opens 2642 on the 2642 (3073) or 2668 (3074)
 * entry, cancel only closes.
 */
public class ShowErrorCodeTask implements Runnable, DialogInterface.OnClickListener {
    final WeituoFirstPage page;
    final int code;

    public ShowErrorCodeTask(WeituoFirstPage page, int code) {
        this.page = page;
        this.code = code;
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
        if (dialog != null) {
            EQGotoFrameAction request = new EQGotoFrameAction(0, 2642);
            // Code 3073 maps to entry 2642, and every other code, such as 3074, maps to 2668.
            // Param type 5 is passed as it is.
            request.setParam(new EQGotoParam(5, Integer.valueOf(code == 3073 ? 2642 : 2668)));
            MiddlewareProxy.executorAction(request);
            dialog.dismiss();
        }
    }
}
