/*
 * Click handler for one grid cell. The grid's own item listener sees the entry first. Only when no
 * listener is set, or it returns false, does this handler build a goto-frame action for the entry
 * and run it through the middleware.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.view.ExpandMenuAllGridView;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.middleware.MiddlewareProxy;

/** Handles a click on a grid menu item, opening its page unless the grid listener consumes it. */
public class GridItemClickListener implements View.OnClickListener {
    final ExpandMenuAllGridView.GridAdapter adapter;
    final int position;
    public GridItemClickListener(ExpandMenuAllGridView.GridAdapter a, int pos) { this.adapter = a; this.position = pos; }

    @Override
    public void onClick(View view) {
        MenuListViewWeituo.MenuItemData entry = adapter.getEntry(position);
        if (ExpandMenuAllGridView.getGridItemClickListener(adapter.gridView) == null || !ExpandMenuAllGridView.getGridItemClickListener(adapter.gridView).onGridViewItemClick(entry)) {
            // Entries with type 0 open nothing.
            if (entry.type != 0) {
                EQGotoFrameAction request = new EQGotoFrameAction(0, entry.type);
                EQGotoParam param = new EQGotoParam(5, entry);
                request.setParam(param);
                // A code other than -1 also sets the page navigation frame and marks the param as
                // used for all.
                if (entry.code != -1) {
                    request.setPageNaviFrameId(entry.code);
                    param.setUsedForAll();
                }
                MiddlewareProxy.executorAction(request);
            }
        }
    }
}
