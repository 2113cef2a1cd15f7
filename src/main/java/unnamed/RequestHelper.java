/*
 * Static helpers that pick a target page from the login flags in RuntimeDataManager, wrap it in an
 * EQGotoFrameAction and pass it to MiddlewareProxy for execution. buildRequest, createRequest and
 * createBasicRequest assemble the actions. The public entry points check the RzrqXY, Rzrq and
 * PTWeiTuo login states, show an error toast when the expected state is absent, and finish with
 * executeAction. getCurrentUser reads the runtime data from the app frame on every call, so each
 * decision uses the login state current at that moment.
 */
package unnamed;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

public class RequestHelper {
    
    /**
     * RzrqXY login takes priority over PTWeiTuo. If neither holds, the toast is shown but the
     * basic request built first, (1, 2602), is still executed.
     */
    public static final void requestData() {
        // 获取当前用户信息
        RuntimeDataManager currentUser = getCurrentUser();
        // 创建基础请求
        EQGotoFrameAction request = createBasicRequest(1, 2602);
        
        // 判断用户模式权限，选择目标页面
        if (currentUser != null && currentUser.isRzrqXYLoginState()) {
            request = createRequest(0, 2647, 0, "xyyyb");
        } else if (currentUser != null && currentUser.isPTWeiTuoLoginState()) {
            // In Gmg mode page 2911 is used in place of the navigation page id from WeituoNewUtil.
            int pageId = MiddlewareProxy.isGmgMode() ? 2911 : WeituoNewUtil.getPageNaviId();
            request = createBasicRequest(0, pageId);
        } else {
            showErrorToast();
        }
        
        // 执行请求
        executeAction(request);
    }
    
    /**
     * Builds the action from the first two arguments; the overload below then attaches param3 and
     * param4 as an EQGotoParam and param5 as the flag.
     */
    public static final void sendRequest(int param1, int param2, int param3, Object param4, boolean param5) {
        EQGotoFrameAction request = new EQGotoFrameAction(param1, param2);
        sendRequest(request, param3, param4, param5);
    }
    
    public static final void sendRequest(EQGotoFrameAction instance, int param1, Object param2, boolean param3) {
        // 构建请求
        EQAction request = buildRequest(instance, param1, param2, param3);
        // 执行请求
        executeAction(request);
    }
    
    public static final void requestRefresh() {
        // 获取当前用户信息
        RuntimeDataManager currentUser = getCurrentUser();
        EQGotoFrameAction request;
        
        // A null user takes the navigation-page branch. Otherwise the toast is shown and page 2602
        // is used. Both requests carry param type 5 with value 3075.
        if (currentUser == null || currentUser.isPTWeiTuoLoginState()) {
            request = createRequest(0, WeituoNewUtil.getPageNaviId(), 5, Integer.valueOf(3075));
        } else {
            showErrorToast();
            request = createRequest(0, 2602, 5, Integer.valueOf(3075));
        }
        
        // 如果用户没有xyyyb权限，执行请求
        if (currentUser == null || !currentUser.isRzrqXYLoginState()) {
            executeAction(request);
        }
    }
    
    public static final void sendRequestAsync(int param1, int param2, int param3, Object param4, boolean param5) {
        // 获取当前用户信息
        RuntimeDataManager currentUser = getCurrentUser();
        
        // A null user, or a PTWeiTuo login without RzrqXY, sends the request directly. A PTWeiTuo
        // login that also has RzrqXY sends nothing at all.
        if (currentUser == null || currentUser.isPTWeiTuoLoginState()) {
            // 有xyyyb权限时不执行请求
            if (currentUser == null || !currentUser.isRzrqXYLoginState()) {
                sendRequest(param1, param2, param3, param4, param5);
            }
        } else {
            showErrorToast();
            // 将原目标页面请求作为参数一并传递
            EQGotoFrameAction request = new EQGotoFrameAction(1, param2);
            request.setParam(new EQParam(param3, param4));
            sendRequest(1, AccountUtil.getSpecialService(), 53, request, false);
        }
    }
    
