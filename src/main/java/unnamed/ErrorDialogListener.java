package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCKH;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * "确认" of the OTCKH error message (reply 3059): closes it and leaves the page.
 */
public class ErrorDialogListener implements DialogInterface.OnClickListener {
    final OTCKH owner;

    public ErrorDialogListener(OTCKH owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}
