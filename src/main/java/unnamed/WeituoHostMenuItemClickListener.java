/*
 * Turns a tap on a trade menu entry into navigation or a server request, chosen by the page id of
 * the ListMenu.Item at the tapped position. A goto-frame request for frame 2602 is created up
 * front. Some branches retarget it and attach an EQGotoParam holding the id, while others build a
 * new action, send a MiddlewareProxy.request, or hand off to WeituoHost helpers and its message
 * handler. After any branch, the tapped entry's title is sent as tabName with a statistics event.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.view.ListMenu;
import com.evtanix.android.weituo.component.WeituoHost;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Listener for menu item clicks in the Weituo host page.
 * Routes to the different trading functions based on the clicked item's function ID
 * and sends click statistics afterwards.
 */
public class WeituoHostMenuItemClickListener implements AdapterView.OnItemClickListener {

    final WeituoHost host;

    public WeituoHostMenuItemClickListener(WeituoHost host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Branches that reuse this request change its target frame; other branches ignore it.
        final EQGotoFrameAction request = new EQGotoFrameAction(0, 2602);
        // The adapter item must be a ListMenu.Item, or this cast throws ClassCastException.
        final ListMenu.Item item = (ListMenu.Item) WeituoHost.getMenuAdapter(host).getItem(position);
        final int functionId = item.pageId;
        final FunctionManager fm = MiddlewareProxy.getFunctionManager();
        // This setting only affects the 2621 branch, which needs it to equal 10000.
        final int useproxylogin = fm.getValue("is_yzzz_sign_agreement", 0);

        // Route based on function ID
        if (functionId == 2642
                || functionId == 2643
                || functionId == 2644
                || functionId == 2645
                || functionId == 2668
                || functionId == 10000) {
            // For example, id 2668 opens frame 2642 with the parameter (5, 2668).
            EQGotoParam cj = new EQGotoParam(5, functionId);
            request.setGotoFrameId(2642);
            request.setParam(cj);
            MiddlewareProxy.executorAction(request);
        } else if (functionId == 2647) {
            try {
                // If the queue is full, the exception is only printed and setRequestId is skipped.
                WeituoHost.setRequestId(host, InstanceIdManager.allocateInstanceId(host));
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            final RuntimeDataManager rdm = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
            // The checks run in order: not logged in opens the login page, the XY login state goes
            // to frame 2647, skipping the login sends a reqctrl 2020 request, and otherwise the
            // host handler gets what=1 with obj 3051.
            if (!rdm.isLoginState()) {
                WeituoHost.requestLoginPage(host);
            } else if (rdm.isRzrqXYLoginState()) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2647));
            } else if (host.isSkipRzrqLogin()) {
                MiddlewareProxy.request(2602, 1989, WeituoHost.getRequestId(host),
                        "reqctrl=2020\nctrlcount=1\nctrlid_0=2916\nctrlvalue_0=1");
            } else {
                Message m = new Message();
                m.obj = 3051;
                m.what = 1;
                host.messageHandler.sendMessage(m);
            }
        } else if (functionId == 65001) {
            host.showLogoutDialog(request);
        } else if (functionId == 3010) {
            try {
                WeituoHost.setRequestId(host, InstanceIdManager.allocateInstanceId(host));
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            // Only a setting value of exactly 10000 opens frame 3010; any other value sends the
            // 2983/20236 request instead.
            if (MiddlewareProxy.getFunctionManager().getValue("is_jhlc_competence_judge", 0) == 10000) {
                if (MiddlewareProxy.getFunctionManager().getValue("need_to_querry_fund_company", 0) == 10000) {
                    try {
                        // When the fund company query runs, this second allocation replaces the id
                        // stored above before the 2604/20257 request is sent.
                        WeituoHost.setRequestId(host, InstanceIdManager.allocateInstanceId(host));
                    } catch (QueueFullException e) {
                        e.printStackTrace();
                    }
                    MiddlewareProxy.request(2604, 20257,
                            WeituoHost.getRequestId(host), "");
                }
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, functionId));
            } else {
                MiddlewareProxy.request(2983, 20236,
                        WeituoHost.getRequestId(host), "");
            }
        } else if (functionId == 3058 || functionId == 3056) {
            // Action 3063 with a param containing the function ID
            final EQGotoParam cj = new EQGotoParam(5, functionId);
            // Ids 3058 and 3056 both open frame 3063 and differ only in the parameter.
            request.setGotoFrameId(3063);
            request.setParam(cj);
            MiddlewareProxy.executorAction(request);
        } else if (functionId == 2987) {
            WeituoHost.requestHbjjLogin(host, functionId);
        } else if (functionId == 3457) {
            if (MiddlewareProxy.getFunctionManager().getValue("jjphyw_cxjjxx", 0) == 10000) {
                // This request reuses the stored id without a new allocation, and frame 3457 opens
                // either way.
                MiddlewareProxy.request(2604, 21793, WeituoHost.getRequestId(host), "");
            }
            request.setGotoFrameId(functionId);
            MiddlewareProxy.executorAction(request);
        } else if (functionId == 3075) {
            final RuntimeDataManager rdm = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
            // The checks run in order: login page, then frame 3601 in the ggqq state, then
            // sendAccountInfo when the login mode is 10000, otherwise the host handler gets what=5
            // with obj 3075.
            if (!rdm.isLoginState()) {
                WeituoHost.requestLoginPage(host);
            } else if (rdm.isGgqqLoginState()) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3601));
            } else if (WeituoHost.getLoginMode(host) == 10000) {
                WeituoHost.sendAccountInfo(host);
            } else {
                final Message m = Message.obtain();
                m.obj = 3075;
                m.what = 5;
                host.messageHandler.sendMessage(m);
            }
        } else if (functionId == 3641) {
            WeituoHost.sendLoginRequest(host, "otc_for_kcbp", 3641, 22283);
        } else if (useproxylogin == 10000 && functionId == 2621) {
            // With any other setting, id 2621 falls through to the final else branch. Here the
            // allocation and the request share one try, so a full queue skips the request.
            try {
                WeituoHost.setRequestId(host, InstanceIdManager.allocateInstanceId(host));
                MiddlewareProxy.request(2621, 22421,
                        WeituoHost.getRequestId(host), "");
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        } else if (functionId == 3052) {
            // Action 3040 with a param containing the function ID
            final EQGotoParam cj = new EQGotoParam(5, Integer.valueOf(functionId));
            request.setParam(cj);
            request.setGotoFrameId(3040);
            MiddlewareProxy.executorAction(request);
        } else {
            // The remaining ids are acted on only when the clicked view is itself a ListMenu;
            // otherwise nothing opens, but the statistics below are still sent.
            if (view instanceof ListMenu) {
                if (functionId == 3200 || functionId == 3068) {
                    try {
                        // Ids 3200 and 3068 only send the 2604/2037 request and open no frame.
                        WeituoHost.setRequestId(host, InstanceIdManager.allocateInstanceId(host));
                        MiddlewareProxy.request(2604, 2037,
                                WeituoHost.getRequestId(host), "");
                    } catch (QueueFullException e) {
                        e.printStackTrace();
                    }
                } else if (functionId == 3006 || functionId == 3008
                        || functionId == 3074) {
                    // Action 3005 with a param containing the function ID
                    final EQGotoParam cj = new EQGotoParam(5, Integer.valueOf(functionId));
                    request.setParam(cj);
                    request.setGotoFrameId(3005);
                    MiddlewareProxy.executorAction(request);
                } else if (functionId == 3900
                        || functionId == 3903 || functionId == 3904 || functionId == 3905
                        || functionId == 3906 || functionId == 3907) {
                    // Action 3900 with a param containing the function ID
                    final EQGotoParam cj = new EQGotoParam(5, Integer.valueOf(functionId));
                    // Ids 3901 and 3902 are not in this list and reach the plain goto at the end.
                    request.setParam(cj);
                    request.setGotoFrameId(3900);
                    MiddlewareProxy.executorAction(request);
                } else if (functionId == 3812) {
                    // Action 3812 with a param containing the function ID
                    final EQGotoParam cj = new EQGotoParam(5, Integer.valueOf(functionId));
                    request.setParam(cj);
                    request.setGotoFrameId(3812);
                    MiddlewareProxy.executorAction(request);
                } else if (functionId == 400) {
                    host.showMsgDialog("暂未开放此功能，敬请期待");
                } else {
                    // For example, id 3901 opens frame 3901.
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, functionId));
                }
            }
        }

        // Set tab name and send statistics
        WeituoHost.getParamMap(host).put("tabName", WeituoHost.getMenuTitles(host)[position]);
        // Clearing the map after the send leaves it empty for the next click.
        ClickStatistics.getInstance(host.getContext()).sendEvent("", "", "", null, host.getContext(), WeituoHost.getParamMap(host), "trade_more");
        WeituoHost.getParamMap(host).clear();
    }
}
