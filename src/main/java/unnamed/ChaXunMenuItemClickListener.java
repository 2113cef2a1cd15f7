/*
 * Handles a tap on a row of the query menu page. It reads the row's page id and records a
 * statistics event for five of those ids. It then always asks the middleware to open that page,
 * adding a parameter and a navigation frame for a few ids.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.view.ListMenu;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.WeituoChaXun;
import com.evtanix.middleware.MiddlewareProxy;

public class ChaXunMenuItemClickListener implements AdapterView.OnItemClickListener {
    final WeituoChaXun chaXunPage;

    public ChaXunMenuItemClickListener(WeituoChaXun chaXun) {
        this.chaXunPage = chaXun;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int index, long arg3) {
        // The adapter must hold ListMenu.Item rows, or this cast throws ClassCastException.
        ListMenu.Item menuItem = (ListMenu.Item) this.chaXunPage.adapter.getItem(index);
        int funcId = menuItem.pageId;
        // Only 2603 and 2609 to 2612 record an event; every other id goes straight to navigation.
        switch (funcId) {
            case 2603:
                UmsStatistics.onEvent(this.chaXunPage.getContext(), "004016");
                break;
            case 2609:
                UmsStatistics.onEvent(this.chaXunPage.getContext(), "004015");
                break;
            case 2610:
                UmsStatistics.onEvent(this.chaXunPage.getContext(), "004014");
                break;
            case 2611:
                UmsStatistics.onEvent(this.chaXunPage.getContext(), "004020");
                break;
            case 2612:
                UmsStatistics.onEvent(this.chaXunPage.getContext(), "004021");
                break;
            default:
                break;
        }
        // Every id ends in this goto action, whether counted or not; the branches below only add a
        // parameter and a navigation frame.
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, funcId);
        if (funcId == 3006 || funcId == 3008 || funcId == 3074 || funcId == 3005) {
            // These four ids share navigation frame 3005 and carry their id wrapped in a menu item
            // with an empty title.
            actionRequest.setParam(new EQGotoParam(5, new MenuListViewWeituo.MenuItemData("", funcId, -1)));
            actionRequest.setPageNaviFrameId(3005);
        } else if (funcId == 3056) {
            // Id 3056 carries its id as a plain Integer and uses navigation frame 3063 instead.
            actionRequest.setParam(new EQGotoParam(5, Integer.valueOf(funcId)));
            actionRequest.setPageNaviFrameId(3063);
        }
        MiddlewareProxy.executorAction(actionRequest);
    }
}