    public static final void sendRequest(int param1, int param2, int param3, Object param4) {
        sendRequestAsync(param1, param2, param3, param4, false);
    }
    
    /**
     * Example: id 7 goes to page (0, 7) with param type 5 and value Integer 7, after the login
     * checks in sendRequestAsync.
     */
    public static final void sendRequestWithId(int id) {
        sendRequest(0, id, 5, Integer.valueOf(id));
    }
    
    /**
     * Nothing is executed when there is no current user. Checks run in the order RzrqXY, Rzrq,
     * PTWeiTuo, otherwise page 2602 with type 60 carrying id. The caller's param is applied with
     * setParam only in the last two branches.
     */
    public static final void sendRequestWithCallback(int id, EQGotoParam param) {
        // 获取当前用户信息
        RuntimeDataManager currentUser = getCurrentUser();
        EQAction request = null;
        
        if (currentUser != null) {
            if (currentUser.isRzrqXYLoginState()) {
                request = createRequest(0, 2647, 0, "xyyyb");
            } else if (currentUser.isRzrqLoginState()) {
                request = createBasicRequest(0, 2647);
            } else if (currentUser.isPTWeiTuoLoginState()) {
                request = createBasicRequest(0, WeituoNewUtil.getPageNaviId());
                request.setParam(param);
            } else {
                request = createRequest(0, 2602, 60, Integer.valueOf(id));
                request.setParam(param);
            }
            executeAction(request);
        }
    }
    
    public static final void sendCallbackRequest(EQGotoParam param) {
        // Id 4 only matters in the fallback branch of sendRequestWithCallback, where it becomes
        // the param value.
        sendRequestWithCallback(4, param);
    }
    
    /**
     * The builder is used raw and its result is cast, so the cast throws ClassCastException if
     * build() returns anything other than an EQGotoFrameAction.
     */
    public static final EQGotoFrameAction buildRequest(EQGotoFrameAction instance, int param1, Object param2, boolean param3) {
        ActionBuilders.Builder builder = new ActionBuilders.Builder<>();
        builder.setAction(instance);
        builder.setParam(new EQGotoParam(param1, param2));
        builder.setFlag(param3);
        return (EQGotoFrameAction) builder.build();
    }
    
    public static final EQGotoFrameAction createRequest(int param1, int param2, int param3, Object param4, boolean param5) {
        EQGotoFrameAction instance = new EQGotoFrameAction(param1, param2);
        return buildRequest(instance, param3, param4, param5);
    }
    
    public static final EQGotoFrameAction createRequest(int param1, int param2, int param3, Object param4) {
        return createRequest(param1, param2, param3, param4, false);
    }
    
    /**
     * Same as buildRequest, but with no param and no flag set.
     */
    public static final EQGotoFrameAction createBasicRequest(int param1, int param2) {
        ActionBuilders.Builder builder = new ActionBuilders.Builder<>();
        EQGotoFrameAction instance = new EQGotoFrameAction(param1, param2);
        builder.setAction(instance);
        return (EQGotoFrameAction) builder.build();
    }
    
    static void executeAction(EQAction action) {
        MiddlewareProxy.executorAction(action);
    }
    
    public static final RuntimeDataManager getCurrentUser() {
        // Requires the app frame to be set up already, since getEQAppFrame() is dereferenced
        // without a check.
        return AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
    }
    
    public static final boolean isFeatureEnabled(int param) {
        // 获取UI管理器并检查功能是否启用
        TabUIManager uiManager = (TabUIManager) MiddlewareProxy.getUiManager();
        // Returns whether the given frame id belongs to the UI manager. The cast requires that
        // manager to be a TabUIManager.
        return uiManager.isFrameBelongManager(param);
    }
    
    private static final void showErrorToast() {
        // Uses the application instance as context and a string resource as text, and the toast is
        // shown right after it is made.
        ToastWindow.makeToast(HexinApplication.getInstance(), 
                             HexinApplication.getInstance().getResources().getString(2131167191),
                             4000, 0).show();
    }
}
