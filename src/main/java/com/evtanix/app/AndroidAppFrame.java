/*
 * Builds the app's shared managers, starts and binds the communication service, and forwards
 * navigation, dialog, toast and lifecycle calls to the registered UI manager. A UI manager should
 * be registered first, because initCommunication and most forwarding methods use it directly.
 * initCommunication runs initRes before starting the service, and once the service binds its
 * instance is handed to the middleware. onExitApp tears down in a fixed order: it notifies
 * listeners, destroys and drops managers, unbinds the service while the activity is still
 * reachable, and destroys the middleware last. Exit and pause listeners are kept in lists without
 * duplicates.
 */
package com.evtanix.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evtanix.android.component.curve.CurveXMLParser;
import com.evtanix.android.component.firstpage.qs.FirstpageNodeManagerQs;
import com.evtanix.android.db.DatabaseAdapter;
import com.evtanix.android.db.RecordDatabaseAdapter;
import com.evtanix.android.service.AutoUpdateManager;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.framework.LandUIManager;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.ui.framework.UIControllerFactory;
import com.evtanix.android.ui.listener.OnAppExitListener;
import com.evtanix.android.ui.listener.OnHexinPauseListener;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.ScreenChangeStackInfo;
import com.evtanix.app.model.EQModelManager;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.StockListCacheManager;
import com.evtanix.middleware.database.DatabaseService;
import com.evtanix.middleware.database.SelfStockManager;
import com.evtanix.middleware.session.AMConnectionManager;
import com.evtanix.plat.android.AndroidRuntimeDataManager;
import com.evtanix.plat.android.AndroidUpdateAsyncTask;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;
import com.evtanix.util.business.FileManager;
import com.evtanix.util.business.IDConvertor;
import unnamed.TradeCapitalManager;
import com.evtanix.util.business.TransAutoReloginManager;
import com.evtanix.util.business.WeituoUserInfoManager;
import com.evtanix.util.optimization.LaunchTimer;

import java.util.ArrayList;
import java.util.List;

public class AndroidAppFrame extends EQAppFrame {

    /**
     * Created on the first addAppExitListener call and emptied by notifyAppExit, so each
     * registration is called at most once.
     */
    private List<OnAppExitListener> appExitListenerList;//监听退出app的listener

    /**
     * Created on the first addHexinPauseListener call; nothing in this class removes entries, so a
     * listener receives every pause.
     */
    private List<OnHexinPauseListener> hexinPauseListenerList;

    /**
     * Set when the service binds; onExitApp reads the static service instance instead of this
     * field.
     */
    private CommunicationService communicationService;

    /**
     * Set to true near the end of initRes, just before the middleware is initialised, and checked
     * together with configManager and nodeManager to decide whether initRes can return early.
     */
    private boolean isInitRes;

    /**
     * 与服务通信绑定的回调
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Ignores a null binder; otherwise casts it to CommunicationServiceBinder, so the bound
        // service must return that binder type.
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (service != null) {
                communicationService = ((CommunicationService.CommunicationServiceBinder) service).getService();
                if (AMConnectionManager.getAMConnectionManager() != null) {
                    AMConnectionManager.getAMConnectionManager().registerCommunicationDataSendNotifyListener();
                }
                // 中间件得到ConnectService实例
                MiddlewareProxy.setCommunicationService(communicationService);
                AppNetOperationManager.getInstance().registerUserchange();
            }
        }

        // Nothing is reset on disconnect, so the field keeps the last service it was given.
        public void onServiceDisconnected(ComponentName arg0) {
        }

    };

    protected AndroidAppFrame() {
    }

    /**
     * 注册监听退出（Activity被销毁）的listener
     *
     * @param listener
     */
    public void addAppExitListener(OnAppExitListener listener) {
        if (appExitListenerList == null) {
            appExitListenerList = new ArrayList<OnAppExitListener>();
        }
        // Duplicates are found with indexOf, which compares with equals, and are not added a
        // second time.
        if (appExitListenerList.indexOf(listener) >= 0) {
            return;
        }
        appExitListenerList.add(listener);
    }

    /**
     * 注册监听退出listener（同花顺的pause）
     *
     * @param listener
     */
    public void addHexinPauseListener(OnHexinPauseListener listener) {
        if (hexinPauseListenerList == null) {
            hexinPauseListenerList = new ArrayList<OnHexinPauseListener>();
        }
        // Same duplicate check as the exit listener list.
        if (hexinPauseListenerList.indexOf(listener) >= 0) {
            return;
        }
        hexinPauseListenerList.add(listener);
    }

