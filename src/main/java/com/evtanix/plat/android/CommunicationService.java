package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.app.PingSpeedRecordMode;
import com.evtanix.app.UserDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.AuthManager;
import com.evtanix.middleware.connect.auth.util.PassportHelper;
import com.evtanix.middleware.connect.server.ConnectHelper;
import com.evtanix.middleware.connect.server.WTServer;
import com.evtanix.middleware.session.AuthProcessListener;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.middleware.session.Session;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommunicationStatusListener;
import unnamed.LogUtils;
import unnamed.PushModuleManager;
import unnamed.ServerConnector;

/**
 * The background service that keeps the app's server connections: started with the quote flag
 * it opens the connections to the servers (ConnectHelper, addresses from the server lists); the
 * main frame binds it and hands it to the middleware. It also keeps the state of the app the
 * connections depend on: the phase (2 once authenticated, 4 once the user has chosen to exit),
 * whether the app is in the background or has exited, and the activity in front. The recorder of
 * the user's actions (UserBehaviorAnalysis) lives with it.
 */
public class CommunicationService extends Service {

    private static final String TAG = "CommunicationService";

    public static final String EXTRA_CONNECT_HANGQING = "hexin_connect_hangqing_flag_key";
    public static final String EXTRA_CONNECT_PUSH = "hexin_connect_push_flag_key";

    private static CommunicationService instance = null;

    /**
     * What a bound client gets: the service itself.
     */
    public class CommunicationServiceBinder extends Binder {
        public CommunicationService getService() {
            return CommunicationService.this;
        }
    }

    private final IBinder binder = new CommunicationServiceBinder();
    private boolean connected = false;
    private int appPhaseStatus = 0;
    private int loginState = 0;
    private boolean appInBackground = false;
    private boolean appExited = false;
    private Activity currentActivity = null;
    private UserBehaviorAnalysis userBehavior = null;
    private final ServerConnector serverConnector = new ServerConnector();
    private final List<AuthProcessListener> authProcessListeners = new ArrayList<AuthProcessListener>();

    /**
     * The running service, or null while none runs.
     */
    public static CommunicationService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userBehavior = new UserBehaviorAnalysis();
        userBehavior.open(this);
        MiddlewareProxy.setCommunicationService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_CONNECT_HANGQING)) {
                appExited = false;
                connect();
            }
            if (intent.hasExtra(EXTRA_CONNECT_PUSH)) {
                PushModuleManager.start();
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Opens the server connections once; a later start while connected changes nothing.
     */
    private synchronized void connect() {
        if (connected) {
            return;
        }
        LogUtils.logInfo(TAG, "connect servers");
        connected = true;
        CommunicationManager.instance().reBuildServerList();
        ConnectHelper.reconnectAll();
    }

    /**
     * Opens the server connections again if they were ended while the app still runs.
     */
    public void check() {
        if (!appExited) {
            connect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        disconnectWhenExitApp();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public CommunicationManager getCommunicationManager() {
        return CommunicationManager.instance();
    }

    /**
     * What connects the quote connection to an address the user picked, and tells the status
     * listeners of its state.
     */
    public ServerConnector getServerConnector() {
        return serverConnector;
    }

    public void addStatusChangeListener(CommunicationStatusListener listener) {
        serverConnector.addStatusChangeListener(listener);
    }

    public void removeStatusChangeListener(CommunicationStatusListener listener) {
        serverConnector.removeStatusChangeListener(listener);
    }

    /**
     * The user leaves the quotes: the requests waiting to be sent for the pages are dropped.
     */
    public void clearUserAllMsg() {
        getCommunicationManager().clearRequestPageList();
    }

    /**
     * The recorder of the user's actions that lives with the service.
     */
    public UserBehaviorAnalysis getUserBehavior() {
        return userBehavior;
    }

    public int getAppPhaseStatus() {
        return appPhaseStatus;
    }

    public void setAppPhaseStatus(int phase) {
        appPhaseStatus = phase;
    }

    /**
     * The login state the launch screen reports before it checks the login.
     */
    public void notifyLoginState(int state) {
        loginState = state;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setAppInBackground(boolean inBackground) {
        appInBackground = inBackground;
    }

    public boolean isAppInBackground() {
        return appInBackground;
    }

    public void setAppExited(boolean exited) {
        appExited = exited;
    }

    public boolean isAppExited() {
        return appExited;
    }

    /**
     * Whether the user has chosen to leave the app (phase 4), so the connections should end with
     * the main activity.
     */
    public boolean shouldStop() {
        return appPhaseStatus == 4;
    }

    /**
     * Ends the server connections and moves to the given phase.
     */
    public synchronized void stopConnection(int phase) {
        appPhaseStatus = phase;
        if (connected) {
            connected = false;
            ConnectHelper.disconnectAll();
        }
    }

    /**
     * The app exits: the server connections end.
     */
    public synchronized void disconnectWhenExitApp() {
        appExited = true;
        if (connected) {
            connected = false;
            ConnectHelper.disconnectAll();
        }
    }

    /**
     * Measures the speed to the servers in the background (PingSpeedRecordMode).
     */
    public void recordPing() {
        PingSpeedRecordMode.getInstance().startSpeedRecordTask(this);
    }

    /**
     * The user the servers know (sid, user id, permissions), kept by UserDataManager.
     */
    public UserInfo getUserInfo() {
        return UserDataManager.instance().getUserInfo();
    }

    /**
     * The network block of the QA feedback: the servers of each kind, the one in use marked, and
     * the network type.
     */
    public String getQAInfo() {
        StringBuffer strb = new StringBuffer();
        getCommunicationManager().getNetworkInfo(strb);
        return strb.toString();
    }

    /**
     * The state of the connection (low 4 bits of the status: 1 disconnected, 2 connecting,
     * 3 connected, 4 disconnecting).
     */
    public String getConnectionInfo() {
        return "\nconnectionstatus=" + getCommunicationManager().getConnectionStatus();
    }

    /**
     * The address (ip:port) of the trade server session, or "" while there is none.
     */
    public String getServerAddress() {
        Session session = WTServer.instance().getSession();
        if (session == null) {
            return "";
        }
        return session.getUsedIP() + ":" + session.getPort();
    }

    public String getNetTypeName() {
        return getCommunicationManager().getNetworkName();
    }

    public int getConnectServerNetType() {
        return getCommunicationManager().getNetworkType();
    }

    /**
     * Drops the stored passport and authenticates again on the trade server, so the server hands
     * out a new one.
     */
    public void refreshPassport() {
        PassportHelper.deletePassport();
        AuthManager.instance().requestAuth(0);
    }

    public void addAuthProcessListener(AuthProcessListener listener) {
        synchronized (authProcessListeners) {
            if (listener != null && (listener.isMultiable() || !authProcessListeners.contains(listener))) {
                authProcessListeners.add(listener);
            }
        }
    }

    public void removeAuthProcessListener(AuthProcessListener listener) {
        synchronized (authProcessListeners) {
            authProcessListeners.remove(listener);
        }
    }
}
