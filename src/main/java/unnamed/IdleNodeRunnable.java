/*
 * Calls BKNode.onIdle unless the current activity is a Hexin with pending dialogs.
 */
package unnamed;

import com.evtanix.android.component.firstpage.BKNode;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;

/**
 * Runs the idle task of BKNode unless the Hexin activity has pending dialogs
 */
public class IdleNodeRunnable implements Runnable{
    final BKNode node;
    public IdleNodeRunnable(BKNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        // The skip happens only when the UI manager, its activity and a non-empty pending dialog
        // list all exist; any other case, including no UI manager or a non-Hexin activity, still
        // runs onIdle.
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getActivity() != null
                && MiddlewareProxy.getUiManager().getActivity() instanceof Hexin) {
            Hexin hx = (Hexin) MiddlewareProxy.getUiManager().getActivity();
            if (hx.getPendingDialogList() != null
                    && hx.getPendingDialogList().size() > 0) {
                return;
            }
        }
        BKNode.onIdle(node);
    }

}
