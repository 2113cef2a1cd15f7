/*
 * Click handler for one cell of the custom grid: it looks up the item at its fixed index in the
 * adapter and opens the frame given by that item's order.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.firstpage.staticpage.FirstPageCustomQs;
import com.evtanix.middleware.MiddlewareProxy;

public class CustomItemClickListener implements View.OnClickListener {
    final int index;
    final FirstPageCustomQs.GridItemAdapter owner;

    public CustomItemClickListener(FirstPageCustomQs.GridItemAdapter adapter, int i) {
        this.owner = adapter;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        // The adapter's list must hold a MenuItem2 at this index, or the get or the cast throws.
        MenuRegistry.MenuItem2 item = (MenuRegistry.MenuItem2) this.owner.getItems().get(this.index);
        EQGotoFrameAction ret = new EQGotoFrameAction(1, item.order);
        MiddlewareProxy.executorAction(ret);
    }
}
