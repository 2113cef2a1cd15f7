/*
 * Frees bitmaps held under NewEntryNode's container view through BitmapCacheManager, unless a
 * Hexin activity still has pending dialogs.
 */
package unnamed;

import com.evtanix.android.component.firstpage.NewEntryNode;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.Hexin;

/**
 * Recycle runnable for NewEntryNode
 */
public class NewEntryRecycleRunnable implements Runnable{
    final NewEntryNode node;
    public NewEntryRecycleRunnable(NewEntryNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        // Recycling is skipped only when the current activity is a Hexin with a non-empty pending
        // dialog list; with no UI manager or another activity it proceeds.
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getActivity() != null
                && MiddlewareProxy.getUiManager().getActivity() instanceof Hexin) {
            Hexin hx = (Hexin) MiddlewareProxy.getUiManager().getActivity();
            if (hx.getPendingDialogList() != null
                    && hx.getPendingDialogList().size() > 0) {
                return;
            }
        }
        // A null container means there is nothing to recycle.
        if (NewEntryNode.getContainer(node) != null) {
            BitmapCacheManager.getInstance().recycleBitmapByView(NewEntryNode.getContainer(node));
        }
    }
}
