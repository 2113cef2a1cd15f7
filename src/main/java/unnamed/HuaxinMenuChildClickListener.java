/*
 * Routes a click on a child row of the host's expandable menu by the page id of the row's
 * ListMenu.Item in the menu adapter. Most branches build an EQGotoFrameAction, often with an
 * EQGotoParam, and pass it to MiddlewareProxy.executorAction. Some branches allocate a fresh
 * instance id on the host and send a middleware request instead, and one posts a message to the
 * host's handler. The action made up front, aimed at frame 2602, is either retargeted or replaced
 * by the branches.
 */
package unnamed;

import com.evtanix.app.EQAppFrame;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.util.config.SPConfig;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;
import com.evtanix.android.view.ListMenu;
import com.evtanix.android.view.ListMenuItem;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

public class HuaxinMenuChildClickListener implements ExpandableListView.OnChildClickListener {
    
    final WeituoHostHuaxin host;
    
    public HuaxinMenuChildClickListener(WeituoHostHuaxin host) {
        this.host = host;
    }
    
    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        final ListMenu.Item menuData = (ListMenu.Item)WeituoHostHuaxin.getMenuAdapter(this.host).getChild(groupPosition, childPosition);
        final int functionId = menuData.pageId;
        // These four ids all open frame 2642, with the clicked id carried in the parameter.
        if (functionId == 2642 || functionId == 2643 || functionId == 2668 || functionId == 10000) {
            final EQGotoParam param = new EQGotoParam(5, functionId);
            action.setGotoFrameId(2642);
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
        }
        else if (functionId == 2647) {
            // A failed allocation is only printed, and the code goes on with whatever instance id
            // the host already holds.
            try {
                WeituoHostHuaxin.setInstanceId(this.host, InstanceIdManager.allocateInstanceId(this.host));
            }
            catch (QueueFullException e) {
                e.printStackTrace();
            }
            final RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
            // When not logged in, the host is notified. An active rzrq login goes straight to
            // frame 2647. Otherwise the host's handler gets a message with what 1 and obj 3051.
            if (!runtimeDataManager.isLoginState()) {
                WeituoHostHuaxin.onNotLoggedIn(this.host);
            }
            else if (runtimeDataManager.isRzrqLoginState()) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2647));
            }
            else {
                final Message msg = new Message();
                msg.obj = 3051;
                msg.what = 1;
                this.host.handler.sendMessage(msg);
            }
        }
        else if (functionId == 65001) {
            // Logout path: the host's login state is cleared first, then the runtime manager's
            // login flag is sampled before the preference is set to false and AppStateManager is
            // reset.
            WeituoHostHuaxin.clearLoginState(this.host);
            final EQAppFrame functionModule = AppEntryHolder.getEQAppFrame();
            // Stays false if the app frame or its runtime data manager is missing, so navigation
            // then goes without the 2021 parameter.
            boolean shouldAutoLogin = false;
            if (functionModule != null) {
                final RuntimeDataManager runtimeDataManager2 = functionModule.getRuntimeDataManager();
                if (null != runtimeDataManager2) {
                    shouldAutoLogin = runtimeDataManager2.isLoginState();
                }
            }
            SPConfig.saveBooleanSPValue(this.host.getContext(), "is_restore_gj_zx_login", "_key_guojin_zx_autologin", false);
            AppStateManager.getInstance().reset();
            if (shouldAutoLogin) {
                action.setParam(new EQGotoParam(0, Integer.valueOf(2021)));
            }
            MiddlewareProxy.executorAction(action);
        }
        else if (functionId == 3010) {
            try {
                WeituoHostHuaxin.setInstanceId(this.host, InstanceIdManager.allocateInstanceId(this.host));
            }
            catch (QueueFullException e) {
                e.printStackTrace();
            }
            // A setting of 10000 opens frame 3010 directly; any other value, including the default
            // 0, sends request 2983/20236 with an empty body instead.
            final int type = MiddlewareProxy.getFunctionManager().getInt("is_jhlc_competence_judge", 0);
            if (type == 10000) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, functionId));
            }
            else {
                MiddlewareProxy.request(2983, 20236, WeituoHostHuaxin.getInstanceId(this.host), "");
            }
        }
        else if (functionId >= 2901 && functionId <= 2950) {
            // Ids 2901 to 2950 use an unknown-frame action whose parameter is marked used-for-all;
            // 2911 and 2912 are sent to frame 2902 while still carrying their own id.
            action = new EQGotoUnknownFrameAction(1, functionId, (byte)1);
            final EQGotoParam param2 = new EQGotoParam(5, functionId);
            if (functionId == 2911 || functionId == 2912) {
                action.setGotoFrameId(2902);
            }
            param2.setUsedForAll();
            action.setParam(param2);
            MiddlewareProxy.executorAction(action);
        }
        else if (functionId >= 3662 && functionId <= 3670) {
            // Ids in this range, like those in 3681 to 3690, open the frame of the same id and
            // also pass that id as the parameter.
            action = new EQGotoFrameAction(0, functionId);
            final EQGotoParam param3 = new EQGotoParam(5, (Object)functionId);
            action.setParam(param3);
            MiddlewareProxy.executorAction(action);
        }
        else if (functionId >= 3681 && functionId <= 3690) {
            action = new EQGotoFrameAction(0, functionId);
            final EQGotoParam param3 = new EQGotoParam(5, (Object)functionId);
            action.setParam(param3);
            MiddlewareProxy.executorAction(action);
        }
        else if (functionId == 3055 || functionId == 3053) {
            // Both 3055 and 3053 open frame 3053, with the row's title and page id wrapped in
            // MenuItemData.
            final MenuListViewWeituo.MenuItemData data = new MenuListViewWeituo.MenuItemData(menuData.title, menuData.pageId, -1);
            final EQGotoParam param4 = new EQGotoParam(5, data);
            action.setGotoFrameId(3053);
            action.setParam(param4);
            MiddlewareProxy.executorAction(action);
        }
        else if (v instanceof ListMenuItem) {
            // The request shares the try block with the allocation, so a failed allocation skips
            // the request too.
            if (functionId == 2631 || functionId == 3200 || functionId == 3068) {
                try {
                    WeituoHostHuaxin.setInstanceId(this.host, InstanceIdManager.allocateInstanceId(this.host));
                    MiddlewareProxy.request(2604, 2037, WeituoHostHuaxin.getInstanceId(this.host), "");
                }
                catch (QueueFullException e2) {
                    e2.printStackTrace();
                }
            }
            else if (functionId == 3006) {
                // 3006 reuses the default action, moved to frame 3005 with 3006 as its parameter.
                action.setParam(new EQGotoParam(5, (Object)functionId));
                action.setGotoFrameId(3005);
                MiddlewareProxy.executorAction(action);
            }
            else {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, functionId));
            }
        }
        return true;
    }
}