    public void initRes() {
        // Returns early only when an earlier run finished and both core managers still exist.
        // onExitApp nulls them, so a call after exit rebuilds everything.
        if (isInitRes && configManager != null && nodeManager != null) {
            return;
        }
        // 配置管理
        configManager = new FileManager();
        configManager.InitConfigs();
        FunctionManager functionManager = new FunctionManager();
        functionManager.initFunction();
        if (HexinApplication.getHxApplication() != null) {
            // The node resource type is set before nodeManager loads its node resources below.
            HexinApplication.getHxApplication().setNodeResType(functionManager.getProperty("is_guojin", 0));
        }
        // 节点管理
        LaunchTimer.Companion.startRecord();
        nodeManager = new EQNodeManager();
        nodeManager.loadAllNodeRes();
        LaunchTimer.Companion.stopRecord("nodeManager.loadAllNodeRes()");

        LaunchTimer.Companion.startRecord();
        CurveXMLParser.getInstance().initCurveConfig();
        LaunchTimer.Companion.stopRecord("curveXMLParser.initCurveConfig()");

        // 模型管理
        modelManager = new EQModelManager(this);
        // ID转换器
        idConvertor = new IDConvertor();
        idConvertor.loadConfig();// 加载配置文件
        // 屏幕跳转管理

        frameSwitchManager = new EQFrameSwitchManager();
        // 页面跳转关系管理器
        pageJumpManager = new PageJumpManager();
        // 横屏和竖屏切换管理器
        screenManager = new EQScreenManager();
        // 数据管理
        runtimeDataManager = new AndroidRuntimeDataManager();
        // 数据库访问封装类
        databaseService = new DatabaseService(new DatabaseAdapter(HexinApplication.getHxApplication(), "hexin.db"),
                new RecordDatabaseAdapter(HexinApplication.getHxApplication()));
        databaseService.initDatabase();
        // 控制器工厂,通过工厂来生产控制器，便于将产生控制器的具体实现细节屏蔽起来
        uiControllerFactory = new UIControllerFactory();
        // 自选股管理
        if(MiddlewareProxy.getSelfStockManager() != null){
            selfStockManager = MiddlewareProxy.getSelfStockManager();
        }else{
            selfStockManager = new SelfStockManager();
        }
        // 股票列表缓存管理
        stockListCacheManager = StockListCacheManager.getInstance();
        myTechDataManager = MyTechDataManager.getInstance();
        myTechDataManager.initDefaultTech();

        FirstpageNodeManagerQs.getInstance().init();
        isInitRes = true;
        // uiManager, stockManager and fileListManager are passed as the inherited fields hold them
        // now. This method assigns none of them, so uiManager is whatever registerUIManager last
        // set, or null.
        MiddlewareProxy.init(configManager, nodeManager, uiManager, idConvertor,
                frameSwitchManager, stockManager, screenManager,
                runtimeDataManager, fileListManager, pageJumpManager,
                databaseService, uiControllerFactory, selfStockManager, functionManager, stockListCacheManager);
    }

    public boolean isInitRes() {
        return isInitRes;
    }

