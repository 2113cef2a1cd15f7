package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCKH;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Dismissal of the OTCKH result notice: once agreed the page is left; otherwise it stays for
 * another try.
 */
public class NoticeDismissListener implements DialogInterface.OnDismissListener {
    final OTCKH owner;

    public NoticeDismissListener(OTCKH owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (OTCKH.isAgreed(owner)) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }
}
