/*
 * Handles a click on one menu row. A registered item listener may consume the click. Otherwise the
 * row's type decides between a ZxsckhNavigator callback and a goto-frame action, which
 * MiddlewareProxy.gotoWeituoLogin is offered first.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.middleware.MiddlewareProxy;

public class MenuItemClickListener implements View.OnClickListener {

    final MenuListViewWeituo.MenuAdapter adapter;
    final int position;

    public MenuItemClickListener(MenuListViewWeituo.MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MenuListViewWeituo.MenuItemData menuItemData = adapter.getItemAt(this.position);
        // A registered listener that returns true consumes the click, and nothing else runs.
        if (MenuListViewWeituo.getItemClickListener(this.adapter.menuListView) != null
                && MenuListViewWeituo.getItemClickListener(this.adapter.menuListView).onItemClick(menuItemData)) {
            return;
        }
        // Type 3008 goes to ZxsckhNavigator only when isJumpSdk is set; otherwise it is handled
        // like any other non-zero type, and type 0 does nothing.
        if (MenuListViewWeituo.isJumpSdk(this.adapter.menuListView) && menuItemData.type == 3008) {
            ZxsckhNavigator.getInstance().onCallback(
                    this.adapter.menuListView.getResources()
                    .getString(2131168201), null);
        }else if (menuItemData.type != 0) {
            EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, menuItemData.type);
            EQGotoParam actionParam = new EQGotoParam(5, menuItemData);
            actionRequest.setParam(actionParam);
            // A code of -1 means no page navigation frame; any other code is set as that frame id
            // and the param is marked for all.
            if (menuItemData.code != -1) {
                actionRequest.setPageNaviFrameId(menuItemData.code);
                actionParam.setUsedForAll();
            }
            // When gotoWeituoLogin returns false, the action is executed here directly; when it
            // returns true, this method does not execute it.
            if(!MiddlewareProxy.gotoWeituoLogin(actionRequest)) {
                MiddlewareProxy.executorAction(actionRequest);
            }
        }
    }
}