    /**
     * 初始化服务，连接服务 下次启动服务需要bindService(Intent service, ServiceConnection
     * conn,int flags)，第二次没有background中的onCreate和onStart，只有onBind()和onUnbind()
     */
    public void initCommunication() {
        // Makes sure the managers exist before the service starts. uiManager must already be
        // registered, because its activity is used as the Intent context.
        initRes();
        // 进入页面后开启后台服务，连接socket
        Intent intent = new Intent(uiManager.getActivity(), CommunicationService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("hexin_connect_hangqing_flag_key", "hexin_connect_hangqing_flag");
        // The service is started only when no instance exists, but it is always bound;
        // BIND_AUTO_CREATE also creates it if it is not running.
        if (CommunicationService.getInstance() == null) {
            uiManager.getActivity().startService(intent);
        }
        uiManager.getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 注册界面框架manager，如LandManager，TabManager
     *
     * @param uiManager
     */
    public void registerUIManager(AbstractUIManager uiManager) {
        this.uiManager = uiManager;
        MiddlewareProxy.setUIManager(uiManager);

        //如果服务已经连接，就通知链路当前处于哪个Activity
        if (CommunicationService.getInstance() != null) {
            // When the service is already running, it is told the activity of the newly registered
            // manager.
            CommunicationService.getInstance().setCurrentActivity(this.uiManager.getActivity());
        }
    }

    /**
     * 代理UIManager跳转frame
     *
     * @param action
     */
    public void gotoFrame(EQGotoFrameAction action) {
        if (action == null) {
            return;
        }

        int gotoFrameId = action.getGotoFrameId();
        // Per the branch comments below, mapping index 0 is the portrait page and index 1 is the
        // landscape page. For example, ids (12, 0) under LandUIManager are dropped, ids (0, 12)
        // under TabUIManager are dropped, and ids (0, 0) or two non-zero ids pass through.
        int fristScreenId = EQScreenManager
                .getScreenMappingPage(gotoFrameId, 0);
        int secondScreenId = EQScreenManager
                .getScreenMappingPage(gotoFrameId, 1);

        if (uiManager instanceof LandUIManager) {

            if (fristScreenId != 0
                    && secondScreenId == 0) {
                // 在横屏下指定了竖屏的动作并且无横屏frameId匹配该action
                return;
            }
        } else if (uiManager instanceof TabUIManager) {

            if (fristScreenId == 0
                    && secondScreenId != 0) {
                // 在竖屏下指定了横屏的动作并且无竖屏frameId匹配该action
                return;
            }
        }
        // A null uiManager fails both instanceof checks and reaches this point, where the call is
        // skipped.
        if (uiManager != null) {
            uiManager.gotoFrame(action);
        }

    }

    /**
     * 焦点事件代理到uiManager中
     *
     * @param title
     * @param message
     */
    public void showDialog(String title, String message) {
        uiManager.showDialog(title, message);
    }

    /**
     * 焦点事件代理到uiManager中
     *
     * @param listener
     * @param message
     */
    public void showProgressbar(DialogInterface.OnCancelListener listener, String title, String message) {
        uiManager.showProgressbar(listener, title, message);
    }

    /**
     * 取消progressbar
     */
    public void cancelProgressbar() {
        if (uiManager != null) {
            uiManager.cancelProgressbar();
        }
    }

    /**
     * 消除progressbar
     */
    public void dismissProgressbar() {
        uiManager.dismissProgressbar();
    }

    /**
     * 焦点事件代理到uiManager中
     */
    public void showToast(String message, boolean needIcon,
                          boolean isMaintainStatus) {
        uiManager.showToast(message, needIcon, isMaintainStatus);
    }

    /**
     * 保存微信推送消息详细信息
     *
     * @param wxtsid         推送id
     * @param titleName      标题内容
     * @param messageType    内外链(0 默认 1 内链 2外链)
     * @param messageContent 消息内容
     */
    public void saveWXTSID(String wxtsid, String titleName, String messageType,
                           String messageContent) {
        if (uiManager == null) {
            return;
        }
        Context context = uiManager.getActivity();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "wxts_text", Context.MODE_PRIVATE);
            // commit writes synchronously. The title is stored under the key username and the
            // message type under is_read, and getWXTSDetail reads back the same keys.
            preferences.edit().putString("wxtsid", wxtsid)
                    .putString("username", titleName)
                    .putString("is_read", messageType)
                    .putString("wxts_content", messageContent).commit();
        }
    }

