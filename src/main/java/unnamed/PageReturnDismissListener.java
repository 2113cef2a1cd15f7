/*
 * Dismiss listener that, for page id 39 only, moves the app to the page given by
 * WeituoNewUtil.getPageNaviId unless that page is already current; any other page id makes
 * dismissal a no-op.
 */
package unnamed;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;

/**
 * Dismiss listener that returns to a specific page when the dialog
 * is dismissed.
 */
public class PageReturnDismissListener implements DialogInterface.OnDismissListener {

    final Hexin hexin;
    final int pageId;

    public PageReturnDismissListener(Hexin hexin, int pageId) {
        this.hexin = hexin;
        this.pageId = pageId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (pageId) {
            case 39:
                int currentPageId = MiddlewareProxy.getCurrentPageId();
                // Compared first so dismissing while already on the target page sends no redundant
                // goto action.
                if (currentPageId != WeituoNewUtil.getPageNaviId()) {
                    EQGotoFrameAction action = new EQGotoFrameAction(1, WeituoNewUtil.getPageNaviId());
                    // The action is marked not to run on the UI thread before MiddlewareProxy
                    // executes it.
                    action.setRuningInUIThread(false);
                    MiddlewareProxy.executorAction(action);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
