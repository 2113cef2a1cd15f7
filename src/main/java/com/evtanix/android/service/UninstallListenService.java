package com.evtanix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MiddlewareProxy.startUninstallListenService to watch for the app's own uninstall
 * and open the feedback url with the query params kept in UninstallConfig. Watching its own
 * removal needs a watcher process outside the app (native code), which the project doesn't
 * hold, so the service ends once started and keeps nothing running.
 */
public class UninstallListenService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