    public ArrayList<String> getWXTSDetail() {
        if (uiManager == null) {
            return null;
        }
        // Entries are added in a fixed order: id, title, type, content. A key that was never saved
        // gives a null entry.
        ArrayList<String> list = new ArrayList<String>();
        Context context = uiManager.getActivity();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "wxts_text", Context.MODE_PRIVATE);
            list.add(preferences.getString("wxtsid", null));
            list.add(preferences.getString("username", null));
            list.add(preferences.getString("is_read", null));
            list.add(preferences.getString("wxts_content", null));
            return list;
        }
        // Returns null when the manager has no activity, so callers must handle a null list as
        // well as null entries.
        return null;
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {
        if (uiManager == null) {
            return;
        }
        Handler handler = uiManager.getHandler();
        if (handler == null) {
            return;
        }
        // Exit is requested by posting message code 7 to the UI handler instead of tearing down
        // here. Nothing happens when either the manager or the handler is missing.
        Message mesage = new Message();
        mesage.what = 7;
        handler.sendMessage(mesage);
    }

    private void notifyAppExit() {
        if (appExitListenerList != null) {
            OnAppExitListener appExitListener;
            // Walks the list backwards and removes each entry before calling it, so listeners run
            // in reverse registration order and the list ends empty.
            for (int i = appExitListenerList.size() - 1; i >= 0; i--) {
                appExitListener = appExitListenerList.remove(i);
                appExitListener.onAppExit();
            }
        }
    }

    public void exitSDKPluginService(boolean isLogout) {

    }

    @Override
    public void onExitApp() {
        // 退出应用，断开连接
        Log.e("AndroidAppFrame", "onExitApp");
        // Captured before teardown so that disconnectWhenExitApp can still reach the service after
        // it is unbound.
        CommunicationService communicationService = CommunicationService.getInstance();
        notifyAppExit();
        AppNetOperationManager.onDestroy();
        AutoUpdateManager.getAutoUpdateManagerInstance().onDestroy();
        uiManager.close();
        AndroidUpdateAsyncTask.onDestroy();

        databaseService.closeDatabase(); // 关闭数据库

        // Nulling these makes a later initRes call rebuild the managers instead of returning
        // early.
        configManager = null;
        nodeManager = null;
        modelManager = null;
        frameSwitchManager = null;
        stockManager = null;
        screenManager = null;
        fileListManager = null;

        // 强制清除交易资金数据
        TradeCapitalManager.getInstance().clearData(true);
        // 回收交易用户信息管理器
        WeituoUserInfoManager.destroyInstance();
        // 回收交易自动重连管理器
        TransAutoReloginManager.destroyInstance();

        // Must run before uiManager is nulled below, because the activity is reached through it.
        // The connection is then dropped and cannot be bound again.
        uiManager.getActivity().unbindService(serviceConnection);
        serviceConnection = null;
        if (AMConnectionManager.getAMConnectionManager() != null) {
            AMConnectionManager.getAMConnectionManager().unregisterCommunicationDataSendNotifyListener();
        }

        if (communicationService != null) {
            communicationService.disconnectWhenExitApp();
        }
        uiManager = null;

        // destroy掉中间件内的所有对象和栈
        MiddlewareProxy.destroy();
        // 清除用户行为上报周期并发送剩余数据
        MiddlewareProxy.getUserBehaviorInstance().setPeriod(0);
        MiddlewareProxy.getUserBehaviorInstance().handleSendTask();
    }

    /**
     * back键代理到uiManager中
     */
    public void back() {
        if (uiManager == null) {
            return;
        }
        uiManager.back();
    }

    /**
     * 当前active movement,切换code,代理到UIManager中
     *
     * @param marketId
     * @param code
     */
    public void changeFrameStockCode(int fid, String marketId, String code) {
        // EQBasicStockInfo takes the code first and the market id second, which is the reverse of
        // this method's parameter order.
        EQBasicStockInfo basicStockInfo = new EQBasicStockInfo(code, marketId);
        uiManager.changeControllerStockCode(fid, basicStockInfo);
    }

    /*****
     * 切换特定页面的股票
     * @param fid 主屏幕的页面id
     * @param marketId 股票代码市场id
     * @param code 股票代码
     */
    public void changePageStockCode(int fid, String marketId, String code){
        EQBasicStockInfo basicStockInfo = new EQBasicStockInfo(code, marketId);
        // Builds the stock info the same way as changeFrameStockCode, but routes it to the
        // page-level change on uiManager.
        uiManager.changePageStockCode(fid, basicStockInfo);
    }

    public void changeFrameTitle(int fid, String marketId, String code,
                                 String currentStockname) {
        uiManager.changeFrameTitle(fid, marketId, code, currentStockname);
    }

    public void resetTab(int fid) {
        uiManager.resetTab(fid);
    }

    public void onAppPause() {
        // The UI manager pauses first; pause listeners are notified afterwards even when no UI
        // manager is registered.
        if (uiManager != null) {
            uiManager.onPause();
        }
        notifyHexinPause();
    }

    private void notifyHexinPause() {
        if (!(hexinPauseListenerList != null)) {
            return;
        }

        // Iterates backwards without removing anything, so listeners stay registered and run in
        // reverse registration order.
        for (int i = hexinPauseListenerList.size() - 1; i >= 0; i--) {
            hexinPauseListenerList.get(i).onHexinPause();
        }
    }

    public void onAppResume(ScreenChangeStackInfo frameInfo) {
        uiManager.onResume(frameInfo);
    }
}
