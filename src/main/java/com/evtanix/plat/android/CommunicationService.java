package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.app.PingSpeedRecordMode;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.server.ConnectHelper;
import com.evtanix.middleware.session.CommunicationManager;

import unnamed.LogUtils;
import unnamed.PushManager2;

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
                PushManager2.start();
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
        ConnectHelper.reconnectAll();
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
}
