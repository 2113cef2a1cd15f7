/*
 * Releases cached bitmaps for the child views of every page grid in the owner. When the current
 * activity is a Hexin, recycling is skipped while that activity has dialogs waiting to be shown.
 * In every other case, including when there is no UI manager or no activity, it recycles without
 * that check.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.GridView;

import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.Hexin;

import java.util.ArrayList;

/**
 * 内存优化，第一页回收入口
 *
 */
public class BitmapRecycleTask implements Runnable {

    final /* synthetic */ EntryListQs owner;

    public BitmapRecycleTask(EntryListQs owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A missing UI manager, a missing activity or an activity of another type takes this
        // branch, which recycles and then returns before the Hexin cast below.
        if (MiddlewareProxy.getUiManager() == null || MiddlewareProxy.getUiManager().getActivity() == null
                || !(MiddlewareProxy.getUiManager().getActivity() instanceof Hexin)) {
            if (EntryListQs.getPages(owner) != null) {
                for (GridView view : EntryListQs
                        .getPages(owner)) {
                    int units = view.getChildCount();
                    for (int i = 0; i < units; i++) {
                        if ((view instanceof ViewGroup)) {
                            ViewGroup unit = (ViewGroup) view.getChildAt(i);
                            // Each grid cell is passed to the shared bitmap cache manager for
                            // recycling.
                            BitmapCacheManager.getInstance().recycleBitmapByView(unit);
                        }
                    }
                }
            }
            return;
        }
        Hexin hx = (Hexin) MiddlewareProxy.getUiManager().getActivity();
        // 有待显示的弹框时不回收
        if (hx.getPendingDialogList() == null || 0 >= hx.getPendingDialogList().size()) {
            if (EntryListQs.getPages(owner) != null) {
                for (GridView view : EntryListQs
                        .getPages(owner)) {
                    int units = view.getChildCount();
                    for (int i = 0; i < units; i++) {
                        if ((view instanceof ViewGroup)) {
                            ViewGroup unit = (ViewGroup) view.getChildAt(i);
                            BitmapCacheManager.getInstance().recycleBitmapByView(unit);
                        }
                    }
                }
            }
        }
    }
}
