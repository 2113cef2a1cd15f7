/*
 * Turns a tapped page-bar item into a frame action: four page ids map to a specific action and
 * parameter, and every other id is sent as a plain action with the id itself.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.otc.view.GoPageBar;

/**
 * GoPageBar菜单项点击处理器，根据菜单项ID分发不同的Action请求。
 * <p>部分ID映射到特定的Action并携带参数，其他ID直接作为Action ID发送。
 */
public class GoPageBarItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final GoPageBar bar;

    public GoPageBarItemClickListener(GoPageBar owner) {
        bar = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter at the tapped position, so the adapter must hold
        // PageItem objects or the cast fails.
        GoPageBar.PageItem item = (GoPageBar.PageItem) parent.getAdapter().getItem(position);
        // Example: pageId 3964 sends action 3645 with parameter 3645; 3663 sends action 2640 with
        // 3663; 3662 sends action 2635 with 3662, all as type 5.
        if (item.pageId == 3964) {
            EQGotoParam param = new EQGotoParam(5, Integer.valueOf(3645));
            ExecutorActions.sendActionWithData(3645, param);
        } else if (item.pageId == 3969) {
            // For 3969 the action id is the page id itself and the parameter is a menu-item record
            // built from that id.
            EQGotoParam param = new EQGotoParam(5, new MenuListViewWeituo.MenuItemData(null, item.pageId, 0));
            ExecutorActions.sendActionWithData(item.pageId, param);
        } else if (item.pageId == 3663) {
            EQGotoParam param = new EQGotoParam(5, Integer.valueOf(3663));
            ExecutorActions.sendActionWithData(2640, param);
        } else if (item.pageId == 3662) {
            EQGotoParam param = new EQGotoParam(5, Integer.valueOf(3662));
            ExecutorActions.sendActionWithData(2635, param);
        } else {
            // Any other id, for example 3000, goes out as action 3000 with no parameter.
            ExecutorActions.sendAction(item.pageId);
        }
    }
}
